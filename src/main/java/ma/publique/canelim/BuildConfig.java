package ma.publique.canelim;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
