package com.yd.ydsdk;

public final class BuildConfig {
}
