/*
 * Stand-in for the GDT ad SDK's ADSize: the size (dp) a NativeExpressAD slot asks for.
 */
package com.qq.e.ads.nativ;

public class ADSize {
    /** Height that follows the ad's content. */
    public static final int AUTO_HEIGHT = -2;

    final int width;
    final int height;

    public ADSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
