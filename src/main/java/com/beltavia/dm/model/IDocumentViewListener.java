package com.beltavia.dm.model;

/**
 * The host (document manager) of a module that shows a document: read access and end notice.
 */
public interface IDocumentViewListener {
    /** The properties the manager keeps for the open document. */
    IPropertyBag getDocumentProperties();

    /** A named value of the manager (e.g. "CH.Kursliste", "customer.property"), or null. */
    Object getProperty(String name, Object[] args);

    /** Tells the manager that the module is closing. */
    void notifyClosing();
}
