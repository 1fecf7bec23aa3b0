/*
 * Ad formats, passed to the ad classes and loaders to mark what each one handles.
 */
package mobi.oneway.export.enums;

public enum AdType {
    splash, interstitial, rewarded, interstitialimage, interactive, feed
}
