package com.yd.config;

public final class R {
}
