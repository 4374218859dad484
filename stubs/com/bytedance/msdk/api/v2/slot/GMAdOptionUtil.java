/*
 * Stand-in for the GroMore ad SDK's GMAdOptionUtil: default per-network options (GDT, Baidu,
 * AdMob) for a slot. The stand-in serves every ad itself, so the options carry nothing.
 */
package com.bytedance.msdk.api.v2.slot;

public final class GMAdOptionUtil {
    private GMAdOptionUtil() {
    }

    public static GDTOption.Builder getGMAdSlotGDTOption() {
        return new GDTOption.Builder();
    }

    public static BaiduOption.Builder getGMAdSlotBaiduOption() {
        return new BaiduOption.Builder();
    }

    public static AdmobNativeAdOptions getAdmobNativeAdOptions() {
        return new AdmobNativeAdOptions();
    }

    public static final class GDTOption {
        public static final class Builder {
            public GDTOption build() {
                return new GDTOption();
            }
        }
    }

    public static final class BaiduOption {
        public static final class Builder {
            public BaiduOption build() {
                return new BaiduOption();
            }
        }
    }

    public static final class AdmobNativeAdOptions {
    }
}
