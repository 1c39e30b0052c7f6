package com.beltavia.app.tool;

/**
 * Follows a new declaration: stores it and shows it, in the assistant when there is one, else at
 * its first form; the licence is checked once per session.
 */
class NewDeclarationTask implements Runnable {
    private final MainModule module;
    private final boolean showProgress;

    NewDeclarationTask(MainModule module, boolean showProgress) {
        this.module = module;
        this.showProgress = showProgress;
    }

    public void run() {
        module.saveDocument();
        if (module.isLicenseCheckNeeded()) {
            module.scheduleLicenseCheck();
        }
        module.switchMode(module.isAssistantActive() ? (byte) 1 : (byte) 2, true);
        if (showProgress && module.getProgressMonitor() != null) {
            module.getProgressMonitor().finish();
        }
    }
}
