/*
 * Looked up by platform key by the SDK init helpers, with keys such as "tt", "gdt", "tt_comb" and
 * "mintegral".
 */
package cm.mediation.china.core.ids;

import cm.lib.core.api.IJsonable;

/**
 * The app id and app key of each ad platform, read from the config's "ids" list.
 */
public interface AppIdProvider extends IJsonable {
    String getAppId(String platform);

    String getAppKey(String platform);
}
