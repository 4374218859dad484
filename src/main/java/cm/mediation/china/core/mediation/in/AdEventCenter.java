/*
 * HostAppExample follows this order: Deserialization of the config JSON, addListener, initAdSdks,
 * then requestAd once onSdkInitFinished fires. After that come showAd into a container for view
 * ads, or openAd from an activity for full-screen ads. AppContext.createInstance maps this
 * interface to MediationManager and keeps a single instance of it.
 */
package cm.mediation.china.core.mediation.in;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import cm.lib.core.api.IJsonable;

import org.json.JSONObject;

/**
 * The library's entry for the app: config, SDK init, requests, shows and listeners.
 */
public interface AdEventCenter extends IJsonable {
    void initAdSdks();

    void setPlatformEnabled(boolean enabled, String platformKey);

    void parseCommonConfig(JSONObject appConfig);

    boolean isAdLoaded(String adKey);

    boolean isAdLoading(String adKey);

    boolean requestAd(String adKey, String scene);

    boolean requestAd(String adKey, String scene, int wantWidth, int wantHeight);

    boolean requestAd(String adKey, String scene, Object initExtra);

    boolean showAd(String adKey, ViewGroup container);

    boolean openAd(Activity activity, String adKey, String scene);

    boolean releaseAds(String adKey);

    boolean isAvailable();

    void addListener(LifecycleOwner owner, AdListener listener);

    void removeListener(AdListener listener);
}
