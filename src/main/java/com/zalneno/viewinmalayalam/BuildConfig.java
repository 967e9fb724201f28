package com.zalneno.viewinmalayalam;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
