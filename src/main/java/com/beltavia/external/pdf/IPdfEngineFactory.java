/*
 * Builds PDF helpers: print wrappers from an input stream, optionally with a scale factor and
 * printer job, and mergers writing to an output stream.
 */
package com.beltavia.external.pdf;

import java.awt.print.PrinterJob;
import java.io.InputStream;
import java.io.OutputStream;

public interface IPdfEngineFactory {
	IPrintPdfWrapper getPrintPdfWrapper(InputStream pdfDocument);

	IPrintPdfWrapper getPrintPdfWrapper(InputStream pdfDocument, double scaleFactor, PrinterJob printerJob);

	IPdfDocumentMerger getPdfDocumentMerger(OutputStream outputStream);

}
