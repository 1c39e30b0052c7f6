/*
 * Drives printing of a declaration started with test data. A forms selection table marks chosen
 * pages and fills a print data object, and a print job saves it as a PDF. That PDF's pages are
 * counted through the PDF engine wrapper and rendered to look for ink. A duplex model turns form
 * entries with or without originals into print requests and a plain-paper job. The attachment
 * manager and its table model add a generated PDF that prints after the forms. The program root
 * property points at the build output for the class and is cleared afterward.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import java.awt.image.BufferedImage;
import java.awt.print.Pageable;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import javax.print.attribute.standard.OrientationRequested;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Printing of a declaration of the started program: chosen pages, originals in duplex A3, attachments. */
public class PrintJobTest extends StartedProgram {
    @BeforeClass
    public static void start() throws Exception {
        // the program folder holds the form templates, whose labels and fields the pages print
        System.setProperty("dm.root", new File("target/classes").getAbsolutePath());
        start("document.new.with.test.data");
    }

    @AfterClass
    public static void leaveRoot() {
        // Clearing the property keeps this class's root from reaching test classes run afterward.
        System.clearProperty("dm.root");
    }

    private static Form form(String name) {
        return main.getFormList().findForm(name, -1);
    }

    /** The print dialog's forms table with only the given pages (form name, page) marked. */
    private static PrintData chosen(Object... pages) {
        // Starts from nothing marked, so only the given pages end up in the job. The arguments
        // alternate name and page index. For example, ("GH", 2) marks the cell in GH's row at the
        // fixed column count plus 2.
        FormSelectionModel table = new FormSelectionModel(main, "dlgPrintAll");
        table.selectAll(false);
        assertFalse(table.hasSelection());
        for (int i = 0; i < pages.length; i += 2) {
            table.setValueAt(Boolean.TRUE, table.getForms().indexOf(form((String) pages[i])),
                    table.getFixedColumnCount() + (Integer) pages[i + 1]);
        }
        PrintData data = new PrintData();
        table.fillPrintJob(data);
        return data;
    }

    static int pageCount(InputStream pdf) throws Exception {
        com.beltavia.external.pdf.IPrintPdfWrapper wrapper = new DefaultPdfEngineFactory().getPrintPdfWrapper(pdf);
        // The wrapper is disposed in finally, so it is released even when counting fails.
        try {
            return ((Pageable) wrapper).getNumberOfPages();
        } finally {
            wrapper.dispose();
        }
    }

    @Test
    public void theFormsTableLaysOutTheChosenPagesInFormOrder() throws Exception {
        // The pages are passed as A4 0, then GH 2 and GH 0. The job lists them as GH0, GH2, A40:
        // forms in the table's order, pages ascending within a form, and each page with its
        // document.
        PrintData data = chosen("A4", 0, "GH", 2, "GH", 0);
        StringBuilder order = new StringBuilder();
        for (PrintData.FormPage page : data.getFormPages()) {
            order.append(page.getForm().getName()).append(page.getPageIndex()).append(page.getDocument() != null).append(' ');
        }
        assertEquals("GH0true GH2true A40true ", order.toString());

        File pdf = tmp.newFile("chosen.pdf");
        new PrintJob(main.getTaxData(), true, false).saveAs(pdf.getPath(), data);
        assertEquals(3, pageCount(new FileInputStream(pdf)));
        // the pages of the main form carry its labels and values: ink on the paper
        try (PDDocument document = PDDocument.load(pdf)) {
            // Only the first two pages, those of GH, are checked for printed content.
            for (int i = 0; i < 2; i++) {
                BufferedImage page = new PDFRenderer(document).renderImageWithDPI(i, 72);
                int ink = 0;
                for (int y = 0; y < page.getHeight(); y++) {
                    for (int x = 0; x < page.getWidth(); x++) {
                        // The low byte of the RGB value is blue. White gives 255 and is not
                        // counted, black gives 0 and counts. More than 100 such pixels at 72 DPI
                        // means something was drawn.
                        ink += (page.getRGB(x, y) & 0xFF) < 128 ? 1 : 0;
                    }
                }
                assertTrue("ink on page " + i + ": " + ink, ink > 100);
            }
        }
    }

