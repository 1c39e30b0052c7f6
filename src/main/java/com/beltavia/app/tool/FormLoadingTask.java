package com.beltavia.app.tool;

/**
 * Loads the values of all forms into the declaration in the background; navigation waits for it.
 */
class FormLoadingTask extends BackgroundTask {

    FormLoadingTask(MainModule module) {
        super(module);
    }

    @Override
    protected void work() {
        if (!module.hasDocument()) {
            return;
        }
        module.setNavigationAllowed(false);
        module.setBusy(true);
        try {
            module.preloadAllForms();
        } finally {
            module.setBusy(false);
            module.setNavigationAllowed(true);
        }
    }
}
