/*
 * Hosts a queued interaction express ad. start() adds the bean to a static queue and launches this
 * activity. onCreate takes the oldest bean and calls showInteractionExpressAd only when the bean's
 * AdPayload data is a TTNativeExpressAd; any other bean finishes the activity at once. Otherwise
 * the activity stays open until AdEventCenter reports an ad-closed event with the same key, when
 * the listener unregisters itself and finishes it. onPause reports the close to the bean's
 * listener while finishing, and onDestroy releases the ads for the recorded key.
 */
package cm.mediation.china.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import cm.mediation.china.AppContext;
import cm.mediation.china.bean.AdBean;
import cm.mediation.china.bean.AdPayload;
import cm.mediation.china.core.platform.api.AdPlatformManager;
import cm.mediation.china.core.platform.api.AdEventListener;
import cm.mediation.china.core.mediation.impl.BaseAdListener;
import cm.mediation.china.core.mediation.in.AdEvent;
import cm.mediation.china.core.mediation.in.AdEventCenter;
import cm.mediation.china.utils.ActivityHelper;
import cm.mediation.china.util.CollectionUtils;
import cm.tt.cmmediationchina.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;

public class TTInterstitialActivity extends AppCompatActivity {
    private ImageView mAdImageView;
    private ImageView mCloseImageView;
    private View mDislikeView;
    private RequestManager mRequestManager;
    boolean mHasShowDownloadActive = false;
    private AdBean mAdBean;
    private ViewGroup mRootView = null;

    /**
     * Same contract as the native activity's start(): false on null input or any exception, true
     * once the launch is requested. No start event is logged here.
     */
    public static boolean start(Context context, AdBean adBean) {
        try {
            if (context == null || adBean == null || adBean.mObjectAd == null) {
                return false;
            }

            Intent intent = new Intent(context, TTInterstitialActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            sAdBeanList.add(adBean);

            ActivityHelper.startActivity(context, intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * start() adds at the tail and onCreate removes index 0. There is no onNewIntent override, so
     * a launch delivered to a live instance leaves its bean in the queue for the next creation.
     */
    private static ArrayList<AdBean> sAdBeanList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.applyFullScreen(this);
        setContentView(R.layout.activity_tt_interstitial);
        // On an empty queue it finishes without taking a bean. mAdKey stays null, so onDestroy
        // skips releaseAds.
        if (CollectionUtils.isEmpty(sAdBeanList)) {
            finish();
            return;
        }

        // mAdKey is copied before the ad type is checked. So even a bean that fails validation has
        // its ads released in onDestroy.
        mAdBean = sAdBeanList.remove(0);
        mRequestManager = Glide.with(this);
        AdEventCenter adEventCenter = AppContext.getInstance().createInstance(AdEventCenter.class);
        boolean isValid = false;
        if (mAdBean != null) {
            mAdKey = mAdBean.mAdKey;
            Object ad = mAdBean.mObjectAd;
            if (ad instanceof AdPayload) {
                AdPayload adPayload = (AdPayload) ad;
                mAdPlatformMgr = adPayload.getAdManager();
                mListener = adPayload.getListener();
                Object data = adPayload.getData();
                if (data instanceof TTNativeExpressAd) {
                    TTNativeExpressAd expressAd = (TTNativeExpressAd) data;
                    // The ad is shown with this activity as its host.
                    expressAd.showInteractionExpressAd(this);
                    isValid = true;
                    // Finish this activity once the shown ad reports it was closed
                    mMediationMgrListener = new BaseAdListener() {
                        @Override
                        public void onAdClosed(AdEvent event) {
                            // Only a close event carrying this bean's key finishes the activity;
                            // events for other keys leave the activity and the listener in place.
                            if (TextUtils.equals(mAdBean.mAdKey, event.getAdKey())) {
                                adEventCenter.removeListener(this);
                                TTInterstitialActivity.this.finish();
                            }
                        }
                    };
                    adEventCenter.addListener(this, mMediationMgrListener);
                }
            }
        }

        // Reached for a null bean, an ad object that is not an AdPayload, or payload data of any
        // other type.
        if (!isValid) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(!TextUtils.isEmpty(mAdKey)){
            AppContext.getInstance().createInstance(AdEventCenter.class).releaseAds(mAdKey);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // isFinishing() limits the report to pauses that end the activity: the matching close
        // event, an invalid bean, or the back key. A plain pause, such as switching apps, reports
        // nothing. When the queue was empty, mAdBean is null and the exception is swallowed.
        if (isFinishing()) {
            try {
                if (mAdBean.mIAdPlatformMgrListener != null) {
                    mAdBean.mIAdPlatformMgrListener.onAdClose();
                }
            } catch (Exception ignore) {
            }
        }
    }

    private BaseAdListener mMediationMgrListener;
    private AdPlatformManager mAdPlatformMgr;
    private AdEventListener mListener;
    private String mAdKey;
}
