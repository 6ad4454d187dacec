package com.solribex.arlim.smartbrain.Application;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
}
