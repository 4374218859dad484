/*
 * Base for ad views built from an AdPayload: the constructor stores the payload, inflates the
 * layout and calls the subclass's bindViews, and callers then call bindAd to fill the views and
 * getRootView to place them. Because bindViews runs inside this constructor, subclass fields it
 * assigns must have no initializers, which would run later and reset them.
 */
package cm.mediation.china.holder;

import android.content.Context;
import android.graphics.Outline;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewOutlineProvider;

import cm.lib.utils.ScreenUtil;
import cm.mediation.china.bean.AdPayload;

public abstract class AdViewHolder {

    private View rootView;
    private AdPayload payload;

    public AdViewHolder(Context context, Bundle extras, AdPayload payload) {
        this.payload = payload;
        inflateView(context, extras);
    }

    protected View inflateView(Context context, Bundle extras) {
        int layout = getLayoutId();
        if (extras != null) {
            // A missing key reads as 0, so the subclass layout is used unless extras holds a
            // layout id under getStyleKey().
            int customLayout = extras.getInt(getStyleKey());
            layout = customLayout != 0 ? customLayout : layout;
        }
        rootView = LayoutInflater.from(context).inflate(layout, null);
        bindViews(rootView);
        return rootView;
    }

    public View getRootView() {
        return rootView;
    }

    public AdPayload getPayload() {
        return payload;
    }

    public String getStyleKey() {
        return getPayload().getAdManager().getPlatformName();
    }

    protected void applyRoundCorners(View view) {
        if (null == view) return;
        view.setClipToOutline(true);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // Corners use an 8 dp radius over the view's measured size at the time the outline
                // is requested.
                outline.setRoundRect(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight(), ScreenUtil.dp2px(view.getContext(), 8.0F));
            }
        });
    }

    protected abstract void bindViews(View rootView);

    protected abstract int getLayoutId();

    public abstract void bindAd();
}
