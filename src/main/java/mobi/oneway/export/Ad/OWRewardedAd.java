/*
 * Public rewarded ad. It fixes the type to rewarded and hands the rest to TypedAd.
 */
package mobi.oneway.export.Ad;

import android.app.Activity;

import mobi.oneway.export.AdListener.OWRewardedAdListener;
import mobi.oneway.export.enums.AdType;

public class OWRewardedAd extends TypedAd {

    public OWRewardedAd(Activity activity, String placementId, OWRewardedAdListener listener) {
        super(AdType.rewarded, activity, placementId, listener);
    }
}
