/*
 * One ad placement's identifiers and keys for an app; the two-argument constructor sets only appId
 * and adPlaceId, leaving the rest null and type 0.
 */
package com.yd.common.pojo;

public class AdPlace {
    public String adPlaceId;
    public String appId;
    public String packageName;
    public String appKey;
    public String apiKey;
    public String advertiserId;
    public String ext1;
    public int type;

    public AdPlace() {
    }

    public AdPlace(String appId, String adPlaceId) {
        this.appId = appId;
        this.adPlaceId = adPlaceId;
    }

    public String getAdPlaceId() {
        return adPlaceId;
    }

    public String getAppId() {
        return appId;
    }
}
