package com.beltavia.app.tool;

/**
 * Rebuilds the views of the module (assistant, form list, tool bar) while the user waits.
 */
class ReloadViewDialog extends ModuleWorkDialog {

    ReloadViewDialog(MainModule module) {
        super(module, "Préparation des formulaires...");
    }

    @Override
    protected void work() {
        module.resetAllViews();
    }
}
