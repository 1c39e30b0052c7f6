package com.beltavia.app.tool;

/**
 * Loads the stored values of all forms into the declaration while the user waits.
 */
class PreloadDialog extends ModuleWorkDialog {

    PreloadDialog(MainModule module) {
        super(module, "Chargement des formulaires...");
    }

    @Override
    protected void work() {
        module.preloadAllForms();
    }
}
