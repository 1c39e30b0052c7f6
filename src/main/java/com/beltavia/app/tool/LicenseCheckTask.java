package com.beltavia.app.tool;

/**
 * Checks the licence with the document manager once the window is up; without a licence the
 * module says so and the declaration is not told it is licensed.
 */
class LicenseCheckTask implements Runnable {
    private final MainModule module;

    LicenseCheckTask(MainModule module) {
        this.module = module;
    }

    public void run() {
        module.checkLicenseAndUpdate();
    }
}
