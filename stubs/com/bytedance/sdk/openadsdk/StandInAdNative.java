/*
 * Stand-in for the Pangle ad SDK's loader (TTAdNative from TTAdManager.createAdNative). Each load
 * answers once, posted on the main looper: with an error when the SDK is not initialised or the
 * code id is empty, otherwise with one ad built from the slot.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.Collections;
import java.util.function.BiConsumer;

import sdk.standin.StandInAd;

final class StandInAdNative implements TTAdNative {
    /** The code a load fails with. */
    static final int LOAD_ERROR = 40000;

    private final Context context;

    StandInAdNative(Context context) {
        this.context = context;
    }

    private static void answer(AdSlot slot, BiConsumer<Integer, String> onError, Runnable onLoad) {
        String error = StandInAd.loadError(TTAdSdk.isInitSuccess(), slot.codeId);
        StandInAd.post(error != null ? () -> onError.accept(LOAD_ERROR, error) : onLoad);
    }

    /**
     * The timeout is ignored and onSplashRenderFail is never called here, while the SDK fails a
     * splash load once the timeout passes.
     */
    @Override
    public void loadSplashAd(AdSlot slot, CSJSplashAdListener listener, int timeout) {
        answer(slot, (code, msg) -> listener.onSplashLoadFail(new CSJAdError(code, msg)), () -> {
            listener.onSplashLoadSuccess();
            listener.onSplashRenderSuccess(new CSJSplashAd(context, slot));
        });
    }

    @Override
    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        answer(slot, listener::onError, () -> {
            TTRewardVideoAd ad = new TTRewardVideoAd(slot);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached();
            listener.onRewardVideoCached(ad);
        });
    }

    @Override
    public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
        answer(slot, listener::onError, () -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd(slot);
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached();
            listener.onFullScreenVideoCached(ad);
        });
    }

    @Override
    public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    @Override
    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    @Override
    public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadExpress(slot, listener);
    }

    private void loadExpress(AdSlot slot, NativeExpressAdListener listener) {
        answer(slot, listener::onError,
                () -> listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context, slot))));
    }

    @Override
    public void loadFeedAd(AdSlot slot, FeedAdListener listener) {
        answer(slot, listener::onError, () -> listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(context, slot))));
    }
}
