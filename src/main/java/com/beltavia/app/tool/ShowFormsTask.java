/*
 * Runnable queued by showMissingDocuments that shows the missing documents through the main
 * module.
 */
package com.beltavia.app.tool;

class ShowFormsTask implements Runnable {
    final MainPageActions owner;

    ShowFormsTask(MainPageActions a) {
        this.owner = a;
    }

    public void run() {
        this.owner.getMainModule().showMissingDocuments();
    }
}
