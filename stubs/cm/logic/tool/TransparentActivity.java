/*
 * Stand-in for the base logic library's TransparentActivity: an activity with no content, started
 * so that the app has a current Activity. Its invisibility comes from the translucent theme its
 * manifest entry gives it. It finishes when touched, and on back (the default).
 */
package cm.logic.tool;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

public class TransparentActivity extends AppCompatActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, TransparentActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        finish();
        return true;
    }
}
