package com.privilin.cbs;

public final class BuildConfig {
    public final static boolean DEBUG = false;

}
