package jp.co.renrero.sumioni_thd;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
