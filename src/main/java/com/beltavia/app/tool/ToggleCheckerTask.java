/*
 * Runnable queued by toggleTaxChecker that switches the tax checker between shown and hidden,
 * reading its state when run.
 */
package com.beltavia.app.tool;

class ToggleCheckerTask implements Runnable {
    final MainPageActions owner;

    ToggleCheckerTask(MainPageActions a) {
        this.owner = a;
    }

    public void run() {
        if (this.owner.getTaxChecker().isShown()) {
            this.owner.getTaxChecker().hide();
        } else {
            this.owner.getTaxChecker().show();
        }

        return;
    }
}
