// Stand-in of the unserved JGoodies splash library: hands the start's splash calls to the provider
// that the program set; without one they do nothing.
package com.jgoodies.splash;

public final class Splash {
    private static SplashProvider provider;

    private Splash() {
    }

    public static void setProvider(SplashProvider newProvider) {
        provider = newProvider;
    }

    public static SplashProvider getProvider() {
        return provider;
    }

    public static void open() {
        if (provider != null) {
            provider.openSplash();
        }
    }

    public static void close() {
        if (provider != null) {
            provider.closeSplash();
        }
    }

    public static void setNote(String note) {
        if (provider != null) {
            provider.setNote(note);
        }
    }

    public static void setProgress(int percent) {
        if (provider != null) {
            provider.setProgress(percent);
        }
    }
}
