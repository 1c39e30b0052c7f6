/*
 * Runnable queued by importLastYearUJ that runs a DataTransferHandler on the owner's context with
 * its flag set to true.
 */
package com.beltavia.app.tool;

import unnamed.DataTransferHandler;

class CreateBatchFormTask implements Runnable {
    final MainPageActions owner;

    CreateBatchFormTask(MainPageActions a) {
        this.owner = a;
    }

    public void run() {
        DataTransferHandler dataTransferHandler =
            new DataTransferHandler(this.owner.getContext(), unnamed.AppConfig.getInstance().getDataTransferConfig(), true);
        dataTransferHandler.execute(false);
    }
}
