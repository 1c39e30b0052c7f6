package com.beltavia.dm.core;

import com.beltavia.dm.model.IPropertyBag;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.Collection;

import unnamed.PropertyException;

/**
 * FileDocumentData holds a document content in a file
 * 
 *
 * @see AbstractDocumentData
 */
public class FileDocumentData extends AbstractDocumentData {
    /** file containing document content */
    private File m_file;

    /**
     * Constructor for document with document properties provided by a
     * {@link IPropertyBag}. Document properties are copied.
     * 
     * @param p_content
     *            must not be <code>null</code>
     * @param p_docProperties
     *            must not be <code>null</code>
     * @throws PropertyException
     *             if p_content is <code>null</code>
     */
    public FileDocumentData( File p_content, IPropertyBag p_docProperties )
                                                                           throws PropertyException {
        super( p_docProperties );
        if (p_content == null)
            throw new PropertyException( "null file passed to constructor" );
        // Only the absolute path is stored; the file is neither opened nor checked here, so it may
        // be missing or change before it is read.
        m_file = new File( p_content.getAbsolutePath() );
    }

    /**
     * Constructor for document with document properties provided by a
     * {@link Collection} of {@link IProperty}. Document properties are copied
     * 
     * @param p_content
     *            must not be <code>null</code>
     * @param p_docProperties
     *            must not be <code>null</code>
     * @throws PropertyException
     *             if p_content is <code>null</code>
     */
    public FileDocumentData( File p_content, Collection p_docProperties )
                                                                         throws PropertyException {
        super( p_docProperties );
        if (p_content == null)
            throw new PropertyException( "null file passed to constructor" );
        // Same as the IPropertyBag constructor.
        m_file = new File( p_content.getAbsolutePath() );
    }

    /**
     * {@inheritDoc}
     * 
     */
    public int getDataSize() {
        // Asked of the file system on every call; File.length() gives 0 for a file that does not
        // exist.
        return (int) m_file.length();
    }

    /**
     * {@inheritDoc}
     * 
     */
    public InputStream getInputStream() {
        try {
            // A new stream per call, which the caller has to close.
            return new FileInputStream( m_file );
        } catch (FileNotFoundException e) {
            // A missing or unreadable file gives null instead of an exception, so callers must
            // check for null.
            return null;
        }
    }
}
