/*
 * Stand-in for the base logic library's ChannelUtils: the app's distribution channel, set by the
 * host app; null when unknown.
 */
package cm.logic.utils;

public final class ChannelUtils {
    public static String channel;

    private ChannelUtils() {
    }
}
