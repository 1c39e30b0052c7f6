package com.beltavia.dm.core;

import com.beltavia.dm.model.IPropertyBag;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import unnamed.PropertyException;

/**
 * InputStreamDocumentData holds a document content as array of bytes. 
 * 
 *
 * @see AbstractDocumentData
 */
public class InputStreamDocumentData extends AbstractDocumentData {
    
    private static final Logger LOGGER = Logger.getLogger( InputStreamDocumentData.class.getName() );

    /** array of bytes containing document content */
    private byte[] m_data;

    /**
     * Constructor for document with document properties provided by a
     * {@link IPropertyBag}. Document properties are copied, the content is
     * read into memory. Note that the input stream will be read and closed in
     * this constructor
     * 
     * @param p_content
     *            must not be <code>null</code>
     * @param p_docProperties
     *            must not be <code>null</code>
     * @throws PropertyException
     *             if p_content is <code>null</code>
     */
    public InputStreamDocumentData( java.io.InputStream p_content, IPropertyBag p_docProperties )
                                                                                              throws IOException,
                                                                                              PropertyException {
        // A null property source throws here before the stream is touched, and in that case the
        // stream is left open.
        super( p_docProperties );
        if (p_content == null)
            throw new PropertyException( "null input stream passed to constructor" );

        // The whole stream is held in memory, so memory use grows with the length of the content.
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // copyStream closes both p_content and out whether or not the copy succeeds; read errors
        // reach the caller as IOException.
        copyStream( p_content, out );

        m_data = out.toByteArray();
    }

    /**
     * Constructor for document with document properties provided by a
     * {@link Collection} of {@link IProperty}. Document properties are copied,
     * the content is read into memory. Note that the input stream will be read and
     * closed in this constructor.
     * 
     * @param p_content
     *            must not be <code>null</code>
     * @param p_docProperties
     *            must not be <code>null</code>
     * @throws PropertyException
     *             if p_content is <code>null</code>
     */
    public InputStreamDocumentData( java.io.InputStream p_content, Collection p_docProperties )
                                                                                               throws IOException,
                                                                                               PropertyException {
        // Same order as the IPropertyBag constructor: properties checked first, then the stream is
        // read fully and closed.
        super( p_docProperties );
        if (p_content == null)
            throw new PropertyException( "null input stream passed to constructor" );

        ByteArrayOutputStream out = new ByteArrayOutputStream();

        copyStream( p_content, out );

        m_data = out.toByteArray();
    }

    /**
     * {@inheritDoc}
     */
    public int getDataSize() {
        return m_data.length;
    }

    /**
     * {@inheritDoc}
     */
    public InputStream getInputStream() {
        // A fresh stream over the buffered bytes on each call, so the content can be read
        // repeatedly.
        return new ByteArrayInputStream( m_data );
    }

    /** size of transfer buffer in bytes */
    private static final int BUFSIZE = 65536;

    /**
     * Helper to read data from an InputStream and write it to an OutputStream.
     * Takes care of flushing and closing of <code>OutputStream</code> and
     * <code>InputStream</code> if needed.
     * 
     * @param in
     *            InputStream, must not be <code>null</code>
     * @param out
     *            OutputStream, must not be <code>null</code>
     * @throws IOException
     */
    public static void copyStream( InputStream in, OutputStream out ) throws IOException {
        try {
            // One 64 KiB buffer per call, reused for every read.
            byte[] buffer = new byte[BUFSIZE];

            int read = 0;
            // read returns -1 at end of stream, which ends the loop; data is written only in the
            // counted length, never the whole buffer.
            while ((read = in.read( buffer )) > 0) {
                out.write( buffer, 0, read );
            }
            out.flush();

        } finally {
            // Both streams are closed even when the copy throws. Each close is guarded on its own,
            // so a failing close of in still lets out be closed.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    // Close failures are only logged, so they never replace an exception thrown by
                    // the copy.
                    LOGGER.log(  Level.WARNING, "could not close inputStream", e );
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    LOGGER.log( Level.WARNING, "could not close outputStream", e );
                }
            }
        }
    }//fn:
}//class: InputStreamDocumentData
