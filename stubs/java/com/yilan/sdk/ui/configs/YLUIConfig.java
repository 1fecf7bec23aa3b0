// Stand-in for Yilan's video SDK (outside SDK, not served): UI settings builder, does nothing.
package com.yilan.sdk.ui.configs;

/**
 * Every setter ignores its argument and returns this, so nothing set here takes effect, unlike
 * Yilan's config, which keeps its settings.
 */
public class YLUIConfig {

    private static YLUIConfig instance = new YLUIConfig();

    public static YLUIConfig getInstance() {
        return instance;
    }

    public YLUIConfig littleLikeShow(boolean show) {
        return this;
    }

    public YLUIConfig littleShareShow(boolean show) {
        return this;
    }

    public YLUIConfig littleComment(CommentConfig.CommentType type) {
        return this;
    }

    public YLUIConfig videoComment(CommentConfig.CommentType type) {
        return this;
    }

    public YLUIConfig videoLikeShow(boolean show) {
        return this;
    }

    public YLUIConfig videoShareShow(boolean show) {
        return this;
    }

    public YLUIConfig followAvailable(boolean available) {
        return this;
    }

    public YLUIConfig followChannelAvailable(boolean available) {
        return this;
    }

    public YLUIConfig feedAvatarClickable(boolean clickable) {
        return this;
    }

    public YLUIConfig feedPlayAuto(boolean auto) {
        return this;
    }
}
