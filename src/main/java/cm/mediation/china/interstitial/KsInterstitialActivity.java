/*
 * Renders a KsNativeAd as a full-screen interstitial from its own layout. start() queues the
 * AdBean in a static list, logs a start_ad event and launches the activity; onCreate() takes the
 * oldest bean and keeps its ad object when it is a KsNativeAdHolder. initView() looks up the views
 * and makes the close button finish, and initAd() registers the root layout for ad interaction,
 * fills the media area by material type and the text by interaction type, then pulses the action
 * label. When finishing, onPause() reports the close to the bean's platform manager listener.
 */
package cm.mediation.china.interstitial;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

import cm.lib.utils.JsonUtils;
import cm.lib.utils.EventLogger;
import cm.mediation.china.listener.NativeAdInteractionListener;
import cm.mediation.china.bean.AdBean;
import cm.mediation.china.bean.KsNativeAdHolder;
import cm.mediation.china.utils.ActivityHelper;
import cm.tt.cmmediationchina.R;

import com.bumptech.glide.Glide;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class KsInterstitialActivity extends AppCompatActivity {
    /**
     * Root layout, passed to registerViewForInteraction() both as the container and as the single
     * entry of the click view list.
     */
    private ConstraintLayout mCsParent;
    /**
     * The video container, single image view and image group are each made visible only by their
     * own material-type branch in initAd().
     */
    private FrameLayout mVideoContainer;
    private ImageView mIvLogo;
    private ImageView mIvAd;
    private ImageView mIvLeft;
    private ImageView mIvMid;
    private ImageView mIvRight;
    private TextView mTvTitle;
    private TextView mTvLook;
    private TextView mTvDescription;
    private LinearLayout mLlImageGroup;

    /**
     * Null when the bean's ad object is not a KsNativeAdHolder; initAd() then registers and fills
     * nothing.
     */
    private KsNativeAdHolder mKsNativeBean;
    private AdBean mAdBean;
    // Beans queued by start() and taken in order by onCreate()
    private static ArrayList<AdBean> sAdBeanList = new ArrayList<>();

    /**
     * A null context or bean returns without queuing, logging or launching. The bean is queued
     * before the launch so onCreate() can take it, and a non-Activity context gets
     * FLAG_ACTIVITY_NEW_TASK because it has no task to start into.
     */
    public static void start(Context context, AdBean bean) {
        if (context == null || bean == null) {
            return;
        }
        Intent intent = new Intent(context, KsInterstitialActivity.class);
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
        JsonUtils.put(object, "page", "ks");
        EventLogger.logEvent("alert", "start_ad", object);
        ActivityHelper.startActivity(context, intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.applyFullScreen(this);
        setContentView(R.layout.activity_ks_interstitial);
        try {
            // An empty queue throws here; the catch leaves mAdBean null, and the check below
            // finishes the activity.
            mAdBean = sAdBeanList.remove(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mAdBean == null || mAdBean.mObjectAd == null) {
            finish();
            return;
        }
        if (mAdBean.mObjectAd instanceof KsNativeAdHolder) {
            mKsNativeBean = (KsNativeAdHolder) mAdBean.mObjectAd;
        }

        initView();
        initAd();

    }

    private void initView() {
        mCsParent = findViewById(R.id.cs_parent);
        mTvTitle = findViewById(R.id.native_title);
        mTvDescription = findViewById(R.id.native_text);
        mTvLook = findViewById(R.id.tv_look);
        mIvLogo = findViewById(R.id.native_icon_image);
        mVideoContainer = findViewById(R.id.video_container);
        mIvAd = findViewById(R.id.ad_image);
        mLlImageGroup = findViewById(R.id.ll_image_group);
        mIvLeft = findViewById(R.id.ad_image_left);
        mIvMid = findViewById(R.id.ad_image_mid);
        mIvRight = findViewById(R.id.ad_image_right);
        // Closing only finishes; the close is reported to the bean's listener from onPause() once
        // the activity is finishing.
        findViewById(R.id.iv_close).setOnClickListener(v -> {
            finish();
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Checked so that an ordinary pause does not report a close. Exceptions, such as a null
        // bean after an early finish, are swallowed.
        if (isFinishing()) {
            try {
                if (mAdBean.mIAdPlatformMgrListener != null) {
                    mAdBean.mIAdPlatformMgrListener.onAdClose();
                }
            } catch (Exception e) {
            }
        }
    }

    private void initAd() {
        // With no holder, no ad is registered, no view is filled and the label is not animated.
        if (mKsNativeBean == null) {
            return;
        }
        KsNativeAd nativeAd = mKsNativeBean.nativeAd;
        NativeAdInteractionListener nativeAdInteractionListener = mKsNativeBean.listener;

        // The holder's listener receives the interaction callbacks for the whole root layout.
        nativeAd.registerViewForInteraction(mCsParent, Collections.singletonList(mCsParent), nativeAdInteractionListener);

        // Material type 1 fills the video container, 2 the single image and 3 the three-image row;
        // any other value leaves all three untouched.
        int materialType = nativeAd.getMaterialType();
        switch (materialType) {
            case 1:
                showVideo(nativeAd);
                break;
            case 2:
                showSingleImage(nativeAd);
                break;
            case 3:
                showGroupImageItemView(nativeAd);
                break;
            default:
                break;
        }

        // Interaction type 1 also sets the app icon and uses the app name as title; type 2 sets
        // only the description and action text; other values leave the text views as laid out.
        int interactionType = nativeAd.getInteractionType();
        switch (interactionType) {
            case 1:
                {
                    // TextUtils.isEmpty() is true for both null and "", so a missing icon URL
                    // hides the icon instead of loading nothing into it.
                    if (TextUtils.isEmpty(nativeAd.getAppIconUrl())) {
                        mIvLogo.setVisibility(View.GONE);
                    } else {
                        mIvLogo.setVisibility(View.VISIBLE);
                        Glide.with(KsInterstitialActivity.this).load(nativeAd.getAppIconUrl()).into(mIvLogo);
                    }
                    mTvTitle.setText(nativeAd.getAppName());
                    mTvDescription.setText(nativeAd.getAdDescription());
                    mTvLook.setText(nativeAd.getActionDescription());
                    break;
                }
            case 2:
                {
                    mTvDescription.setText(nativeAd.getAdDescription());
                    mTvLook.setText(nativeAd.getActionDescription());
                    break;
                }
            default:
                {
                    break;
                }
        }
        // Each axis scales 1 to 0.8 and back to 1 and repeats twice, so with 800 ms per run set on
        // the AnimatorSet the pulse plays three times, about 2400 ms in all.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(mTvLook, "scaleX", 1f, 0.8f, 1f);
        animator1.setRepeatCount(2);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(mTvLook, "scaleY", 1f, 0.8f, 1f);
        animator2.setRepeatCount(2);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1, animator2);
        animatorSet.setDuration(800);
        animatorSet.setInterpolator(new FastOutLinearInInterpolator());
        animatorSet.start();
    }

    /**
     * The group is made visible before the empty check. Up to three valid images are loaded in
     * list order into left, mid and right, and entries past index 2 are ignored; for example, a
     * list of four whose second entry is invalid fills left and right and leaves mid empty.
     */
    private void showGroupImageItemView(KsNativeAd unifiedNativeAd) {
        mLlImageGroup.setVisibility(View.VISIBLE);
        List<KsImage> ksImages = unifiedNativeAd.getImageList();
        if (ksImages == null || ksImages.isEmpty()) {
            return;
        }
        for (int i = 0; i < ksImages.size(); i++) {
            KsImage image = unifiedNativeAd.getImageList().get(i);
            if (image != null && image.isValid()) {
                if (i == 0) {
                    Glide.with(KsInterstitialActivity.this).load(image.getImageUrl()).into(mIvLeft);
                } else if (i == 1) {
                    Glide.with(KsInterstitialActivity.this).load(image.getImageUrl()).into(mIvMid);
                } else if (i == 2) {
                    Glide.with(KsInterstitialActivity.this).load(image.getImageUrl()).into(mIvRight);
                }
            }
        }
    }

    /**
     * The single image view is made visible even when the list is empty, and only the first entry
     * is loaded, and only when it is non-null and valid.
     */
    private void showSingleImage(KsNativeAd unifiedNativeAd) {
        mIvAd.setVisibility(View.VISIBLE);
        if (unifiedNativeAd.getImageList() == null || unifiedNativeAd.getImageList().isEmpty()) {
            return;
        }
        KsImage image = unifiedNativeAd.getImageList().get(0);
        if (image != null && image.isValid()) {
            Glide.with(KsInterstitialActivity.this).load(image.getImageUrl()).into(mIvAd);
        }
    }

    /**
     * getVideoView() is called with false as its second argument, and the returned view is added
     * with the container's default layout params.
     */
    private void showVideo(KsNativeAd unifiedNativeAd) {
        mVideoContainer.setVisibility(View.VISIBLE);
        View videoView = unifiedNativeAd.getVideoView(KsInterstitialActivity.this, false);
        mVideoContainer.addView(videoView);

    }
}
