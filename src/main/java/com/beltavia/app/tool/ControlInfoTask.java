package com.beltavia.app.tool;

import unnamed.ValueInfo;

/**
 * Writes the info of a control into the window title (developer mode).
 */
class ControlInfoTask implements Runnable {
    private final MainModule module;
    private final ValueInfo info;
    private final int pageIndex;

    ControlInfoTask(MainModule module, ValueInfo info, int pageIndex) {
        this.module = module;
        this.info = info;
        this.pageIndex = pageIndex;
    }

    public void run() {
        module.updateWindowTitle(info, pageIndex);
    }
}
