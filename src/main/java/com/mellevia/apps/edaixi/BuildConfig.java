package com.mellevia.apps.edaixi;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
