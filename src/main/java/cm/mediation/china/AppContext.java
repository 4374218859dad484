/*
 * Runs as the app's Application. onCreate stores the instance and its application context in
 * statics that the library reads through getInstance and getContext, so both are null until
 * onCreate has run. It also registers itself for activity lifecycle callbacks, keeping the
 * activity in front in currentActivity. createInstance is a per-class registry: each
 * implementation class is built once and kept in the instances map, and that map is the shared
 * state behind MediationManager and AppIdStore.
 */
package cm.mediation.china;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cm.lib.utils.SpUtil;
import cm.mediation.china.core.gdt.BaiduAdAdapter;
import cm.mediation.china.core.gdt.GdtAdapter;
import cm.mediation.china.core.gdt.GroMoreAdapter;
import cm.mediation.china.core.gdt.KuaishouAdapter;
import cm.mediation.china.core.gdt.MintegralAdapter;
import cm.mediation.china.core.gdt.PangleAdapter;
import cm.mediation.china.core.ids.AppIdProvider;
import cm.mediation.china.core.ids.AppIdStore;
import cm.mediation.china.core.mediation.impl.MediationManager;
import cm.mediation.china.core.mediation.in.AdEventCenter;

import java.util.HashMap;
import java.util.Map;

/**
 * The library's start: the application that keeps the context and the current activity, and hands
 * out the one instance of each library object.
 */
public class AppContext extends Application implements Application.ActivityLifecycleCallbacks {
    public static boolean isDebug = false;
    /**
     * Set on create and resume, and cleared on pause or destroy only while it still points at that
     * activity. If B is created after A, A's later pause leaves B in place.
     */
    public static Activity currentActivity;
    private static Context sContext;
    private static AppContext sInstance;
    private final Map<Class<?>, Object> instances = new HashMap<>();

    public static AppContext getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        sContext = getApplicationContext();
        // SpUtil gets the application before any activity or library object is created.
        SpUtil.init(this);
        registerActivityLifecycleCallbacks(this);
    }

    /** The ad platform adapters compiled into the library. */
    public Class[] getPlatformClasses() {
        return new Class[]{PangleAdapter.class, GroMoreAdapter.class, GdtAdapter.class, KuaishouAdapter.class,
                BaiduAdAdapter.class, MintegralAdapter.class};
    }

    /** The one AdEventCenter (the MediationManager) or AppIdProvider. */
    public <T> T createInstance(Class<T> type) {
        // Only AdEventCenter is mapped to MediationManager; any other type is served by
        // AppIdStore.
        Class impl = type == AdEventCenter.class ? MediationManager.class : AppIdStore.class;
        return type.cast(createInstance(type, impl));
    }

    /** The one instance of impl, created on first use. */
    public synchronized <T> T createInstance(Class<T> type, Class<? extends T> impl) {
        // The map is keyed by implementation class, so asking for AdEventCenter and asking for
        // MediationManager yield the same object; synchronized ensures two first calls build only
        // one instance.
        Object instance = instances.get(impl);
        if (instance == null) {
            try {
                // newInstance needs an accessible no-argument constructor. Any exception,
                // including one thrown by the constructor, becomes an IllegalStateException and
                // nothing is cached, so the next call tries again.
                instance = impl.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + impl, e);
            }
            instances.put(impl, instance);
        }
        return type.cast(instance);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (currentActivity == activity) currentActivity = null;
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) currentActivity = null;
    }
}
