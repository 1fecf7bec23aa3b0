/*
 * Result of an ad request: status code, request uuid, ad count, tip URL, the ads themselves and
 * the advertiser configurations.
 */
package com.yd.common.pojo;

import java.util.List;

public class AdRation {
    public int ret;
    public String uuid;
    public int adCount;
    public String tipUrl;
    public List<AdInfoPoJo> adInfos;
    public List<Ration> advertiser;

    public int getAdCount() {
        return adCount;
    }

    public String getTipUrl() {
        return tipUrl;
    }

    public void setTipUrl(String tipUrl) {
        this.tipUrl = tipUrl;
    }
}
