/*
 * Runnable queued by importLastYear that runs a DataTransferHandler on the owner's context with
 * its flag set to false.
 */
package com.beltavia.app.tool;

import unnamed.DataTransferHandler;

class CreateSingleFormTask implements Runnable {
    final MainPageActions owner;

    CreateSingleFormTask(MainPageActions a) {
        this.owner = a;
    }

    public void run() {
        DataTransferHandler dataTransferHandler =
            new DataTransferHandler(this.owner.getContext(), unnamed.AppConfig.getInstance().getDataTransferConfig(), false);
        dataTransferHandler.execute(false);
    }
}
