/*
 * Routes a push-notification tap to one of two CommJumpHelper destinations. The Builder stores a
 * context, a type and four target fields, and build copies them into YdPush. jump() chooses the
 * route from ydType: only 999 takes the news route with the url and ids, and any other value,
 * including the default 0, takes the task route with "push". The channel, vuid and nickname
 * setters write static CommonUtil state shared with the ad types.
 */
package com.yd.ydsdk;

import android.content.Context;
import android.text.TextUtils;

import com.yd.common.helper.CommJumpHelper;
import com.yd.common.util.CommonUtil;

/**
 * 推送调用
 */
public class YdPush {

    /**
     * Held strongly, unlike the ad wrappers' weak references, for as long as this object is
     * reachable.
     */
    private Context context;

    private int ydType;
    private String url;
    private String catId;
    private String locationId;
    private String newsId;

    public YdPush(Context context, int ydType, String url, String catId, String locationId, String newsId) {
        this.context = context;
        this.ydType = ydType;
        this.url = url;
        this.catId = catId;
        this.locationId = locationId;
        this.newsId = newsId;
    }

    public void jump() {
        try {
            // For example, setYdType(999) calls jump2News(context, url, locationId, catId,
            // newsId), while setYdType(1) or no call at all reaches jump2Task. Note that
            // locationId comes before catId here, the reverse of the constructor's order.
            if (ydType != 999) {
                CommJumpHelper.getInstance().jump2Task(context, "push");
            } else {
                CommJumpHelper.getInstance().jump2News(context, url, locationId, catId, newsId);
            }
        } catch (Exception e) {
            // Exceptions from either route are printed and swallowed, so the caller gets no signal
            // that the jump failed.
            e.printStackTrace();
        }
    }

    public static class Builder {
        private Context context;

        private int ydType;
        private String url;
        private String catId;
        private String locationId;
        private String newsId;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * 设置渠道号
         *
         * @param channelId 渠道号
         */
        public Builder setChannelId(String channelId) {
            if (!TextUtils.isEmpty(channelId)) {
                CommonUtil.channelId = channelId;
            }
            return this;
        }

        /**
         * 设置vuid
         *
         * @param userId vuid
         */
        public Builder setUserId(String userId) {
            CommonUtil.setVuid(userId);
            return this;
        }

        /**
         * 设置昵称
         *
         * @param nickname 昵称
         */
        public Builder setNickname(String nickname) {
            if (!TextUtils.isEmpty(nickname)) {
                CommonUtil.nickname = nickname;
            }
            return this;
        }

        /**
         * 设置跳转类型
         */
        public Builder setYdType(int ydType) {
            this.ydType = ydType;
            return this;
        }

        /**
         * url, catId, locationId and newsId are read only on the 999 route; on the task route they
         * may stay null.
         */
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setCatId(String catId) {
            this.catId = catId;
            return this;
        }

        public Builder setLocationId(String locationId) {
            this.locationId = locationId;
            return this;
        }

        public Builder setNewsId(String newsId) {
            this.newsId = newsId;
            return this;
        }

        public YdPush build() {
            return new YdPush(context, ydType, url, catId, locationId, newsId);

        }
    }

}
