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
        return new StringProperty(name, value);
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
        return new StringProperty(standardName, statusKey, value);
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
        return new IntegerProperty(name, value);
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
        return new IntegerProperty(name, value);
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
            return new NullProperty(name, 1);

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
        return new DoubleProperty(name, value);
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
            return new NullProperty(name, 2);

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
        return new BooleanProperty(name, value);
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
            return new NullProperty(name, 3);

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
        return new DateProperty(name, value);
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
        return new DateProperty(standardName, statusKey, value);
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
            return new NullProperty(name, type);

        // Type codes: 0 string, 1 int, 2 double, 3 boolean, 4 date; they match getType() of the
        // created property.
        switch (type) {
        case 0:
            return new StringProperty(name, value);
        case 1:
            {
                // Integer.parseInt throws NumberFormatException, not PropertyValueException, for
                // text such as "1.5" or "abc".
                int v = Integer.parseInt(value);
                return new IntegerProperty(name, v);
            }
        case 2:
            {
                // Double.parseDouble also accepts forms such as "1e3" and "NaN"; other bad text
                // throws NumberFormatException.
                double v = Double.parseDouble(value);
                return new DoubleProperty(name, v);
            }
        case 3:
            {
                // Never fails: only "true" in any letter case gives true, and every other text
                // gives false.
                boolean v = Boolean.valueOf(value).booleanValue();
                return new BooleanProperty(name, v);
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
                return new DateProperty(name, v);
            }
        default:
            // Only codes 0 to 4 are known; anything else fails here when a value is given.
            throw new PropertyValueException("Unknown property type " + type);

        }// switch:
    }// fn: newProperty

    /**
     * abstract class to be base of all concrete property implementations
     */
    static abstract class AbstractProperty implements IProperty,
            IStatusItemProperty {

        /** name of property */
        private String m_name;
        /** standard name of status item property */
        private String m_standardName;
        /** statuskey of status item property */
        private String m_statusKey;

        /**
         * contructor for base class, sets only name
         * 
         */
        protected AbstractProperty(String name) {
            // Status key and standard name stay null with this constructor.
            m_name = name;
        }

        /**
         * contructor for status item property, sets standard name and status key
         * 
         */
        protected AbstractProperty(String standardName,
                String statusKey) {
            // Status items are named statusKey + "_" + standardName, so key "S1" and standard name
            // "Title" give "S1_Title". A null part appears as the text "null".
            this(statusKey + "_" + standardName);

            m_statusKey = statusKey;
            m_standardName = standardName;
        }

        /**
         * @see IProperty#getName()
         */
        public String getName() {
            return m_name;
        }

        /**
         * @see IStatusItemProperty#getStandardName()
         */
        public String getStandardName() {
            return m_standardName;
        }

        /**
         * Throws {@link PropertyValueException}, should be overriden by sublclass.
         * 
         */
        public boolean getBooleanValue() throws PropertyValueException {
            // Each default typed getter throws with the current value in its message; a subclass
            // overrides only the getters of its own type.
            throw new PropertyValueException(m_name, "Property " + m_name
                    + " is not boolean (" + getValue() + ")");
        }

        /**
         * Throws {@link PropertyValueException}, should be overriden by sublclass.
         * 
         */
        public Boolean getBooleanObject() throws PropertyValueException {
            throw new PropertyValueException(m_name, "Property " + m_name
                    + " is not boolean (" + getValue() + ")");
        }

        /**
         * Throws {@link PropertyValueException}, should be overriden by sublclass.
         * 
         */
        public Date getDateValue() throws PropertyValueException {
            throw new PropertyValueException(m_name, "Property " + m_name
                    + " is not a Date (" + getValue() + ")");
        }

        /**
         * Throws {@link PropertyValueException}, should be overriden by sublclass.
         * 
         */
        public double getDoubleValue() throws PropertyValueException {
            throw new PropertyValueException(m_name, "Property " + m_name
                    + " is not a double value (" + getValue() + ")");
        }

        /**
         * Throws {@link PropertyValueException}, should be overriden by sublclass.
         * 
         */
        public Double getDoubleObject() throws PropertyValueException {
            throw new PropertyValueException(m_name, "Property " + m_name
                    + " is not a double value (" + getValue() + ")");
        }

        /**
         * Throws {@link PropertyValueException}, should be overriden by sublclass.
         * 
         */
        public int getIntValue() throws PropertyValueException {
            throw new PropertyValueException(m_name, "Property " + m_name
                    + " is not an integer value (" + getValue() + ")");
        }

        /**
         * Throws {@link PropertyValueException}, should be overriden by sublclass.
         * 
         */
        public Integer getIntObject() throws PropertyValueException {
            throw new PropertyValueException(m_name, "Property " + m_name
                    + " is not an integer value (" + getValue() + ")");
        }

        public String getStringValue() {
            // Throws NullPointerException when getBoxedValue returns null, so subclasses holding no
            // value must override this, as NullProperty does.
            return getBoxedValue().toString();
        }

        public Object getValue() {
            return getBoxedValue();
        }

        /**
         * @see IStatusItemProperty#getStatusKey();
         */
        public String getStatusKey() {
            // Null unless the status item constructor was used.
            return m_statusKey;
        }

        /**
         * This method shall return a boxed instance of object.
         * 
         * @return boxed value of property. e.g. if property type is <code>int</code> then
         *         the method will return an instance of <code>Integer</code>
         */
        protected abstract Object getBoxedValue();

        /**
         * Text representation of property, in the form <i>propertyName</i> <code> : </code>
         * <i>propertyValue</i>.
         */
        public String toString() {
            // Relies on getStringValue, so a property without a value prints as "name : null".
            return getName() + " : " + getStringValue();
        }

    };// inner class: AbstractProperty

    /**
     * Implementation of property type <code>boolean</code>. 
     */
    static final class BooleanProperty extends AbstractProperty {
        private boolean m_Value;

        BooleanProperty(String name, boolean value) {
            super(name);

            m_Value = value;
        }

        protected Object getBoxedValue() {
            // Boolean.valueOf returns the shared TRUE or FALSE instance instead of allocating.
            return Boolean.valueOf(m_Value);
        }

        public int getType() {
            // 3 is the boolean type code used by PropertyFactory.newProperty.
            return 3;
        }

        public boolean getBooleanValue() {
            return m_Value;
        }

        public Boolean getBooleanObject() {
            return (Boolean) getBoxedValue();
        }

    };// inner class: BooleanProperty

    /**
     * Implementation of property type <code>Date</code>. <code>getStringValue</code> gives the
     * text that <code>PropertyFactory.newProperty(name, 4, text)</code> reads back.
     */
    static final class DateProperty extends AbstractProperty {
        private Date m_value;

        DateProperty(String name, Date value) {
            super(name);

            m_value = value;
        }

        DateProperty(String standardName, String statusKey, Date value) {
            super(standardName, statusKey);

            m_value = value;
        }

        protected Object getBoxedValue() {
            return m_value;
        }

        public String getStringValue() {
            if (m_value == null)
                return null;
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSZ");
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
            return f.format(m_value);
        }

        public int getType() {
            // 4 is the date type code used by PropertyFactory.newProperty.
            return 4;
        }

        public Date getDateValue() {
            return m_value;
        }
    };// inner class: DateProperty

    /**
     * Implementation of property type <code>double</code>. The method
     * <code>toString</code> of the boxed parameter is used to determine
     * <code>getStringValue</code>.
     * 
     */
    static final class DoubleProperty extends AbstractProperty {
        private double m_Value;

        DoubleProperty(String name, double value) {
            super(name);

            m_Value = value;
        }

        protected Object getBoxedValue() {
            // A new Double on each call, so two results of getDoubleObject are equal but not the same
            // object.
            return new Double(m_Value);
        }

        public int getType() {
            // 2 is the double type code used by PropertyFactory.newProperty.
            return 2;
        }

        public double getDoubleValue() {
            return m_Value;
        }

        public Double getDoubleObject() {
            return (Double) getBoxedValue();
        }
    };// inner class: DoubleProperty

    /**
     * Implementation of property type <code>int</code>. The method
     * <code>toString</code> of the boxed parameter is used to determine
     * <code>getStringValue</code>.
     * 
     */
    static final class IntegerProperty extends AbstractProperty {
        private int m_value;

        IntegerProperty(String name, int value) {
            super(name);

            m_value = value;
        }

        protected Object getBoxedValue() {
            // A new Integer on each call, so two results of getIntObject are equal but not the same
            // object.
            return new Integer(m_value);
        }

        public int getType() {
            // 1 is the integer type code used by PropertyFactory.newProperty.
            return 1;
        }

        public int getIntValue() {
            return m_value;
        }

        public Integer getIntObject() {
            return (Integer) getBoxedValue();
        }
    };// inner class: IntegerProperty

    /**
     * Implementation for undefined or unknown property. Method
     * <code>getType</code> returns the type supplied by constructor,
     * <code>getValue</code> and <code>getStringValue</code> return null.
     * 
     */
    static final class NullProperty extends AbstractProperty {
        private final int m_propertyType;

        NullProperty(String name, int type) {
            super(name);

            // Any int is kept without a check and reported back by getType.
            m_propertyType = type;
        }

        protected Object getBoxedValue() {
            return null;
        }

        /**
         * Overridden because the base version would call toString() on the null boxed value.
         */
        public String getStringValue() {
            return null;
        }

        public int getType() {
            return m_propertyType;
        }
    };// inner class: NullProperty

    /**
     * Implementation of property type <code>String</code>; the value may be <code>null</code>.
     */
    static final class StringProperty extends AbstractProperty {
        private String m_value;

        StringProperty(String name, String value) {
            super(name);

            m_value = value;
        }

        StringProperty(String standardName, String statusKey, String value) {
            super(standardName, statusKey);

            m_value = value;
        }

        protected Object getBoxedValue() {
            return m_value;
        }

        public String getStringValue() {
            return m_value;
        }

        public int getType() {
            // 0 is the string type code used by PropertyFactory.newProperty.
            return 0;
        }
    };// inner class: StringProperty

}// class: PropertyFactory
