/*
 * Source-only constants for video playback stages: start 0, paused 1, resumed 2, completed 3.
 */
package com.yd.base.type;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface VideoContentStatus {

    int START = 0;
    int PAUSED = 1;
    int RESUME = 2;
    int COMPLETED = 3;

}
