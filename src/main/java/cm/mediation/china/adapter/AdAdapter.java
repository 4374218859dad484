/*
 * Template for native ad views. The constructor stores the payload, extras and the payload's
 * listener, then calls renderAd, so subclasses draw themselves during construction. renderAd runs
 * inside this super constructor, so fields declared in a subclass are still unset when it runs;
 * only the fields here are ready.
 */
package cm.mediation.china.adapter;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import cm.mediation.china.bean.AdPayload;
import cm.mediation.china.core.platform.api.AdEventListener;
import cm.mediation.china.utils.BaiduInitHelper;

/**
 * Base of the native ad views: renders its payload's ad as soon as it is created, into the layout
 * that the extras name for the payload's key, or the view's default layout.
 */
public abstract class AdAdapter extends FrameLayout {
    protected final Context context;
    protected final AdPayload payload;
    protected final Bundle extras;
    protected final AdEventListener listener;

    public AdAdapter(Context context, AdPayload payload, Bundle extras) {
        super(context);
        this.context = context;
        this.payload = payload;
        this.extras = extras;
        listener = payload.getListener();
        renderAd();
    }

    public int getLayoutId() {
        // The extras map a key derived from the ad type to a layout resource id. Null extras or a
        // missing key give 0, which falls back to the subclass default.
        int layoutId = extras == null ? 0 : extras.getInt(BaiduInitHelper.getKey(payload.getAdType()));
        return layoutId != 0 ? layoutId : getDefaultLayoutId();
    }

    protected abstract void renderAd();

    public abstract int getDefaultLayoutId();

    public abstract String getPlatformName();
}
