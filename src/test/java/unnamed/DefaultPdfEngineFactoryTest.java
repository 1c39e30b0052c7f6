/*
 * Builds small PDFs in memory with PDFBox and feeds them to the built-in engine. The test then
 * checks two things: that the engine's print wrapper reports each page and its orientation, and
 * that its merger writes one output holding the pages of every input.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.beltavia.external.pdf.IPdfDocumentMerger;
import com.beltavia.external.pdf.IPrintPdfWrapper;

import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;

/** The built-in PDF engine reads and merges PDF documents. */
public class DefaultPdfEngineFactoryTest {

    /**
     * Each rectangle becomes one blank page of that size, so pdf(A4, A4) gives a two-page
     * document. The document is saved to a byte array and closed before returning, so callers get
     * only the bytes.
     */
    private static byte[] pdf(PDRectangle... pages) throws Exception {
        PDDocument document = new PDDocument();
        for (PDRectangle size : pages) {
            document.addPage(new PDPage(size));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        document.save(out);
        document.close();
        return out.toByteArray();
    }

    @Test
    public void aDocumentIsReadWithItsPagesAndMergedWithAnother() throws Exception {
        DefaultPdfEngineFactory engine = new DefaultPdfEngineFactory();
        IPrintPdfWrapper wrapper = engine.getPrintPdfWrapper(new ByteArrayInputStream(
                pdf(PDRectangle.A4, PDRectangle.A4, new PDRectangle(PDRectangle.A4.getHeight(), PDRectangle.A4.getWidth()))));
        Pageable pages = (Pageable) wrapper;
        assertEquals(3, pages.getNumberOfPages());
        assertEquals(PageFormat.PORTRAIT, pages.getPageFormat(0).getOrientation());
        assertEquals(PageFormat.LANDSCAPE, pages.getPageFormat(2).getOrientation());
        // The tolerance of half a point absorbs rounding between PDF units and the page format;
        // the landscape page's width must match the A4 height.
        assertEquals(PDRectangle.A4.getHeight(), pages.getPageFormat(2).getWidth(), 0.5);
        wrapper.dispose();

        ByteArrayOutputStream merged = new ByteArrayOutputStream();
        IPdfDocumentMerger merger = engine.getPdfDocumentMerger(merged);
        merger.mergePdfDocument(new ByteArrayInputStream(pdf(PDRectangle.A4, PDRectangle.A4)));
        merger.mergePdfDocument(new ByteArrayInputStream(pdf(PDRectangle.A3)));
        // The merged bytes are read only after mergeCompleted, once both inputs have been passed
        // in.
        merger.mergeCompleted();
        // The inputs had two pages and one page, so 2 + 1 = 3 pages are expected;
        // PrintJobTest.pageCount counts them from the bytes.
        assertEquals(3, PrintJobTest.pageCount(new ByteArrayInputStream(merged.toByteArray())));
    }
}
