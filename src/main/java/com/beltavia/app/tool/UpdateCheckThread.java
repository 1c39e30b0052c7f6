/*
 * Reads the latest version string on a background daemon thread, then reports it on the Swing
 * event thread. On a failure or a non-200 answer the version is null. An automatic check then
 * shows nothing, while a manual one reports that the site is unreachable.
 */
package com.beltavia.app.tool;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import unnamed.AppConfig;
import unnamed.Messages;

/**
 * Asks the program's web site for the newest version ("version.txt" beside the online help) and
 * tells the user when it is newer; a manual check also says when there is none or the site cannot
 * be reached.
 */
class UpdateCheckThread extends Thread {
    private static final Logger LOG = Logger.getLogger(UpdateCheckThread.class.getName());

    private final MainModule module;
    private final boolean manual;

    UpdateCheckThread(MainModule module, boolean manual) {
        super("UpdateCheckThread");
        this.module = module;
        this.manual = manual;
        // As a daemon, a pending check does not keep the JVM running at exit.
        setDaemon(true);
    }

    @Override
    public void run() {
        String latest = null;
        try {
            // "version.txt" is appended as it is, so the help URL needs its trailing slash.
            URL url = new URL(MainFrameHolder.getInstance().getOnlineHelpUrl() + "version.txt");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Each limit is 5 seconds, one for connecting and one for reading.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                    // Only the first line of the answer is taken as the version; it is trimmed
                    // below.
                    latest = reader.readLine();
                }
            }
        } catch (Exception e) {
            LOG.log(Level.INFO, "update check failed", e);
        }
        final String found = latest != null ? latest.trim() : null;
        // Dialogs are shown on the event thread, not on this worker.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                report(found);
            }
        });
    }

    private void report(String latest) {
        // A module without a context gets no message at all.
        if (module.getContext() == null) {
            return;
        }
        // Example: latest "12.10.1" against running "12.3.29" compares 10 > 3, giving 1, so the
        // update message is shown.
        if (latest != null && TaxDataVersionCheck.compare(latest, AppConfig.getInstance().getVersion()) > 0) {
            ErrorDialogs.showInfo(Messages.getText("Framework", "Message.UpdateAvailable.text") + " " + latest);
        } else if (manual) {
            ErrorDialogs.showInfo(Messages.getText("Framework",
                    latest == null ? "Message.UpdateUnreachable.text" : "Message.NoUpdate.text"));
        }
    }
}
