// Stand-in for OneWay's engine config (outside SDK, not served; the engine would read it from /v4/sdkConfig):
// fixed at loader mode 1 (the timeout loaders) and no timeout of its own (the loaders keep their 10 s).
package mobi.oneway.export.core;

public class AdConfig {
    private static final AdConfig instance = new AdConfig();

    public static AdConfig getInstance() {
        return instance;
    }

    public int getLoaderMode() {
        return 1;
    }

    public long getLoadTimeout() {
        return 0;
    }
}
