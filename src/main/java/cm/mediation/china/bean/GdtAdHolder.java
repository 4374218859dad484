/*
 * Wraps one NativeUnifiedADData in a public field that starts null.
 */
package cm.mediation.china.bean;

import com.qq.e.ads.nativ.NativeUnifiedADData;

public class GdtAdHolder {

    public NativeUnifiedADData gdtAd;
}
