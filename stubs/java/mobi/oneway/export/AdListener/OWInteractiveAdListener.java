// Stand-in for OneWay's interactive ad listener (outside SDK, not served): an AdMonitor, as the interactive loader reports like the typed one.
package mobi.oneway.export.AdListener;

public interface OWInteractiveAdListener extends AdMonitor {
}
