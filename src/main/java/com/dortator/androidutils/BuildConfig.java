package com.dortator.androidutils;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
