/*
 * HostAppExample prints getAdKey, getAdId and getAdItem().getPlatform() from every event it
 * receives.
 */
package cm.mediation.china.core.mediation.in;

/**
 * What an AdListener is told about an ad of a slot.
 */
public interface AdEvent {
    String getAdKey();

    String getType();

    String getAdId();

    String getEcpm();

    AdConfigPoint getPoint();

    AdConfigSpec getAdItem();

    int getScore();

    String getTransId();

    String getRequestId();

    String getNetworkPlatform();

    int getErrorCode();
}
