package com.beltavia.dm.core;

/**
 * Implementation for undefined or unknown property. Method
 * <code>getType</code> returns the type supplied by constructor,
 * <code>getValue</code> and <code>getStringValue</code> return null.
 * 
 */
final class PropertyFactory$NullProperty extends PropertyFactory$AbstractProperty {
    private final int m_propertyType;

    PropertyFactory$NullProperty(String name, int type) {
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
};// inner class: PropertyFactory$NullProperty
