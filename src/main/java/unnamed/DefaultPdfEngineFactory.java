/*
 * Built-in PDF engine on Apache PDFBox, which hands out two helpers. One wraps a loaded document
 * for Java printing: it gives per-page formats, printables and initial transforms, and exports
 * page contents, resources and boxes as converted object trees. The other collects input streams
 * and writes them merged when told the input is complete. The static convert walks PDFBox objects
 * recursively and uses a path map to cut reference cycles. I/O failures are rethrown as
 * UncheckedIOException, and a wrapper owns its document until dispose closes it.
 */
package unnamed;

import com.beltavia.external.pdf.IPdfDocumentMerger;
import com.beltavia.external.pdf.IPdfEngineFactory;
import com.beltavia.external.pdf.IPrintPdfWrapper;
import com.beltavia.external.pdf.dummy.DummyPDFArray;
import com.beltavia.external.pdf.dummy.DummyPDFDictionary;
import com.beltavia.external.pdf.dummy.DummyPDFObject;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSBoolean;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.cos.COSObject;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.rendering.PDFRenderer;

/**
 * The built-in PDF engine: reads, prints and merges PDF documents with Apache PDFBox.
 */
public class DefaultPdfEngineFactory implements IPdfEngineFactory {

	public IPrintPdfWrapper getPrintPdfWrapper(InputStream pdfDocument) {
		// Uses scale 1.0 and no printer job, so page formats are returned without printer
		// validation.
		return getPrintPdfWrapper(pdfDocument, 1.0, null);
	}

