package com.beltavia.app.tool;

import javax.swing.Timer;

/**
 * Shows the progress of the module's running task until it is finished; without a running task
 * it does not open.
 */
class ProgressDialog extends ModuleWorkDialog {

    private Timer poll;

    ProgressDialog(MainModule module) {
        super(module, "Veuillez patienter...");
    }

    @Override
    public void showModal() {
        if (module.isProgressActive()) {
            super.showModal();
        }
    }

    @Override
    protected void work() {
        final TaskMonitor monitor = module.getProgressMonitor();
        progressBar.setIndeterminate(false);
        poll = new Timer(100, e -> {
            progressBar.setValue(monitor.getProgress());
            progressBar.setString(monitor.getNote());
            progressBar.setStringPainted(monitor.getNote().length() > 0);
            if (monitor.isFinished()) {
                poll.stop();
                setVisible(false);
            }
        });
        poll.start();
    }

    @Override
    protected boolean closesAfterWork() {
        return false;
    }
}
