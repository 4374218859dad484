/*
 * View binding for layout_largeboard_toolbar. It exposes two image views and three text views once
 * bind() has found all five in the inflated tree. Both inflate() variants end in bind(). A missing
 * view stops the lookups at the first absent ID and throws a NullPointerException naming that ID.
 */
package com.ZalneRix.UnityIdiom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ZalneRix.UnityIdiom.R;

public final class LayoutLargeboardToolbarBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final ImageView ivBack;

  public final ImageView ivRight;

  public final TextView tvCenterTitle;

  public final TextView tvLeftTitle;

  public final TextView tvRight;

  private LayoutLargeboardToolbarBinding(ConstraintLayout rootView, ImageView ivBack,
      ImageView ivRight, TextView tvCenterTitle, TextView tvLeftTitle, TextView tvRight) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivRight = ivRight;
    this.tvCenterTitle = tvCenterTitle;
    this.tvLeftTitle = tvLeftTitle;
    this.tvRight = tvRight;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static LayoutLargeboardToolbarBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutLargeboardToolbarBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached and added by hand when attachToParent is true, so getRoot() returns the
    // toolbar layout itself. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.layout_largeboard_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutLargeboardToolbarBinding bind(View rootView) {
    int id;
    // Lookups run in declaration order, and each one overwrites id before searching. For example,
    // if tv_center_title is absent, ivBack and ivRight have already been found, id holds
    // tv_center_title's ID, and the message names it. The IDs come from three different R classes:
    // cm.lib, com.lexicon and com.jhgfd.hgfbv.
    missingId: {
      id = cm.lib.R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = com.lexicon.R.id.iv_right;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = com.jhgfd.hgfbv.R.id.tv_center_title;
      TextView tvCenterTitle = rootView.findViewById(id);
      if (tvCenterTitle == null) {
        break missingId;
      }

      id = com.jhgfd.hgfbv.R.id.tv_left_title;
      TextView tvLeftTitle = rootView.findViewById(id);
      if (tvLeftTitle == null) {
        break missingId;
      }

      id = cm.lib.R.id.tv_right;
      TextView tvRight = rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      // Reached only when all five views were found. The cast requires the root view to be a
      // ConstraintLayout, or it throws ClassCastException.
      return new LayoutLargeboardToolbarBinding((ConstraintLayout) rootView, ivBack, ivRight,
          tvCenterTitle, tvLeftTitle, tvRight);
    }
    // Resolves the failing int ID to its resource name, so the exception says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
