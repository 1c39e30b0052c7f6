package com.beltavia.app.tool;

import java.util.Iterator;
import java.util.logging.Logger;

import unnamed.Form;
import unnamed.FormLayout2;
import unnamed.FormList;

/**
 * Loads the forms list of the module for a declaration type number, or from a template, through
 * FormLoader.
 */
final class FormListLoader {
    private static final Logger LOG = Logger.getLogger(FormListLoader.class.getName());

    private final InstanceContext context;

    FormListLoader(InstanceContext context) {
        this.context = context;
    }

    /**
     * @param typeNumber the declaration type number, which names the forms file.
     */
    FormList load(int typeNumber) {
        return toList(new FormLoader(context).loadForms(typeNumber), "type " + typeNumber);
    }

    /**
     * @param template the forms list XML.
     */
    FormList loadFromTemplate(String template) {
        return toList(new FormLoader(context).loadFormsFromString(template), "template");
    }

    private FormList toList(FormLayout2 layout, String what) {
        FormList list = new FormList(context);
        if (layout == null) {
            LOG.warning("No forms list for " + what + ".");
            return list;
        }
        for (Iterator<Form> it = layout.formIterator(); it.hasNext();) {
            list.add(it.next());
        }
        list.finish();
        return list;
    }
}
