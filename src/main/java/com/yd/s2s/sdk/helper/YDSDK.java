/*
 * Gathers ad request settings through a builder and, on requestAd, forwards them with a chosen
 * layout type to the shared S2sRequestHelper. The builder wraps the caller's context in a
 * WeakReference and raises any ad count below one to one.
 */
package com.yd.s2s.sdk.helper;

import android.content.Context;

import com.yd.common.listener.OnYqAdListener;

import java.lang.ref.WeakReference;

public class YDSDK {

    private String key;
    private String uuid;
    private int width;
    private int height;
    private WeakReference<Context> context;
    private OnYqAdListener listener;
    private int adCount;

    public YDSDK(WeakReference<Context> context, String key, String uuid, int width, int height, int adCount, OnYqAdListener listener) {
        this.context = context;
        this.key = key;
        this.uuid = uuid;
        this.width = width;
        this.height = height;
        this.adCount=adCount;
        this.listener = listener;
    }

    public void requestAd(int layoutType) {
        // key is passed twice, as the key and as the media id sent in the request; uuid becomes
        // the user id.
        S2sRequestHelper.getInstance().requestAd(context, key, layoutType, key, uuid, width, height,adCount, listener);
    }

    public static class Builder {
        private String key;
        private String uuid;
        private int width;
        private int adCount;
        private int height;
        private WeakReference<Context> context;
        private OnYqAdListener listener;

        /**
         * Only a weak reference to the context is kept, so the builder and the built object do not
         * keep the context alive themselves.
         */
        public Builder(Context context) {
            this.context = new WeakReference<Context>(context);
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder setOnAdListener(OnYqAdListener listener) {
            this.listener = listener;
            return this;
        }

        public YDSDK build() {
            // An unset or zero count becomes 1, so objects made by the builder always have adCount
            // sent in the request.
            if (adCount < 1) adCount = 1;
            return new YDSDK(context, key, uuid, width, height,adCount, listener);
        }
    }
}
