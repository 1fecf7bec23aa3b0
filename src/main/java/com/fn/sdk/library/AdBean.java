/*
 * Holds one ad source's channel settings together with the order, user and extra context of a
 * request, and travels between components as a Parcelable. writeToParcel and the Parcel
 * constructor must stay in step, since each reads back positionally what the other wrote.
 * getMapParams flattens the fields into a string map. toUniqueStr builds a dash-joined identifier
 * in the same format that AdStateTracker.buildKey produces.
 */
package com.fn.sdk.library;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AdBean extends BaseAdBean implements Parcelable {
    public String channelNumber;
    public String channelName;
    public String channelVersion;
    public String secretKey;
    public String thirdAppId;
    public String thirdAdsId;
    /**
     * orderId, userId and extraInfo start as empty strings. Both argument-taking constructors
     * assign orderId directly, so it can still become null. setUserId and setExtraInfo ignore null
     * and keep the current value.
     */
    public String orderId = "";
    public String userId = "";
    public String extraInfo = "";
    /**
     * Stays 0 unless the eight-argument constructor or setTimeOut sets it; both controllers in
     * this package pass 5000L.
     */
    public long timeOut = 0;

    /**
     * Leaves userId and extraInfo at "" and timeOut at 0. Note that thirdAppId comes before
     * thirdAdsId in the parameter list.
     */
    public AdBean(String channelNumber, String channelName, String channelVersion, String secretKey, String thirdAppId, String thirdAdsId, String orderId) {
        this.channelNumber = channelNumber;
        this.channelName = channelName;
        this.channelVersion = channelVersion;
        this.secretKey = secretKey;
        this.thirdAdsId = thirdAdsId;
        this.thirdAppId = thirdAppId;
        this.orderId = orderId;
    }

    public AdBean(String channelNumber, String channelName, String channelVersion, String secretKey, String thirdAppId, String thirdAdsId, String orderId, long timeOut) {
        this.channelNumber = channelNumber;
        this.channelName = channelName;
        this.channelVersion = channelVersion;
        this.secretKey = secretKey;
        this.thirdAdsId = thirdAdsId;
        this.thirdAppId = thirdAppId;
        this.orderId = orderId;
        this.timeOut = timeOut;
    }



    /**
     * Only orderId, userId and extraInfo get their "" defaults here; every other string field
     * stays null.
     */
    public AdBean() {
    }

    /**
     * Reads in the exact order writeToParcel writes, with thirdAdsId before thirdAppId. Reordering
     * only one side would silently swap values, because Parcel fields carry no names.
     */
    public AdBean(Parcel in) {
        channelNumber = in.readString();
        channelName = in.readString();
        channelVersion = in.readString();
        secretKey = in.readString();
        thirdAdsId = in.readString();
        thirdAppId = in.readString();
        orderId = in.readString();
        userId = in.readString();
        extraInfo = in.readString();
        timeOut = in.readLong();
    }


    /**
     * Parcelable requires this factory; Android calls createFromParcel to rebuild an AdBean
     * through the Parcel constructor.
     */
    public static final Creator<AdBean> CREATOR = new Creator<AdBean>() {
        @Override
        public AdBean createFromParcel(Parcel in) {
            return new AdBean(in);
        }

        @Override
        public AdBean[] newArray(int size) {
            return new AdBean[size];
        }
    };

    public String getChannelName() {
        return channelName;
    }

    public String getChannelNumber() {
        return channelNumber;
    }

    public String getChannelVersion() {
        return channelVersion;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    /**
     * Builds a new HashMap on every call. userId is stored under both "userId" and
     * "userIdentifier", null fields become null values, and timeOut is not included.
     */
    public Map<String, String> getMapParams() {
        Map<String, String> params = new HashMap<>();
        params.put("channelNumber", getChannelNumber());
        params.put("channelName", getChannelName());
        params.put("channelVersion", getChannelVersion());
        params.put("secretKey", getSecretKey());
        params.put("thirdAppId", getThirdAppId());
        params.put("thirdAdsId", getThirdAdsId());
        params.put("orderId", getOrderId());
        params.put("userId", getUserId());
        params.put("extraInfo", getExtraInfo());
        params.put("userIdentifier", getUserId());
        return params;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getThirdAdsId() {
        return thirdAdsId;
    }

    public String getThirdAppId() {
        return thirdAppId;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public String getUserId() {
        return userId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setChannelNumber(String channelNumber) {
        this.channelNumber = channelNumber;
    }

    public void setChannelVersion(String channelVersion) {
        this.channelVersion = channelVersion;
    }

    public void setExtraInfo(String extraInfo) {
        if (extraInfo != null)
            this.extraInfo = extraInfo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setThirdAdsId(String thirdAdsId) {
        this.thirdAdsId = thirdAdsId;
    }

    public void setThirdAppId(String thirdAppId) {
        this.thirdAppId = thirdAppId;
    }

    public void setTimeOut(long timeOut) {
        this.timeOut = timeOut;
    }

    public void setUserId(String userId) {
        if (userId != null)
            this.userId = userId;
    }

    @Override
    public String toString() {
        return "AdBean{" +
                "channelNumber='" + channelNumber + '\'' +
                ", channelName='" + channelName + '\'' +
                ", channelVersion='" + channelVersion + '\'' +
                ", secretKey='" + secretKey + '\'' +
                ", thirdAppId='" + thirdAppId + '\'' +
                ", thirdAdsId='" + thirdAdsId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", userId='" + userId + '\'' +
                ", extraInfo='" + extraInfo + '\'' +
                ", timeOut=" + timeOut +
                '}';
    }

    /**
     * Null or empty ids are skipped because TextUtils.isEmpty is true for both, while a null
     * channelName appends "null". Example: channelName "gdt", adsName "flow", thirdAppId "123" and
     * thirdAdsId "" give "gdt-flow-123".
     */
    public String toUniqueStr(String adsName) {
        StringBuilder sb = new StringBuilder();
        sb.append(this.channelName).append("-").append(adsName);
        if (!TextUtils.isEmpty(thirdAppId)) {
            sb.append("-").append(thirdAppId);
        }
        if (!TextUtils.isEmpty(thirdAdsId)) {
            sb.append("-").append(thirdAdsId);
        }
        return sb.toString();
    }

    /**
     * Returns 0 because the bean writes no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the Parcel constructor field for field, and timeOut must stay
     * last as a long.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(channelNumber);
        dest.writeString(channelName);
        dest.writeString(channelVersion);
        dest.writeString(secretKey);
        dest.writeString(thirdAdsId);
        dest.writeString(thirdAppId);
        dest.writeString(orderId);
        dest.writeString(userId);
        dest.writeString(extraInfo);
        dest.writeLong(timeOut);
    }
}
