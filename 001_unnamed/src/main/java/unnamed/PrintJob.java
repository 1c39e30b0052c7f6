package unnamed;

import com.beltavia.app.tool.ErrorDialogs;
import com.beltavia.app.tool.InstanceContext;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.Sides;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.printing.PDFPageable;

/**
 * Prints pages of the declaration's forms, or writes them to a PDF file. Each page is drawn as
 * the page view shows it, on an A4 page; printing goes through a temporary PDF to the printer.
 */
public class PrintJob {
	private static final Logger LOGGER = Logger.getLogger(PrintJob.class.getName());
	private static final float A4_WIDTH = PDRectangle.A4.getWidth();
	private static final float A4_HEIGHT = PDRectangle.A4.getHeight();

	private final TaxData data;
	private final PrintSection section;
	private final boolean blankPaper;
	private final boolean printNotes;
	private final boolean duplex;
	private int copies = 1;
	private List<Form> selection;

	/** One page to print: a page of a form. */
	private static final class Sheet {
		final Form form;
		final int page;

		Sheet(Form form, int page) {
			this.form = form;
			this.page = page;
		}
	}

	/**
	 * Prints the section (the form shown); with printNotes the noted pages carry their mark.
	 */
	public PrintJob(TaxData data, PrintSection section, boolean blankPaper, boolean printNotes) {
		this.data = data;
		this.section = section;
		this.blankPaper = blankPaper;
		this.printNotes = printNotes;
		this.duplex = false;
	}

	/**
	 * Prints the forms chosen (all forms of the declaration without a choice), on both sides with
	 * duplex.
	 */
	public PrintJob(TaxData data, boolean blankPaper, boolean duplex) {
		this.data = data;
		this.section = null;
		this.blankPaper = blankPaper;
		this.printNotes = false;
		this.duplex = duplex;
	}

	public void setCopies(int pCopies) {
		copies = Math.max(1, pCopies);
	}

	public void setSelection(List<Form> forms) {
		selection = forms;
	}

	public void printAll(boolean withDialog) {
		print(sheets(), withDialog);
	}

	public void printDirect() {
		print(sheets(), false);
	}

	public void printTo(PrintData printData) {
		print(sheets(printData), false);
	}

	public void printWithDialog(boolean withDialog, PrintData printData) {
		print(sheets(printData), withDialog);
	}

	/** Writes the pages of the print data to the PDF file. */
	public void saveAs(String fileName, PrintData printData) {
		try {
			writePdf(sheets(printData), new File(fileName));
		} catch (Exception e) {
			ErrorDialogs.showError(null, "Unable to write " + fileName, e, false);
		}
	}

	/** Prints the pages of the forms the batch print asks for, each form as many times as its copies. */
	public void printForms(PrintForm[] forms) {
		List<Sheet> sheets = new ArrayList<Sheet>();
		for (PrintForm printForm : forms) {
			for (int copy = 0; copy < printForm.getCopies(); copy++) {
				for (int i = 0; i < printForm.getPageCount(); i++) {
					sheets.add(new Sheet(printForm.getForm(i), printForm.getPageNumber(i)));
				}
			}
		}
		print(sheets, false);
	}

	private List<Sheet> sheets() {
		List<Form> forms = new ArrayList<Form>();
		if (selection != null) {
			forms.addAll(selection);
		} else if (section != null) {
			forms.add(section.getForm());
		} else {
			for (Form form : data.getContext().getMainModule().getFormList().getAllForms()) {
				if (!FormLayout2.isExcludedForm(form) && !FormLayout2.isSkipped(form) && form.hasValues()) {
					forms.add(form);
				}
			}
		}
		List<Sheet> sheets = new ArrayList<Sheet>();
		for (Form form : forms) {
			for (int i = 0; form != null && i < form.getPageCount(); i++) {
				sheets.add(new Sheet(form, i));
			}
		}
		return sheets;
	}

	private static List<Sheet> sheets(PrintData printData) {
		List<Sheet> sheets = new ArrayList<Sheet>();
		for (PrintData.FormPage page : printData.getFormPages()) {
			sheets.add(new Sheet(page.getForm(), page.getPageIndex()));
		}
		return sheets;
	}

	private void print(List<Sheet> sheets, boolean withDialog) {
		if (sheets.isEmpty()) {
			return;
		}
		try {
			File pdf = PageSetupLauncher.createTempFile(".pdf");
			writePdf(sheets, pdf);
			PDDocument document = PDDocument.load(pdf);
			try {
				PrinterJob job = PrinterJob.getPrinterJob();
				job.setPageable(new PDFPageable(document));
				PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
				attributes.add(new Copies(copies));
				attributes.add(duplex ? Sides.DUPLEX : Sides.ONE_SIDED);
				if (!withDialog || job.printDialog(attributes)) {
					job.print(attributes);
				}
			} finally {
				document.close();
			}
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "printing failed", e);
			ErrorDialogs.showError(null, "Impression impossible", e, false);
		}
	}

	private void writePdf(List<Sheet> sheets, File file) throws Exception {
		PDDocument document = new PDDocument();
		try {
			for (Sheet sheet : sheets) {
				BufferedImage image = render(sheet);
				PDPage page = new PDPage(PDRectangle.A4);
				document.addPage(page);
				PDImageXObject picture = LosslessFactory.createFromImage(document, image);
				// fitted to the A4 page, or at the page view's size (72 dpi, drawn at twice), scaled
				// by the module's print scale
				float scale = AppSettings.getInstance().isFitToPage()
						? Math.min(A4_WIDTH / image.getWidth(), A4_HEIGHT / image.getHeight()) : 0.5f;
				scale *= (float) AppSettings.getInstance().getPrintScale();
				PDPageContentStream content = new PDPageContentStream(document, page);
				content.drawImage(picture, 0, A4_HEIGHT - image.getHeight() * scale, image.getWidth() * scale, image.getHeight() * scale);
				content.close();
			}
			document.save(file);
		} finally {
			document.close();
		}
	}

	/**
	 * Draws the page as the page view shows it, at twice the screen resolution; a noted page gets
	 * its note mark when notes are printed. On originals only the form without background colour
	 * is drawn (white paper behind).
	 */
	private BufferedImage render(Sheet sheet) {
		InstanceContext context = data.getContext();
		PageViewPanel view = new PageViewPanel(context, new ZoomModel(), new PageNumberModel());
		try {
			view.setDocument(sheet.form, sheet.page);
			Dimension size = view.getMaxPageSize();
			if (size == null || size.width <= 0 || size.height <= 0) {
				size = new Dimension(595, 842);
			}
			view.setSize(size);
			view.doLayout();
			BufferedImage image = new BufferedImage(size.width * 2, size.height * 2, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			g.scale(2, 2);
			view.setOpaque(blankPaper);
			view.printAll(g);
			if (printNotes && sheet.form.isPageNoted(sheet.page)) {
				g.setColor(Color.RED);
				g.drawString("Note", size.width - 40, 20);
			}
			g.dispose();
			return image;
		} finally {
			view.dispose();
		}
	}
}
