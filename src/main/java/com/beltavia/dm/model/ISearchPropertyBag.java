package com.beltavia.dm.model;

import unnamed.PropertyException;

/**
 * A property bag used as search criteria; each property is matched exactly or as a pattern.
 */
public interface ISearchPropertyBag extends IPropertyBag {
    boolean isExact(String propertyName) throws PropertyException;

    void setExact(String propertyName, boolean isExact) throws PropertyException;

    String getPropertySearchValue(IProperty property) throws PropertyException;

    String getPropertySearchValue(String propertyName) throws PropertyException;
}
