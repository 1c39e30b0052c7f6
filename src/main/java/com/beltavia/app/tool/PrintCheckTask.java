/*
 * Runnable queued by runAfterStart that runs prepareTaxData on the event thread.
 */
package com.beltavia.app.tool;

class PrintCheckTask implements Runnable {
    final MainPageActions owner;

    PrintCheckTask(MainPageActions a) {
        this.owner = a;
    }

    public void run() {
        this.owner.prepareTaxData();
    }
}
