package es.quanoren.rss.ign;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
