/*
 * Has two jobs. init reads the "gdt" app id from the shared AppIdProvider and starts GDTAdSdk,
 * logging a warning if the SDK returns an error. createView builds the native ad view that
 * GdtAdAdapter and createNativeView use: it fills the text fields, loads the image through Glide,
 * and finally binds the ad to the finished root so the SDK sees the whole view.
 */
package cm.mediation.china.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cm.mediation.china.AppContext;
import cm.mediation.china.core.ids.AppIdProvider;
import cm.tt.cmmediationchina.R;

import com.bumptech.glide.Glide;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

/**
 * Starts the GDT SDK with the app id of platform "gdt" and renders GDT native ads into views bound
 * to the ad, so their exposure and clicks are reported.
 */
public final class GdtUtils {
    private static final String TAG = "GdtUtils";

    private GdtUtils() {
    }

    public static boolean isInitialized() {
        return GDTAdSdk.isInitialized();
    }

    public static void init(Context context) {
        String appId = AppContext.getInstance().createInstance(AppIdProvider.class).getAppId("gdt");
        AdError error = GDTAdSdk.init(context, appId);
        if (error != null) {
            // The failure is only logged; init returns normally, and isInitialized is how callers
            // learn the outcome.
            Log.w(TAG, "gdt init failed: " + error.getErrorCode() + " " + error.getErrorMsg());
        }
    }

    public static String getDebugAdId(String adType) {
        return "gdt_debug_" + adType;
    }

    /** The native ad in the layout_gdt_interstitial layout, as wide as its parent. */
    public static View createNativeView(Context context, NativeUnifiedADData ad, Bundle extras) {
        // Gives the same view GdtAdAdapter renders when its extras name no layout: the default
        // layout, with content height.
        return createView(context, ad, R.layout.layout_gdt_interstitial, false);
    }

    /**
     * Inflates layoutRes (which holds tv_ad_title, tv_ad_desc and iv_main), fills it with the ad's
     * title, description and image and binds the ad to it. fillParent makes the view as high as its
     * parent instead of as high as its content.
     */
    public static View createView(Context context, NativeUnifiedADData ad, int layoutRes, boolean fillParent) {
        // Inflating with a null parent leaves root without layout params, which is why they are
        // set explicitly on the next line.
        View root = LayoutInflater.from(context).inflate(layoutRes, null);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                fillParent ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        // If the layout lacks tv_ad_title, tv_ad_desc or iv_main, findViewById returns null and
        // the following call throws.
        TextView title = root.findViewById(R.id.tv_ad_title);
        title.setText(ad.getTitle());
        TextView desc = root.findViewById(R.id.tv_ad_desc);
        desc.setText(ad.getDesc());
        ImageView image = root.findViewById(R.id.iv_main);
        // Glide.with(context) ties the image load to that context.
        Glide.with(context).load(ad.getImgUrl()).into(image);
        // Bound last, after the texts and the image request are in place, so the SDK gets the
        // fully filled root.
        ad.bindAdToView(root);
        return root;
    }
}
