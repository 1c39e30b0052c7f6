/*
 * Shows one or more Form pages in a scrollable PageViewPanel inside a dialog, with a tab strip
 * above it to switch pages and a close button below. The constructor creates a ZoomModel starting
 * at 130 and a PageNumberModel, and these are shared with the page view and with ResizeListener.
 * Page changes always go through the tab index: TabChangeListener2 copies it into pageState, and
 * nextPage, previousPage and FocusControlTask all just select a tab. close releases the page view
 * and the models, and clears the main module's assistant-open flag that the constructor set.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.swing.util.UIFactory;
import com.jgoodies.uif.component.UIFButton;
import com.beltavia.app.tool.DateFormats;
import com.beltavia.app.tool.InstanceContext;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;

public class AssistantDialog extends BaseDialog implements com.beltavia.app.tool.ContextProvider, ActionListener {
	private static final Logger logger = Logger.getLogger(AssistantDialog.class.getName());
	private UIFButton closeButton;
	private Form[] pages;
	PageViewPanel pageHandler;
	JTabbedPane tabbedPane;
	private TabChangeListener2 tabListener;
	ZoomModel layoutHelper;
	PageNumberModel pageState;
	private InstanceContext context;
	private ShapeNode focusedComponent;

	public AssistantDialog(InstanceContext context, ShapeNode focusedComponent, Form... pages) {
		super(context.getMainFrame());
		this.context = context;
		this.layoutHelper = new ZoomModel();
		// 130 is the base zoom, and ResizeListener scales up from this value once the dialog is
		// wider than defaultSize.
		this.layoutHelper.setZoom(130);
		this.pageState = new PageNumberModel();
		this.pages = pages;
		this.focusedComponent = focusedComponent;
		this.getContext().getMainModule().setAssistantOpen(true);
		this.createComponents();
	}

	private void createComponents() {
		this.closeButton = new UIFButton(localize("btnClose"));
		this.closeButton.addActionListener(this);

		this.tabListener = new TabChangeListener2(this);
		// Placement 1 is SwingConstants.TOP, and layout policy 1 is SCROLL_TAB_LAYOUT, so many
		// pages scroll in one row instead of wrapping.
		this.tabbedPane = new JTabbedPane(1);
		this.tabbedPane.setTabLayoutPolicy(1);
		this.tabbedPane.addChangeListener(this.tabListener);
	}

	@Override
	public void close() {
		// pageHandler is used here without a null check, so close expects createContent to have
		// run already.
		this.pageHandler.release();
		this.pageHandler.dispose();
		this.pageHandler = null;
		this.pages = null;

		if (this.tabListener != null) {
			if (this.tabbedPane != null) {
				this.tabbedPane.removeChangeListener(this.tabListener);
			}

			this.tabListener = null;
		}

		if (this.layoutHelper != null) {
			this.layoutHelper.dispose();
			this.layoutHelper = null;
		}

		if (this.pageState != null) {
			this.pageState.dispose();
			this.pageState = null;
		}

		this.getContext().getMainModule().setAssistantOpen(false);
		super.close();
	}

	@Override
	protected Border createBorder() {
		return null;
	}

	@Override
	protected void initContent() {
		super.initContent();
		this.setSize(this.defaultSize);
		this.pack();
		this.addComponentListener(new ResizeListener(this));
	}

	@Override
	protected JComponent createContent() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(this.createPageArea(), "Center");
		panel.add(this.createButtonBar(), "South");
		this.pack();
		return panel;
	}

	/**
	 * Takes the larger of preferred and minimum, capped at 90% of the main frame width. With a
	 * 1000-pixel frame the cap is 900, so preferred 600 with minimum 700 gives 700, and preferred
	 * 1200 gives 900.
	 */
	private int clampWidth(int preferred, int minimum) {
		return Math.min((int) ((double) this.getContext().getMainFrame().getSize().width * 0.9d), Math.max(preferred, minimum));
	}

	/**
	 * Works like clampWidth but caps at 70% of the main frame height, so an 800-pixel frame caps
	 * at 560.
	 */
	private int clampHeight(int preferred, int minimum) {
		return Math.min((int) ((double) this.getContext().getMainFrame().getSize().height * 0.7d), Math.max(preferred, minimum));
	}

	private JComponent createPageArea() {
		// This call must come first because createPageTabs creates pageHandler, whose content size
		// is read next.
		JComponent pageTabs = this.createPageTabs();
		Dimension pageTabsSize = pageTabs.getPreferredSize();
		Dimension pageHandlerSize = this.pageHandler.getContentSize();
		int contentWidth = this.clampWidth(pageHandlerSize.width, pageTabsSize.width);
		int contentHeight = this.clampHeight(pageHandlerSize.height + 25, pageTabsSize.height);
		// leave room for the vertical scroll bar when the content is cut
		if (contentHeight < pageTabsSize.height) {
			contentWidth += ((Number) UIManager.getDefaults().get("ScrollBar.width")).intValue();
		}

		// One growing column of the computed width; row 1 fits the tab strip and row 2 takes the
		// clamped content height.
		FormLayout layout = new FormLayout("fill:" + contentWidth + "px:grow", "pref, fill:" + contentHeight + "px:grow");
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();
		// With a single page no tab strip is added, and the pref-sized row 1 stays empty.
		if (this.pageState.getPageCount() > 1) {
			builder.add(this.tabbedPane, cc.xy(1, 1));
		}

		builder.add(pageTabs, cc.xy(1, 2));
		if (this.pageState.getPageCount() == 0) {
			builder.getPanel().setOpaque(true);
			builder.getPanel().setBackground(Color.WHITE);
		}

		return builder.getPanel();
	}

	private JComponent createButtonBar() {
		DialogFooter footer = new DialogFooter();
		Container container = footer.getContent();
		CellConstraints cc = new CellConstraints();
		container.setLayout(new FormLayout("default:grow, 2dlu, pref", "pref"));
		container.add(this.closeButton, cc.xy(3, 1));
		return footer;
	}

	protected static String localize(String key) {
		// Keys are looked up in the Framework bundle as AssistentDialog.<key>.text, so btnClose
		// becomes AssistentDialog.btnClose.text.
		return ResourceBundles.getString("Framework", "AssistentDialog." + key + ".text");
	}

	public void actionPerformed(ActionEvent event) {
		if (event.getSource().equals(this.closeButton)) {
			this.requestClose();
		}

	}

	private JComponent createPageTabs() {
		this.pageHandler = new PageViewPanel(this.context, this.layoutHelper, this.pageState);

		Form[] localPages = this.pages;
		// The first page is added at index 0 and the rest are appended in order, so an empty pages
		// array throws ArrayIndexOutOfBoundsException here.
		this.pageHandler.addPage(localPages[0], 0);

		for (int i = 1; i < localPages.length; ++i) {
			this.pageHandler.appendPage(localPages[i]);
		}

		if (this.pageState.getPageCount() > 1) {
			for (String name : this.pageHandler.getPageNames()) {
				// Tabs carry no component and only select a page; TabChangeListener2 passes the
				// selected index to pageState.
				this.tabbedPane.addTab(name, null);
			}
		}

		this.setTitle(localPages[0].getTitle());
		JScrollPane scrollPane = UIFactory.createStrippedScrollPane(this.pageHandler);
		scrollPane.getHorizontalScrollBar().setUnitIncrement(50);
		scrollPane.getVerticalScrollBar().setUnitIncrement(50);
		return scrollPane;
	}

	public InstanceContext getContext() {
		return this.context;
	}

	@Override
	public void dispose() {
		super.dispose();
		this.focusedComponent = null;
		this.context = null;
	}

	public void focusControl(String pageName, String controlName, int occurrenceIndex) {
		// A control name without a page name cannot be located, so it is only logged; the page
		// name alone decides whether a FocusControlTask is queued.
		if (DateFormats.isNotEmpty(controlName) && DateFormats.isEmpty(pageName)) {
			logger.warning("Unable to set focus on control \'" + controlName
					+ "\' because page name is not specified. Check form page properties, field \'Name for dialog\'.");
		}

		if (DateFormats.isNotEmpty(pageName)) {
			SwingUtilities.invokeLater(new FocusControlTask(this, pageName, controlName, occurrenceIndex));
		}

		super.showDialog();
	}

	public void nextPage() {
		// Moves apply only when tabs exist, which means more than one page. The index is checked
		// against the tab count, so on the last page nothing happens.
		if (this.pageState.getPageCount() > 1) {
			int newIndex = this.tabbedPane.getSelectedIndex() + 1;
			if (newIndex < this.tabbedPane.getTabCount()) {
				this.tabbedPane.setSelectedIndex(newIndex);
			}
		}

	}

	public void previousPage() {
		if (this.pageState.getPageCount() > 1) {
			int newIndex = this.tabbedPane.getSelectedIndex() - 1;
			if (newIndex >= 0) {
				this.tabbedPane.setSelectedIndex(newIndex);
			}
		}

	}
}
