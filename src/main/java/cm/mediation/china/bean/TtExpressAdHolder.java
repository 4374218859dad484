/*
 * Holds a TTNativeExpressAd and an untyped callback, both public and null until set.
 */
package cm.mediation.china.bean;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

public class TtExpressAdHolder {

   public TTNativeExpressAd expressAd;
   public Object callback;
}
