/*
 * Stand-in for the Baidu ad SDK's AdSize: the banner size an AdView asks for (dp; width 0 fills
 * the container).
 */
package com.baidu.mobads.sdk.api;

public enum AdSize {
    Banner(0, 50);

    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
