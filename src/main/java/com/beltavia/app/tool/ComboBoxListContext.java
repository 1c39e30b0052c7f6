/*
 * Adds to InstanceContext a ModuleTaskContext, reachable under two getter/setter name pairs, and
 * forwards combo-box list lookups to it. dispose releases that context and clears the field before
 * the inherited cleanup runs, so a second dispose skips the release.
 */
package com.beltavia.app.tool;

import java.util.List;
import java.util.logging.Logger;

import unnamed.ModuleTaskContext;

public class ComboBoxListContext extends InstanceContext {

    private static final Logger LOGGER = Logger.getLogger(ComboBoxListContext.class.getName());

    /**
     * getListsForComboBox dereferences this without a check, so a context must be set through
     * either setter before lists are requested, and not after dispose.
     */
    private ModuleTaskContext moduleTaskContext;

    public ModuleTaskContext getModuleTaskContext() {
        return moduleTaskContext;
    }

    public void setModuleTaskContext(ModuleTaskContext moduleTaskContext) {
        this.moduleTaskContext = moduleTaskContext;
    }

    public ModuleTaskContext getTaskContext() {
        return getModuleTaskContext();
    }

    public void setTaskContext(ModuleTaskContext taskContext) {
        setModuleTaskContext(taskContext);
    }

    @Override
    public void dispose() {
        if (this.moduleTaskContext != null) {
            moduleTaskContext.release();
            moduleTaskContext = null;
        }
        super.dispose();
    }

    @Override
    public List<?> getListsForComboBox(String group) {
        return this.moduleTaskContext.getListsForComboBox(group);
    }
}
