// Stand-in for OneWay's SDK entry point (outside SDK, not served): configure keeps the publish id, fetches nothing.
// The engine stand-in (source.AdHelper) serves ads only once configured with a non-empty id.
package mobi.oneway.export.Ad;

import android.content.Context;

public class OnewaySdk {
    private static volatile String publishId;

    public static void configure(Context context, String publishId) {
        OnewaySdk.publishId = publishId;
    }

    public static boolean isConfigured() {
        return publishId != null && publishId.length() > 0;
    }
}
