package com.beltavia.app.tool;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps the forms menu and the tool bar of the module in step with its form list: a change of a
 * form's state refreshes the menus, a form shown records the position.
 */
class FormListListener implements PropertyChangeListener {
    private final MainModule module;

    FormListListener(MainModule module) {
        this.module = module;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if ("changed".equals(evt.getPropertyName())) {
            module.refreshFormsMenu();
        } else if ("page".equals(evt.getPropertyName()) && evt.getNewValue() instanceof Integer && module.hasDocument()) {
            module.setCurrentPage(((Integer) evt.getNewValue()).intValue());
        }
    }
}