	public IPrintPdfWrapper getPrintPdfWrapper(InputStream pdfDocument, double scaleFactor, PrinterJob printerJob) {
		try {
			// The whole stream is parsed here. A parse or read failure surfaces as
			// UncheckedIOException.
			return new PdfBoxWrapper(PDDocument.load(pdfDocument), scaleFactor, printerJob);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public IPdfDocumentMerger getPdfDocumentMerger(OutputStream outputStream) {
		return new PdfBoxMerger(outputStream);
	}

	/** A loaded document, printable page by page at the given scale. */
	static final class PdfBoxWrapper implements IPrintPdfWrapper, Pageable {
		private PDDocument document;
		private final PDFRenderer renderer;
		private final double scale;
		private final PrinterJob printerJob;

		PdfBoxWrapper(PDDocument document, double scale, PrinterJob printerJob) {
			this.document = document;
			// One renderer serves every PagePrintable of this wrapper.
			this.renderer = new PDFRenderer(document);
			this.scale = scale;
			this.printerJob = printerJob;
		}

		public int getNumberOfPages() {
			return document.getNumberOfPages();
		}

		public PageFormat getPageFormat(int pageIndex) {
			PDPage page = document.getPage(pageIndex);
			PDRectangle box = page.getCropBox();
			// Pages rotated by 90 or 270 degrees swap width and height.
			boolean rotated = page.getRotation() % 180 != 0;
			double w = (rotated ? box.getHeight() : box.getWidth()) * scale;
			double h = (rotated ? box.getWidth() : box.getHeight()) * scale;
			Paper paper = new Paper();
			// Paper is always given portrait dimensions, and orientation carries the rest. For
			// example, a 595x842 crop box rotated 90 at scale 1 gives w=842 and h=595, so the
			// paper is 595x842 with LANDSCAPE orientation.
			paper.setSize(Math.min(w, h), Math.max(w, h));
			paper.setImageableArea(0, 0, paper.getWidth(), paper.getHeight());
			PageFormat format = new PageFormat();
			format.setPaper(paper);
			format.setOrientation(w > h ? PageFormat.LANDSCAPE : PageFormat.PORTRAIT);
			// With a printer job, the printer adjusts the format to what it supports.
			return printerJob != null ? printerJob.validatePage(format) : format;
		}

		public Printable getPrintable(int pageIndex) {
			return new PagePrintable(pageIndex);
		}

		public AffineTransform getInitialTransform(int pageIndex, PageFormat format) {
			PDRectangle box = document.getPage(pageIndex).getCropBox();
			AffineTransform t = new AffineTransform();
			// The steps apply in reverse order to points. The crop box's lower-left corner lands
			// at imageable (x, y + scale·height), and its top-left corner lands at the imageable
			// origin.
			t.translate(format.getImageableX(), format.getImageableY());
			t.scale(scale, scale);
			// PDF user space has its origin bottom left with y growing upwards.
			t.translate(0, box.getHeight());
			t.scale(1, -1);
			t.translate(-box.getLowerLeftX(), -box.getLowerLeftY());
			return t;
		}

		public DummyPDFArray getPageContents(int pageIndex) {
			DummyPDFArray contents = new DummyPDFArray();
			Iterator<PDStream> streams = document.getPage(pageIndex).getContentStreams();
			while (streams.hasNext()) {
				// Each stream gets a fresh path map, so streams never block each other's shared
				// objects.
				contents.add(convert(streams.next().getCOSObject(), new IdentityHashMap<COSBase, Boolean>()));
			}
			return contents;
		}

		public DummyPDFDictionary getPageResources(int pageIndex) {
			PDPage page = document.getPage(pageIndex);
			// A page without resources yields an empty dictionary.
			if (page.getResources() == null) {
				return new DummyPDFDictionary();
			}
			// The cast holds because the resources object is a dictionary and a fresh path cannot
			// already contain it.
			return (DummyPDFDictionary) convert(page.getResources().getCOSObject(), new IdentityHashMap<COSBase, Boolean>());
		}

		public DummyPDFDictionary getPageExtraInfo(int pageIndex) {
			PDPage page = document.getPage(pageIndex);
			DummyPDFDictionary info = new DummyPDFDictionary();
			// The boxes are exported as arrays of four numbers.
			info.put("MediaBox", convert(page.getMediaBox().getCOSArray(), new IdentityHashMap<COSBase, Boolean>()));
			info.put("CropBox", convert(page.getCropBox().getCOSArray(), new IdentityHashMap<COSBase, Boolean>()));
			info.put("Rotate", new DummyPDFObject(DummyPDFObject.NUMBER, Integer.valueOf(page.getRotation())));
			return info;
		}

		public void dispose() {
			if (document != null) {
				try {
					document.close();
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				} finally {
					// Runs even when close fails, so a second dispose does nothing.
					document = null;
				}
			}
		}

		/** Draws one page into the imageable area of the printer's page. */
		final class PagePrintable implements Printable {
			private final int pageIndex;

			PagePrintable(int pageIndex) {
				this.pageIndex = pageIndex;
			}

			public int print(Graphics graphics, PageFormat format, int index) throws PrinterException {
				// An index past the last page reports NO_SUCH_PAGE to the printer job.
				if (pageIndex >= document.getNumberOfPages()) {
					return NO_SUCH_PAGE;
				}
				// Draws on a copy, so the translation does not leak into the caller's graphics.
				// The copy is disposed in finally.
				Graphics2D g2 = (Graphics2D) graphics.create();
				try {
					g2.translate(format.getImageableX(), format.getImageableY());
					renderer.renderPageToGraphics(pageIndex, g2, (float) scale);
				} catch (IOException e) {
					// print may only throw PrinterException, so rendering I/O errors are
					// converted.
					throw new PrinterException(e.toString());
				} finally {
					g2.dispose();
				}
				return PAGE_EXISTS;
			}
		}
	}

	/** Converts a PDFBox object; an object met again on its own path becomes null. */
	static DummyPDFObject convert(COSBase base, Map<COSBase, Boolean> path) {
		if (base instanceof COSObject) {
			// An indirect reference is replaced by its target first, so a reference and its object
			// count as the same path entry.
			base = ((COSObject) base).getObject();
		}
		// A missing target, or an object already on the current descent, becomes NULL. This ends
		// cycles such as a dictionary that refers back to an ancestor.
		if (base == null || path.containsKey(base)) {
			return new DummyPDFObject(DummyPDFObject.NULL, null);
		}
		if (base instanceof COSBoolean) {
			return new DummyPDFObject(DummyPDFObject.BOOLEAN, Boolean.valueOf(((COSBoolean) base).getValue()));
		}
		if (base instanceof COSNumber) {
			// Numbers pass through float. For example, the integer 16777217 arrives as 16777216.0.
			return new DummyPDFObject(DummyPDFObject.NUMBER, Double.valueOf(((COSNumber) base).floatValue()));
		}
		if (base instanceof COSString) {
			return new DummyPDFObject(DummyPDFObject.STRING, ((COSString) base).getBytes());
		}
		if (base instanceof COSName) {
			return new DummyPDFObject(DummyPDFObject.NAME, ((COSName) base).getName());
		}
		// Only containers can recurse, so only they are placed on the path.
		path.put(base, Boolean.TRUE);
		try {
			if (base instanceof COSArray) {
				DummyPDFArray array = new DummyPDFArray();
				for (COSBase item : (COSArray) base) {
					array.add(convert(item, path));
				}
				return array;
			}
			if (base instanceof COSDictionary) {
				COSDictionary dict = (COSDictionary) base;
				DummyPDFDictionary result = new DummyPDFDictionary();
				for (COSName key : dict.keySet()) {
					result.put(key.getName(), convert(dict.getItem(key), path));
				}
				// A stream is also a dictionary. Its entries are converted above, and its data,
				// read through PDFBox's decoding input stream, is attached here.
				if (base instanceof COSStream) {
					result.setStreamData(readStream((COSStream) base));
				}
				return result;
			}
			// Any other type, such as the PDF null object, becomes NULL.
			return new DummyPDFObject(DummyPDFObject.NULL, null);
		} finally {
			// Removing the object on the way out keeps only ancestors in the path. An object
			// shared by two branches is converted in each branch, and only true cycles are cut.
			path.remove(base);
		}
	}

	private static byte[] readStream(COSStream stream) {
		try (InputStream in = stream.createInputStream()) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Copies until read signals the end of the stream.
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Collects the documents and writes them as one to the output stream when completed. */
	static final class PdfBoxMerger implements IPdfDocumentMerger {
		private final PDFMergerUtility merger = new PDFMergerUtility();
		private final OutputStream output;

		PdfBoxMerger(OutputStream output) {
			this.output = output;
		}

		public void mergePdfDocument(InputStream pdfDocument) {
			// Sources are only recorded here. Nothing is read until mergeCompleted.
			merger.addSource(pdfDocument);
		}

		public void mergeCompleted() {
			merger.setDestinationStream(output);
			try {
				// The merge is done entirely in main memory, and the result is written to the
				// output stream given at construction.
				merger.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly());
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
	}
}
