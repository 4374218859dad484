/*
 * Stand-in for the base logic library's ViewUtils: small view helpers.
 */
package cm.logic.utils;

import android.view.View;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }
}
