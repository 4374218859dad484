/*
 * Renders a GMNativeAd from the payload into a layout whose top element must be a TTNativeAdView.
 * renderAd inflates the layout, collects its views into a holder and builds a GMViewBinder that
 * maps the layout ids. It then shows the main image, the three-image group or the video area
 * according to the ad's image mode, and passes everything to bindViews. bindViews registers the
 * clickable and creative views with the ad, fills the title, icon and call-to-action text, and
 * hooks the dislike icon to close handling. Any exception during rendering is printed and leaves
 * the view partly built.
 */
package cm.mediation.china.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cm.tt.cmmediationchina.R;

import com.bumptech.glide.Glide;
import com.bytedance.msdk.api.format.TTMediaView;
import com.bytedance.msdk.api.format.TTNativeAdView;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMViewBinder;

import java.util.ArrayList;
import java.util.List;

import cm.mediation.china.bean.AdPayload;
import cm.mediation.china.util.AdViewRenderer;

public class TtNativeView extends AdAdapter {

    /**
     * The fields are filled in renderAd; a layout lacking one of the ids leaves that field null.
     */
    private static class TtViewHolder {
        public ViewGroup mainLayout;
        public ImageView mainImage;
        public TTMediaView videoView;
        public ViewGroup groupLayout;
        public ImageView groupImage0, groupImage1, groupImage2;
        public ImageView iconImage, dislikeImage;
        public TextView titleText;
        public Button ctaButton;
    }

    public TtNativeView(final Context context, final AdPayload payload, final Bundle extra) {
        super(context, payload, extra);
    }

