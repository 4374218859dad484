/*
 * Stand-in for the GroMore ad SDK's GMViewBinder: the ids of the views of an app-rendered native
 * layout. The stand-in uses only the media view (it puts the creative there); the other ids are
 * accepted and not kept.
 */
package com.bytedance.msdk.api.v2.ad.nativeAd;

public class GMViewBinder {
    final int mediaViewId;

    private GMViewBinder(int mediaViewId) {
        this.mediaViewId = mediaViewId;
    }

    public static class Builder {
        private int mediaViewId;

        public Builder(int layoutId) {
        }

        public Builder titleId(int id) {
            return this;
        }

        public Builder mainImageId(int id) {
            return this;
        }

        public Builder callToActionId(int id) {
            return this;
        }

        public Builder logoLayoutId(int id) {
            return this;
        }

        public Builder iconImageId(int id) {
            return this;
        }

        public Builder groupImage1Id(int id) {
            return this;
        }

        public Builder groupImage2Id(int id) {
            return this;
        }

        public Builder groupImage3Id(int id) {
            return this;
        }

        public Builder mediaViewIdId(int id) {
            mediaViewId = id;
            return this;
        }

        public GMViewBinder build() {
            return new GMViewBinder(mediaViewId);
        }
    }
}
