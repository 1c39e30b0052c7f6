// Stand-in of the unserved JGoodies UIF library: the macOS application menu. On macOS the
// about name is given to the system menu, whose About, Preferences and Quit entries Java offers;
// elsewhere none is registered, so the program's own menus carry them.
package com.jgoodies.swing.application;

import com.jgoodies.util.Utilities;

import java.awt.Desktop;

public final class OSXApplicationMenu {
    private OSXApplicationMenu() {
    }

    private static boolean isSupported(Desktop.Action action) {
        return Utilities.IS_OS_MAC && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(action);
    }

    public static void setAboutName(String name) {
        if (Utilities.IS_OS_MAC) {
            System.setProperty("apple.awt.application.name", name);
        }
    }

    public static boolean isRegisteredAbout() {
        return isSupported(Desktop.Action.APP_ABOUT);
    }

    public static boolean isRegisteredPreferences() {
        return isSupported(Desktop.Action.APP_PREFERENCES);
    }

    public static boolean isRegisteredQuit() {
        return isSupported(Desktop.Action.APP_QUIT_HANDLER);
    }
}
