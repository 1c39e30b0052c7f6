package com.beltavia.app.tool;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A form template of the forms library ("form-template" element): its id, the id the forms made
 * from it take ("new_id", may be empty) and its "form" elements. Each use gets fresh copies of
 * the form elements, because a reference changes them while merging.
 */
public class CommonFormTemplate {
    private final String id;
    private final String newId;
    private Element element;

    public CommonFormTemplate(FormLoader loader, Element element) {
        this.element = element;
        this.id = XmlUtils.getValue(element, "id");
        this.newId = XmlUtils.getValue(element, "new_id");
    }

    public String getId() {
        return id;
    }

    public String getNewId() {
        return newId;
    }

    /** Copies of the template's form elements, in document order. */
    public Iterator<Element> getElements() {
        List<Element> copies = new ArrayList<Element>();
        if (element != null) {
            for (Node form : XmlUtils.getChildrenByName(element, "form"))
                copies.add((Element) form.cloneNode(true));
        }
        return copies.iterator();
    }

    /** Drops the template's XML; afterwards it gives no elements. */
    public void release() {
        element = null;
    }
}
