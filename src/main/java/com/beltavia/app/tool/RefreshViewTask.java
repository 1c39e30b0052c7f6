/*
 * Runnable queued by refreshMain that reopens the declaration through the main module.
 */
package com.beltavia.app.tool;

class RefreshViewTask implements Runnable {
    final MainPageActions owner;

    RefreshViewTask(MainPageActions a) {
        this.owner = a;
    }

    public void run() {
        this.owner.getMainModule().openDeclaration();
    }
}
