/*
 * Stand-in for the Pangle ad SDK's TTImage: an image of a feed ad, by URL.
 */
package com.bytedance.sdk.openadsdk;

import android.text.TextUtils;

public class TTImage {
    private final String imageUrl;

    TTImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(imageUrl);
    }
}
