package com.beltavia.app.tool;

/**
 * A module of the tool: it lives in an instance context and tells whether it is busy.
 */
public interface ToolModule {

    InstanceContext getContext();

    boolean isBusy();
}
