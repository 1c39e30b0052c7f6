package com.beltavia.app.tool;

/**
 * A bar or panel of the main window that works in an instance context and is disposed with it.
 */
public interface ToolPanel extends ContextHolder, Disposable {
}
