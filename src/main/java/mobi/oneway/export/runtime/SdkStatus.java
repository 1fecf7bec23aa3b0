package mobi.oneway.export.runtime;

import mobi.oneway.export.Ad.OnewaySdk;

/**
 * The SDK counts as active exactly when OnewaySdk reports it is configured.
 */
public class SdkStatus {

    // SDK 已配置（configure 过非空的 publishId）
    public static boolean isActive() {
        return OnewaySdk.isConfigured();
    }
}
