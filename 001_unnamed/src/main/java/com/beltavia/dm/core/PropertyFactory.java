package com.beltavia.dm.core;

import com.beltavia.dm.model.IProperty;
import com.beltavia.dm.model.IStatusItemProperty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import unnamed.PropertyValueException;

/**
 * Implementation of simple property types and a helper class to create
 * instances of values or <code>IProperty</code>
 * 
 * The time zone for dates is always GMT
 */
public final class PropertyFactory {
    /**
     * Helper method to produce SimpleDateFormat with default
     * configuration
     */
    private static SimpleDateFormat getDateFormat() {
        // A new instance on each call because SimpleDateFormat is not thread-safe and this class
        // is only used through static methods. The text must end with a numeric offset such as
        // +0000 after the milliseconds.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
        // GMT is used when formatting; when parsing, the offset in the text decides the instant.
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f;
    }// fn:

    /**
     * Private constructor, no instances.
     * 
     */
    private PropertyFactory() {
        // Throwing here stops instantiation even through reflection.
        throw new AbstractMethodError(
                "Attempt to instantiate PropertyFactory class");
    }

    // overloaded newProperty methods
    /**
     * creates a new string property.
     * 
     * @param name
     *            name of property, must not be <code>null</code>
     * @param value
     *            value of property, might be <code>null</code>
     * @return an instance of <code>IProperty</code>
     */
    public static IProperty newProperty(String name, String value) {
        return new PropertyFactory$StringProperty(name, value);
    }// fn: newProperty

    /**
     * creates a new status item with string property
     * 
     * @param standardName
     *            non-null standard name
     * @param statusKey
     *            non-null statuskey
     * @param value
     *            string value
     * @return an instance of <code>IStatusItemProperty</code>
     */
    public static IStatusItemProperty newStatusProperty(String standardName,
            String statusKey, String value) {
        return new PropertyFactory$StringProperty(standardName, statusKey, value);
    }// fn: newStatusProperty

    /**
     * creates a new integer property.
     * 
     * @param name
     *            name of property, must not be <code>null</code>
     * @param value
     *            value of property
     * @return an instance of <code>IProperty</code>
     */
    public static IProperty newProperty(String name, int value) {
        return new PropertyFactory$IntegerProperty(name, value);
    }// fn: newProperty

    /**
     * creates a new integer status item.
     * 
     * @param name
     *            name of property, must not be <code>null</code>
     * @param value
     *            value of property
     * @return an instance of <code>IStatusItemProperty</code>
     */
    public static IStatusItemProperty newStatusProperty(String name, int value) {
        // Uses the name-only constructor, so getStatusKey and getStandardName return null for this
        // item.
        return new PropertyFactory$IntegerProperty(name, value);
    }// fn: newStatusProperty

    /**
     * creates a new integer property. If value is null an instance of
     * <code>IProperty</code> will be created that has the integer type
     * and <code>getStringValue() == null</code>.
     * 
     * @param name
     *            name of property, must not be <code>null</code>
     * @param value
     *            value of property, might be <code>null</code>
     * @return an instance of <code>IProperty</code>
     */
    public static IProperty newProperty(String name, Integer value) {
        // 1 is the integer type code, so the null placeholder still reports getType() == 1.
        if (value == null)
            return new PropertyFactory$NullProperty(name, 1);

        return newProperty(name, value.intValue());
    }// fn:

    /**
     * creates a new double property.
     * 
     * @param name
     *            name of property, must not be <code>null</code>
     * @param value
     *            value of property
     * @return an instance of <code>IProperty</code>
     */
    public static IProperty newProperty(String name, double value) {
        return new PropertyFactory$DoubleProperty(name, value);
    }// fn: newProperty

    /**
     * creates a new double property. If value is null an instance of
     * <code>IProperty</code> will be created that has the double type
     * and <code>getStringValue() == null</code>.
     * 
     * @param name
     *            name of property, must not be <code>null</code>
     * @param value
     *            value of property
     * @return an instance of <code>IProperty</code>
     */
    public static IProperty newProperty(String name, Double value) {
        // 2 is the double type code, so the null placeholder still reports getType() == 2.
        if (value == null)
            return new PropertyFactory$NullProperty(name, 2);

        return newProperty(name, value.doubleValue());
    }// fn: newProperty

