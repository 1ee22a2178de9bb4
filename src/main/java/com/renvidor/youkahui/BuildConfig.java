package com.renvidor.youkahui;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
