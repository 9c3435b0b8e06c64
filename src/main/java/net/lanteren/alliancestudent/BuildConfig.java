package net.lanteren.alliancestudent;

/** What the Android build would generate: this Maven build is a debug build. */
public final class BuildConfig {
    public static final boolean DEBUG = true;

    private BuildConfig() {
    }
}
