package com.dortator.ane.androidsettings;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
