/*
 * Hosts an interstitial through whichever platform adapter the bean's ad item names. start()
 * queues the AdBean in a static list and launches the activity. onCreate() takes the oldest bean,
 * casts the AdEventCenter instance to MediationManager to look up the adapter for the item's
 * platform, and calls showInterstitial() with this activity. A close event with the matching ad
 * key finishes, onDestroy() asks the AdEventCenter to release the ads under that key, and back
 * presses are ignored.
 */
package cm.mediation.china.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import cm.mediation.china.AppContext;
import cm.mediation.china.bean.AdBean;
import cm.mediation.china.utils.ActivityHelper;
import cm.mediation.china.core.platform.api.AdPlatformManager;
import cm.mediation.china.core.mediation.impl.BaseAdListener;
import cm.mediation.china.core.mediation.impl.MediationManager;
import cm.mediation.china.core.mediation.in.AdEvent;
import cm.mediation.china.core.mediation.in.AdEventCenter;

import java.util.ArrayList;
import java.util.List;

public class InterstitialTransparentAdActivity extends AppCompatActivity {
    private AdBean mAdBean;
    // Beans queued by start() and taken in order by onCreate()
    private static List<AdBean> sAdBeanList = new ArrayList<>();

    /**
     * Returns false for a null context, bean or ad object, or when launching throws; true only
     * means the bean was queued and the launch call returned.
     */
    public static boolean start(Context context, AdBean bean) {
        try {
            if (context == null || bean == null || bean.mObjectAd == null) {
                return false;
            }
            Intent intent = new Intent(context, InterstitialTransparentAdActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            sAdBeanList.add(bean);
            ActivityHelper.startActivity(context, intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.applyFullScreen(this);
        try {
            // An empty queue throws here, and the silent catch leaves mAdBean null, which the
            // check below turns into finish().
            mAdBean = sAdBeanList.remove(0);
        } catch (Exception e) {
        }
        if (mAdBean == null || mAdBean.mObjectAd == null) {
            finish();
            return;
        }

        // The cast ties this activity to MediationManager, whose getAdapter() maps the ad item's
        // platform to its AdPlatformManager.
        MediationManager mediationManager = (MediationManager) AppContext.getInstance().createInstance(AdEventCenter.class);
        AdPlatformManager manager = mediationManager.getAdapter(mAdBean.mIAdItem.getPlatform());
        // With no adapter for the platform the ad cannot be shown, so the empty activity closes at
        // once.
        if (manager == null) {
            finish();
            return;
        }
        manager.showInterstitial(mAdBean, this);
        // The listener is added after showInterstitial() and closes only for events carrying this
        // bean's ad key.
        mediationManager.addListener(this, new BaseAdListener() {
            @Override
            public void onAdClosed(AdEvent event) {
                if (TextUtils.equals(event.getAdKey(), mAdBean.mAdKey)) {
                    finish();
                }
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ads under this bean's key are released however the activity ended; if onCreate()
        // finished early with no bean, the resulting exception is caught and printed.
        try {
            AdEventCenter adEventCenter = AppContext.getInstance().createInstance(AdEventCenter.class);
            adEventCenter.releaseAds(mAdBean.mAdKey);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Back is ignored while the ad is showing
    @Override
    public void onBackPressed() {
        return;
    }
}
