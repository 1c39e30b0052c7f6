package com.beltavia.app.tool;

import unnamed.DeclarationType;

/**
 * Asks for the basic settings of a new declaration (its type) when it has none yet.
 */
class BasicSettingsTask implements Runnable {
    private final MainModule module;

    BasicSettingsTask(MainModule module) {
        this.module = module;
    }

    public void run() {
        if (module.getSteType() == DeclarationType.type_UNDEFINED) {
            module.showDeclarationDialog();
        }
    }
}
