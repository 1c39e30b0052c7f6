package com.beltavia.external.pdf;

import com.beltavia.external.pdf.dummy.DummyPDFArray;
import com.beltavia.external.pdf.dummy.DummyPDFDictionary;

import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;

/**
 * A loaded PDF document as the PDF engine hands it out for printing; implementations are also a
 * java.awt.print.Pageable of the document's pages.
 */
public interface IPrintPdfWrapper {
	/**
	 * Transform from the page's PDF user space (origin bottom left) into the imageable area of
	 * the given format.
	 */
	AffineTransform getInitialTransform(int pageIndex, PageFormat format);

	/** The page's content streams, in order. */
	DummyPDFArray getPageContents(int pageIndex);

	/** The page's resource dictionary (fonts, images, ...). */
	DummyPDFDictionary getPageResources(int pageIndex);

	/** Page box and rotation of the page. */
	DummyPDFDictionary getPageExtraInfo(int pageIndex);

	/** Closes the document; the wrapper is unusable afterwards. */
	void dispose();
}
