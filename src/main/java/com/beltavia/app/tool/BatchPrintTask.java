package com.beltavia.app.tool;

import javax.swing.SwingUtilities;

import unnamed.PageTransformer;
import unnamed.ParentFrame;
import unnamed.PrintData;
import unnamed.PrintForm;
import unnamed.PrintJob;

/**
 * Prints the forms chosen for printing on originals once all questions are answered: first the
 * info page if asked for, then the forms, with the wait cursor on the main window; the printer
 * settings are saved afterwards.
 */
class BatchPrintTask implements Runnable {
    private final MainPageActions actions;
    private final ParentFrame frame;
    private final PrintJob job;
    private final PageTransformer printerConfig;
    private final PrintForm[] forms;
    private final boolean infoPageRequested;
    private final PrintData infoPage;

    BatchPrintTask(MainPageActions actions, ParentFrame frame, PrintJob job, PageTransformer printerConfig,
                   PrintForm[] forms, boolean infoPageRequested, PrintData infoPage) {
        this.actions = actions;
        this.frame = frame;
        this.job = job;
        this.printerConfig = printerConfig;
        this.forms = forms;
        this.infoPageRequested = infoPageRequested;
        this.infoPage = infoPage;
    }

    void start() {
        SwingUtilities.invokeLater(this);
    }

    public void run() {
        BusyIndicator.start();
        try {
            if (infoPageRequested && infoPage != null) {
                job.printTo(infoPage);
            }
            if (forms != null) {
                job.printForms(forms, printerConfig);
            }
            printerConfig.saveSettings();
            actions.getMainModule().refreshFormsMenu();
        } finally {
            BusyIndicator.stop();
        }
        frame.repaint();
    }
}
