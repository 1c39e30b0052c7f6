package com.beltavia.app.tool;

/**
 * Shows an opened declaration in form mode, at the position it was left; the licence is checked
 * once per session.
 */
class OpenDeclarationTask implements Runnable {
    private final MainModule module;

    OpenDeclarationTask(MainModule module) {
        this.module = module;
    }

    public void run() {
        if (module.isLicenseCheckNeeded()) {
            module.scheduleLicenseCheck();
        }
        module.switchMode((byte) 2, true);
        if (module.getTaxDataInfo() != null && module.getTaxDataInfo().hasLastPosition()) {
            module.navigateToRemembered();
        }
    }
}
