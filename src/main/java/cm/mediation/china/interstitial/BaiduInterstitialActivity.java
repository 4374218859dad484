/*
 * Shows a Baidu custom-native interstitial. start() queues an AdBean in a static list, logs a
 * start_ad event and launches the activity, and onCreate() takes the oldest queued bean, keeping
 * its ad object when it is an AdPayload. initView() wires the close button, and initAd() logs
 * show_ad and hands the bean, the ad container and a bundle naming the interstitial layout to an
 * AdPlatformManager requested with BaiduAdAdapter. When the activity is finishing, onPause() tells
 * the bean's platform manager listener that the ad closed, so each launch depends on start()
 * having filled the queue in launch order.
 */
package cm.mediation.china.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import cm.lib.utils.JsonUtils;
import cm.lib.utils.EventLogger;
import cm.mediation.china.AppContext;
import cm.mediation.china.bean.AdBean;
import cm.mediation.china.bean.AdPayload;
import cm.mediation.china.utils.ActivityHelper;
import cm.mediation.china.utils.BaiduInitHelper;
import cm.mediation.china.core.gdt.BaiduAdAdapter;
import cm.mediation.china.core.platform.api.AdEventListener;
import cm.mediation.china.core.platform.api.AdPlatformManager;
import cm.tt.cmmediationchina.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BaiduInterstitialActivity extends AppCompatActivity {

    private FrameLayout mFlAdContainer;
    private AdBean mAdBean;
    // Beans queued by start() and taken in order by onCreate()
    private static List<AdBean> sAdBeanList = new ArrayList<>();
    /**
     * Set only when the bean's ad object is an AdPayload; the close button checks it for null
     * before doing anything.
     */
    AdPayload mNativeInfo = null;

    /**
     * A null context or bean returns with nothing queued, logged or launched. The bean is queued
     * before the launch so onCreate() finds it, and a non-Activity context gets
     * FLAG_ACTIVITY_NEW_TASK because it has no task of its own to start into.
     */
    public static void start(Context context, AdBean bean) {
        if (context == null || bean == null) {
            return;
        }
        Intent intent = new Intent(context, BaiduInterstitialActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        sAdBeanList.add(bean);

        JSONObject object = new JSONObject();
        try {
            JsonUtils.put(object, "key", bean.mAdKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonUtils.put(object, "page", "baidu");
        EventLogger.logEvent("alert", "start_ad", object);
        ActivityHelper.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.applyFullScreen(this);
        setContentView(R.layout.activity_baidu_interstitial);
        try {
            // remove(0) throws on an empty queue, for example when the activity is created without
            // a preceding start(); the catch leaves mAdBean null, and the check below then
            // finishes.
            mAdBean = sAdBeanList.remove(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mAdBean == null || mAdBean.mObjectAd == null) {
            finish();
            return;
        }

        if (mAdBean.mObjectAd instanceof AdPayload) {
            mNativeInfo = (AdPayload) mAdBean.mObjectAd;
        }

        initView();
        initAd();
    }

    private void initView() {
        mFlAdContainer = findViewById(R.id.fl_ad_container);
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            // Close does nothing unless the bean carried an AdPayload. When it does, its listener
            // gets onAdClose() before finish().
            if (mNativeInfo != null) {
                AdEventListener listener = mNativeInfo.getListener();
                if (listener != null) {
                    listener.onAdClose();
                }
                finish();
            }
        });
    }

    private void initAd() {
        JSONObject object = new JSONObject();
        try {
            JsonUtils.put(object, "key", mAdBean.mAdKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        JsonUtils.put(object, "page", "baidu");
        EventLogger.logEvent("alert", "show_ad", object);
        // The manager is requested with BaiduAdAdapter as its implementation class, so the
        // rendering goes through the Baidu adapter.
        AdPlatformManager manager = AppContext.getInstance().createInstance(AdPlatformManager.class, BaiduAdAdapter.class);

        Bundle bundle = new Bundle();
        // The interstitial layout id is carried in the bundle passed to showCustomNative().
        bundle.putInt(BaiduInitHelper.getKey("custom_native"), R.layout.layout_baidu_interstitial);
        manager.showCustomNative(mAdBean, mFlAdContainer, bundle);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a finishing activity reports a close, so an ordinary pause such as another window
        // coming forward does not. Exceptions from a missing bean or listener are swallowed.
        if (isFinishing()) {
            try {
                if (mAdBean.mIAdPlatformMgrListener != null) {
                    mAdBean.mIAdPlatformMgrListener.onAdClose();
                }
            } catch (Exception e) {
            }
        }
    }
}
