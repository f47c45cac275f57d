package com.lanvilor.telugu.saamethalu;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
