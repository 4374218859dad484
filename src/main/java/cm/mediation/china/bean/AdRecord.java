package cm.mediation.china.bean;

/**
 * Public mutable fields. adId and data stay null until assigned.
 */
public class AdRecord {
    public String adId;
    public Object data;
    public int refreshInterval;
}
