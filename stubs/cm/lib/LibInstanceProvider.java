/*
 * Stand-in for the base library's LibInstanceProvider: a factory giving a fresh object per call,
 * the library's implementation for one of its interfaces (ICMTimer -> CountdownTimer), or a new
 * instance of a concrete class.
 */
package cm.lib;

import cm.lib.core.api.ICMTimer;
import cm.lib.core.impl.CountdownTimer;

public final class LibInstanceProvider {
    private static final LibInstanceProvider INSTANCE = new LibInstanceProvider();

    private LibInstanceProvider() {
    }

    public static LibInstanceProvider getInstance() {
        return INSTANCE;
    }

    public <T> T createInstance(Class<T> type) {
        if (type == ICMTimer.class) {
            return type.cast(new CountdownTimer());
        }
        try {
            return type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot create " + type, e);
        }
    }
}
