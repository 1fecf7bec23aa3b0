// Stand-in for Yilan's video SDK (outside SDK, not served): comment settings.
package com.yilan.sdk.ui.configs;

public class CommentConfig {

    public enum CommentType {
        DISMISS_COMMENT
    }
}
