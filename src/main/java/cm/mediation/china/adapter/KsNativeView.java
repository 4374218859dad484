/*
 * Turns the KsNativeAd carried by the payload into a native ad layout inflated inside this view.
 * renderAd inflates the layout and collects its child views into a holder. It then lets
 * bindInteraction register the whole view with the ad for click and show callbacks and fill the
 * icon, title and button text, and finally fills the media area according to the material type.
 * Click, show and close events go to the inherited listener, and the close icon detaches the view
 * before the close is reported.
 */
package cm.mediation.china.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cm.tt.cmmediationchina.R;

import com.bumptech.glide.Glide;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;

import java.util.ArrayList;
import java.util.List;

import cm.mediation.china.bean.AdPayload;
import cm.mediation.china.util.AdViewRenderer;

public class KsNativeView extends AdAdapter {

    /**
     * Views are looked up once, when the holder is built; a layout lacking one of these ids leaves
     * that field null, and using it later throws NullPointerException.
     */
    private static class KsViewHolder {
        ImageView mainImage;
        ViewGroup groupLayout;
        ImageView groupImage0, groupImage1, groupImage2;
        FrameLayout videoContainer;
        TextView titleText;
        TextView downloadButton;
        ImageView dislikeImage;
        ImageView appIcon;

        KsViewHolder(View root) {
            mainImage = root.findViewById(R.id.iv_main);
            groupLayout = root.findViewById(R.id.ll_group);
            groupImage0 = root.findViewById(R.id.iv_group_0);
            groupImage1 = root.findViewById(R.id.iv_group_1);
            groupImage2 = root.findViewById(R.id.iv_group_2);
            videoContainer = root.findViewById(R.id.video_container);
            appIcon = root.findViewById(R.id.app_icon);
            titleText = root.findViewById(R.id.app_title);
            downloadButton = root.findViewById(R.id.app_download_btn);
            dislikeImage = root.findViewById(R.id.ad_dislike);
        }
    }

    public KsNativeView(final Context context, final AdPayload payload, final Bundle extra) {
        super(context, payload, extra);
    }

    @Override
    protected void renderAd() {
        // Payload data of any other type renders nothing: no layout is inflated and no interaction
        // is registered.
        if (!(payload.getData() instanceof KsNativeAd)) return;

        KsNativeAd ksNativeAd = (KsNativeAd) payload.getData();
        // View.inflate with this as root attaches the layout and returns this, so viewRoot is this
        // view and the holder searches the attached layout.
        View viewRoot = View.inflate(context, getLayoutId(), this);
        KsViewHolder holder = new KsViewHolder(viewRoot);

        // Binding runs before the media switch, so the early returns in the image cases still
        // leave click and show tracking, icon, title and button text in place.
        bindInteraction(this, holder, ksNativeAd);

        switch (ksNativeAd.getMaterialType()) {
            case 1: // 视频
                holder.videoContainer.setVisibility(VISIBLE);
                // The video view is added only when it has no parent, because ViewGroup.addView
                // throws for a child that already has one; otherwise the container stays visible
                // but empty.
                View videoView = ksNativeAd.getVideoView(context, false);
                if (videoView != null && videoView.getParent() == null) {
                    holder.videoContainer.removeAllViews();
                    holder.videoContainer.addView(videoView);
                }
                break;
            case 2: // 单图
                holder.mainImage.setVisibility(VISIBLE);
                List<KsImage> ksImages = ksNativeAd.getImageList();
                // With a null or empty list, the main image view stays visible but shows nothing.
                if ((ksImages == null) || ksImages.isEmpty()) {
                    return;
                }
                KsImage image = ksNativeAd.getImageList().get(0);
                // Only the first image is used. Glide.with rejects a destroyed Activity, so the
                // load is skipped once the hosting Activity is destroyed.
                if (image != null && image.isValid() && !isActivityDestroyed(getContext())) {
                    Glide.with(getContext()).load(image.getImageUrl()).into(holder.mainImage);
                }
                break;
            case 3: // 组图
                holder.groupLayout.setVisibility(VISIBLE);
                List<KsImage> groupImages = ksNativeAd.getImageList();
                if ((groupImages == null) || groupImages.isEmpty() || isActivityDestroyed(context)) {
                    return;
                }
                // Positions are kept: image i goes only to slot i, so an invalid entry leaves its
                // slot blank instead of shifting later images left, and entries from index 3 on
                // are ignored. For four images with index 1 invalid, slots 0 and 2 load and slot 1
                // stays empty.
                for (int i = 0; i < groupImages.size(); i++) {
                    KsImage ksImage = ksNativeAd.getImageList().get(i);
                    if (ksImage == null || !ksImage.isValid()) continue;
                    if (i == 0) {
                        Glide.with(context).load(ksImage.getImageUrl()).into(holder.groupImage0);
                    } else if (i == 1) {
                        Glide.with(context).load(ksImage.getImageUrl()).into(holder.groupImage1);
                    } else if (i == 2) {
                        Glide.with(context).load(ksImage.getImageUrl()).into(holder.groupImage2);
                    }
                }
                break;
            default:
        }
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.layout_ks_native;
    }

    /**
     * viewRoot is this whole view and is the only entry in the click list, so a tap anywhere on
     * the ad is reported as an ad click.
     */
    private void bindInteraction(ViewGroup viewRoot, final KsViewHolder holder, KsNativeAd ksNativeAd) {
        Context activityContext = viewRoot.getContext();
        List<View> clickViewList = new ArrayList<>();
        clickViewList.add(viewRoot);
        ksNativeAd.registerViewForInteraction(viewRoot, clickViewList, new KsNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, KsNativeAd ad) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }

            @Override
            public void onAdShow(KsNativeAd ad) {
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public boolean handleDownloadDialog(DialogInterface.OnClickListener clickListener) {
                return false;
            }
        });
        int type = ksNativeAd.getInteractionType();
        final String name = ksNativeAd.getAppName();
        final String desc = ksNativeAd.getAdDescription();
        final String actionDescription = ksNativeAd.getActionDescription();
        // 处理应用图标
        if (TextUtils.isEmpty(ksNativeAd.getAppIconUrl())) {
            holder.appIcon.setVisibility(GONE);
        } else {
            holder.appIcon.setVisibility(VISIBLE);
            Glide.with(activityContext).load(ksNativeAd.getAppIconUrl()).into(holder.appIcon);
        }
        // Type 1 titles the ad with the app name and type 2 with the ad description, and both put
        // the action description on the button; for any other type the title and button keep the
        // layout's own text.
        switch (type) {
            case 1: // 应用下载
                holder.titleText.setText(name);
                holder.downloadButton.setText(actionDescription);
                break;
            case 2:
                holder.titleText.setText(desc);
                holder.downloadButton.setText(actionDescription);
                break;
            default:
                break;
        }
        holder.dislikeImage.setOnClickListener(this::onCloseClick);
    }

    @Override
    public String getPlatformName() {
        return "ks";
    }

    /**
     * The view is removed first and the close is reported after, so the listener sees the ad
     * already detached.
     */
    private void onCloseClick(View view) {
        AdViewRenderer.removeFromParent(this);
        if (listener != null) {
            listener.onAdClose();
        }
    }

    /**
     * A Context that is not an Activity, such as an application context, always counts as not
     * destroyed.
     */
    public static boolean isActivityDestroyed(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isDestroyed();
        }
        return false;
    }
}
