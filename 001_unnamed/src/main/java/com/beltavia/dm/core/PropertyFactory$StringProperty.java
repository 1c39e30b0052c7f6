package com.beltavia.dm.core;

/**
 * Implementation of property type <code>String</code>; the value may be <code>null</code>.
 */
final class PropertyFactory$StringProperty extends PropertyFactory$AbstractProperty {
    private String m_value;

    PropertyFactory$StringProperty(String name, String value) {
        super(name);

        m_value = value;
    }

    PropertyFactory$StringProperty(String standardName, String statusKey, String value) {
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
};// inner class: PropertyFactory$StringProperty
