// Stand-in for OneWay's interstitial ad listener (outside SDK, not served).
package mobi.oneway.export.AdListener;

public interface OWInterstitialAdListener extends AdMonitor {
}
