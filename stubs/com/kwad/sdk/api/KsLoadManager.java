/*
 * Stand-in for the Kuaishou ad SDK's KsLoadManager: loads each ad kind for a KsScene and answers
 * once, on the main looper, through the listener it was given: with scene.adNum ads built from
 * the scene, or with an error when the SDK is not initialised or the position id is missing.
 */
package com.kwad.sdk.api;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;

import sdk.standin.StandInAd;

public class KsLoadManager {
    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface DrawAdListener {
        void onError(int code, String msg);

        void onDrawAdLoad(List<KsDrawAd> ads);
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    KsLoadManager() {
    }

    public void loadSplashScreenAd(KsScene scene, SplashScreenAdListener listener) {
        load(scene, listener::onError, KsSplashScreenAd::new, ads -> {
            listener.onRequestResult(ads.size());
            listener.onSplashScreenAdLoad(ads.get(0));
        });
    }

    public void loadRewardVideoAd(KsScene scene, RewardVideoAdListener listener) {
        load(scene, listener::onError, KsRewardVideoAd::new, ads -> {
            listener.onRewardVideoResult(ads);
            listener.onRewardVideoAdLoad(ads);
        });
    }

    public void loadFullScreenVideoAd(KsScene scene, FullScreenVideoAdListener listener) {
        load(scene, listener::onError, KsFullScreenVideoAd::new, ads -> {
            listener.onFullScreenVideoResult(ads);
            listener.onFullScreenVideoAdLoad(ads);
        });
    }

    public void loadDrawAd(KsScene scene, DrawAdListener listener) {
        load(scene, listener::onError, KsDrawAd::new, listener::onDrawAdLoad);
    }

    public void loadNativeAd(KsScene scene, NativeAdListener listener) {
        load(scene, listener::onError, KsNativeAd::new, listener::onNativeAdLoad);
    }

    public void loadInterstitialAd(KsScene scene, InterstitialAdListener listener) {
        load(scene, listener::onError, KsInterstitialAd::new, ads -> {
            listener.onRequestResult(ads.size());
            listener.onInterstitialAdLoad(ads);
        });
    }

    public void loadConfigFeedAd(KsScene scene, FeedAdListener listener) {
        load(scene, listener::onError, KsFeedAd::new, listener::onFeedAdLoad);
    }

    private static <T> void load(KsScene scene, BiConsumer<Integer, String> onError, Function<KsScene, T> create, Consumer<List<T>> onLoad) {
        StandInAd.post(() -> {
            boolean initialized = KsAdSDK.isInitialized();
            String error = StandInAd.loadError(initialized, scene.codeId());
            if (error != null) {
                // Only an uninitialised SDK (40001) or another load error (40003) fails a load
                // here, while the real SDK can also fail for network trouble or when no ad is
                // served.
                onError.accept(initialized ? 40003 : 40001, error);
                return;
            }
            List<T> ads = new ArrayList<>();
            // Exactly scene.adNum ads are always built, all alike, while the real SDK may fill
            // fewer.
            for (int i = 0; i < scene.adNum; i++) ads.add(create.apply(scene));
            onLoad.accept(ads);
        });
    }
}
