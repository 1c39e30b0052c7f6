package com.beltavia.app.tool;

import unnamed.Messages;

/**
 * Greets the user at the first start, while the data file holds no declaration yet.
 */
class FirstRunMessageTask implements Runnable {
    private final MainModule module;

    FirstRunMessageTask(MainModule module) {
        this.module = module;
    }

    public void run() {
        if (module.getDataVersion() <= 0) {
            ErrorDialogs.showInfo(Messages.getText("Framework", "Message.FirstRun.text"));
        }
    }
}
