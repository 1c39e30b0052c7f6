package com.beltavia.app.tool;

import java.util.prefs.Preferences;

/**
 * Settings of the running application: its product name and its user preference node.
 */
public final class ApplicationSettings {
    private static final ApplicationSettings INSTANCE = new ApplicationSettings();

    private ApplicationSettings() {
    }

    public static ApplicationSettings getInstance() {
        return INSTANCE;
    }

    public static Preferences getPreferences() {
        return MainFrameHolder.getPreferences();
    }

    /** The product name shown to the user, e.g. "Clic & Tax 2012". */
    public String getProductName() {
        return MainFrameHolder.getInstance().getTitle();
    }
}
