/*
 * Stand-in for the Baidu ad SDK's BaiduNativeManager: loads feed ads (NativeResponse) and express
 * ads (ExpressResponse) for one ad place id, answering the listener once with a one-ad list or a
 * failure.
 */
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.Collections;
import java.util.List;

import sdk.standin.StandInAd;

public class BaiduNativeManager {
    public interface FeedAdListener {
        void onNativeLoad(List<NativeResponse> ads);

        void onNativeFail(int code, String message);

        void onNoAd(int code, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    public interface ExpressAdListener {
        void onNativeLoad(List<ExpressResponse> ads);

        void onNativeFail(int code, String message);

        void onNoAd(int code, String message);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void onLpClosed();
    }

    private final Context context;
    private final String adPlaceId;

    public BaiduNativeManager(Context context, String adPlaceId) {
        this.context = context;
        this.adPlaceId = adPlaceId;
    }

    /**
     * This stub ignores parameters for both loadFeedAd and loadExpressAd, whereas the SDK sends
     * these request settings along with the load.
     */
    public void loadFeedAd(RequestParameters parameters, FeedAdListener listener) {
        StandInAd.post(() -> {
            String error = BDAdConfig.loadError(adPlaceId);
            if (error != null) {
                listener.onNativeFail(BDAdConfig.ERROR_LOAD, error);
            } else {
                listener.onNativeLoad(Collections.singletonList(new Feed(adPlaceId)));
            }
        });
    }

    public void loadExpressAd(RequestParameters parameters, ExpressAdListener listener) {
        StandInAd.post(() -> {
            String error = BDAdConfig.loadError(adPlaceId);
            if (error != null) {
                listener.onNativeFail(BDAdConfig.ERROR_LOAD, error);
            } else {
                listener.onNativeLoad(Collections.singletonList(new Express(context, adPlaceId)));
            }
        });
    }

    private static final class Feed implements NativeResponse {
        private final String adPlaceId;
        private boolean exposed;

        Feed(String adPlaceId) {
            this.adPlaceId = adPlaceId;
        }

        @Override
        public String getTitle() {
            // This stub gives a fixed text built from the place id, where the SDK's response gives
            // the title of the ad it served. getDesc below does the same for the description.
            return "Ad " + adPlaceId;
        }

        @Override
        public String getDesc() {
            return "Description of ad " + adPlaceId;
        }

        /** The stand-in has no bidding, so every ad's level is 0. */
        @Override
        public String getECPMLevel() {
            return "0";
        }

        @Override
        public boolean isAdAvailable(Context context) {
            return !exposed;
        }

        @Override
        public void registerViewForInteraction(View view, AdInteractionListener listener) {
            view.setOnClickListener(v -> listener.onAdClick());
            Runnable expose = () -> {
                if (!exposed) {
                    exposed = true;
                    listener.onADExposed();
                }
            };
            if (view.isAttachedToWindow()) {
                expose.run();
                return;
            }
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    expose.run();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private static final class Express implements ExpressResponse {
        private final Context context;
        private final String adPlaceId;
        private ExpressInteractionListener interactionListener;
        private ExpressDislikeListener dislikeListener;
        private View view;

        Express(Context context, String adPlaceId) {
            this.context = context;
            this.adPlaceId = adPlaceId;
        }

        @Override
        public void setInteractionListener(ExpressInteractionListener listener) {
            interactionListener = listener;
        }

        @Override
        public void setAdDislikeListener(ExpressDislikeListener listener) {
            dislikeListener = listener;
        }

        @Override
        public void render() {
            StandInAd.post(() -> {
                view = StandInAd.createView(context, adPlaceId, 0, 0, new StandInAd.Events() {
                    @Override
                    public void onShow() {
                        interactionListener.onAdExposed();
                    }

                    @Override
                    public void onClick() {
                        interactionListener.onAdClick();
                    }

                    @Override
                    public void onClose() {
                        dislikeListener.onDislikeItemClick("close");
                    }
                });
                // Size 0 x 0: the view fills the container it is put in.
                interactionListener.onAdRenderSuccess(view, 0, 0);
            });
        }

        @Override
        public View getExpressAdView() {
            return view;
        }

        /** The stand-in opens no landing page, so it needs no activity. */
        @Override
        public void bindInteractionActivity(Activity activity) {
        }

        @Override
        public boolean isAdAvailable() {
            return view != null;
        }

        /** The stand-in has no bidding, so every ad's level is 0. */
        @Override
        public String getECPMLevel() {
            return "0";
        }
    }
}
