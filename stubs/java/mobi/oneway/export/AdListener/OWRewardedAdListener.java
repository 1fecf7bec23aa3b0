// Stand-in for OneWay's rewarded ad listener (outside SDK, not served).
package mobi.oneway.export.AdListener;

public interface OWRewardedAdListener extends AdMonitor {
}
