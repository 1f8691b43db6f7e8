package com.obvara.running;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.obvara.running";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 161;
    public static final String VERSION_NAME = "1.61";
}
