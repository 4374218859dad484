/*
 * Fills the banner layout from a TTFeedAd payload: the description becomes the title, the ad logo
 * bitmap is shown, and the icon is loaded with Glide. Icon and title are registered with the SDK
 * as the clickable views inside the root layout. The SDK's creative clicks and its first show are
 * passed on to the payload's AdEventListener. Payload data of any other type leaves the layout
 * unfilled.
 */
package cm.mediation.china.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cm.mediation.china.bean.AdPayload;
import cm.mediation.china.util.CollectionUtils;
import cm.mediation.china.core.platform.api.AdEventListener;
import cm.tt.cmmediationchina.R;

import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.Arrays;
import java.util.List;

public class TtNativeBannerHolder extends AdViewHolder {
    private TextView titleView;
    private ImageView iconView;
    private ImageView logoView;
    private ViewGroup rootLayout;

    public TtNativeBannerHolder(Context context, Bundle extras, AdPayload payload) {
        super(context, extras, payload);
    }


    @Override
    protected void bindViews(View rootView) {
        logoView = rootView.findViewById(R.id.iv_logo);
        iconView = rootView.findViewById(R.id.iv_ad_icon);
        applyRoundCorners(iconView);
        titleView = rootView.findViewById(R.id.tv_title);
        rootLayout = rootView.findViewById(R.id.cl_root);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tt_native_banner;
    }

    @Override
    public void bindAd() {
        AdPayload payload = getPayload();
        Object data = payload.getData();
        if (data instanceof TTFeedAd) {
            TTFeedAd ad = (TTFeedAd) data;
            titleView.setText(ad.getDescription());
            Bitmap adLogo = ad.getAdLogo();
            logoView.setImageBitmap(adLogo);
            TTImage icon = ad.getIcon();
            // With no icon, the first image in the ad's image list stands in; with neither, the
            // icon view stays empty.
            if (null == icon) {
                List<TTImage> imageList = ad.getImageList();
                if (!CollectionUtils.isEmpty(imageList)) icon = imageList.get(0);
            }
            // Glide is bound to the icon view, so the load follows that view's lifecycle.
            if (null != icon) Glide.with(iconView).load(icon.getImageUrl()).into(iconView);
            AdEventListener listener = payload.getListener();
            // The same list serves as both the click views and the creative views.
            List<View> clickViews = Arrays.asList(iconView, titleView);
            ad.registerViewForInteraction(rootLayout, clickViews, clickViews, new TTNativeAd.AdInteractionListener() {
                boolean shown = false;

                // Plain clicks are not forwarded; only onAdCreativeClick reports a click.
                @Override
                public void onAdClicked(View view, TTNativeAd ad) {
                }

                @Override
                public void onAdCreativeClick(View view, TTNativeAd ad) {
                    if (null != listener) listener.onAdClick();
                }

                @Override
                public void onAdShow(TTNativeAd ad) {
                    // shown guards impressions, so onAdShow fires at most once per binding.
                    if (shown) return;
                    if (null != listener) listener.onAdShow();
                    shown = true;
                }
            });
        }
    }

    /**
     * 使用穿山甲自身的样式
     */
    @Override
    public String getStyleKey() {
        // With this constant key, a custom layout in extras is looked up under it instead of under
        // the platform name.
        return "tt";
    }
}
