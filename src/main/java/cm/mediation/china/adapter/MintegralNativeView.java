/*
 * Shows a native campaign carried in the payload as an MbNativeAdHolder, which pairs the Campaign
 * with the MBNativeHandler that serves it. renderAd inflates the layout into this view and fills
 * the ad-choice badge, media view, icon, title and call-to-action text. It then registers this
 * whole view with the handler. The close icon detaches the view, tells the payload's listener, and
 * then destroys the media view and releases the handler.
 */
package cm.mediation.china.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cm.tt.cmmediationchina.R;

import com.bumptech.glide.Glide;
import com.mbridge.msdk.nativex.view.MBMediaView;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBNativeHandler;
import com.mbridge.msdk.widget.MBAdChoice;

import cm.mediation.china.bean.AdPayload;
import cm.mediation.china.bean.MbNativeAdHolder;
import cm.mediation.china.core.platform.api.AdEventListener;
import cm.mediation.china.util.AdViewRenderer;

public class MintegralNativeView extends AdAdapter {

    public MintegralNativeView(final Context context, final AdPayload payload, final Bundle extra) {
        super(context, payload, extra);
    }

    @Override
    protected void renderAd() {
        final Object data = payload.getData();
        // Any other payload data renders nothing.
        if (!(data instanceof MbNativeAdHolder)) return;

        MbNativeAdHolder holder = (MbNativeAdHolder) data;
        MBNativeHandler mbHandler = holder.handler;
        Campaign campaign = holder.campaign;

        // 先创建所有需要的布局和组件，在registerview后添加点击事件
        View viewRoot = View.inflate(getContext(), getLayoutId(), this);
        MBMediaView mbMediaView = viewRoot.findViewById(R.id.mbridge_mediaview);
        MBAdChoice mbAdChoice = viewRoot.findViewById(R.id.mbridge_mediaview_adchoice);
        TextView adTitle = viewRoot.findViewById(R.id.tv_native_ad_title);
        ImageView adIcon = viewRoot.findViewById(R.id.iv_native_icon);
        TextView callView = viewRoot.findViewById(R.id.tv_native_creative);

        // 设置AdChoice
        ViewGroup.LayoutParams layoutParams = mbAdChoice.getLayoutParams();
        layoutParams.height = campaign.getAdchoiceSizeHeight();
        layoutParams.width = campaign.getAdchoiceSizeWidth();
        mbAdChoice.setLayoutParams(layoutParams);
        mbAdChoice.setCampaign(campaign);

        // 设置视频素材
        mbMediaView.setNativeAd(campaign);
        mbMediaView.setVideoSoundOnOff(false);

        // 设置广告图标
        if (!TextUtils.isEmpty(campaign.getIconUrl())) {
            Glide.with(adIcon).load(campaign.getIconUrl()).into(adIcon);
        }

        // 设置广告标题和CTA
        callView.setText(campaign.getAdCall());
        adTitle.setText(campaign.getAppName());

        // 注册 view
        mbHandler.registerView(this, campaign);

        // The listener is read from the payload at render time and captured by the close lambda,
        // rather than read from the inherited listener field as the other adapters do.
        final AdEventListener listener = payload.getListener();
        View close = viewRoot.findViewById(R.id.iv_close);
        // A layout without a close icon simply gets no close action.
        if (close != null) {
            close.setOnClickListener(view ->
                    onCloseClick(listener, mbMediaView, mbHandler, view));
        }
    }

    @Override
    public int getDefaultLayoutId() {
        return R.layout.layout_min_native_video;
    }

    @Override
    public String getPlatformName() {
        return "mintegral";
    }

    /**
     * Order of steps: the view leaves the screen and the close is reported before the media view
     * and handler are torn down.
     */
    private void onCloseClick(AdEventListener listener, MBMediaView mbMediaView, MBNativeHandler mbHandler, View view) {
        AdViewRenderer.removeFromParent(this);
        if (listener != null) {
            listener.onAdClose();
        }
        mbMediaView.destory();
        mbHandler.release();
    }
}
