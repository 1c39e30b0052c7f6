package com.beltavia.app.tool;

/**
 * Shows the wait cursor while long work runs; calls nest, the cursor returns after the last stop.
 */
public final class BusyIndicator {

    private static int depth = 0;

    private BusyIndicator() {
    }

    public static synchronized void start() {
        if (depth++ == 0) {
            WaitCursorManager.showWaitCursor();
        }
    }

    public static synchronized void stop() {
        if (depth > 0 && --depth == 0) {
            WaitCursorManager.hideWaitCursor();
        }
    }
}
