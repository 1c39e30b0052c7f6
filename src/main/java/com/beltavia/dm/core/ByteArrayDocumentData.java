package com.beltavia.dm.core;

import com.beltavia.dm.model.IPropertyBag;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collection;

import unnamed.PropertyException;

/**
 * ByteArrayDocumentData holds a document with content in a byte array
 *
 * @see AbstractDocumentData
 */
public class ByteArrayDocumentData extends AbstractDocumentData {
    /** content holding byte array */
    private byte[] m_data;

    /**
     * Constructor for document with document properties provided by a
     * {@link IPropertyBag}. Document properties and content are copied.
     * 
     * @param p_data
     *            content must not be <code>null</code>
     * @param p_docProperties
     *            must not be <code>null</code>
     * @throws PropertyException
     *             if p_data is <code>null</code>
     */
    public ByteArrayDocumentData( byte[] p_data, IPropertyBag p_docProperties )
                                                                               throws PropertyException {
        // super must run first, so a null property source is reported before a null array.
        super( p_docProperties );
        if (p_data == null)
            throw new PropertyException( "null array passed to constructor" );
        // Copied so later changes to the caller's array do not alter the content; an empty array
        // is allowed and gives size 0.
        m_data = new byte[p_data.length];
        System.arraycopy( p_data, 0, m_data, 0, m_data.length );

    }

    /**
     * Constructor for document with document properties provided by a
     * {@link Collection} of {@link IProperty}. Document properties and
     * content are copied.
     * 
     * @param p_data
     *            content must not be <code>null</code>
     * @param p_docProperties
     *            must not be <code>null</code>
     * @throws PropertyException
     *             if p_data is <code>null</code>
     */
    public ByteArrayDocumentData( byte[] p_data, Collection p_docProperties )
                                                                             throws PropertyException {
        // Same order of checks and same copy as the IPropertyBag constructor.
        super( p_docProperties );
        if (p_data == null)
            throw new PropertyException( "null array passed to constructor" );
        m_data = new byte[p_data.length];
        System.arraycopy( p_data, 0, m_data, 0, m_data.length );
    }

    /**
     * {@inheritDoc}
     * 
     */
    public int getDataSize() {
        return m_data.length;
    }

    /**
     * {@inheritDoc}
     * 
     */
    public InputStream getInputStream() {
        // A fresh stream at position 0 over the same array on each call, so the content can be
        // read any number of times.
        return new ByteArrayInputStream( m_data );
    }

}//class: ByteArrayDocumentData
