package com.garvidor.game.meng_link;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
