package com.beltavia.dm.model;

import java.util.Date;

import unnamed.PropertyValueException;

/**
 * A named, typed value of a document (type codes: 0 string, 1 int, 2 double, 3 boolean, 4 date).
 */
public interface IProperty {
    String getName();

    int getType();

    Object getValue();

    String getStringValue();

    boolean getBooleanValue() throws PropertyValueException;

    Boolean getBooleanObject() throws PropertyValueException;

    Date getDateValue() throws PropertyValueException;

    double getDoubleValue() throws PropertyValueException;

    Double getDoubleObject() throws PropertyValueException;

    int getIntValue() throws PropertyValueException;

    Integer getIntObject() throws PropertyValueException;
}
