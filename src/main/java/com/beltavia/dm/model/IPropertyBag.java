/*
 * Name-keyed property store; putProperty and deleteProperty return an IProperty, and the
 * name-based methods may throw PropertyException.
 */
package com.beltavia.dm.model;

import unnamed.PropertyException;

/**
 * A set of properties keyed by their names.
 */
public interface IPropertyBag {
    IProperty getProperty(String propertyName) throws PropertyException;

    IProperty putProperty(IProperty property) throws PropertyException;

    boolean hasProperty(String propertyName) throws PropertyException;

    IProperty[] getAllProperties();

    IProperty deleteProperty(String propertyName) throws PropertyException;
}
