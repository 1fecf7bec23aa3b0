/*
 * Single callback that FlowView.render() forwards to, with no arguments.
 */
package com.yd.base.widget;

public interface RenderListener {
    void render();
}
