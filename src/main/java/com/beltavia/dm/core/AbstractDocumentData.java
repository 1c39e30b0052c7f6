package com.beltavia.dm.core;

import com.beltavia.dm.model.IDocumentData;
import com.beltavia.dm.model.IProperty;
import com.beltavia.dm.model.IPropertyBag;

import java.util.Collection;
import java.util.Iterator;

import unnamed.PropertyException;

/**
 * This is an abstract base class that implements some methods for the 
 *         {@link IDocumentData} interface.
 * @see ByteArrayDocumentData
 * @see FileDocumentData
 * @see InputStreamDocumentData
 *
 */
public abstract class AbstractDocumentData implements IDocumentData {

    /**
     * Private copy of the properties; the bag or collection passed in is not kept.
     */
    private PropertyBag m_docProperties;

    /**
     * Constructor for document content with document properties provided by a
     * {@link IPropertyBag}. Takes a snapshot of all properties.
     * 
     * @param p_docProperties
     *            must not be <code>null</code>
     * @throws PropertyException
     *             if p_docProperties is <code>null</code>
     */
    public AbstractDocumentData( IPropertyBag p_docProperties ) throws PropertyException {
        // Checked first so a null source fails with PropertyException and not with
        // NullPointerException.
        if (p_docProperties == null)
            throw new PropertyException( "Document properties should not be null" );
        m_docProperties = new PropertyBag();
        IProperty[] props = p_docProperties.getAllProperties();
        // Only the bag is copied; the IProperty objects are shared with the source. A later
        // property with a name already present replaces the earlier one.
        for (int i = 0; i < props.length; ++i) {
            m_docProperties.putProperty( props[i] );
        }
    }//fn: constructor

    /**
     * Constructor for document content with document properties provided by a
     * {@link Collection} of {@link IProperty}. Takes a snapshot of all
     * properties.
     * 
     * @param p_docProperties
     *            must not be <code>null</code>
     * @throws PropertyException
     *             if p_docProperties is <code>null</code> or collection contains
     *             objects that don't implement {@link IProperty}
     */
    public AbstractDocumentData( Collection p_docProperties ) throws PropertyException {
        if (p_docProperties == null)
            throw new PropertyException( "Document properties should not be null" );
        m_docProperties = new PropertyBag();
        Iterator it = p_docProperties.iterator();

        while (it.hasNext()) {
            Object tmpObj = it.next();

            // If an element is rejected, the properties added before it are dropped along with the
            // unfinished object.
            if (!(tmpObj instanceof IProperty))
                throw new PropertyException(
                        "Elements of the property collection should implement IProperty interface" );

            m_docProperties.putProperty( (IProperty) tmpObj );
        }//loop:
    }//fn:

    /**
     * {@inheritDoc}
     * 
     */
    public IPropertyBag getDocumentProperties() {
        // Returns the internal bag itself, so changes made through it change this document.
        return m_docProperties;
    }//fn: getDocumentProperties;

    /**
     * {@inheritDoc}
     * 
     */
    public void putProperty( IProperty p_property ) throws PropertyException {
        m_docProperties.putProperty( p_property );
    }//fn:

    /**
     * {@inheritDoc}
     * 
     */
    public IProperty getProperty( String p_propertyName ) throws PropertyException {
        return m_docProperties.getProperty( p_propertyName );
    }//fn:
}//class: AbstractDocumentData
