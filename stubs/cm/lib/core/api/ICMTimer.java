/*
 * Stand-in for the base library's ICMTimer: a repeating timer whose ticks run on the main thread.
 * The first tick comes after delayMs, the next ones every periodMs, until stop().
 */
package cm.lib.core.api;

public interface ICMTimer {
    interface Callback {
        /** tick: how many ticks this start() has fired so far, counting this one (1, 2, 3...). */
        void onTick(long tick);
    }

    void start(long delayMs, long periodMs, Callback callback);

    void stop();
}
