/*
 * Robolectric tests for the view binding classes DialogAuthBinding and
 * LayoutLargeboardToolbarBinding. Each test inflates a layout and writes to or checks the child
 * views the binding exposes as fields. The tests also check that a root is attached to a parent
 * only when asked to be. Removing a required child makes bind() throw a NullPointerException, and
 * the test checks that its message names that child's id.
 */
package com.ZalneRix.UnityIdiom.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {
    /**
     * JUnit makes a new BindingTest for each test, so every test gets its own set-up activity,
     * inflater and empty parent.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final LayoutInflater inflater = LayoutInflater.from(activity);
    private final FrameLayout parent = new FrameLayout(activity);

    @Test
    public void dialogAuthBindsItsViews() {
        DialogAuthBinding binding = DialogAuthBinding.inflate(inflater);
        // The one-argument inflate attaches the root to no parent.
        assertNull(binding.getRoot().getParent());
        binding.etName.setText("name");
        binding.etIdcard.setText("id");
        assertNotNull(binding.tvSubmit);
        DialogAuthBinding attached = DialogAuthBinding.inflate(inflater, parent, true);
        assertSame(parent, attached.getRoot().getParent());
        // With attachToRoot false, the parent serves only for layout params and does not adopt the
        // root.
        assertNull(DialogAuthBinding.inflate(inflater, parent, false).getRoot().getParent());
    }

    @Test
    public void largeboardToolbarBindsItsViews() {
        LayoutLargeboardToolbarBinding binding = LayoutLargeboardToolbarBinding.inflate(inflater, parent, true);
        assertSame(parent, binding.getRoot().getParent());
        binding.tvCenterTitle.setText("title");
        binding.tvLeftTitle.setText("left");
        binding.tvRight.setText("right");
        // This only passes if the layout itself gives both image views a drawable.
        assertNotNull(binding.ivBack.getDrawable());
        assertNotNull(binding.ivRight.getDrawable());
    }

    @Test
    public void bindNamesTheFirstMissingView() {
        DialogAuthBinding dialog = DialogAuthBinding.inflate(inflater);
        dialog.getRoot().removeView(dialog.etName);
        // The expected text holds the view's full resource name as package:id/entry, so renaming
        // the view id or the resource package changes it.
        assertEquals("Missing required view with ID: cm.tt.cmmediationchina:id/et_name", missing(() -> DialogAuthBinding.bind(dialog.getRoot())));
        LayoutLargeboardToolbarBinding toolbar = LayoutLargeboardToolbarBinding.inflate(inflater);
        toolbar.getRoot().removeView(toolbar.tvRight);
        assertEquals("Missing required view with ID: cm.tt.cmmediationchina:id/tv_right", missing(() -> LayoutLargeboardToolbarBinding.bind(toolbar.getRoot())));
    }

    /**
     * Returns the message of the NullPointerException thrown by bind. Any other exception is not
     * caught and fails the test.
     */
    private static String missing(Runnable bind) {
        try {
            bind.run();
        } catch (NullPointerException e) {
            return e.getMessage();
        }
        // Reached when bind found every view, so the assertEquals above fails showing null.
        return null;
    }
}
