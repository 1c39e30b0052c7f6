package unnamed;

import com.beltavia.app.tool.DesktopOpener;
import com.beltavia.app.tool.ErrorDialogs;
import com.beltavia.app.tool.InstanceContext;
import com.beltavia.external.pdf.IPdfDocumentMerger;
import com.beltavia.external.pdf.IPdfEngineFactory;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PrinterJob;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.print.PrintService;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.Sides;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.printing.PDFPageable;
import org.apache.pdfbox.printing.PDFPrintable;
import org.apache.pdfbox.printing.Scaling;
import org.apache.pdfbox.util.Matrix;

/**
 * Prints pages of the declaration's forms, or writes them to a PDF file. Each page is drawn as
 * the page view shows it; the attachments of the print data follow the forms. Printing goes
 * through a temporary PDF to the forms printer (else the default printer).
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
	private PageTransformer settings;

	/** One side of a sheet: a page of a form, or on an A3 side two pages side by side. */
	static final class Sheet {
		final Form form;
		final int page;
		final Form right;
		final int rightPage;
		final boolean a3;

		Sheet(Form form, int page) {
			this(form, page, null, -1, false);
		}

		Sheet(Form form, int page, Form right, int rightPage, boolean a3) {
			this.form = form;
			this.page = page;
			this.right = right;
			this.rightPage = rightPage;
			this.a3 = a3;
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
		print(sheets(), Collections.<Attachment>emptyList(), withDialog, -1);
	}

	public void printDirect() {
		print(sheets(), Collections.<Attachment>emptyList(), false, -1);
	}

	public void printTo(PrintData printData) {
		print(sheets(printData), printData.getAttachments(), false, -1);
	}

	/** Prints the print data; its preview prints nothing but opens the pages as a temporary PDF. */
	public void printWithDialog(boolean withDialog, PrintData printData) {
		if (!printData.isPreview()) {
			print(sheets(printData), printData.getAttachments(), withDialog, -1);
			return;
		}
		try {
			File pdf = PageSetupLauncher.createTempFile(".pdf");
			writePdf(sheets(printData), printData.getAttachments(), pdf);
			DesktopOpener.openFile(pdf);
		} catch (Exception e) {
			ErrorDialogs.showError(null, "Aperçu impossible", e, false);
		}
	}

	/** Writes the pages of the print data and its attachments to the PDF file. */
	public void saveAs(String fileName, PrintData printData) {
		try {
			writePdf(sheets(printData), printData.getAttachments(), new File(fileName));
		} catch (Exception e) {
			ErrorDialogs.showError(null, "Unable to write " + fileName, e, false);
		}
	}

	/**
	 * Prints the forms onto their originals, each form as a job of its own into the tray of its
	 * original, shifted as the printer setup and the page options say.
	 */
	public void printForms(PrintForm[] forms, PageTransformer printerSettings) {
		settings = printerSettings;
		for (PrintForm form : forms) {
			print(layout(form), Collections.<Attachment>emptyList(), false, form.getType());
		}
	}

	/**
	 * The sides of a form on its original: a landscape form (as the duplex model makes forms of
	 * more than two pages) takes two pages side by side on each A3 side, in page order; a portrait
	 * form one page a side.
	 */
	static List<Sheet> layout(PrintForm form) {
		List<Sheet> sheets = new ArrayList<Sheet>();
		boolean pairs = form.getOrientation() == OrientationRequested.LANDSCAPE;
		for (int i = 0; i < form.getPageCount(); i += pairs ? 2 : 1) {
			if (!pairs) {
				sheets.add(new Sheet(form.getForm(i), form.getPageNumber(i)));
			} else if (i + 1 < form.getPageCount()) {
				sheets.add(new Sheet(form.getForm(i), form.getPageNumber(i), form.getForm(i + 1), form.getPageNumber(i + 1), true));
			} else {
				sheets.add(new Sheet(form.getForm(i), form.getPageNumber(i), null, -1, true));
			}
		}
		return sheets;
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

	private PageTransformer settings() {
		if (settings == null) {
			settings = new PageTransformer(data.getContext());
		}
		return settings;
	}

	private void print(List<Sheet> sheets, List<Attachment> attachments, boolean withDialog, int tray) {
		if (sheets.isEmpty() && attachments.isEmpty()) {
			return;
		}
		try {
			File pdf = PageSetupLauncher.createTempFile(".pdf");
			writePdf(sheets, attachments, pdf);
			PDDocument document = PDDocument.load(pdf);
			try {
				PrinterJob job = PrinterJob.getPrinterJob();
				PrintService service = FormPrinter.findPrintService(settings().getFormsPrinterSettings().getPrinterName());
				if (service != null) {
					job.setPrintService(service);
				}
				PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
				attributes.add(new Copies(copies));
				attributes.add(duplex ? Sides.DUPLEX : Sides.ONE_SIDED);
				// Blank paper takes the page setup (pages shrunk into its margins); originals are
				// printed at their own size into the original's tray.
				if (blankPaper) {
					job.setPrintable(new PDFPrintable(document, Scaling.SHRINK_TO_FIT), PageSetupLauncher.getPageFormat());
				} else {
					job.setPageable(new PDFPageable(document));
				}
				MediaTray mediaTray = tray >= 0 ? FormPrinter.findMediaTray(FormPrinter.getMediaTrays(service), tray) : null;
				if (mediaTray != null && service.isAttributeValueSupported(mediaTray, null, null)) {
					attributes.add(mediaTray);
				}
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

	private void writePdf(List<Sheet> sheets, List<Attachment> attachments, File file) throws Exception {
		for (Sheet sheet : sheets) {
			if (sheet.form.isBarcode() && data instanceof InteractiveModel) {
				((InteractiveModel) data).createBarcode();
				break;
			}
		}
		boolean rotate = settings instanceof PrintJobSettings && ((PrintJobSettings) settings).isRotate180();
		PDDocument document = new PDDocument();
		try {
			for (Sheet sheet : sheets) {
				PDRectangle size = sheet.a3 ? new PDRectangle(2 * A4_WIDTH, A4_HEIGHT) : PDRectangle.A4;
				PDPage page = new PDPage(size);
				document.addPage(page);
				PDPageContentStream content = new PDPageContentStream(document, page);
				if (sheet.a3 && rotate) {
					content.transform(new Matrix(-1, 0, 0, -1, size.getWidth(), size.getHeight()));
				}
				draw(document, content, sheet.form, sheet.page, 0);
				if (sheet.right != null) {
					draw(document, content, sheet.right, sheet.rightPage, A4_WIDTH);
				}
				content.close();
			}
			if (attachments.isEmpty()) {
				document.save(file);
			} else {
				merge(document, attachments, file);
			}
		} finally {
			document.close();
		}
	}

	/** Draws a page at the left edge given, on originals moved by the printer setup's shifts. */
	private void draw(PDDocument document, PDPageContentStream content, Form form, int pageIndex, float left) throws Exception {
		BufferedImage image = render(form, pageIndex);
		PDImageXObject picture = LosslessFactory.createFromImage(document, image);
		// fitted to the A4 page, or at the page view's size (72 dpi, drawn at twice), scaled
		// by the module's print scale
		float scale = AppSettings.getInstance().isFitToPage()
				? Math.min(A4_WIDTH / image.getWidth(), A4_HEIGHT / image.getHeight()) : 0.5f;
		scale *= (float) AppSettings.getInstance().getPrintScale();
		float x = left;
		float y = A4_HEIGHT - image.getHeight() * scale;
		if (!blankPaper) {
			PageVariant variant = settings().getPageVariant(form.getFormId(), pageIndex, settings().getSelectedIndex());
			x += settings().getPageShift().getShiftX() + variant.getShiftX();
			y -= settings().getPageShift().getShiftY() + variant.getShiftY();
		}
		content.drawImage(picture, x, y, image.getWidth() * scale, image.getHeight() * scale);
	}

	/**
	 * Appends the attachments through the PDF engine: PDF files with all their pages, pictures on
	 * a page each; other files cannot be printed.
	 */
	private void merge(PDDocument forms, List<Attachment> attachments, File file) throws Exception {
		OutputStream out = new FileOutputStream(file);
		try {
			IPdfDocumentMerger merger = pdfEngine().getPdfDocumentMerger(out);
			if (forms.getNumberOfPages() > 0) {
				merger.mergePdfDocument(toStream(forms));
			}
			for (Attachment attachment : attachments) {
				AttachmentData content = data.getContext().getMainModule().loadAttachmentData(attachment.getId());
				byte kind = AttachmentManager.kindOf(attachment);
				if (content == null || kind == AttachmentManager.OTHER) {
					LOGGER.warning("Attachment '" + attachment.getName() + "' cannot be printed.");
				} else if (kind == AttachmentManager.PDF) {
					merger.mergePdfDocument(content.getStream());
				} else {
					InputStream page = imagePage(content.getStream());
					if (page != null) {
						merger.mergePdfDocument(page);
					}
				}
			}
			merger.mergeCompleted();
		} finally {
			out.close();
		}
	}

	private IPdfEngineFactory pdfEngine() throws Exception {
		if (AppConfig.useExternalPdfEngine()) {
			return (IPdfEngineFactory) data.getContext().getTaxManager().callDocumentManager("GET.PDF.ENGINE", null);
		}
		return new DefaultPdfEngineFactory();
	}

	private static InputStream toStream(PDDocument document) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		document.save(bytes);
		return new ByteArrayInputStream(bytes.toByteArray());
	}

	/** A picture on an A4 page, shrunk to fit; null for a picture that cannot be read. */
	private static InputStream imagePage(InputStream picture) throws Exception {
		BufferedImage read = ImageIO.read(picture);
		if (read == null) {
			LOGGER.warning("Unreadable picture attachment.");
			return null;
		}
		BufferedImage rgb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rgb.createGraphics();
		g.drawImage(read, 0, 0, Color.WHITE, null);
		g.dispose();
		PDDocument document = new PDDocument();
		try {
			PDPage page = new PDPage(PDRectangle.A4);
			document.addPage(page);
			PDImageXObject image = LosslessFactory.createFromImage(document, rgb);
			float scale = Math.min(1f, Math.min(A4_WIDTH / image.getWidth(), A4_HEIGHT / image.getHeight()));
			PDPageContentStream content = new PDPageContentStream(document, page);
			content.drawImage(image, 0, A4_HEIGHT - image.getHeight() * scale, image.getWidth() * scale, image.getHeight() * scale);
			content.close();
			return toStream(document);
		} finally {
			document.close();
		}
	}

	/**
	 * Draws the page as the page view shows it, at twice the screen resolution; a noted page gets
	 * its note mark when notes are printed, the barcode sheet the barcode of the declaration. The
	 * view's desk around the page is left out (white paper behind).
	 */
	private BufferedImage render(Form form, int pageIndex) throws Exception {
		InstanceContext context = data.getContext();
		PageViewPanel view = new PageViewPanel(context, new ZoomModel(), new PageNumberModel());
		PageRenderer2 page = null;
		try {
			view.setDocument(form, pageIndex);
			Dimension size = view.getMaxPageSize();
			if (size == null || size.width <= 0 || size.height <= 0) {
				size = new Dimension(595, 842);
			}
			// The view has no parent to lay the page out in: its page (the drawing, and the fields
			// of the page's layout with the declaration's values) is painted at the page's size.
			page = view.getPageComponent();
			page.setBounds(0, 0, size.width, size.height);
			PageFields.show(page, context.getMainModule().findDocument(form).getLayout().getPage(pageIndex), data);
			page.validate();
			BufferedImage image = new BufferedImage(size.width * 2, size.height * 2, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.WHITE);
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			g.scale(2, 2);
			// the barcode goes below the page, which is shrunk to leave it room
			byte[] barcode = form.isBarcode() && data instanceof InteractiveModel ? ((InteractiveModel) data).getBarcodeImage() : null;
			BufferedImage code = barcode != null ? ImageIO.read(new ByteArrayInputStream(barcode)) : null;
			double fit = code == null ? 0 : Math.min(1, Math.min((size.width - 80.0) / code.getWidth(), size.height / 3.0 / code.getHeight()));
			int room = code == null ? 0 : (int) (code.getHeight() * fit) + 40;
			Graphics2D shrunk = (Graphics2D) g.create();
			shrunk.scale(1 - room / (double) size.height, 1 - room / (double) size.height);
			page.printAll(shrunk);
			shrunk.dispose();
			if (printNotes && form.isPageNoted(pageIndex)) {
				g.setColor(Color.RED);
				g.drawString("Note", size.width - 40, 20);
			}
			if (code != null) {
				g.drawImage(code, 40, size.height - room + 20, (int) (code.getWidth() * fit), (int) (code.getHeight() * fit), null);
			}
			g.dispose();
			return image;
		} finally {
			if (page != null) {
				PageFields.show(page, null, data);
			}
			view.dispose();
		}
	}
}
