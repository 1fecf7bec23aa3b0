package mobi.oneway.export.feed;

/**
 * 信息流广告
 */
public interface IFeedAd {
}
