package com.beltavia.app.tool;

/**
 * A window that gives its instance context and can put the focus on a control of its pages.
 */
public interface ContextProvider extends ContextHolder {

    void focusControl(String pageName, String controlName, int occurrenceIndex);
}
