/*
 * Keeps an MBNativeHandler and its Campaign in public fields; the constructor takes the handler
 * first.
 */
package cm.mediation.china.bean;

import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.MBNativeHandler;

public class MbNativeAdHolder {

    public Campaign campaign;
    public MBNativeHandler handler;

    public MbNativeAdHolder(MBNativeHandler handler, Campaign campaign) {
        this.handler = handler;
        this.campaign = campaign;
    }
}