    /**
     * creates a new boolean property.
     * 
     * @param name
     *            name of property, must not be <code>null</code>
     * @param value
     *            value of property
     * @return an instance of <code>IProperty</code>
     */
    public static IProperty newProperty(String name, boolean value) {
        return new PropertyFactory$BooleanProperty(name, value);
    }// fn: newProperty

    /**
     * creates a new boolean property.
     * 
     * @param name
     *            name of property, must not be <code>null</code>
     * @param value
     *            value of property
     * @return an instance of <code>IProperty</code>
     */
    public static IProperty newProperty(String name, Boolean value) {
        // 3 is the boolean type code, so the null placeholder still reports getType() == 3.
        if (value == null)
            return new PropertyFactory$NullProperty(name, 3);

        return newProperty(name, value.booleanValue());
    }// fn: newProperty

    /**
     * creates a new default date property. The <code>Date</code> value is
     * passed to the property without any modification.
     * 
     * @param name
     *            name of property, must not be <code>null</code>
     * @param value
     *            value of property
     * @return an instance of <code>IProperty</code>, never <code>null</code>
     */
    public static IProperty newProperty(String name, Date value) {
        return new PropertyFactory$DateProperty(name, value);
    }// fn: newProperty

    /**
     * creates a new status property with date value. The <code>Date</code>
     * value is passed to the property without any modification.
     * 
     * @param standardName
     *            standard name of property
     * @param statusKey
     *            status key of property
     * @param value
     *            value of property
     * @return an instance of <code>IStatusItemProperty</code>
     */
    public static IStatusItemProperty newStatusProperty(String standardName,
            String statusKey, Date value) {
        return new PropertyFactory$DateProperty(standardName, statusKey, value);
    }// fn: newStatusProperty

    /**
     * creates a property instance of a specified type. Between type and value
     * should be a consistent relationship, otherwise exceptions will be thrown.
     * 
     * @param name
     *            name of property, must not be <code>null</code>
     * @param type
     *            type of property: 0 string, 1 int, 2 double, 3 boolean,
     *            4 date
     * @param value
     *            the value of the property. If value is <code>null</code> then
     *            the new property will have the given type and
     *            <code>getStringValue()</code> returning <code>null</code>.
     *            Dates are parsed in the format
     *            <code>yyyy-MM-dd HH:mm:ss.SSSZ</code>.
     * @return an instance of <code>IProperty</code>
     * @throws PropertyValueException
     *             if the type is unknown or a date value cannot be parsed
     */
    public static IProperty newProperty(String name, int type, String value)
            throws PropertyValueException {

        // Checked before the switch, so with a null value any type code is accepted, even an
        // unknown one, and no PropertyValueException is thrown.
        if (value == null)
            // return a property of the desired type, however 'pointing to
            // null'
            return new PropertyFactory$NullProperty(name, type);

        // Type codes: 0 string, 1 int, 2 double, 3 boolean, 4 date; they match getType() of the
        // created property.
        switch (type) {
        case 0:
            return new PropertyFactory$StringProperty(name, value);
        case 1:
            {
                // Integer.parseInt throws NumberFormatException, not PropertyValueException, for
                // text such as "1.5" or "abc".
                int v = Integer.parseInt(value);
                return new PropertyFactory$IntegerProperty(name, v);
            }
        case 2:
            {
                // Double.parseDouble also accepts forms such as "1e3" and "NaN"; other bad text
                // throws NumberFormatException.
                double v = Double.parseDouble(value);
                return new PropertyFactory$DoubleProperty(name, v);
            }
        case 3:
            {
                // Never fails: only "true" in any letter case gives true, and every other text
                // gives false.
                boolean v = Boolean.valueOf(value).booleanValue();
                return new PropertyFactory$BooleanProperty(name, v);
            }
        case 4:
            {
                Date v = null;
                try {
                    // The text must follow the pattern of getDateFormat, including the trailing
                    // offset.
                    v = getDateFormat().parse(value);
                } catch (ParseException e) {
                    throw new PropertyValueException("Invalid Date Format", e);
                }
                return new PropertyFactory$DateProperty(name, v);
            }
        default:
            // Only codes 0 to 4 are known; anything else fails here when a value is given.
            throw new PropertyValueException("Unknown property type " + type);

        }// switch:
    }// fn: newProperty

}// class: PropertyFactory
