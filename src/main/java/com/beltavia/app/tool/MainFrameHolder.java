package com.beltavia.app.tool;

import java.util.prefs.Preferences;

import unnamed.AppConfig;

/**
 * Holds the description of the running application and its main window, and gives the
 * application's preference node.
 */
public final class MainFrameHolder {

    private static final MainFrameHolder INSTANCE = new MainFrameHolder();

    private ApplicationDescription description;
    private MainFrame mainFrame;

    private MainFrameHolder() {
    }

    public static MainFrameHolder getInstance() {
        return INSTANCE;
    }

    void setDescription(ApplicationDescription pDescription) {
        description = pDescription;
    }

    void setMainFrame(MainFrame pFrame) {
        mainFrame = pFrame;
    }

    public MainFrame getMainFrame() {
        return mainFrame;
    }

    /**
     * @return the application title, e.g. "Clic & Tax 2012".
     */
    public String getTitle() {
        return description != null ? description.getTitle() : "";
    }

    /**
     * @return the base name for files the program proposes, made of the application prefix
     *         without blanks or signs, e.g. "Clic_Tax_2012".
     */
    public String getDefaultFileName() {
        String prefix = description != null ? description.getPrefix() : "declaration";
        return prefix.replaceAll("[^A-Za-z0-9]+", "_");
    }

    /**
     * @return the address of the online help: the program's web address with "aide/".
     */
    public String getOnlineHelpUrl() {
        return getWebUrl("aide/");
    }

    /**
     * @return the address of the path (e.g. "support/") on the program's web address. The web
     *         address is the setting "dm.webBase" (e.g. a server of this machine in tests), else
     *         the application's URL.
     */
    public String getWebUrl(String path) {
        String url = System.getProperty("dm.webBase", description != null ? description.getUrl() : "");
        return url.endsWith("/") ? url + path : url + "/" + path;
    }

    /**
     * @return the e-mail address of the program's support.
     */
    public String getContactAddress() {
        return description != null ? description.getEmail() : "";
    }

    /**
     * @return the user preference node of this module.
     */
    public static Preferences getPreferences() {
        String module = AppConfig.getInstance() != null ? AppConfig.getInstance().getModuleName() : "design";
        return Preferences.userRoot().node("com/beltavia/app/" + module);
    }

    /**
     * Makes sure the main window is shown, so that dialogs queued next have a visible owner.
     */
    public static void ensureMainFrame() {
        MainFrame frame = INSTANCE.mainFrame;
        if (frame != null && !frame.isVisible()) {
            frame.showWindow();
        }
    }
}
