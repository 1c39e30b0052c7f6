package com.beltavia.dm.core;

/**
 * Implementation of property type <code>int</code>. The method
 * <code>toString</code> of the boxed parameter is used to determine
 * <code>getStringValue</code>.
 * 
 */
final class PropertyFactory$IntegerProperty extends PropertyFactory$AbstractProperty {
    private int m_value;

    PropertyFactory$IntegerProperty(String name, int value) {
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
};// inner class: PropertyFactory$IntegerProperty
