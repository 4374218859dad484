/*
 * Shows one splash ad full screen in its own activity. start puts the ad and its platform manager
 * on two static lists and launches the activity, and onCreate takes the head of each, so the two
 * lists work as paired first-in-first-out queues that must stay the same length. The page ends
 * itself when the event center reports a close for the same ad key, or when the manager cannot
 * show the splash.
 */
package cm.mediation.china.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import cm.lib.tool.CMBaseActivity;
import cm.mediation.china.AppContext;
import cm.mediation.china.bean.AdBean;
import cm.mediation.china.utils.ActivityHelper;
import cm.mediation.china.util.CollectionUtils;
import cm.mediation.china.core.platform.api.AdPlatformManager;
import cm.mediation.china.core.mediation.impl.BaseAdListener;
import cm.mediation.china.core.mediation.in.AdEvent;
import cm.mediation.china.core.mediation.in.AdEventCenter;
import cm.tt.cmmediationchina.R;

import java.util.ArrayList;
import java.util.List;

public class CMSplashAdActivity extends CMBaseActivity {

    private AdBean adBean;
    private String mAdKey;
    /**
     * Index 0 here belongs with index 0 of the ad list: start adds one entry to each list per
     * launch, and onCreate removes one from each.
     */
    private static List<AdBean> sAdBeanList = new ArrayList<>();
    private static List<AdPlatformManager> sIAdPlatformMgrList = new ArrayList<>();

    /**
     * Returns false without queuing anything when any argument is null; otherwise returns true
     * once the launch call returns without throwing.
     */
    public static boolean start(Context context, AdBean adBean, AdPlatformManager iAdPlatformMgr) {
        if (context == null || adBean == null || iAdPlatformMgr == null) {
            return false;
        }
        try {
            sAdBeanList.add(adBean);
            sIAdPlatformMgrList.add(iAdPlatformMgr);

            Intent intent = new Intent(context, CMSplashAdActivity.class);
            // A context that is not an Activity has no task to join, so Android requires
            // FLAG_ACTIVITY_NEW_TASK to start the activity from it.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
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
        setContentView(R.layout.activity_cm_splash);
        if (!CollectionUtils.isEmpty(sAdBeanList) && !CollectionUtils.isEmpty(sIAdPlatformMgrList)) {
            adBean = sAdBeanList.remove(0);
            AdEventCenter center = AppContext.getInstance().createInstance(AdEventCenter.class);
            // Every close event reaches this listener, so the key check keeps another ad's close
            // from ending this screen.
            center.addListener(this, new BaseAdListener() {
                @Override
                public void onAdClosed(AdEvent event) {
                    if (TextUtils.equals(adBean.mAdKey, event.getAdKey())) {
                        finish();
                    }
                }
            });
            AdPlatformManager iAdPlatformMgr = sIAdPlatformMgrList.remove(0);
            ViewGroup mContainer = findViewById(R.id.container);
            if (mContainer != null) {
                // View.post runs showSplash only after the container is attached, later than
                // onCreate; a false result means nothing was shown, so the empty screen closes.
                mContainer.post(() -> {
                    boolean result = iAdPlatformMgr.showSplash(adBean, mContainer);
                    if (!result) {
                        finish();
                    }
                });
            }
        } else {
            finish();
        }
    }
}
