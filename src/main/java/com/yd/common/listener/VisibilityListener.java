/*
 * Single callback fired when a watched view counts as exposed.
 */
package com.yd.common.listener;

public interface VisibilityListener {

    void exposure();

}
