package com.beltavia.dm.model;

import java.io.InputStream;

import unnamed.PropertyException;

/**
 * The content of a document together with its properties.
 */
public interface IDocumentData {
    IPropertyBag getDocumentProperties();

    void putProperty(IProperty property) throws PropertyException;

    IProperty getProperty(String propertyName) throws PropertyException;

    int getDataSize();

    InputStream getInputStream();
}
