package com.beltavia.app.tool;

/**
 * The progress of a long piece of work: a percentage and a note, until it is finished.
 */
public final class TaskMonitor {

    private volatile int progress = 0;
    private volatile String note = "";
    private volatile boolean finished = false;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int percent) {
        progress = Math.max(0, Math.min(100, percent));
    }

    public String getNote() {
        return note;
    }

    public void setNote(String pNote) {
        note = pNote != null ? pNote : "";
    }

    public void finish() {
        progress = 100;
        finished = true;
    }

    public boolean isFinished() {
        return finished;
    }
}
