package com.beltavia.app.tool;

/**
 * Goes from the start page to the first form of the declaration.
 */
class FirstFormTask implements Runnable {
    private final MainModule module;

    FirstFormTask(MainModule module) {
        this.module = module;
    }

    public void run() {
        module.getContext().getNavigator().showForm(module.getFormList().getFirstForm(), 0);
    }
}
