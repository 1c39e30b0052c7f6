package com.beltavia.app.tool;

import java.util.logging.Logger;

/**
 * Reports a failure to the user and the log.
 */
public final class ErrorReporter {
    private static final Logger LOG = Logger.getLogger(ErrorReporter.class.getName());

    private ErrorReporter() {
    }

    public static void report(String message) {
        LOG.severe(message);
        ErrorDialogs.showError(message);
    }
}
