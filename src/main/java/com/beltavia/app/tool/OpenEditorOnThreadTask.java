package com.beltavia.app.tool;

class OpenEditorOnThreadTask implements Runnable {
    final MainPageActions owner;

    OpenEditorOnThreadTask(MainPageActions a) {
        this.owner = a;
    }

    /**
     * Runs configureDuplexPrinter again on the event thread, where it takes the dialog branch instead
     * of queuing another task.
     */
    public void run() {
        this.owner.configureDuplexPrinter();
    }
}
