/*
 * Merges PDF documents passed in one call at a time; mergeCompleted marks the end of the input.
 */
package com.beltavia.external.pdf;

import java.io.InputStream;

public interface IPdfDocumentMerger {
	void mergePdfDocument(InputStream pdfDocument);
	void mergeCompleted();
}
