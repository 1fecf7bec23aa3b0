/*
 * Public interstitial ad. It fixes the type to interstitial, and TypedAd handles loading, the
 * ready check and showing.
 */
package mobi.oneway.export.Ad;

import android.app.Activity;

import mobi.oneway.export.AdListener.OWInterstitialAdListener;
import mobi.oneway.export.enums.AdType;

public class OWInterstitialAd extends TypedAd {

    public OWInterstitialAd(Activity activity, String placementId, OWInterstitialAdListener listener) {
        super(AdType.interstitial, activity, placementId, listener);
    }
}
