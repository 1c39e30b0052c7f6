package com.beltavia.app.tool;

/**
 * An object that works in an instance context.
 */
public interface ContextHolder {

    InstanceContext getContext();
}
