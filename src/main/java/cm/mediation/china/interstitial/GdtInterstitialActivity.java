/*
 * Shows a GDT UnifiedInterstitialAD as a popup window over a narrow, empty host activity. start()
 * queues the AdBean in a static list and launches the activity, reporting whether it got that far.
 * onCreate() takes the oldest bean, registers a BaseAdListener with the AdEventCenter, and shows
 * the ad when the bean's AdPayload holds a UnifiedInterstitialAD. A close event for the same ad
 * key removes the listener and finishes; onDestroy() removes the listener again and closes and
 * destroys the ad.
 */
package cm.mediation.china.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cm.lib.utils.ScreenUtil;
import cm.mediation.china.AppContext;
import cm.mediation.china.bean.AdBean;
import cm.mediation.china.bean.AdPayload;
import cm.mediation.china.utils.ActivityHelper;
import cm.mediation.china.util.CollectionUtils;
import cm.mediation.china.core.mediation.impl.BaseAdListener;
import cm.mediation.china.core.mediation.in.AdEvent;
import cm.mediation.china.core.mediation.in.AdEventCenter;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;

import java.util.ArrayList;

public class GdtInterstitialActivity extends AppCompatActivity {

    private String mAdKey;
    private AdEventCenter mMediationMgr;
    private BaseAdListener mListener;
    // Beans queued by start() and taken in order by onCreate()
    private static ArrayList<AdBean> sAdBeanList = new ArrayList<>();
    private UnifiedInterstitialAD mUnifiedInterstitialAD;

    /**
     * Returns false for a null context, bean or bean ad object, or when launching throws. True
     * means only that the bean was queued and the launch call returned, not that the ad was shown.
     */
    public static boolean start(Context context, AdBean adBean) {
        try {
            if (context == null || adBean == null || adBean.mObjectAd == null) {
                return false;
            }
            Intent intent = new Intent(context, GdtInterstitialActivity.class);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.applyFullScreen(this);

        // Narrow host window; the ad itself is shown as a popup window
        getWindow().setLayout((int) (ScreenUtil.getScreenWidth(this) * 0.7), ScreenUtil.getScreenHeight(this));
        // An empty TextView gives the activity content without any visible layout of its own.
        TextView textView = new TextView(this);
        setContentView(textView);
        // An empty queue means no start() preceded this launch, so there is nothing to show.
        if (CollectionUtils.isEmpty(sAdBeanList)) {
            finish();
            return;
        }
        mMediationMgr = AppContext.getInstance().createInstance(AdEventCenter.class);
        AdBean adBean = sAdBeanList.remove(0);
        if (adBean == null) {
            return;
        }

        mAdKey = adBean.mAdKey;
        // Close events arrive for every ad key, so only one whose key equals this bean's key
        // removes the listener and ends this activity; a close for any other ad leaves it open.
        mListener = new BaseAdListener() {
            @Override
            public void onAdClosed(AdEvent event) {
                if (TextUtils.equals(mAdKey, event.getAdKey())) {
                    if (mMediationMgr != null && mListener != null) {
                        mMediationMgr.removeListener(mListener);
                    }
                    finish();
                }
            }
        };
        // Registered before the ad is shown, so a close event raised any time after showing
        // reaches the listener.
        mMediationMgr.addListener(this, mListener);

        if (adBean.mObjectAd instanceof AdPayload) {
            AdPayload adPayload = (AdPayload) adBean.mObjectAd;
            if (adPayload.getData() instanceof UnifiedInterstitialAD) {
                mUnifiedInterstitialAD = (UnifiedInterstitialAD) adPayload.getData();
                mUnifiedInterstitialAD.showAsPopupWindow(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The listener is removed here as well because the activity can be destroyed without a
        // matching close event.
        if (mMediationMgr != null) {
            mMediationMgr.removeListener(mListener);
        }
        // close() and then destroy() release the ad, and nulling the field keeps a later pass from
        // touching it again.
        if (mUnifiedInterstitialAD != null) {
            mUnifiedInterstitialAD.close();
            mUnifiedInterstitialAD.destroy();
            mUnifiedInterstitialAD = null;
        }
    }

}
