package unnamed;

import com.jgoodies.forms.layout.Sizes;
import com.jgoodies.swing.util.Worker;
import com.jgoodies.util.Utilities;
import com.beltavia.app.tool.DateFormats;
import com.beltavia.app.tool.InputAlerts;
import com.beltavia.app.tool.InstanceContext;
import com.beltavia.app.tool.MainModule;
import com.beltavia.app.tool.PageView;
import com.beltavia.app.tool.WaitCursorManager;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JViewport;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Diese Klasse repräsentiert den Bereich in dem eine Seite eines Formulars angezeigt wird.
 * 
 */
public final class PageViewPanel extends GradientPanel
		implements
			PageView,
			ComponentListener,
			ChangeListener
{

	final private static Logger logger = Logger.getLogger(PageViewPanel.class.getName());

	/**
	 * Die Seiten des angezeigten Formulars
	 */
	private List<Page> pages = new ArrayList<Page>();

	/**
	 * Index into pages of the shown page; -1 means none is selected, and getCurrentPage then
	 * returns null and paintPage draws only the background.
	 */
	private int selectedIndex;

	/**
	 * Die aktuelle Seiten-Größe, um Neuberechnung zu erleichtern.
	 */
	private Dimension pageSize = new Dimension();

	/**
	 * Die aktuelle Seiten-Größe, um Neuberechnung zu erleichtern.
	 */
	private float pageWidth, pageHeight;

	/**
	 * Das Rechteck, welches die Seite repräsentiert
	 */
	private Rectangle pageBounds = new Rectangle();

	/**
	 * Der Abstand vom linken, oberen Rand.
	 */
	private int margin = 10;

	/**
	 * Das Panel, welches den Seiteninhalt anzeigt
	 */
	private PageRenderer2 pageComponent;

	/**
	 * Der Titel des Hauptfensters wird hierüber verändert.
	 */
	private TitleHolder titleHolder;

	/**
	 * Here's a cached parent size that is used instead of the dynamically
	 * computed parent size, if the latter cannot be computed correctly, which
	 * happens occsionally during validation/reloading pages.
	 */
	private Dimension lastParentSize = new Dimension();

	/**
	 * Das angezeigte Formular
	 */
	private Form document = null;

	private long lastRenderTime = 0;

	/**
	 * Wird auf true gesetzt, sobald eine neue Seite ausgewählt wurde.
	 */
	private boolean loading = false;

	/**
	 * Dieser Listener beobachtet Änderungen an den Seiten und aktuallisiert
	 * Anzeige entsprechend.
	 */
	private DocumentPropertyListener documentListener;

	/**
	 * Das Basis-Objekt für globale Ressourcen
	 */
	private InstanceContext context;

	/**
	 * Das optional zu benutzende Zoom-Objekt. Wird überlicherweise nicht
	 * benutzt.
	 */
	private ZoomModel zoomOverride = null;

	/**
	 * Die optionale Instanz, die statt des PageNumberModels des Kontexts
	 * benutzt wird.
	 */
	private PageNumberModel pageNumbersOverride = null;

	/**
	 * Diese Referenz auf das PageLayout wird so lange gehalten, bis die Seite
	 * freigegeben wird.
	 */
	private PageLayout2 pageLayout = null;

	/**
	 * If <code>true</code>, the page renderer caches a preview image that is
	 * scaled unless the preview is fitted to the window size.
	 */
	private boolean useCache = true;

	/**
	 * If <code>true</code>, the page is rendered into an image once.
	 * Displaying the page then uses the image.
	 */
	private boolean useCachedImage = false;

	/**
	 * If <code>true</code>, image creation is done asynchronously.
	 */
	private boolean useWorker = false;

	/**
	 * Cache for scaled rendering.
	 */
	private BufferedImage cachedImage = null;

	/**
	 * Is set to <code>true</code> if the image has been created.
	 */
	private boolean imageReady = false;

	/**
	 * Is <code>true</code> while the zoom is fitted; the next zoom that is
	 * not fitted then renders the page into an image again.
	 */
	private boolean zoomChanged = true;

	/**
	 * Reprsents the zoom value that last was used. Is used to check if the zoom
	 * has been changed.
	 */
	private int lastZoom = -1;

	/**
	 * Index of the page that has to be selected after the loading of the
	 * form is done.
	 */
	private int pendingIndex = -1;

	private long lastUpdateTime = 0L;

	/**
	 * Instantiates a detached <code>PageViewPanel</code> with given zoom and
	 * page number models.
	 * 
	 * @param context
	 *            the application context.
	 * @param zoom
	 *            the zoom model to use with the panel.
	 * @param pages
	 *            the page number model to use with the panel.
	 */
	public PageViewPanel(InstanceContext context, ZoomModel zoom, PageNumberModel pages) {
		super();
		initPanel();
		// Detached panels use no margin, so the page starts at the panel origin and the fit
		// percentages use the whole parent size.
		margin = 0;
		this.context = context;
		titleHolder = null;
		documentListener = null;
		zoomOverride = zoom;
		pageNumbersOverride = pages;
	}

	/**
	 * Creates a new <code>PageViewPanel</code> and sets a gradient
	 * background.
	 * 
	 * @param context
	 *            the application context.
	 * @param titleHolder
	 *            the holder of the title to display.
	 */
	public PageViewPanel(InstanceContext context, TitleHolder titleHolder) {
		super(GradientDirection.GRADIENT_VERTICAL, new Color(245, 244, 248), new Color(207,
				206, 208));
		initPanel();
		this.context = context;
		this.titleHolder = titleHolder;
		// The holder must not be null here; a null holder would throw, and it would also make the
		// panel count as detached.
		this.titleHolder.setTitleVisible(true);

		// Listen for changes in the chosen document (loaded later)
		documentListener = new DocumentPropertyListener(this);
		// Registered only by this constructor and removed again in dispose.
		getMainModule().addPropertyChangeListener("document", documentListener);
	}

	/**
	 * Prepares this panel for use.
	 */
	private void initPanel() {
		// No asynchronous rendering on the Mac.
		if (Utilities.IS_OS_MAC)
			useWorker = false;
		setOpaque(true);
		// Placeholder until updatePageSize sets the size of the first selected page.
		pageSize = getPreferredSize();
		selectedIndex = -1;
		// No layout manager: the page renderer is placed by setBounds in updateLayout.
		setLayout(null);
	}

	/**
	 * Gibt das benutzte InstanceContext zurück.
	 * 
	 * @return das InstanceContext.
	 */
	public InstanceContext getContext() {
		return context;
	}

	/**
	 * Returns <code>true</code> if this <code>PageViewPanel</code> does not
	 * have any title to display.
	 * 
	 * @return <code>true</code> if this <code>PageViewPanel</code> does not
	 *         have any title to display;
	 */
	private boolean isDetached() {
		return titleHolder == null;
	}

	/**
	 * Holt das MainModule, das für globale Objekte der eigenen User Session
	 * zuständig ist.
	 * 
	 * @return das MainModule.
	 */
	private MainModule getMainModule() {
		return getContext().getMainModule();
	}

	/**
	 * Liefert das benutzte Zoom-Modell.
	 * 
	 * @return das Zoom-Modell.
	 */
	private ZoomModel getZoom() {
		if (isDetached())
			return zoomOverride;
		return getContext().getZoom();
	}

	/**
	 * Liefert das benutzte PageNumber-Modell.
	 * 
	 * @return das PageNumber-Modell.
	 */
	private PageNumberModel getPageNumbers() {
		if (isDetached())
			return pageNumbersOverride;
		return getContext().getPageNumbers();
	}

	/**
	 * Holt die Komponente für die Darstellung der Seiten.
	 * 
	 * @return die Komponente.
	 */
	public PageRenderer2 getPageComponent() {
		return pageComponent;
	}

	/**
	 * Returns the currently selected page.
	 * 
	 * @return the currently selected page.
	 */
	private Page getCurrentPage() {
		// The index is only set in refreshPage after checking it against pages.size(), so it is in
		// range whenever it is not -1.
		if (pages != null && pages.size() >= 1 && selectedIndex != -1) {
			return pages.get(selectedIndex);
		} else {
			return null;
		}
	}

	/**
	 * Liefert eine (optimale) Grafische Konfiguration.
	 * 
	 * @return ein <code>GraphicsConfiguration</code> Objekt für diesen Rechner.
	 */
	private GraphicsConfiguration getGraphicsConfig() {
		return getContext().getMainFrame().getGraphicsConfiguration();
	}

	/**
	 * Rendert die aktuelle Seite in das Cache-Image.
	 */
	void renderImage(int w, int h) {
		int maxRetries = 5;
		// Cleared first so that paintPage renders the page directly while the image is built, and
		// so a failed run leaves no stale image behind.
		imageReady = false;
		cachedImage = null;
		do {
			try {
				getContext().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				// BITMASK: each pixel is either opaque or fully transparent.
				cachedImage = getGraphicsConfig().createCompatibleImage(w, h, Transparency.BITMASK);
				Graphics2D g2d = cachedImage.createGraphics();
				g2d.setClip(0, 0, w, h);
				// Scaled to w - 1 and h - 1 so the page's far edge lands on the last pixel; e.g. a
				// 595 point wide page with w = 1191 gives a factor of 2.0.
				g2d.scale((double) (w - 1) / (double) getCurrentPage().getWidth(), (double) (h - 1) / (double) getCurrentPage().getHeight());
				getCurrentPage().paint(g2d);
				g2d.dispose();
				// The default cursor is restored on both the success and the failure path.
				getContext().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
				// success, no retry
				maxRetries = 0;
				imageReady = true;
			} catch (OutOfMemoryError outOfMemoryError) {
				long free = Runtime.getRuntime().freeMemory();
				long total = Runtime.getRuntime().totalMemory();
				long used = total - free;
				NumberFormat format = NumberFormat.getNumberInstance();
				logger.log(Level.WARNING, "Out of memory error. Total: "
						+ format.format(total) + ", Used: " + format.format(used)
						+ ", Free: " + format.format(free));
				// The loop tries once plus five retries; every failed attempt logs and shows the
				// warning again.
				InputAlerts.showOutOfMemoryWarning();
				getContext().getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		} while (maxRetries-- > 0);
	}

	/**
	 * Zeichnet eine Seite oder rendert die Seite in ein Bild wenn notwendig.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		// Painting happens at once, also off the event dispatch thread, as the Graphics object is
		// only valid during this call.
		paintPage(g);
	}

	void paintPage(Graphics g) {
		// Paints the gradient background before the page.
		super.paintComponent(g);

		if (pages != null && pages.size() >= 1 && selectedIndex != -1) {
			Graphics2D g2d = (Graphics2D) g.create();
			// Draw White Background
			g2d.setPaint(Color.WHITE);
			g2d.fill(pageBounds);

			// Draw page border (shadow)
			if (!isDetached()) {
				g2d.setStroke(new BasicStroke(1.0F));
				g2d.setPaint(Color.BLACK);
				g2d.draw(pageBounds);

				// Draw the shadow
				g2d.setStroke(new BasicStroke(2.0f));
				GeneralPath path = new GeneralPath();
				// Shadow: two 2 pixel lines 2 pixels right of and below the border, starting 3
				// pixels in from the near corner.
				path.moveTo(pageBounds.x + pageBounds.width + 2,
						pageBounds.y + 3);
				path.lineTo(pageBounds.x + pageBounds.width + 2, pageBounds.y
						+ pageBounds.height + 2);
				path.moveTo(pageBounds.x + 3, pageBounds.y + pageBounds.height
						+ 2);
				path.lineTo(pageBounds.x + pageBounds.width + 2, pageBounds.y
						+ pageBounds.height + 2);
				g2d.draw(path);
			}

			Rectangle rect = new Rectangle(pageBounds);
			// Inset by one pixel so the content stays inside the border; the +1 on the clip sizes
			// below restores the full width for drawing.
			rect.grow(-1, -1);
			if (useCache) {
				if (getZoom().isFitted()) {
					// The preview is fitted to the viewport.
					if (useCachedImage) {
						Graphics2D cachedG2D = (Graphics2D) g2d.create();
						// The cached image is stretched to the current rectangle, so bicubic
						// interpolation is used for the scaled result.
						cachedG2D.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
						cachedG2D.drawImage(cachedImage, rect.x, rect.y,
								rect.width + 1, rect.height + 1, this);

					} else {
						Graphics2D scaledG2D = (Graphics2D) g2d.create(rect.x,
								rect.y, rect.width + 1, rect.height + 1);
						scaledG2D.scale((double) rect.width
								/ (double) getCurrentPage().getWidth(), (double) rect.height
								/ (double) getCurrentPage().getHeight());
						getCurrentPage().paint(scaledG2D);
						scaledG2D.dispose();
					}
				} else {
					// The zoom is not fitted: draw the cached image once it
					// is ready, else render the page directly.
					if (imageReady) {
						// The ready image was rendered at rect size + 1 for the current zoom, so
						// it is drawn unscaled.
						g2d.drawImage(cachedImage, rect.x, rect.y, this);
					} else {
						long t1 = 0;

						Graphics2D scaledG2D = (Graphics2D) g2d.create(rect.x,
								rect.y, rect.width + 1, rect.height + 1);
						scaledG2D.scale((double) rect.width
								/ (double) getCurrentPage().getWidth(), (double) rect.height
								/ (double) getCurrentPage().getHeight());
						getCurrentPage().paint(scaledG2D);
						scaledG2D.dispose();
					}
				}
			} else {
				Graphics2D scaledG2D = (Graphics2D) g2d.create(rect.x, rect.y,
						rect.width + 1, rect.height + 1);
				scaledG2D.scale((double) rect.width
						/ (double) getCurrentPage().getWidth(), (double) rect.height
						/ (double) getCurrentPage().getHeight());
				getCurrentPage().paint(scaledG2D);
				scaledG2D.dispose();
			}
			g2d.dispose();
		}
	}

	/**
	 * Returns the currently open file.
	 * 
	 * @return the file name.
	 */
	private String getFileName() {
		if (isDetached())
			return null;
		return getMainModule().getFormList().getFileName();
	}

	/**
	 * Returns the id of the selected page.
	 * 
	 * @return the id of the selected page.
	 */
	private int getSelectedPageId() {
		if (isDetached())
			return -1;
		else
			return getMainModule().getFormList().getSelectedPageId();
	}

	/**
	 * Updates the current rendered page in the <code>PageRenderer</code>.
	 * After each page selection, this method has to be called to synchronize the
	 * renderer with the new page and its regions.
	 */
	private void refreshPage() {
		// During setDocument the pending index wins over the page number model.
		int useIndex = pendingIndex != -1 ? pendingIndex
				: getPageNumbers().getIndex();
		if (pages != null && pages.size() > 0) {
			// An out-of-range index is ignored and the current page stays shown.
			if (useIndex < pages.size()) {
				String fileName = getFileName();
				int selectedId = getSelectedPageId();

				// Only a different index reloads the renderer; the same index just refreshes the
				// page text.
				if (useIndex != selectedIndex) {
					loading = true;
					selectedIndex = useIndex;
					updatePageSize();
					// Forces updateLayout to render the cached image again for the new page.
					lastZoom = -1;
					Page page = getCurrentPage();
					// To reflect changes in properties
					pageComponent.setPage(
							page.getSection(), pageWidth, pageHeight,
							page.getScene(), fileName, selectedId);
					// The input fields of the page's layout, bound to the declaration's values.
					FormTemplate shown = isDetached() ? null : getMainModule().getCurrentDocument();
					PageFields.show(pageComponent, shown == null || shown.getLayout() == null ? null
							: shown.getLayout().getPage(useIndex), getMainModule().getTaxData());
					Rectangle pageBounds = null;
					applyZoom(false);
					updateTitle();
				} else {
					pageComponent.setPageText(fileName, selectedId);
				}
			}
		} else {
			// user closed all documents, repaint
			invalidate();
			// No pages left: lay out and repaint so the old page disappears.
			validate();
			repaint();
			revalidate();
		}
	}

	/**
	 * Aktuallisert die Seitengröße.
	 */
	private void updatePageSize() {
		Page page = getCurrentPage();
		pageWidth = page.getWidth();
		pageHeight = page.getHeight();
		// Detached panels size the page by its original bounds when these exist.
		if (isDetached()) { // Print mode: Get the original page size
			Rectangle2D r = page.getOriginalBounds();
			if (r != null) {
				pageWidth = (float) r.getWidth();
				pageHeight = (float) r.getHeight();
			}
		}
		// Points are truncated to int before conversion; the pixel size depends on screen
		// resolution, e.g. 595 points at 96 dpi give about 793 pixels.
		pageSize.width = Sizes.pointAsPixel((int) pageWidth, this);
		pageSize.height = Sizes.pointAsPixel((int) pageHeight, this);
	}

	/**
	 * Berechnet und liefert die maximale Seitengröße für alle Seiten.
	 * 
	 * @return die maximale Größe.
	 */
	public Dimension getMaxPageSize() {
		// With no pages the result is 0 x 0.
		int width = 0;
		int height = 0;

		for (Page p : pages) {
			Dimension dim = computePageSize(p);
			width = Math.max(width, dim.width);
			height = Math.max(height, dim.height);
		}
		return new Dimension(width, height);
	}

	/**
	 * Berechnet die Seitengröße für eine bestimmte Seite.
	 * 
	 * @param p
	 *            die Seite.
	 */
	private Dimension computePageSize(Page p) {
		float w = p.getWidth();
		float h = p.getHeight();
		// Only detached panels with original bounds are scaled here, by the override zoom percent,
		// e.g. 150 percent multiplies by 1.5; zoomOverride must not be null then.
		if (isDetached()) {
			Rectangle2D r = p.getOriginalBounds();
			if (r != null) {
				w = (float) r.getWidth()
						* (float) (zoomOverride.getPercent() / 100.0);
				h = (float) r.getHeight()
						* (float) (zoomOverride.getPercent() / 100.0);
			}
		}
		int pxw = Sizes.pointAsPixel((int) w, this);
		int pxh = Sizes.pointAsPixel((int) h, this);
		return new Dimension(pxw, pxh);
	}

	/**
	 * This method is call if the zoom or page number model has fired an state
	 * change event.
	 * 
	 * @param e
	 *            the <code>ChangeEvent</code>.
	 */
	public void stateChanged(ChangeEvent e) {
		// The panel is registered with both models, so the event source selects the update.
		if (e.getSource() instanceof ZoomModel) {
			applyZoom(false);
		} else if (e.getSource() instanceof PageNumberModel) {
			refreshPage();
		}
	}

	/**
	 * Checks whether given dimensions for the parent panel are valid. If not,
	 * readjusts the parent's parent size.
	 * 
	 * @return valid parent panel size.
	 */
	private Dimension getParentSize() {
		// The panel must sit two levels below a sized container; a zero width or height falls back
		// to the last good size, which starts as 0 x 0.
		Dimension parentSize = getParent().getParent().getSize();
		if (parentSize.width == 0 || parentSize.height == 0)
			parentSize = lastParentSize;
		else
			lastParentSize = getParent().getParent().getSize();
		return parentSize;
	}

	/**
	 * Updates the layout according to the pages to display, the current
	 * margins, the parent's size, the current zoom.
	 * 
	 * Updating the layout includes setting the preferred size and revalidating
	 * the container (for scroll panes this extends the scroller size).
	 * 
	 * @param keepPreferredSize
	 *            <code>true</code> to keep the last preferred size instead of
	 *            updating it.
	 */
	private void updateLayout(boolean keepPreferredSize) {
		if (pages == null || pages.size() < 1)
			return;
		Container parent = this.getParent();
		if (parent == null)
			return;
		Dimension scaledSize = new Dimension();
		// Truncated to int; e.g. a page 800 pixels wide at factor 1.5 gives 1200, and with margin
		// 10 a preferred width of 1220.
		scaledSize.width = (int) (pageSize.width * getZoom().getFactor());
		scaledSize.height = (int) (pageSize.height * getZoom().getFactor());

		// Compute the preferred size, it takes the page size + 2 * margins
		// vertically and horizontally
		Dimension dim = new Dimension();
		dim.width = 2 * margin + scaledSize.width;
		dim.height = 2 * margin + scaledSize.height;

		// set the new preferred size and relayout the container
		if (!keepPreferredSize) {
			// Resizes pass true, so they only re-place the page and leave the preferred size
			// unchanged.
			setPreferredSize(dim);
			revalidate();
			parent.validate();
		}

		Dimension parentSize = getParentSize();

		// the parent has no size yet
		if (parentSize.width > 0 && parentSize.height > 0) {
			// Es ist eine neue Größe für die Seite gesetzt worden.
			int scrollBarWidth = ((Integer) UIManager.getDefaults().get("ScrollBar.width")).intValue();
			// x-Position berechnen
			int width = parentSize.width - scrollBarWidth;
			if (isDetached())
				pageBounds.x = margin;
			else if (width > dim.width)
				pageBounds.x = (width - dim.width) / 2 + margin;
			else
				pageBounds.x = margin;
			pageBounds.width = scaledSize.width;

			// y-Position berechnen
			if (isDetached()) { // Print preview positions always at
				// top left
				pageBounds.y = margin;
			} else if (parentSize.height > dim.height)
				pageBounds.y = (parentSize.height - dim.height) / 2 + margin;
			else
				pageBounds.y = margin;
			pageBounds.height = scaledSize.height;

			// Place the page renderer inside the page border and re-render
			// the cached image if the zoom has changed.
			final Rectangle rect = new Rectangle(pageBounds);
			rect.grow(-1, -1);
			// A page too small to hold the inset renderer stops here, without placing the renderer
			// or repainting.
			if (rect.width <= 0 || rect.height <= 0)
				return;

			if (pageComponent != null
					&& !pageComponent.getBounds().equals(rect)) {
				pageComponent.setBounds(rect);
			}

			// A fitted zoom never renders the cache; the flag makes the next non-fitted zoom
			// render again even when its percent matches lastZoom.
			if (getZoom().isFitted()) {
				zoomChanged = true;
			} else {
				// The zoom changes from fitted to a value > 100% (grow zoom).
				if (zoomChanged) {
					zoomChanged = false;
					lastZoom = -1;
				}
				// The zoom value has changed.
				if (lastZoom != getZoom().getPercent()) {
					lastZoom = getZoom().getPercent();
					if (useCache) {
						// Render the image asynchronously if the worker is used.
						if (useWorker) {
							// The image is rendered on the worker thread; until it finishes,
							// paintPage draws the page directly.
							Worker worker = new RenderWorker(this, rect, parent);
							// start the rendering of the page.
							imageReady = false;
							cachedImage = null;
							worker.start(Thread.MIN_PRIORITY);
						} else {
							// One pixel larger than rect, matching the clip size used in
							// paintPage.
							renderImage(rect.width + 1, rect.height + 1);
						}
					}
				}
			}

			repaint();
			revalidate();
		}
	}

	/**
	 * Berechnet einen Prozentwert, damit die ganze Seite im Scrollfeld
	 * angezeigt wird.
	 * 
	 * @return der errechnete Prozentwert.
	 */
	public int computeFitPercent(Dimension parentSize) {
		// Example: parent 820 x 600, margin 10 and page 800 x 1000 give 100 and 58 percent, so 58;
		// fractions are truncated.
		int width = parentSize.width - 2 * margin;
		int height = parentSize.height - 2 * margin;
		int p1 = computePercent(width, pageSize.width);
		int p2 = computePercent(height, pageSize.height);
		return Math.min(p1, p2);
	}

	/**
	 * Berechnet einen Prozentwert, damit die Seite in der Breite ins
	 * Scrollfeld passt.
	 * 
	 * @return der errechnete Prozentwert.
	 */
	public int computeFitWidthPercent(Dimension parentSize) {
		int width = parentSize.width
				- 2
				* margin
				- ((Integer) UIManager.getDefaults().get("ScrollBar.width")).intValue();
		return computePercent(width, pageSize.width);
	}

	/**
	 * Berechnet einen Prozentwert anhand einer Breitenangabe.
	 * 
	 * @param maxData
	 *            die verfügbare Breite.
	 * @param compData
	 *            die benötigte Breite.
	 * @return der errechnete Prozentwert.
	 */
	private int computePercent(double maxData, double compData) {
		// A zero size on either side yields 100 percent instead of dividing by zero.
		if (maxData == 0 || compData == 0) {
			return 100;
		} else {
			double factor = (double) maxData / (double) compData;
			return (int) (factor * 100.0);
		}
	}

	/**
	 * This method is invoked to apply a new zoom value.
	 * 
	 * @param onlyRelayout
	 *            <code>true</code> means layout only and performs no zoom model
	 *            changes.
	 */
	private void applyZoom(boolean onlyRelayout) {
		// Mode 2 fits the whole page, mode 3 the width; when the percent differs only the model is
		// updated, and the layout then depends on a change event reaching stateChanged.
		switch (getZoom().getMode()) {
			// fit zoom value and relayout
			case 2 : {
				int fitZoom = computeFitPercent(getParentSize());
				if (fitZoom != getZoom().getPercent())
					getZoom().setPercent(fitZoom);
				else
					updateLayout(onlyRelayout);
				break;
			}

			// fit-width zoom value and relayout
			case 3 : {
				int fitZoom = computeFitWidthPercent(getParentSize());
				if (fitZoom != getZoom().getPercent())
					getZoom().setPercent(fitZoom);
				else
					updateLayout(onlyRelayout);
				break;
			}

			// nothing to do except for updating layout
			default : {
				updateLayout(false);
				break;
			}
		} // switch
	}

	/**
	 * setDocument always unregisters first, so the panel is never registered twice.
	 */
	private void registerListeners() {
		getZoom().addChangeListener(this);
		getPageNumbers().addChangeListener(this);
		addComponentListener(this);
	}

	private void unregisterListeners() {
		getZoom().removeChangeListener(this);
		getPageNumbers().removeChangeListener(this);
		removeComponentListener(this);
	}

	/**
	 * Scrolls the page view to 0,0.
	 */
	public void resetView() {
		((JViewport) getParent()).setViewPosition(new Point(0, 0));
		// Keeps the title in step with the displayed form.
		updateTitle();
	}

	/**
	 * Schließt das geöffnete Formular.
	 */
	public void close() {
		// Focus is cleared before the renderer holding it is removed.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
		unregisterListeners();
		releasePages();
		removePageComponent();
		document = null;
	}

	/**
	 * Zeigt den Titel des geöffneten Formulars an.
	 */
	private void updateTitle() {
		if (!isDetached()) {
			// Title format: "form title - identifier"; an empty or null identifier is left out.
			Form selectedDoc = getMainModule().getFormList().getSelectedForm();
			if (selectedDoc != null) {
				String title = selectedDoc.getTitle();
				String idstr = getMainModule().getTaxData().getIdentifier();
				if (idstr != null && idstr.length() > 0)
					title += " - " + idstr;
				titleHolder.setTitle(title);
			}
		}
	}

	/**
	 * Entfernt die PageRenderer Komponente.
	 */
	private void removePageComponent() {
		if (pageComponent != null) {
			// The renderer is unregistered and disposed before it is taken out of the panel.
			RendererRegistry.unregister(pageComponent);
			pageComponent.dispose();
			remove(pageComponent);
			pageComponent = null;
		}
	}

	/**
	 * Applies page settings (visibility, separate pages) to the given
	 * document pages.
	 * 
	 * @param pages
	 *            the pages to apply settings like visibility to.
	 */
	private void applyPageSettings(List<Page> pages, int documentId) {
		// mark strutures pages as invisible or select them to separate
		TaxData taxData = getMainModule().getTaxData();
		// Visibility is applied to all pages before any separation is applied.
		for (Page tePage : pages) {
			taxData.applyVisibility(tePage.getScene(), documentId);
		}

		for (Page tePage : pages) {
			taxData.applySeparation(tePage.getScene(), documentId);
		}
	}

	/**
	 * Dereferenziert alle szenischen Ressourcen für alle Seiten.
	 */
	private void releasePages() {
		if (pages != null) {
			for (Page page : pages) {
				// Only the scenes are released; the page list itself is kept.
				page.getScene().release();
			}
		}
	}

	public void componentResized(ComponentEvent e) {
		// Re-applies the zoom for the new parent size, keeping the
		// preferred size.
		applyZoom(true);
	}

	/**
	 * Irrelevant
	 */
	public void componentMoved(ComponentEvent e) {
	}

	/**
	 * Irrelevant
	 */
	public void componentShown(ComponentEvent e) {
	}

	/**
	 * Irrelevant
	 */
	public void componentHidden(ComponentEvent e) {
	}

	/**
	 * Reloads the main document into this viewer panel.
	 */
	final void reloadPages() {
		FormLayout2 formList = getMainModule().getFormList();
		setDocument(formList.getSelectedForm(), formList.getSelectedPageIndex());
	}

	/**
	 * Lädt das Formular und rendert seine Seiten.
	 */
	public void setDocument(Form document, int pageIndex) {
		WaitCursorManager.showWaitCursor();
		// Listeners are off while loading, so the model resets and index changes below do not call
		// back into refreshPage or applyZoom.
		unregisterListeners();
		releasePages();
		removePageComponent();

		// Create the scene renderer. If detached, this component just
		// renders the pages without displaying the title or the frame.
		pageComponent = new PageRenderer2(getContext(), isDetached());
		add(pageComponent);
		// Forces refreshPage to treat the pending index as a new page.
		selectedIndex = -1;
		pendingIndex = pageIndex;
		// if the new document is null (all open documents have been closed)
		// or equals the selected document, the pages are kept
		if (document != null && !document.equals(this.document)) {
			imageReady = false;

			for (Page pg : pages) {
				pg.dispose();
			}
			pages.clear();
			getPageNumbers().reset();
			repaint();
			revalidate();
			if (pageLayout != null)
				pageLayout.dispose();
			pageLayout = new PageLayout2();

			// Initialize renderer
			FormTemplate te;
			if (isDetached()) {
				te = getMainModule().findDocument(document);
			} else {
				te = getMainModule().getCurrentDocument();

				if (te == null) {
					// fall back to the first form
					te = getMainModule().findDocument(
							getMainModule().getFormList().getForm(0));
					// The fallback form starts at its first page.
					pendingIndex = 0;
				}
			}

			// Set extraction options
			getMainModule().setExtractionOptions(
					te.getLayout().getOptions(), document.getId());
			LayoutSerializer.createPages(
					pageLayout, te.getLayout(), pages,
					getPageNumbers(), getGraphicsConfig());
			// fill the pages with their
			// sections
			for (int i = 0; i < document.getPageCount(); i++) {
				// The document must not have more pages than the layout created.
				pages.get(i).setPageData(document.getPageData(i));
			}
		}
		if (document != null && pages != null)
			applyPageSettings(pages, document.getId());
		refreshPage();
		// Pushed to the model after refreshPage, while listeners are still off.
		getPageNumbers().setIndex(pendingIndex);
		pendingIndex = -1;
		updateTitle();
		registerListeners();
		// A fitted zoom that refreshPage changed while the listeners were off lays the page out now.
		applyZoom(false);
		// Stored last so the equality check above compares against the previous document.
		this.document = document;

		if (!isDetached())
			getMainModule().showMainPage();

		WaitCursorManager.hideWaitCursor();
	}

	/**
	 * Appends the pages of another form; it updates pageNumbersOverride and reuses pageLayout, so
	 * it needs a detached panel that has already had setDocument called.
	 */
	public void addDocument(Form addDocument) {
		if (addDocument != null) {
			// Initialize renderer
			FormTemplate te = getMainModule().findDocument(addDocument);
			// Set extraction options
			getMainModule().setExtractionOptions(
					te.getLayout().getOptions(), addDocument.getId());
			List<Page> addPages = new ArrayList<Page>();
			// A fresh page number model keeps this panel's model untouched while the pages are
			// created.
			LayoutSerializer.createPages(
					pageLayout, te.getLayout(), addPages, new PageNumberModel(),
					getGraphicsConfig());
			// fill the pages with their sections
			for (int i = 0; i < addDocument.getPageCount(); i++) {
				addPages.get(i).setPageData(addDocument.getPageData(i));
			}
			applyPageSettings(addPages, addDocument.getId());
			// Substitute pages take the place of existing pages before the rest are appended.
			replaceSubstitutedPages(addPages);
			pages.addAll(addPages);
			pageNumbersOverride.setPageCount(pageNumbersOverride.getPageCount() + addPages.size());
		}
	}

	/**
	 * If a page in the list is substituted by a page of the new document, the old page gets replaced by the new one,
	 * which is then removed from the new pages.
	 * 
	 * @param newPages the pages to add; substitute pages are removed from it.
	 */
	private void replaceSubstitutedPages(List<Page> newPages) {
		// Keyed by old page: if several new pages match one old page, the last one wins; names are
		// compared ignoring case.
		Map<Page, Page> replacePages = new HashMap<Page, Page>();
		for (Page addPage : newPages) {
			if (addPage.getSection() != null) {
				// find any substitution
				String name = addPage.getSection().getName();
				if (DateFormats.isSubstitute(name)) { // is substipage
					for (Page oldPage : pages) {
						if (oldPage.getSection() != null) {
							String oldname = oldPage.getSection().getName();
							if (DateFormats.isSubstitute(oldname)) {
								if (oldname.equalsIgnoreCase(name)) {
									replacePages.put(oldPage, addPage);
								}
							}
						}
					}
				}
			}
		}
		for (Map.Entry<Page, Page> entry : replacePages.entrySet()) {
			Page oldPage = entry.getKey();
			Page newPage = entry.getValue();
			int index = pages.indexOf(oldPage);
			// The old page came from pages, so its index is never -1 here.
			pages.set(index, newPage);
			newPages.remove(newPage);
			logger.fine("Page '" + newPage.getId() + ":" +newPage.getSection().getName() + "' substitutes original page '" + oldPage.getId() + ":" + oldPage.getSection().getName() + "'.");
		}
	}

	/** Shows the form from the given page on: the first form of a detached panel. */
	public void addPage(Form form, int pageIndex) {
		setDocument(form, pageIndex);
	}

	/** Appends the pages of a further form (see addDocument). */
	public void appendPage(Form form) {
		addDocument(form);
	}

	/** Releases the pages and the renderer (see close). */
	public void release() {
		close();
	}

	/** The size the largest page takes. */
	public Dimension getContentSize() {
		return getMaxPageSize();
	}

	/** Focuses the occurrence-th control (from 0) of that name on the shown page. */
	public void focusControl(String controlName, int occurrence) {
		int seen = 0;
		for (Component c : pageComponent == null ? new Component[0] : pageComponent.getComponents()) {
			if (c instanceof ShapeNode && controlName.equals(((ShapeNode) c).getLabel()) && seen++ == Math.max(occurrence, 0)) {
				pageComponent.showComponent(c);
				c.requestFocusInWindow();
				return;
			}
		}
	}

	/**
	 * Returns a list consisting of the page names of all pages this panel [currently] contains.
	 * The list of pages changes with each change of document or adding a document. 
	 * 
	 * @return the list of page names that belong to the pages of this panel.
	 */
	public List<String> getPageNames() {
		List<String> names = new ArrayList<String>();
		for (Page page : pages) {
			names.add(page.getName());
		}
		return names;
	}

	/**
	 * Disposes this PageViewPanel, its children and all held references.
	 */
	public void dispose() {
		unregisterListeners();
		// Detached panels have no document listener to remove.
		if (documentListener != null) {
			getMainModule().removePropertyChangeListener(
					"document", documentListener);
			documentListener = null;
		}
		for (Page pg : pages) {
			pg.dispose();
		}
		pages.clear();
		if (pageComponent != null) {
			RendererRegistry.unregister(pageComponent);
			pageComponent.dispose();
			pageComponent = null;
		}
		titleHolder = null;
		document = null;
		zoomOverride = null;
		pageNumbersOverride = null;
		context = null;
	}

	/**
	 * Returns the zero-based index of the page, which contains a region with the given id.
	 * 
	 * @param pageName the name of the page to search for
	 * @return the index of the named page, or -1 if the page does not exist
	 */
	public int indexOfPage(String pageName) {
		// Matches a page by the regions its section contains, not by the page name.
		int ix = 0;
		for (Page page : pages) {
			PageSection pgnr = page.getSection();
			if (pgnr != null) {
				if (pgnr.containsRegion(pageName)) {
					return ix;
				}
			}
			ix++;
		}
		return -1;
	}

	/**
	 * Passes the given text and number on to the page renderer.
	 */
	public void setPageText(String text, int legNumber) {
		// The renderer exists only after setDocument and is null again after close or dispose.
		pageComponent.setPageText(text, legNumber);
	}

	/**
	 * Sets the preview tooling panel visible.
	 * 
	 * @param previewTooling the visibility of the preview tooling.
	 */
	public void setPreviewVisible(boolean previewTooling) {
		if (pageComponent != null) {
			pageComponent.setPreviewVisible(previewTooling);
		}
	}

}
