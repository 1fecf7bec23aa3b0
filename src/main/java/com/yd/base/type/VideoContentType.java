/*
 * Source-only constants for video content kinds, where -1 stands for no type.
 */
package com.yd.base.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VideoContentType {
    int NULL = -1;
    int NORMAL = 0;
    int FEED = 1;
}
