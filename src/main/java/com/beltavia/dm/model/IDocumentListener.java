package com.beltavia.dm.model;

/**
 * The host (document manager) of a module that edits a document.
 */
public interface IDocumentListener extends IDocumentViewListener {
    /** Runs a named command of the manager (e.g. "SELECT.VERTRETER", "isLicensed"). */
    Object callDocumentManager(String command, Object[] args) throws Exception;

    /** Stores the given properties as the properties of the open document. */
    void saveDocumentProperties(IPropertyBag properties) throws Exception;
}
