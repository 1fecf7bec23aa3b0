/*
 * Integer codes that select one of three ad template layouts.
 */
package com.yd.s2s.sdk.comm;

public interface S2SConstant {

    interface TemplateLayoutType {
        int LEFT_IMG_RIGHT_WORD = 0;
        int TOP_WORD_BOTTOM_IMG_WITH_BTN = 1;
        int IMG = 2;
    }
}
