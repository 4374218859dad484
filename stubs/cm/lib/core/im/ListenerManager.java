/*
 * Stand-in for the base library's ListenerManager: keeps a list of listeners and notifies them,
 * now on the calling thread or posted to the main looper. A listener added with a LifecycleOwner
 * is removed when the owner is destroyed.
 */
package cm.lib.core.im;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerManager<T> {
    public interface Notifier<T> {
        void notify(T listener);
    }

    protected Handler mHandler = new Handler(Looper.getMainLooper());
    // Iteration works on a snapshot, so listeners may remove themselves while notified.
    private final CopyOnWriteArrayList<T> listeners = new CopyOnWriteArrayList<>();

    public void addListener(LifecycleOwner owner, T listener) {
        listeners.addIfAbsent(listener);
        if (owner != null) {
            owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    removeListener(listener);
                }
            });
        }
    }

    public void removeListener(T listener) {
        listeners.remove(listener);
    }

    public void notifyListener(Notifier<T> notifier) {
        for (T listener : listeners) {
            notifier.notify(listener);
        }
    }

    public void postNotifyListener(Notifier<T> notifier) {
        mHandler.post(() -> notifyListener(notifier));
    }
}
