package com.caltavel.mi;

public final class BuildConfig {
    public static final String APPLICATION_ID = "com.caltavel.mi";
    public static final String VERSION_NAME = "1.0";
    public static final int VERSION_CODE = 17;
    public static final boolean DEBUG = false;
    public static final String BUILD_TYPE = "release";
}
