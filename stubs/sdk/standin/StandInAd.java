/*
 * Stand-in helper shared by the ad SDK stand-ins under stubs/ (Pangle, GroMore, GDT, Kuaishou,
 * Baidu, Mintegral). It is not part of any SDK: the real SDKs fetch and render creatives from
 * their servers, which cannot be reached here. This class gives every stand-in the same plain
 * behaviour: answers are posted once on the main looper, and an ad's creative is a plain view that
 * reports "shown" when it is attached to a window, "clicked" when it is clicked and "closed" when
 * its close control is clicked.
 */
package sdk.standin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class StandInAd {
    /** What a creative reports to the SDK stand-in that made it. */
    public interface Events {
        void onShow();

        void onClick();

        void onClose();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private StandInAd() {
    }

    /** Posts an SDK answer on the main looper, as the SDKs answer their callbacks. */
    public static void post(Runnable answer) {
        MAIN.post(answer);
    }

    /** The error a stand-in answers with when a load cannot be served, or null when it can. */
    public static String loadError(boolean initialized, String codeId) {
        if (!initialized) return "sdk not initialized";
        if (TextUtils.isEmpty(codeId)) return "code id is empty";
        return null;
    }

    /**
     * One of the values, chosen by the code id (its hash modulo their number): a stand-in has no
     * creative server, so the kind of creative it answers follows the request, and each kind can be
     * asked for.
     */
    public static int pick(String codeId, int... values) {
        return values[Math.floorMod(codeId.hashCode(), values.length)];
    }

    /** Runs shown once, when the view is on a window (posted, if it is already). */
    public static void whenAttached(View view, Runnable shown) {
        if (view.isAttachedToWindow()) {
            post(shown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                shown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** A video ad's video: a plain black view naming the code id, at least 180 dp high. */
    public static View videoView(Context context, String codeId) {
        TextView video = new TextView(context);
        video.setText("Video " + codeId);
        video.setTextColor(Color.WHITE);
        video.setBackgroundColor(Color.BLACK);
        video.setGravity(Gravity.CENTER);
        video.setMinHeight((int) (180 * context.getResources().getDisplayMetrics().density));
        return video;
    }

    /**
     * A creative for the ad with the given code id and size (dp; 0 means match the parent).
     * The close control is the child whose content description is "close".
     */
    public static View createView(Context context, String codeId, int width, int height, Events events) {
        FrameLayout view = new FrameLayout(context) {
            private boolean shown;

            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!shown) {
                    shown = true;
                    events.onShow();
                }
            }
        };
        float density = context.getResources().getDisplayMetrics().density;
        view.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? (int) (width * density) : ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? (int) (height * density) : ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setBackgroundColor(Color.rgb(0x1e, 0x5a, 0x9c));
        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setText("Ad " + codeId + (width > 0 ? " " + width + "x" + height : ""));
        label.setGravity(Gravity.CENTER);
        view.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setBackgroundColor(Color.DKGRAY);
        close.setContentDescription("close");
        close.setOnClickListener(v -> {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            events.onClose();
        });
        view.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        view.setOnClickListener(v -> events.onClick());
        return view;
    }

    /** Shows a full-screen creative over the activity's content, as a full-screen ad does. */
    public static View showOver(Activity activity, String codeId, Events events) {
        View view = createView(activity, codeId, 0, 0, events);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
