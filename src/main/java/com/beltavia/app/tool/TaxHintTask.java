/*
 * Shows the tax hint at most once per pending flag: the flag is cleared before the dialog opens,
 * so later runs stay silent.
 */
package com.beltavia.app.tool;

import unnamed.Messages;
import unnamed.PersonData;

/**
 * Shows the pending tax hint of the declaration once.
 */
class TaxHintTask implements Runnable {
    private final MainModule module;

    TaxHintTask(MainModule module) {
        this.module = module;
    }

    public void run() {
        PersonData person = module.getTaxData().getPersonData();
        if (person.isTaxHintPending()) {
            person.setTaxHintPending(false);
            ErrorDialogs.showInfo(Messages.getText("Framework", "Message.TaxHint.text"));
        }
    }
}
