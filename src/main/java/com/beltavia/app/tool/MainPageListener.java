package com.beltavia.app.tool;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Shows the main page once after opening: the declaration no longer asks for it afterwards.
 */
class MainPageListener implements PropertyChangeListener {
    private final MainModule module;

    MainPageListener(MainModule module) {
        this.module = module;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (module.getTaxDataInfo() != null) {
            module.getTaxDataInfo().setShowMainPage(false);
        }
        module.removePropertyChangeListener("show_main_page", this);
    }
}
