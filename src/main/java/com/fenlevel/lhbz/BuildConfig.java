package com.fenlevel.lhbz;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
