package com.beltavia.app.tool;

/**
 * The actions of the main page, started from the menus, tool bars and the host.
 */
public interface MainActions {

    InstanceContext getContext();

    boolean prepareTaxData();

    void dispose();
}
