/*
 * View binding for the dialog_auth layout. inflate() builds the view tree, optionally adds it to a
 * parent, and passes it to bind(). bind() finds the two EditText fields and the submit TextView,
 * and throws if any of them is absent.
 */
package com.ZalneRix.UnityIdiom.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.ZalneRix.UnityIdiom.R;

public final class DialogAuthBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final EditText etIdcard;

  public final EditText etName;

  public final TextView tvSubmit;

  private DialogAuthBinding(ConstraintLayout rootView, EditText etIdcard, EditText etName,
      TextView tvSubmit) {
    this.rootView = rootView;
    this.etIdcard = etIdcard;
    this.etName = etName;
    this.tvSubmit = tvSubmit;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static DialogAuthBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogAuthBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated detached and added by hand, so the returned binding always wraps the
    // inflated layout rather than the parent. attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.dialog_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogAuthBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out to one error path, with id still holding the ID that was not
    // found. The first two IDs come from com.jhgfd.hgfbv.R rather than this package's R.
    missingId: {
      id = com.jhgfd.hgfbv.R.id.et_idcard;
      EditText etIdcard = rootView.findViewById(id);
      if (etIdcard == null) {
        break missingId;
      }

      id = com.jhgfd.hgfbv.R.id.et_name;
      EditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.tv_submit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new DialogAuthBinding((ConstraintLayout) rootView, etIdcard, etName, tvSubmit);
    }
    // getResourceName turns the int ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
