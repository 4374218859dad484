/*
 * Keeps a GMNativeAd with the width and height given to the constructor.
 */
package cm.mediation.china.bean;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;

public class TtNativeAdHolder {

    public GMNativeAd nativeAd;
    public float width;
    public float height;

    public TtNativeAdHolder(GMNativeAd nativeAd, float width, float height) {
        this.width = width;
        this.height = height;
        this.nativeAd = nativeAd;
    }
}