    @Override
    protected void renderAd() {
        final Object data = payload.getData();
        if (!(data instanceof GMNativeAd)) return;
        GMNativeAd gmNativeAd = (GMNativeAd) data;
        // Every step from inflation to registration sits inside this try, so a failure anywhere,
        // including a failed cast, is printed and the remaining setup is skipped.
        try {
            View viewRoot = View.inflate(context, getLayoutId(), this);
            TtViewHolder holder = new TtViewHolder();
            holder.mainLayout = viewRoot.findViewById(R.id.fl_main);
            holder.mainImage = viewRoot.findViewById(R.id.iv_main);
            holder.videoView = viewRoot.findViewById(R.id.fl_video);
            holder.groupLayout = viewRoot.findViewById(R.id.ll_group);
            holder.groupImage0 = viewRoot.findViewById(R.id.iv_group_0);
            holder.groupImage1 = viewRoot.findViewById(R.id.iv_group_1);
            holder.groupImage2 = viewRoot.findViewById(R.id.iv_group_2);
            holder.iconImage = viewRoot.findViewById(R.id.iv_ad_icon);
            holder.dislikeImage = viewRoot.findViewById(R.id.iv_ad_dislike);
            holder.titleText = viewRoot.findViewById(R.id.tv_ad_title);
            holder.ctaButton = viewRoot.findViewById(R.id.bt_creative);

            // 通过GMViewBinder 对象绑定 广告的视图
            GMViewBinder.Builder builder = new GMViewBinder.Builder(getDefaultLayoutId())
                    .titleId(R.id.tv_ad_title)
                    .mainImageId(R.id.iv_main)
                    .callToActionId(R.id.bt_creative)
                    .logoLayoutId(R.id.iv_ad_logo)
                    .iconImageId(R.id.iv_ad_icon)
                    .groupImage1Id(R.id.iv_group_0)
                    .groupImage2Id(R.id.iv_group_1)
                    .groupImage3Id(R.id.iv_group_2)
                    .mediaViewIdId(R.id.fl_video);

            // Modes 2, 3 and 16 get the single main image, mode 4 gets the group and modes 5 and
            // 15 get the video area; any other mode changes the visibility of none of them.
            int imageMode = gmNativeAd.getAdImageMode();
            //如要自定义广告样式则需根据gmNativeAd的素材类型添加对应的素材显示
            // 单图广告样式
            if (imageMode == 2 || imageMode == 3) {
                holder.mainImage.setVisibility(VISIBLE);
                Glide.with(context).load(gmNativeAd.getImageUrl()).into(holder.mainImage);
            } else if (imageMode == 4) { // 组图广告样式
                holder.groupLayout.setVisibility(VISIBLE);
                // Fewer than three URLs leaves the group row visible but empty. With three or
                // more, only the first three load, and a null URL leaves its slot blank.
                if (gmNativeAd.getImageList() != null && gmNativeAd.getImageList().size() >= 3) {
                    String urlLeft = gmNativeAd.getImageList().get(0);
                    String urlMid = gmNativeAd.getImageList().get(1);
                    String urlRight = gmNativeAd.getImageList().get(2);
                    if (urlLeft != null) {
                        Glide.with(context).load(urlLeft).into(holder.groupImage0);
                    }
                    if (urlMid != null) {
                        Glide.with(context).load(urlMid).into(holder.groupImage1);
                    }
                    if (urlRight != null) {
                        Glide.with(context).load(urlRight).into(holder.groupImage2);
                    }
                }
            } else if (imageMode == 5 || imageMode == 15) { // 视频广告样式
                // Only visibility changes here; this code loads nothing into the media view
                // itself.
                holder.videoView.setVisibility(VISIBLE);
            } else if (imageMode == 16) {
                holder.mainImage.setVisibility(VISIBLE);
                Glide.with(context).load(gmNativeAd.getImageUrl()).into(holder.mainImage);
            }

            // 绑定视图
            bindViews((TTNativeAdView) ((ViewGroup) viewRoot).getChildAt(0), holder, gmNativeAd, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.layout_growmore_native;
    }

    /**
     * adView must be a ViewGroup and getContext() must be an Activity, or the casts throw. A
     * throw reaches the catch in renderAd.
     */
    private void bindViews(View adView, TtViewHolder holder, GMNativeAd gmNativeAd, GMViewBinder viewBinder) {
        // The dislike handler is attached first, so it is in place even if registration below
        // throws.
        holder.dislikeImage.setOnClickListener(this::onCloseClick);
        // 可点击的视图
        List<View> clickViews = new ArrayList<>();
        clickViews.add(adView);
        clickViews.add(holder.titleText);
        clickViews.add(holder.iconImage);
        clickViews.add(holder.mainImage);
        clickViews.add(holder.videoView);
        clickViews.add(holder.groupImage0);
        clickViews.add(holder.groupImage1);
        clickViews.add(holder.groupImage2);

        // The call-to-action button goes in a separate creative list instead of the plain click
        // list.
        List<View> creativeViews = new ArrayList<>();
        // 创意视图，可以直接添加视图准备点击
        creativeViews.add(holder.ctaButton);
        // Registration happens before the title, icon and button text are set, and it uses this
        // view's context as the Activity.
        gmNativeAd.registerView((Activity) getContext(), (ViewGroup) adView, clickViews, creativeViews, viewBinder);

        holder.titleText.setText(gmNativeAd.getTitle());

        // The icon loads only when both its URL and its view exist; the title has no such guard.
        if (gmNativeAd.getIconUrl() != null && holder.iconImage != null) {
            Glide.with(context).load(gmNativeAd.getIconUrl()).into(holder.iconImage);
        }
        //给按钮设置文本，根据交互类型显示
        Button btn = holder.ctaButton;
        int interactionType = gmNativeAd.getInteractionType();
        // Types 4, 2 and 3 show the ad's action text, or a fixed label when that text is empty.
        // Type 5 always shows a fixed label, and any other type hides the button.
        switch (interactionType) {
            case 4:
                btn.setVisibility(View.VISIBLE);
                btn.setText((TextUtils.isEmpty(gmNativeAd.getActionText())) ? "立即下载" : gmNativeAd.getActionText());
                break;
            case 5:
                btn.setVisibility(View.VISIBLE);
                btn.setText("立即拨打");
                break;
            case 2:
            case 3:
                btn.setVisibility(View.VISIBLE);
                btn.setText((TextUtils.isEmpty(gmNativeAd.getActionText())) ? "查看详情" : gmNativeAd.getActionText());
                break;
            default:
                btn.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public String getPlatformName() {
        return "tt_comb";
    }

    /**
     * The view is detached before the close is reported, so the listener sees the ad already
     * removed.
     */
    private void onCloseClick(View view) {
        AdViewRenderer.removeFromParent(this);
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
