package cm.mediation.china.bean;

/**
 * Public mutable fields. key and data stay null until assigned.
 */
public class AdRecord {
    public String key;
    public Object data;
    public int type;
}
