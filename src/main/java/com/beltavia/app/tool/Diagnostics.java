package com.beltavia.app.tool;

import java.util.logging.Logger;

import unnamed.AppConfig;

/**
 * Reports a problem of the form definitions: logged, and shown to a developer.
 */
public final class Diagnostics {
    private static final Logger LOG = Logger.getLogger(Diagnostics.class.getName());

    private Diagnostics() {
    }

    public static void report(String message) {
        LOG.warning(message);
        if (AppConfig.getInstance().isDeveloperMode()) {
            ErrorDialogs.showInfo(message);
        }
    }
}
