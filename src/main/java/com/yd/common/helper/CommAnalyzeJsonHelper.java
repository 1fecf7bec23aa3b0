/*
 * Turns an ad-server JSON response into plain objects. getAdRation walks the "advertiser" array
 * into Ration entries, each with its own AdPlace list, and copies the top-level fields. It then
 * hands the "adInfos" array to getAdInfoList, which converts each element with parseAdInfo.
 * Missing keys fall back to org.json defaults (0, empty string, NaN for doubles) rather than
 * failing. The helper keeps no state besides its lazily created shared instance.
 */
package com.yd.common.helper;

import android.text.TextUtils;

import com.yd.common.pojo.AdInfoPoJo;
import com.yd.common.pojo.AdPlace;
import com.yd.common.pojo.AdRation;
import com.yd.common.pojo.Ration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommAnalyzeJsonHelper {

    /**
     * Shared instance; assigned only inside getInstance.
     */
    private static CommAnalyzeJsonHelper instance;

    /**
     * Creates the helper on the first call while holding the class lock, then returns the stored
     * object on later calls.
     */
    public static CommAnalyzeJsonHelper getInstance() {
        if (instance == null) {
            synchronized (CommAnalyzeJsonHelper.class) {
                instance = new CommAnalyzeJsonHelper();
            }
        }
        return instance;
    }

    /**
     * Converts each element of adInfos into an AdInfoPoJo in array order. A null or empty array
     * yields an empty list, never null. parseAdInfo catches its own exceptions and returns null,
     * so an element that fails still adds a null entry and the list length matches the array
     * length; e.g. three elements with a bad second one give [ad, null, ad].
     */
    public List<AdInfoPoJo> getAdInfoList(JSONArray adInfos) {
        List<AdInfoPoJo> adInfoPoJos = new ArrayList<>();
        try {
            if (adInfos != null) {
                if (adInfos.length() > 0) {
                    for (int i = 0; i < adInfos.length(); i++) {
                        // optJSONObject gives null for a non-object element; parseAdInfo then
                        // throws inside its own try and returns null for it.
                        JSONObject adInfoJson = adInfos.optJSONObject(i);
                        AdInfoPoJo adInfoPoJo = parseAdInfo(adInfoJson);
                        adInfoPoJos.add(adInfoPoJo);
                    }
                }
            }
        } catch (Exception e) {
            // Only failures outside parseAdInfo land here, and the partly filled list is still
            // returned.
            e.printStackTrace();
        }
        return adInfoPoJos;
    }

    /**
     * Builds an AdRation from a full response. The response must be non-null, and each
     * "advertiser" element must be a JSON object, because the loop calls optInt on it with no try
     * around it. Advertisers keep server order; nothing here sorts them by priority or weight.
     */
    public AdRation getAdRation(JSONObject response) {
        AdRation rationInfo = new AdRation();
        List<Ration> advertiser = new ArrayList<>();

        // A missing or empty "advertiser" array leaves an empty advertiser list, not null.
        JSONArray advertiserJsonArray = response.optJSONArray("advertiser");
        if (advertiserJsonArray != null && advertiserJsonArray.length() > 0) {
            for (int i = 0; i < advertiserJsonArray.length(); i++) {
                Ration ration = new Ration();
                JSONObject advertiserJson = advertiserJsonArray.optJSONObject(i);
                int advertiserId = advertiserJson.optInt("advertiserId");
                String name = advertiserJson.optString("name");
                int priority = advertiserJson.optInt("priority");
                int type = advertiserJson.optInt("type");
                // optDouble with no fallback yields NaN when "weight" is absent, so code that
                // compares or sums weights sees NaN rather than 0.
                double weight = advertiserJson.optDouble("weight");
                int isNative = advertiserJson.optInt("isNative");

                ration.advertiserId = advertiserId;
                ration.name = name;
                ration.weight = weight;
                ration.priority = priority;
                ration.type = type;
                ration.isNative = isNative;

                List<AdPlace> adplaces = new ArrayList<>();
                JSONArray adplacesArray = advertiserJson.optJSONArray("adplaces");
                if (adplacesArray != null && adplacesArray.length() > 0) {
                    for (int j = 0; j < adplacesArray.length(); j++) {
                        AdPlace adPlace = new AdPlace();
                        JSONObject adplaceJo = adplacesArray.optJSONObject(j);
                        String appId = adplaceJo.optString("appId");
                        String adPlaceId = adplaceJo.optString("adPlaceId");
                        String apiKey = adplaceJo.optString("apiKey");
                        // Inside an ad place the advertiserId is read as a string, whereas the
                        // advertiser's own advertiserId above is read as an int.
                        String advertiserIdStr = adplaceJo.optString("advertiserId");
                        String ext1 = adplaceJo.optString("ext1");
                        int itemType = adplaceJo.optInt("type");

                        // appKey and apiKey both take the "apiKey" value; no "appKey" key is read.
                        adPlace.appKey = apiKey;
                        adPlace.adPlaceId = adPlaceId;
                        adPlace.appId = appId;
                        adPlace.apiKey = apiKey;
                        adPlace.advertiserId = advertiserIdStr;
                        adPlace.type = itemType;
                        adPlace.ext1 = ext1;

                        adplaces.add(adPlace);
                    }
                    // typeKey joins the advertiser name with the first ad place's type; e.g. name
                    // "foo" with first type 3 gives "foo_3". It is set only when at least one ad
                    // place exists, otherwise typeKey keeps the value Ration starts with.
                    ration.typeKey = ration.name + "_" + adplaces.get(0).type;
                }
                // An advertiser with no ad places still gets an empty list and is still added.
                ration.adplaces = adplaces;
                advertiser.add(ration);
            }
        }
        rationInfo.advertiser = advertiser;

        // optInt gives 0 when "ret" is missing; adCount instead defaults to 1, so a response
        // without "adCount" reads as 1, not 0.
        rationInfo.ret = response.optInt("ret");
        rationInfo.uuid = response.optString("uuid");
        rationInfo.setTipUrl(response.optString("tipUrl"));
        rationInfo.adCount = response.optInt("adCount", 1);

        // A missing "adInfos" array passes null along, which getAdInfoList turns into an empty
        // list.
        JSONArray adInfos = response.optJSONArray("adInfos");
        List<AdInfoPoJo> adInfoPoJos = CommAnalyzeJsonHelper.getInstance().getAdInfoList(adInfos);
        rationInfo.adInfos = adInfoPoJos;

        return rationInfo;
    }

    /**
     * Copies one ad object into an AdInfoPoJo. Each notice or deeplink URL array is appended
     * element by element to the list field of the same name, then the scalar fields are copied.
     * Any exception, such as a null adInfoJo or a size that will not parse, discards the partial
     * object and returns null.
     */
    private AdInfoPoJo parseAdInfo(JSONObject adInfoJo) {
        try {
            AdInfoPoJo adInfo = new AdInfoPoJo();
            // Absent or empty arrays are skipped, leaving the matching list as the new AdInfoPoJo
            // holds it.
            JSONArray impress_notice_urls = adInfoJo.optJSONArray("impress_notice_urls");
            if (impress_notice_urls != null && impress_notice_urls.length() > 0) {
                for (int k = 0; k < impress_notice_urls.length(); k++) {
                    // optString(k) turns non-string entries into text instead of failing.
                    String url = impress_notice_urls.optString(k);
                    adInfo.impress_notice_urls.add(url);
                }
            }

            JSONArray click_notice_urls = adInfoJo.optJSONArray("click_notice_urls");
            if (click_notice_urls != null && click_notice_urls.length() > 0) {
                for (int k = 0; k < click_notice_urls.length(); k++) {
                    String url = click_notice_urls.optString(k);
                    adInfo.click_notice_urls.add(url);
                }
            }

            JSONArray before_impress_notice_urls = adInfoJo.optJSONArray("before_impress_notice_urls");
            if (before_impress_notice_urls != null && before_impress_notice_urls.length() > 0) {
                for (int k = 0; k < before_impress_notice_urls.length(); k++) {
                    String url = before_impress_notice_urls.optString(k);
                    adInfo.before_impress_notice_urls.add(url);
                }
            }

            JSONArray download_notice_urls = adInfoJo.optJSONArray("download_notice_urls");
            if (download_notice_urls != null && download_notice_urls.length() > 0) {
                for (int k = 0; k < download_notice_urls.length(); k++) {
                    String url = download_notice_urls.optString(k);
                    adInfo.download_notice_urls.add(url);
                }
            }

            JSONArray download_start_notice_urls = adInfoJo.optJSONArray("download_start_notice_urls");
            if (download_start_notice_urls != null && download_start_notice_urls.length() > 0) {
                for (int k = 0; k < download_start_notice_urls.length(); k++) {
                    String url = download_start_notice_urls.optString(k);
                    adInfo.download_start_notice_urls.add(url);
                }
            }

            JSONArray install_notice_urls = adInfoJo.optJSONArray("install_notice_urls");
            if (install_notice_urls != null && install_notice_urls.length() > 0) {
                for (int k = 0; k < install_notice_urls.length(); k++) {
                    String url = install_notice_urls.optString(k);
                    adInfo.install_notice_urls.add(url);
                }
            }

            JSONArray deeplink_notice_urls = adInfoJo.optJSONArray("deeplink_notice_urls");
            if (deeplink_notice_urls != null && deeplink_notice_urls.length() > 0) {
                for (int k = 0; k < deeplink_notice_urls.length(); k++) {
                    String url = deeplink_notice_urls.optString(k);
                    adInfo.deeplink_notice_urls.add(url);
                }
            }

            JSONArray start_deeplink_urls = adInfoJo.optJSONArray("start_deeplink_urls");
            if (start_deeplink_urls != null && start_deeplink_urls.length() > 0) {
                for (int k = 0; k < start_deeplink_urls.length(); k++) {
                    String url = start_deeplink_urls.optString(k);
                    adInfo.start_deeplink_urls.add(url);
                }
            }

            JSONArray end_deeplink_urls = adInfoJo.optJSONArray("end_deeplink_urls");
            if (end_deeplink_urls != null && end_deeplink_urls.length() > 0) {
                for (int k = 0; k < end_deeplink_urls.length(); k++) {
                    String url = end_deeplink_urls.optString(k);
                    adInfo.end_deeplink_urls.add(url);
                }
            }

            JSONArray playing_start_notice_urls = adInfoJo.optJSONArray("playing_start_notice_urls");
            if (playing_start_notice_urls != null && playing_start_notice_urls.length() > 0) {
                for (int k = 0; k < playing_start_notice_urls.length(); k++) {
                    String url = playing_start_notice_urls.optString(k);
                    adInfo.playing_start_notice_urls.add(url);
                }
            }

            JSONArray playing_end_notice_urls = adInfoJo.optJSONArray("playing_end_notice_urls");
            if (playing_end_notice_urls != null && playing_end_notice_urls.length() > 0) {
                for (int k = 0; k < playing_end_notice_urls.length(); k++) {
                    String url = playing_end_notice_urls.optString(k);
                    adInfo.playing_end_notice_urls.add(url);
                }
            }

            JSONArray playing_skip_notice_urls = adInfoJo.optJSONArray("playing_skip_notice_urls");
            if (playing_skip_notice_urls != null && playing_skip_notice_urls.length() > 0) {
                for (int k = 0; k < playing_skip_notice_urls.length(); k++) {
                    String url = playing_skip_notice_urls.optString(k);
                    adInfo.playing_skip_notice_urls.add(url);
                }
            }

            JSONArray playing_close_notice_urls = adInfoJo.optJSONArray("playing_close_notice_urls");
            if (playing_close_notice_urls != null && playing_close_notice_urls.length() > 0) {
                for (int k = 0; k < playing_close_notice_urls.length(); k++) {
                    String url = playing_close_notice_urls.optString(k);
                    adInfo.playing_close_notice_urls.add(url);
                }
            }

            JSONArray playing_parse_notice_urls = adInfoJo.optJSONArray("playing_parse_notice_urls");
            if (playing_parse_notice_urls != null && playing_parse_notice_urls.length() > 0) {
                for (int k = 0; k < playing_parse_notice_urls.length(); k++) {
                    String url = playing_parse_notice_urls.optString(k);
                    adInfo.playing_parse_notice_urls.add(url);
                }
            }

            JSONArray playing_continue_notice_urls = adInfoJo.optJSONArray("playing_continue_notice_urls");
            if (playing_continue_notice_urls != null && playing_continue_notice_urls.length() > 0) {
                for (int k = 0; k < playing_continue_notice_urls.length(); k++) {
                    String url = playing_continue_notice_urls.optString(k);
                    adInfo.playing_continue_notice_urls.add(url);
                }
            }

            JSONArray playing_quiet_notice_urls = adInfoJo.optJSONArray("playing_quiet_notice_urls");
            if (playing_quiet_notice_urls != null && playing_quiet_notice_urls.length() > 0) {
                for (int k = 0; k < playing_quiet_notice_urls.length(); k++) {
                    String url = playing_quiet_notice_urls.optString(k);
                    adInfo.playing_quiet_notice_urls.add(url);
                }
            }

            JSONArray playing_full_notice_urls = adInfoJo.optJSONArray("playing_full_notice_urls");
            if (playing_full_notice_urls != null && playing_full_notice_urls.length() > 0) {
                for (int k = 0; k < playing_full_notice_urls.length(); k++) {
                    String url = playing_full_notice_urls.optString(k);
                    adInfo.playing_full_notice_urls.add(url);
                }
            }
            adInfo.relation_target = adInfoJo.optInt("relation_target");
            adInfo.inventory_source = adInfoJo.optInt("inventory_source");
            // The JSON key is "ad_type" while the field is adtype.
            adInfo.adtype = adInfoJo.optString("ad_type");
            // The size is read as text and then parsed, so both "320" and 320 in the JSON become
            // 320. A value Integer.parseInt rejects, such as "320.5" or "auto", throws
            // NumberFormatException and the whole ad comes back null. An empty or missing value
            // leaves width unset.
            String imgWidth = adInfoJo.optString("imgWidth");
            if (!TextUtils.isEmpty(imgWidth)) {
                adInfo.width = Integer.parseInt(imgWidth);
            }
            // The height follows the same parsing rule as imgWidth.
            String imgHeight = adInfoJo.optString("imgHeight");
            if (!TextUtils.isEmpty(imgHeight)) {
                adInfo.height = Integer.parseInt(imgHeight);
            }
            adInfo.adid = adInfoJo.optString("adid");
            adInfo.creative_type = adInfoJo.optString("creative_type");
            adInfo.ac_type = adInfoJo.optString("ac_type");
            adInfo.click_position = adInfoJo.optString("click_position");
            adInfo.app_package = adInfoJo.optString("app_package");
            adInfo.app_size = adInfoJo.optString("app_size");
            adInfo.htmlStr = adInfoJo.optString("htmlStr");
            adInfo.description = adInfoJo.optString("description");
            adInfo.img_url = adInfoJo.optString("img_url");
            adInfo.end_html = adInfoJo.optString("end_html");
            adInfo.click_url = adInfoJo.optString("click_url");
            adInfo.deep_url = adInfoJo.optString("deep_url");
            adInfo.title = adInfoJo.optString("title");
            adInfo.logo_icon = adInfoJo.optString("logo_icon");

            // These mini-program fields are what CommJumpHelper.jump2MiniProgram sends when
            // ac_type is "7".
            adInfo.wxAppId = adInfoJo.optString("wxAppId");
            adInfo.miniProgramOriginId = adInfoJo.optString("miniProgramOriginId");
            adInfo.miniPath = adInfoJo.optString("miniPath");

            adInfo.video_url = adInfoJo.optString("video_url");
            // skip and skip_time default to 0 when missing.
            adInfo.skip = adInfoJo.optInt("skip");
            adInfo.skip_time = adInfoJo.optInt("skip_time");
            adInfo.button = adInfoJo.optString("button");
            adInfo.ad_logo = adInfoJo.optString("ad_logo");
            adInfo.ad_text = adInfoJo.optString("ad_text");
            return adInfo;
        } catch (Exception e) {
            // This null becomes a null entry in getAdInfoList's result, so users of that list must
            // allow for it.
            return null;
        }
    }
}
