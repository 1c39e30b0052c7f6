package com.beltavia.app.tool;

import unnamed.Form;

/**
 * Shows the current form again, at its current page, after the switch to form mode.
 */
class FormModeTask implements Runnable {
    private final MainModule module;

    FormModeTask(MainModule module) {
        this.module = module;
    }

    public void run() {
        if (module.getContext() == null) {
            return; // the module was closed before the task ran
        }
        Form form = module.getFormList().getCurrentForm();
        int page = module.getContext().getPageNumbers().getCurrentPage();
        if (form == null) {
            form = module.getFormList().getFirstForm();
            page = 0;
        }
        if (form != null) {
            module.getContext().getNavigator().showForm(form, Math.max(page, 0));
        }
    }
}
