package com.beltavia.dm.core;

/**
 * Implementation of property type <code>boolean</code>. 
 */
final class PropertyFactory$BooleanProperty extends PropertyFactory$AbstractProperty {
    private boolean m_Value;

    PropertyFactory$BooleanProperty(String name, boolean value) {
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

};// inner class: PropertyFactory$BooleanProperty
