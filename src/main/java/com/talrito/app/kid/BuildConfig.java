package com.talrito.app.kid;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
