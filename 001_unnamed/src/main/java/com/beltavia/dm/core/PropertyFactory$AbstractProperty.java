package com.beltavia.dm.core;

import com.beltavia.dm.model.IProperty;
import com.beltavia.dm.model.IStatusItemProperty;

import java.util.Date;

import unnamed.PropertyValueException;

/**
 * abstract class to be base of all concrete property implementations
 */
abstract class PropertyFactory$AbstractProperty implements IProperty,
        IStatusItemProperty {

    /** name of property */
    private String m_name;
    /** standard name of status item property */
    private String m_standaratName;
    /** statuskey of status item property */
    private String m_statusKey;

    /**
     * contructor for base class, sets only name
     * 
     */
    protected PropertyFactory$AbstractProperty(String name) {
        // Status key and standard name stay null with this constructor.
        m_name = name;
    }

    /**
     * contructor for status item property, sets standard name and status key
     * 
     */
    protected PropertyFactory$AbstractProperty(String standardName,
            String statusKey) {
        // Status items are named statusKey + "_" + standardName, so key "S1" and standard name
        // "Title" give "S1_Title". A null part appears as the text "null".
        this(statusKey + "_" + standardName);

        m_statusKey = statusKey;
        m_standaratName = standardName;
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
        return m_standaratName;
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
        // value must override this, as PropertyFactory$NullProperty does.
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

};// inner class: PropertyFactory$AbstractProperty