    @Test
    public void duplexA3PutsTwoPagesOnEachSideOfLandscapeForms() {
        for (String name : new String[]{"GH", "WH", "A4"}) {
            // Each form is prepared for printing before the model builds requests from it.
            form(name).prepareForPrint();
        }
        DuplexPrintModel model = new DuplexPrintModel(main);
        // Only the entries marked true get a request, so WH gives none. The entry named in
        // lowercase still yields the second request, whose type 3 comes from its entry.
        List<FormEntry> originals = Arrays.asList(new FormEntry("GH", true, -1), new FormEntry("WH", false, -1),
                new FormEntry("a4", true, 3));
        PrintForm[] requests = model.buildRequests(originals);
        assertEquals(2, requests.length);

        // four pages: landscape, pages 1+2 and 3+4 side by side on the two A3 sides
        assertEquals("GH", requests[0].getCode());
        assertEquals(OrientationRequested.LANDSCAPE, requests[0].getOrientation());
        List<PrintJob.Sheet> sides = PrintJob.layout(requests[0]);
        assertEquals(2, sides.size());
        for (int i = 0; i < 2; i++) {
            assertTrue(sides.get(i).a3);
            // Side i holds pages 2i and 2i+1: pages 0 and 1 on the first A3 side, pages 2 and 3 on
            // the second.
            assertEquals(2 * i, sides.get(i).page);
            assertEquals(2 * i + 1, sides.get(i).rightPage);
        }
        // one page: its template's orientation, one page a side, into the tray of its original
        assertEquals(OrientationRequested.PORTRAIT, requests[1].getOrientation());
        assertEquals(3, requests[1].getType());
        sides = PrintJob.layout(requests[1]);
        assertEquals(1, sides.size());
        assertFalse(sides.get(0).a3);
        // A single page on a normal sheet leaves the right-hand half empty.
        assertNull(sides.get(0).right);

        // the forms without an original go onto plain paper
        PrintData plain = model.buildPrintJob(originals);
        // The plain job holds two form pages, and the form without an original, WH, is the second.
        assertEquals(2, plain.getFormPages().size());
        assertEquals(form("WH"), plain.getFormPages().get(1).getForm());
    }

    @Test
    public void anAddedAttachmentIsListedAndPrintedAfterTheForms() throws Exception {
        File receipt = tmp.newFile("receipt.pdf");
        // A receipt of two blank pages, so the saved job can be counted as form pages plus these
        // two.
        PDDocument document = new PDDocument();
        document.addPage(new PDPage());
        document.addPage(new PDPage());
        document.save(receipt);
        document.close();
        // A non-null result means the attachment was added to the declaration.
        assertTrue(main.addAttachment(receipt, "", "", receipt.getName(), "", "17.12.2012") != null);
        AttachmentManager manager = main.getContext().getAttachmentsManager();
        // The manager takes the declaration's attachment list, and none of its files may be
        // missing.
        manager.setAttachments(main.getTaxData().getAttachments());
        assertFalse(manager.hasMissingAttachments());

        AttachmentTableModel listed = new AttachmentTableModel(manager, (byte) 7);
        assertEquals(1, listed.getRowCount());
        assertEquals("receipt.pdf", listed.getValueAt(0, 0));
        PrintData data = chosen("A4", 0);
        // only the attachments checked in the list are printed
        listed.fillPrintJob(data);
        // An attachment not checked in the list adds nothing to the job.
        assertEquals(0, data.getAttachments().size());
        // Column 2 is the check column; marking row 0 selects the receipt for printing.
        listed.setValueAt(Boolean.TRUE, 0, 2);
        // A fresh print data object keeps attachments from being added twice to the earlier one.
        data = chosen("A4", 0);
        listed.fillPrintJob(data);
        assertEquals(1, data.getAttachments().size());
        File pdf = tmp.newFile("with-attachment.pdf");
        new PrintJob(main.getTaxData(), true, false).saveAs(pdf.getPath(), data);
        // One form page plus the receipt's two pages, printed after the form.
        assertEquals(1 + 2, pageCount(new FileInputStream(pdf)));
    }
}
