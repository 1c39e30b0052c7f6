/*
 * Stores properties in a Hashtable keyed by each property's own name, so putting a property whose
 * name already exists replaces the stored one and hands it back. Every access locks the table, and
 * null names or properties are rejected with PropertyException before the table is touched.
 */
package com.beltavia.dm.core;

import com.beltavia.dm.model.IProperty;
import com.beltavia.dm.model.IPropertyBag;

import java.util.Hashtable;

import unnamed.PropertyException;

/**
 * this class implements a very simple {@link IPropertyBag}
 */
public class PropertyBag implements IPropertyBag {

    /** Encapsulated hashtable */
    private Hashtable m_bag = new Hashtable();

    /**
     * {@inheritDoc}
     * 
     */
    public IProperty getProperty( String p_propertyName ) throws PropertyException {
        // Hashtable would throw NullPointerException for a null key, so the check turns that into
        // a PropertyException.
        if (p_propertyName == null)
            throw new PropertyException( "propertyName" );

        Object result;
        synchronized (m_bag) {
            result = m_bag.get( p_propertyName );
        }
        // Null when no property has that name; the cast holds because only putProperty inserts,
        // always IProperty values.
        return (IProperty) result;
    }// fn:getProperty

    /**
     * {@inheritDoc}
     * 
     */
    public IProperty putProperty( IProperty p_property ) throws PropertyException {
        if (p_property == null)
            throw new PropertyException( "property" );

        Object result;
        synchronized (m_bag) {
            // A property whose getName() returns null makes Hashtable throw NullPointerException
            // here.
            result = m_bag.put( p_property.getName(), p_property );
        }
        // The property previously stored under the same name, or null if the name was new.
        return (IProperty) result;
    }// fn:putProperty

    /**
     * {@inheritDoc}
     * 
     */
    public boolean hasProperty( String p_propertyName ) throws PropertyException {
        if (p_propertyName == null)
            throw new PropertyException( "propertyName" );

        boolean result;
        synchronized (m_bag) {
            result = m_bag.containsKey( p_propertyName );
        }
        return result;
    }// fn: hasProperty

    /**
     * {@inheritDoc}
     * 
     */
    public IProperty[] getAllProperties() {
        IProperty[] result;
        synchronized (m_bag) {
            // Size and contents are read under one lock so they match; an empty bag gives a
            // zero-length array, and the order is the Hashtable's, not insertion order.
            result = (IProperty[]) m_bag.values().toArray( new IProperty[m_bag.size()] );
        }
        return result;
    }// fn:getAllProperties

    /**
     * {@inheritDoc}
     * 
     */
    public IProperty deleteProperty( String p_propertyName ) throws PropertyException {
        if (p_propertyName == null)
            throw new PropertyException( "propertyName" );
        Object result;
        synchronized (m_bag) {
            result = m_bag.remove( p_propertyName );
        }
        // The removed property, or null if the name was absent.
        return (IProperty) result;
    }//fn: deleteProperty
}//class: PropertyBag
