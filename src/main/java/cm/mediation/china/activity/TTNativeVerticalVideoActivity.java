/*
 * Shows one vertical video ad full screen, either a TtExpressAdHolder's express view or a
 * KsDrawAd's draw view. Callers set the static sAdBean and then call start; onCreate takes the ad
 * and clears the slot so the same ad is not shown again. While the ad is shown, a broadcast
 * receiver closes the page on the home or recent-apps key. Both that path and the back key report
 * the close through reportClose, and onDestroy unregisters the receiver and releases the ad by its
 * key.
 */
package cm.mediation.china.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import cm.mediation.china.AppContext;
import cm.mediation.china.callback.AdCallback;
import cm.mediation.china.bean.AdBean;
import cm.mediation.china.bean.TtExpressAdHolder;
import cm.mediation.china.utils.ActivityHelper;
import cm.mediation.china.util.AdViewRenderer;
import cm.mediation.china.core.mediation.in.AdEventCenter;
import cm.tt.cmmediationchina.R;

import com.kwad.sdk.api.KsDrawAd;

public class TTNativeVerticalVideoActivity extends AppCompatActivity {

    /**
     * Single-slot handoff that is set before start and read once by onCreate; a second assignment
     * before the page is created replaces the first ad.
     */
    public static AdBean sAdBean;
    private AdBean mAdBean;

    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, TTNativeVerticalVideoActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Launched through an immutable PendingIntent (Android 12+ requires a mutability flag) with
        // request code 888, and FLAG_UPDATE_CURRENT updates an existing one. If sending fails, the
        // intent is started directly.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 888, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        try {
            pendingIntent.send();
        } catch (Exception e) {
            e.printStackTrace();
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.applyFullScreen(this);
        setContentView(R.layout.activity_tt_native_video);
        // With no ad waiting, the page closes before the receiver is registered.
        if (sAdBean == null) {
            finish();
            return;
        }
        mAdBean = sAdBean;
        sAdBean = null;
        registerHomeReceiver();

        FrameLayout container = findViewById(R.id.fl_ad);

        try {
            // Any other ad object type leaves the container empty; rendering errors are swallowed
            // and the page stays open.
            if (mAdBean.mObjectAd instanceof TtExpressAdHolder) {
                AdViewRenderer.addToContainer(((TtExpressAdHolder) mAdBean.mObjectAd).expressAd.getExpressAdView(), container, mAdBean);
            } else if (mAdBean.mObjectAd instanceof KsDrawAd) {
                AdViewRenderer.addToContainer(((KsDrawAd) mAdBean.mObjectAd).getDrawView(this), container, mAdBean);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Set by reportClose so the close callback fires at most once, even when back and home both
     * occur.
     */
    private boolean mCloseReported = false;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The system sends ACTION_CLOSE_SYSTEM_DIALOGS with a reason extra; only the homekey
            // and recentapps reasons close the page, and other reasons are ignored.
            if (intent != null && !TextUtils.isEmpty(intent.getAction()) && TextUtils.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS, intent.getAction())) {
                String reason = intent.getStringExtra("reason");
                if (TextUtils.equals(reason, "homekey") || TextUtils.equals(reason, "recentapps")) {
                    finish();
                    reportClose();
                }
            }
        }
    };

    private void registerHomeReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            registerReceiver(mReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the page and the close is then reported; reportClose skips
        // the callback if the home key already reported it.
        super.onBackPressed();
        reportClose();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // On the early-finish path the receiver was never registered, so unregisterReceiver
            // throws and the catch also skips releaseAds.
            unregisterReceiver(mReceiver);
            AppContext.getInstance().createInstance(AdEventCenter.class).releaseAds(mAdBean.mAdKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void reportClose() {
        if (mCloseReported) {
            return;
        }
        mCloseReported = true;
        try {
            // Only an express ad whose callback is an AdCallback gets onClose; a KsDrawAd is
            // closed without any callback.
            if (mAdBean != null && mAdBean.mObjectAd instanceof TtExpressAdHolder) {
                TtExpressAdHolder holder = (TtExpressAdHolder) mAdBean.mObjectAd;
                if (holder.callback instanceof AdCallback) {
                    ((AdCallback) holder.callback).onClose();
                }
            }
        } catch (Exception e) {
        }
    }
}
