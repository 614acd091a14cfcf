package com.velbevik.show;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
