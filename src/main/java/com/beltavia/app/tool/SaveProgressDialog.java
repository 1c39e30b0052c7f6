package com.beltavia.app.tool;

/**
 * Saves a declaration with many pending entries while the user waits.
 */
class SaveProgressDialog extends ModuleWorkDialog {

    SaveProgressDialog(MainModule module) {
        super(module, "Enregistrement de la déclaration...");
    }

    @Override
    protected void work() {
        module.persistData();
    }
}
