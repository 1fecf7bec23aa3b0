// Stand-in for OneWay's ad engine (outside SDK, not served): the ad sources of a placement.
// Once OnewaySdk is configured, a non-empty placement has one source whose id is the placement; otherwise none (null).
package mobi.oneway.export.source;

import java.util.ArrayList;
import java.util.List;

import mobi.oneway.export.Ad.OnewaySdk;
import mobi.oneway.export.enums.AdType;

public class AdHelper {

    public static List<AdInfo> getAdSources(String placement, AdType adType) {
        if (!OnewaySdk.isConfigured() || placement == null || placement.length() == 0) return null;
        List<AdInfo> ads = new ArrayList<>();
        ads.add(new AdInfo(placement));
        return ads;
    }

    public static AdInfo findAd(List<AdInfo> ads, String adId) {
        for (AdInfo ai : ads) {
            if (ai.getId().equals(adId)) return ai;
        }
        return null;
    }

    public static List<String> getAdIds(List<AdInfo> ads) {
        if (ads == null) return null;
        List<String> ids = new ArrayList<>();
        for (AdInfo ai : ads) {
            ids.add(ai.getId());
        }
        return ids;
    }
}
