package com.dalrafen.album;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
