/*
 * Shows a queued native or express ad full screen and reports its close at most once per activity
 * instance. start() adds the bean to a static queue, logs a start_ad event and launches the
 * activity. onCreate and onNewIntent both call showAdView, which takes the oldest queued bean,
 * logs show_ad, and puts the ad's view into one of two containers. The container is chosen by the
 * ad object's type or, for an AdPayload, by its platform name. The close button, the back key and
 * home or recent-apps broadcasts all finish the activity and go through reportClose. onDestroy
 * unregisters the broadcast receiver and asks AdEventCenter to release the ads for the bean's key.
 */
package cm.mediation.china.interstitial;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;

import androidx.appcompat.app.AppCompatActivity;

import cm.lib.utils.EventLogger;
import cm.lib.utils.JsonUtils;
import cm.mediation.china.AppContext;
import cm.mediation.china.adapter.AdAdapter;
import cm.mediation.china.adapter.BaiduNativeAdAdapter;
import cm.mediation.china.adapter.GdtAdAdapter;
import cm.mediation.china.adapter.KsNativeView;
import cm.mediation.china.adapter.MintegralNativeView;
import cm.mediation.china.adapter.TtNativeFeedView;
import cm.mediation.china.adapter.TtNativeView;
import cm.mediation.china.bean.AdBean;
import cm.mediation.china.bean.AdPayload;
import cm.mediation.china.bean.GdtAdHolder;
import cm.mediation.china.bean.KsFeedAdHolder;
import cm.mediation.china.bean.TtExpressAdHolder;
import cm.mediation.china.core.platform.api.AdPlatformManager;
import cm.mediation.china.core.mediation.in.AdEventCenter;
import cm.mediation.china.utils.ActivityHelper;
import cm.mediation.china.util.AdViewRenderer;
import cm.mediation.china.util.GdtUtils;
import cm.tt.cmmediationchina.R;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NativeInterstitialAdActivity extends AppCompatActivity {
    private ViewStub mVs;

    /**
     * Set by the first reportClose and not cleared anywhere in this class, including when
     * onNewIntent shows another bean.
     */
    private boolean mCloseReported = false;
    /**
     * Bean currently on screen. showAdView replaces it each time it takes one off the queue, and
     * reportClose and onDestroy read it.
     */
    private AdBean mAdBean;

    /**
     * Returns false when the context, the bean or its ad object is null, or when queuing, logging
     * or launching throws. Returns true once the launch has been requested. The intent carries no
     * ad, so the bean must be queued before launch for showAdView to find it.
     */
    public static boolean start(Context context, AdBean adBean) {
        try {
            if (context == null || adBean == null || adBean.mObjectAd == null) {
                return false;
            }

            Intent intent = new Intent(context, NativeInterstitialAdActivity.class);
            // A context that is not an Activity has no task to start into, so startActivity from
            // it needs FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            sAdBeanList.add(adBean);

            JSONObject jsonObject = new JSONObject();
            JsonUtils.put(jsonObject, "key", adBean.mAdKey);
            JsonUtils.put(jsonObject, "page", "native");
            EventLogger.logEvent("alert", "start_ad", jsonObject);

            ActivityHelper.startActivity(context, intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Hand-off from start() to showAdView: beans are added at the tail and removed from index 0.
     * For example, start(a) then start(b) shows a first, and b on the next showAdView. Being
     * static, the queue outlives any one activity instance.
     */
    private static List<AdBean> sAdBeanList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.applyFullScreen(this);
        setContentView(R.layout.activity_native_interstitial);
        setLightStatusBar();

        // Finish first, then notify. reportClose is one-shot, so the close button, back, home and
        // recent apps together report one close.
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            this.finish();
            reportClose();
        });

        mVs = findViewById(R.id.view_stub_full);

        showAdView();

        // Registered even when showAdView has already called finish; onDestroy unregisters it in
        // both cases.
        registerHomeReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs when a launch is delivered to this live instance instead of creating a new one, and
        // shows the next queued bean.
        showAdView();
    }

    private void showAdView() {
        try {
            // On an empty queue, remove(0) throws IndexOutOfBoundsException, which is swallowed.
            // mAdBean then keeps its previous value, which is null on first creation, so the check
            // below finishes the activity.
            mAdBean = sAdBeanList.remove(0);
        } catch (Exception ignore) {
        }

        if (mAdBean == null || mAdBean.mObjectAd == null) {
            finish();
            return;
        }

        JSONObject jsonObject = new JSONObject();
        JsonUtils.put(jsonObject, "key", mAdBean.mAdKey);
        JsonUtils.put(jsonObject, "page", "native");
        EventLogger.logEvent("alert", "show_ad", jsonObject);

        try {
            // TtExpressAdHolder and GdtAdHolder views go into fl_gdt_container; the other three
            // types go into fl_native_container. An ad object of any other type renders nothing,
            // and the activity stays open with only the close button.
            if (mAdBean.mObjectAd instanceof TtExpressAdHolder) {
                TtExpressAdHolder ttExpressAdHolder = (TtExpressAdHolder) mAdBean.mObjectAd;
                AdViewRenderer.addToContainer(ttExpressAdHolder.expressAd.getExpressAdView(), findViewById(R.id.fl_gdt_container), mAdBean);
            } else if (mAdBean.mObjectAd instanceof TTNativeExpressAd) {
                TTNativeExpressAd ttExpressAd = (TTNativeExpressAd) mAdBean.mObjectAd;
                AdViewRenderer.addToContainer(ttExpressAd.getExpressAdView(), findViewById(R.id.fl_native_container), mAdBean);
            } else if (mAdBean.mObjectAd instanceof GdtAdHolder) {
                GdtAdHolder gdtInterstitialAdHolder = (GdtAdHolder) mAdBean.mObjectAd;
                View view = GdtUtils.createView(this, gdtInterstitialAdHolder.gdtAd, R.layout.layout_gdt_interstitial, false);
                AdViewRenderer.addToContainer(view, findViewById(R.id.fl_gdt_container), mAdBean);
            } else if (mAdBean.mObjectAd instanceof KsFeedAdHolder) {
                KsFeedAdHolder holder = (KsFeedAdHolder) mAdBean.mObjectAd;
                AdViewRenderer.addToContainer(holder.feedAd.getFeedView(this), findViewById(R.id.fl_native_container), mAdBean);
            } else if (mAdBean.mObjectAd instanceof AdPayload) {
                AdPayload adPayload = (AdPayload) mAdBean.mObjectAd;
                // A null manager throws on the next line; the catch below swallows it and nothing
                // is rendered.
                AdPlatformManager adManager = adPayload.getAdManager();
                // A platform name not listed below leaves adapter null, and that null is passed to
                // addToContainer as is.
                AdAdapter adapter = null;
                // Pick the native view matching the platform that delivered the ad
                switch (adManager.getPlatformName()) {
                    case "gdt":
                        adapter = new GdtAdAdapter(this, adPayload, null);
                        break;
                    case "tt":
                        adapter = new TtNativeFeedView(this, adPayload, null);
                        break;
                    case "mintegral":
                        adapter = new MintegralNativeView(this, adPayload, null);
                        break;
                    case "ks":
                        adapter = new KsNativeView(this, adPayload, null);
                        break;
                    case "baidu_ad":
                        adapter = new BaiduNativeAdAdapter(this, adPayload, null);
                        break;
                    case "tt_comb":
                        adapter = new TtNativeView(this, adPayload, null);
                        break;
                }
                AdViewRenderer.addToContainer(adapter, findViewById(R.id.fl_native_container), mAdBean);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * White status bar with dark icons. SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23
     * (M), so older devices get the white colour without the icon change. OR-ing into the current
     * flags keeps any visibility flags already set.
     */
    private void setLightStatusBar() {
        getWindow().setStatusBarColor(Color.WHITE);
        View decorView = getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int vis = decorView.getSystemUiVisibility();
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decorView.setSystemUiVisibility(vis);
        }
    }

    // Closes the ad when the home or recent-apps key is pressed
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }

            // This broadcast carries a "reason" extra. Only "homekey" and "recentapps" close the
            // ad; any other reason is ignored.
            if (TextUtils.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, intent.getAction())) {
                String reason = intent.getStringExtra("reason");
                if (TextUtils.equals(reason, "homekey") || TextUtils.equals(reason, "recentapps")) {
                    NativeInterstitialAdActivity.this.finish();
                    reportClose();
                }
            } 
        }
    };

    /**
     * AssertionError is an Error, not an Exception, so it needs its own catch. If registration
     * fails, home and recent-apps no longer close the ad, but the activity otherwise works.
     */
    private void registerHomeReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(mReceiver, filter);
        } catch (AssertionError ignore) {
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity; reportClose then reports the close.
        super.onBackPressed();
        reportClose();
    }

    /**
     * Forwards the close to the bean's platform-manager listener. The flag is set before the call,
     * so a null mAdBean or a throwing listener still counts as reported.
     */
    private void reportClose() {
        if (mCloseReported) {
            return;
        }
        mCloseReported = true;

        try {
            if (mAdBean.mIAdPlatformMgrListener != null) {
                mAdBean.mIAdPlatformMgrListener.onAdClose();
            }
        } catch (Exception ignore) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // Both steps share one try, so an exception while unregistering skips releaseAds for
            // this key.
            unregisterReceiver(mReceiver);
            // If mAdBean is null (the queue was empty at creation), this line throws; the
            // exception is printed, not rethrown.
            AppContext.getInstance().createInstance(AdEventCenter.class).releaseAds(mAdBean.mAdKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
