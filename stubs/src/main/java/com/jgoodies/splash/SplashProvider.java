// Stand-in of the unserved JGoodies splash library: what shows the splash while the program starts.
package com.jgoodies.splash;

public interface SplashProvider {
    void openSplash();

    void closeSplash();

    void setNote(String note);

    void setProgress(int percent);
}
