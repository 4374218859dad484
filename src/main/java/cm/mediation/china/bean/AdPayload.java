/*
 * The manager and type can be set only through the constructor. Extras, data and listener are set
 * later and stay null until then, except that the extras getter never returns null.
 */
package cm.mediation.china.bean;

import android.os.Bundle;

import cm.mediation.china.core.platform.api.AdEventListener;
import cm.mediation.china.core.platform.api.AdPlatformManager;

/**
 * Carries an ad type and its platform manager, plus optional extras, data and listener.
 */
public class AdPayload {

    private String adType;
    private Bundle extras;
    private Object data;
    private AdPlatformManager adManager;
    private AdEventListener listener;

    public AdPayload(AdPlatformManager adManager, String adType) {
        this.adType = adType;
        this.adManager = adManager;
    }

    public AdPlatformManager getAdManager() {
        return adManager;
    }

    /**
     * Without setExtras, each call returns a new empty Bundle, so values put into it are not kept.
     */
    public Bundle getExtras() {
        return extras == null ? new Bundle() : extras;
    }

    public void setExtras(Bundle extras) {
        this.extras = extras;
    }

    public String getAdType() {
        return adType;
    }

    public AdEventListener getListener() {
        return listener;
    }

    public void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
