/*
 * Stand-in for the Kuaishou ad SDK's KsImage: one image of a native ad.
 */
package com.kwad.sdk.api;

import android.text.TextUtils;

public class KsImage {
    private final String imageUrl;

    KsImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(imageUrl);
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
