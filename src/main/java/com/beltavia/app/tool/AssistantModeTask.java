package com.beltavia.app.tool;

import unnamed.AssistantStep;
import unnamed.DeclarationPanel;

/**
 * Shows the assistant after the switch to assistant mode: the current step, else the first one;
 * a forced switch rebuilds the assistant first.
 */
class AssistantModeTask implements Runnable {
    private final MainModule module;
    private final boolean force;

    AssistantModeTask(MainModule module, boolean force) {
        this.module = module;
        this.force = force;
    }

    public void run() {
        if (module.getContext() == null) {
            return; // the module was closed before the task ran
        }
        module.ensureDeclarationPanel();
        if (force) {
            module.refreshAssistant();
        }
        DeclarationPanel panel = module.getDeclarationPanel();
        AssistantStep step = panel.getCurrentStep();
        if (step == null) {
            step = panel.firstStep();
        }
        if (step != null) {
            panel.selectStep(step);
        } else {
            module.showFormEditor();
        }
    }
}
