/*
 * Shows an already loaded ad on a full page with a countdown that must end before the page can be
 * closed. start queues the ad in a static list and launches the activity. onCreate takes the head
 * of that list, has the mediation manager render it into the container, and starts a one-second
 * timer that turns the countdown label into a close button. The page ends on a matching close
 * event or a tap on that button, and onDestroy stops the timer and releases the ad by its key.
 */
package cm.mediation.china.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cm.lib.LibInstanceProvider;
import cm.lib.core.api.ICMTimer;
import cm.mediation.china.AppContext;
import cm.mediation.china.bean.AdBean;
import cm.mediation.china.utils.ActivityHelper;
import cm.mediation.china.core.mediation.impl.MediationManager;
import cm.mediation.china.core.mediation.impl.BaseAdListener;
import cm.mediation.china.core.mediation.in.AdEvent;
import cm.mediation.china.core.mediation.in.AdEventCenter;
import cm.tt.cmmediationchina.R;

import java.util.ArrayList;
import java.util.List;

public class PageViewAdActivity extends AppCompatActivity {

    /**
     * First-in-first-out handoff from start to onCreate: each launch adds one entry and each
     * created page removes one.
     */
    private static List<AdBean> sAdBeanList = new ArrayList<>();

    private ICMTimer mIcmTimer;
    /**
     * Seconds left, from 3. Successive ticks show 2, 1 and 0, and the fourth tick turns the label
     * into X.
     */
    int secondsLeft = 3;

    private AdBean mAdBean;

    /**
     * Returns false and queues nothing when the context, the ad or its loaded ad object is null.
     */
    public static boolean start(Context context, AdBean adBean) {
        try {
            if (context != null && adBean != null && adBean.mObjectAd != null) {
                Intent intent = new Intent(context, PageViewAdActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                sAdBeanList.add(adBean);
                ActivityHelper.startActivity(context, intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_page_ad_view);

        try {
            // An empty queue makes remove throw, and the catch leaves mAdBean null, so the check
            // below closes the page.
            mAdBean = sAdBeanList.remove(0);
        } catch (Exception e) {
        }
        if (mAdBean == null || mAdBean.mObjectAd == null) {
            finish();
            return;
        }

        FrameLayout mContainer = findViewById(R.id.fl_container);
        // The event center instance is cast to MediationManager to reach showAd, so that instance
        // must be a MediationManager or the cast throws.
        MediationManager mediationManager = (MediationManager) AppContext.getInstance().createInstance(AdEventCenter.class);
        mediationManager.showAd(mAdBean, mContainer, null);
        mediationManager.addListener(this, new BaseAdListener() {
            @Override
            public void onAdClosed(AdEvent event) {
                if (TextUtils.equals(event.getAdKey(), mAdBean.mAdKey)) {
                    finish();
                }
            }
        });
        TextView timeView = findViewById(R.id.tv_time);
        mIcmTimer = LibInstanceProvider.getInstance().createInstance(ICMTimer.class);
        // Counts down once per second, then turns the label into a close button
        mIcmTimer.start(1000, 1000, tick -> {
            secondsLeft--;
            if (secondsLeft < 0) {
                timeView.setText("X");
                mIcmTimer.stop();
                // When the ad has a platform listener, that listener gets onAdClose before the
                // page finishes.
                timeView.setOnClickListener(v -> {
                    if (mAdBean != null && mAdBean.mIAdPlatformMgrListener != null) {
                        mAdBean.mIAdPlatformMgrListener.onAdClose();
                    }
                    finish();
                });
            } else {
                timeView.setText(String.valueOf(secondsLeft));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key is ignored while the ad is shown
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (mIcmTimer != null) {
                mIcmTimer.stop();
            }
            // If onCreate finished early, mAdBean is null and this line throws into the catch;
            // otherwise the ad held under its key is released.
            AppContext.getInstance().createInstance(AdEventCenter.class).releaseAds(mAdBean.mAdKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
