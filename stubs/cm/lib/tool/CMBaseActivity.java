/*
 * Stand-in for the base library's CMBaseActivity: the common base of the library's activities.
 * It adds nothing to AppCompatActivity, which makes it a LifecycleOwner.
 */
package cm.lib.tool;

import androidx.appcompat.app.AppCompatActivity;

public class CMBaseActivity extends AppCompatActivity {
}
