/*
 * Stand-in for the base library's CountdownTimer: the ICMTimer implementation, ticking on the main
 * looper. stop() may be called from inside the callback, and start() replaces a running schedule.
 */
package cm.lib.core.impl;

import android.os.Handler;
import android.os.Looper;

import cm.lib.core.api.ICMTimer;

public class CountdownTimer implements ICMTimer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable current;

    @Override
    public void start(long delayMs, long periodMs, Callback callback) {
        stop();
        current = new Runnable() {
            private long ticks;

            @Override
            public void run() {
                callback.onTick(++ticks);
                // Reschedule only if the callback neither stopped nor restarted the timer.
                if (current == this) {
                    handler.postDelayed(this, periodMs);
                }
            }
        };
        handler.postDelayed(current, delayMs);
    }

    @Override
    public void stop() {
        if (current != null) {
            handler.removeCallbacks(current);
            current = null;
        }
    }
}
