package com.beltavia.dm.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Implementation of property type <code>Date</code>. <code>getStringValue</code> gives the
 * text that <code>PropertyFactory.newProperty(name, 4, text)</code> reads back.
 */
final class PropertyFactory$DateProperty extends PropertyFactory$AbstractProperty {
    private Date m_value;

    PropertyFactory$DateProperty(String name, Date value) {
        super(name);

        m_value = value;
    }

    PropertyFactory$DateProperty(String standardName, String statusKey, Date value) {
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
};// inner class: PropertyFactory$DateProperty
