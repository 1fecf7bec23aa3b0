/*
 * Holds fixed strings shared across the code: path strings, type tags, class and archive names,
 * message suffixes appended to an ad type name, and two ordered host lists.
 */
package mobi.oneway.export.config;

public class SdkConstants {
  public static final String configPath = "/v4/sdkConfig";
  public static final String diagnosisPath = "/diagnosis";
  public static final String crashReportPath = "/crash/report";
  public static final String sdkEventPath = "/sdkEvent";

  public static final String pluginType = "plugin";
  public static final String optType = "opt";
  public static final String owcType = "owc";

  public static final String sdkJarName = "OnewaySdk2.4.9.jar";
  public static final String adShowActivityClass = "mobi.oneway.sdk.AdShowActivity";
  public static final String onewayAdClass = "mobi.oneway.sdk.OnewayAd";

  /**
   * Appended to an ad type's name to form the error text, e.g. "splash is empty".
   */
  public static final String emptyNameSuffix = " is empty";
  public static final String overLimitMessage = " request or show count is over limit";

  public static final String[] trackingHosts = new String[] {
      "https://tracking-a.example", "http://tracking-b.example", "http://tracking-c.example",
      "http://tracking-d.example", "http://203.0.113.10"
  };

  public static final String[] adHosts = new String[] {
      "https://delivery-a.example", "http://delivery-b.example", "http://delivery-c.example",
      "http://203.0.113.10"
  };
}
