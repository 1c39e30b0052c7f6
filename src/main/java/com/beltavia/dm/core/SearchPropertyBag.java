/*
 * Adds a per-name exact or partial match flag to the property bag and turns property values into
 * search patterns: exact values pass through, partial ones are wrapped in percent wildcards. A
 * name with no flag counts as exact. Flags live in their own table with their own lock, so a flag
 * can be set for a name that has no property yet.
 */
package com.beltavia.dm.core;

import com.beltavia.dm.model.IProperty;
import com.beltavia.dm.model.ISearchPropertyBag;

import java.util.Hashtable;

import unnamed.PropertyException;

/**
 * Utility class to store document details for search criteria. It extends the
 * {@link PropertyBag} and implements the {@link ISearchPropertyBag} interface.
 *
 */
public class SearchPropertyBag extends PropertyBag implements ISearchPropertyBag {

    /** stores search type (match or not), key is property name */
    private final Hashtable m_searchType = new Hashtable();

    /**
     * {@inheritDoc}
     * 
     */
    public boolean isExact( String p_propertyName ) throws PropertyException {
        if (p_propertyName == null)
            throw new PropertyException( "propertyName" );
        Boolean isExact = null;
        synchronized (m_searchType) {
            isExact = (Boolean) m_searchType.get( p_propertyName );
        }
        // A missing flag defaults to exact.
        return (isExact == null ? true : isExact.booleanValue());
    }//fn:

    /**
     * {@inheritDoc}
     * 
     */
    public void setExact( String p_propertyName, boolean p_isExact ) throws PropertyException {
        if (p_propertyName == null)
            throw new PropertyException( "propertyName" );

        synchronized (m_searchType) {
            // The boolean is autoboxed to Boolean; setting a name again replaces its earlier flag.
            m_searchType.put( p_propertyName, p_isExact );
        }
    }// fn: setExact

    /**
     * {@inheritDoc}
     * 
     */
    public String getPropertySearchValue( IProperty p_property ) throws PropertyException {
        if (p_property == null)
            throw new PropertyException( "property" );
        boolean exact = isExact( p_property.getName() );

        String searchValue = p_property.getStringValue();
        // A null string value, as from a null-typed property, is treated as empty.
        if (searchValue == null)
            searchValue = "";

        if (!exact) {
            // For example, partial "abc" becomes "%abc%", while an empty partial value becomes a
            // single "%" rather than "%%"; an exact empty value stays "".
            if (searchValue.length() > 0)
                searchValue = "%" + searchValue + "%";
            else
                searchValue = "%";
        }

        return searchValue;
    }//fn:

    /**
     * {@inheritDoc}
     */
    public String getPropertySearchValue( String p_propertyName ) throws PropertyException {
        // getProperty rejects a null name with PropertyException.
        IProperty prop = getProperty( p_propertyName );
        if (prop != null) {
            return getPropertySearchValue( prop );
        }

        // With no stored property the result matches a property whose value is null: "" when
        // exact, "%" when partial.
        return (isExact( p_propertyName )) ? "" : "%";
    }//fn:

    /**
     * {@inheritDoc}
     * This method removes also the exact flag.
     */
    public IProperty deleteProperty( String p_propertyName ) throws PropertyException {
        IProperty result = super.deleteProperty( p_propertyName );
        if (result != null) {
            synchronized (m_searchType) {
                // The flag is dropped only when a property was actually removed; a flag set for a
                // name without a property survives this call.
                m_searchType.remove( result.getName() );
            }
        }
        return result;
    }//fn:
}//class: SearchPropertyBag
