// Stand-in for TopOn's IATSplashEyeAd (outside SDK, not served): marker type of onAdDismiss; the stand-in passes null.
package com.anythink.splashad.api;

public interface IATSplashEyeAd {
}
