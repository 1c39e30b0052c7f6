package com.beltavia.dm.core;

/**
 * Implementation of property type <code>double</code>. The method
 * <code>toString</code> of the boxed parameter is used to determine
 * <code>getStringValue</code>.
 * 
 */
final class PropertyFactory$DoubleProperty extends PropertyFactory$AbstractProperty {
    private double m_Value;

    PropertyFactory$DoubleProperty(String name, double value) {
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
};// inner class: PropertyFactory$DoubleProperty
