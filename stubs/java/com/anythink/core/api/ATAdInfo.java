// Stand-in for TopOn's ATAdInfo (outside SDK, not served): the ad info passed to the listeners; FN reads nothing from it.
package com.anythink.core.api;

public class ATAdInfo {
}
