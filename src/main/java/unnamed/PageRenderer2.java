package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.SwingUtilities;

import com.beltavia.app.tool.InstanceContext;

/**
 * Shows one page of a form: the page's drawing under its field controls, the page text, the info
 * popup of the node under the mouse or in focus, the context menus of nodes and of the page, and
 * the page's focus order (by tab group, then tab order). It is also the page's controller for help
 * and for the popups, branches, notes and attachments its menus offer.
 */
public class PageRenderer2 extends JLayeredPane {
	/** Key under which the help context goes to the tax instructions action before it runs. */
	public static final String HELP_CONTEXT = "helpContext";

	static final ImageIcon formulaIcon = IconLoader.getIcon("formula.icon");
	private static final ImageIcon printIcon = IconLoader.getIcon("print_original.icon");
	private static final ImageIcon noPrintIcon = IconLoader.getIcon("print_original_not.icon");

	/** The node with the focus, or the last one that had it. */
	ShapeNode focusedNode = null;
	/** The form page shown. */
	Form currentPage = null;
	final InfoPopup infoPopup = new InfoPopup();
	int infoOffsetX = 4;
	int infoOffsetY = 4;
	final List<StatusModel> statusModels = new ArrayList<StatusModel>();

	private final InstanceContext context;
	private final boolean detached;
	private final FocusOwnerListener focusListener = new FocusOwnerListener(this);
	private final StateChangeListener stateListener = new StateChangeListener(this);
	private final MouseEnterHandler enterHandler = new MouseEnterHandler(this);
	private final PopupMenuBuilder popupBuilder = new PopupMenuBuilder(this);
	private final MouseAdapter popupTrigger = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			showPopup(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			showPopup(e);
		}
	};
	private final Set<ShapeNode> openPopups = new HashSet<ShapeNode>();
	/** Once the module has put a note on or taken it off, the page shows its note again. */
	private final PropertyChangeListener noteListener = e -> SwingUtilities.invokeLater(this::showNote);
	private PageNote note = null;
	private ShapeList scene = null;
	private float pageWidth = 1;
	private float pageHeight = 1;
	private String pageText = "";
	private int pageNumber = -1;
	private String helpContext = null;
	private boolean preview = false;
	private boolean attentionRequired = false;
	private boolean disposed = false;

	public PageRenderer2(InstanceContext context, boolean detached) {
		this.context = context;
		this.detached = detached;
		setOpaque(false);
		setFocusCycleRoot(true);
		setFocusTraversalPolicy(new FilteredFocusTraversalPolicy(this));
		addMouseListener(popupTrigger);
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addPropertyChangeListener(focusListener);
		context.getMainModule().addPropertyChangeListener("insert_note", noteListener);
		context.getMainModule().addPropertyChangeListener("delete_note", noteListener);
	}

	public InstanceContext getContext() {
		return context;
	}

	public Navigator getNavigator() {
		return context.getNavigator();
	}

	public ActionManager getActions() {
		return context.getActionManager();
	}

	/** The renderer is its page's controller. */
	public PageRenderer2 getPageController() {
		return this;
	}

	/**
	 * Shows a page.
	 *
	 * @param section    the form page
	 * @param width      the page width in design units
	 * @param height     the page height in design units
	 * @param scene      the page's drawing, or null
	 * @param text       the text shown on the page (e.g. the file name)
	 * @param pageNumber the number shown with the text
	 */
	public void setPage(Form section, float width, float height, ShapeList scene, String text, int pageNumber) {
		this.currentPage = section;
		this.pageWidth = width > 0 ? width : 1;
		this.pageHeight = height > 0 ? height : 1;
		this.scene = scene;
		setPageText(text, pageNumber);
		focusedNode = null;
		showNote();
		SwingUtilities.invokeLater(new FocusRequester(this, this, null, null));
	}

	/** An attached page shows the note of the navigator's page, below the page text, while it has one. */
	void showNote() {
		Form form = disposed || detached ? null : getNavigator().getCurrentForm();
		int page = getNavigator().getCurrentPageNumber();
		if (note != null && (note.getParent() != this || form == null || !form.isPageNoted(page) || note.getUserObject() != form || note.getIndex() != page)) {
			remove(note);
			note = null;
		}
		if (note == null && form != null && form.isPageNoted(page)) {
			note = new PageNote(form, page);
			note.setLocation(4, 18);
			add(note, JLayeredPane.PALETTE_LAYER);
		}
		repaint();
	}

	public void setPageText(String text, int pageNumber) {
		this.pageText = text == null ? "" : text;
		this.pageNumber = pageNumber;
		repaint();
	}

	public void setPreviewVisible(boolean preview) {
		this.preview = preview;
		repaint();
	}

	public boolean isPreview() {
		return preview;
	}

	/** Info popups show on an attached page that is not a preview. */
	public boolean isInfoEnabled() {
		return !detached && !preview;
	}

	/** Active while shown and not disposed: only then does it follow the focus. */
	public boolean isActive() {
		return !disposed && isShowing();
	}

	public boolean isDisposed() {
		return disposed;
	}

	public void dispose() {
		disposed = true;
		KeyboardFocusManager.getCurrentKeyboardFocusManager().removePropertyChangeListener(focusListener);
		context.getMainModule().removePropertyChangeListener("insert_note", noteListener);
		context.getMainModule().removePropertyChangeListener("delete_note", noteListener);
		for (StatusModel m : statusModels) {
			m.removeChangeListener(stateListener);
		}
		statusModels.clear();
		removeMouseListener(popupTrigger);
		focusedNode = null;
		currentPage = null;
		scene = null;
	}

	/** A status whose changes the page follows; one requiring attention marks the page. */
	public void addStatusModel(StatusModel model) {
		statusModels.add(model);
		model.addChangeListener(stateListener);
	}

	public boolean isAttentionRequired() {
		return attentionRequired;
	}

	void setAttentionRequired(boolean required) {
		boolean old = attentionRequired;
		attentionRequired = required;
		firePropertyChange("attentionRequired", old, required);
		repaint();
	}

	/** Node controls get the info popup on mouse over and a context menu. */
	@Override
	protected void addImpl(Component comp, Object constraints, int index) {
		super.addImpl(comp, constraints, index);
		if (comp instanceof ShapeNode) {
			comp.removeMouseListener(enterHandler);
			comp.addMouseListener(enterHandler);
			comp.removeMouseListener(popupTrigger);
			comp.addMouseListener(popupTrigger);
		}
	}

	private void showPopup(MouseEvent e) {
		if (!e.isPopupTrigger() || disposed) {
			return;
		}
		if (e.getSource() instanceof ShapeNode) {
			popupBuilder.showPopup((ShapeNode) e.getSource(), e);
		} else {
			popupBuilder.showDefaultPopup(this, e);
		}
	}

	/** The node control with the given label on this page, or null. */
	public ShapeNode getNode(String label) {
		for (Component c : getComponents()) {
			if (c instanceof ShapeNode && label.equals(((ShapeNode) c).getLabel())) {
				return (ShapeNode) c;
			}
		}
		return null;
	}

	/** Scrolls the component into view. */
	public void showComponent(Component c) {
		Rectangle r = SwingUtilities.convertRectangle(c.getParent(), c.getBounds(), this);
		scrollRectToVisible(r);
	}

	/** Marks the node as selected and clears the mark of the one selected before. */
	void updateSelection(ShapeNode node) {
		for (Component c : getComponents()) {
			if (c instanceof ShapeNode && c != node && ((ShapeNode) c).isSelected()) {
				((ShapeNode) c).setSelected(false);
			}
		}
		if (node != null && !node.isSelected()) {
			node.setSelected(true);
		}
		repaint();
	}

	String localize(String key) {
		return ResourceBundles.getString("Framework", "ContextMenu." + key + ".text");
	}

	/** Set as a node gains the focus; the node's info goes on to the main module's context help. */
	public void setHelpContext(String helpId) {
		helpContext = helpId;
		if (focusedNode != null && !detached) {
			KeyBuilder control = focusedNode.getControl();
			String id = control != null ? control.getId() : focusedNode.getControlId();
			String namespace = control != null ? control.getNamespace() : KeyBuilder.namespaceOf(id);
			context.getMainModule().showControlInfo(new ValueInfo(id, null, namespace, 0, null, helpId),
					getNavigator().getCurrentPageNumber());
		}
	}

	public String getHelpContext() {
		return helpContext;
	}

	/** Whether the page shown is the home page: the first page of the form list's home form. */
	public boolean isAtHome() {
		Form home = context.getMainModule().getFormList().getHomeForm();
		return home != null && home.equals(getNavigator().getCurrentPage()) && getNavigator().getCurrentPageNumber() == 0;
	}

	/** Hands the help context to the tax instructions action, which opens the instructions there. */
	public void showTaxInstructions() {
		Action action = getActions().getAction("helpTaxInstructions");
		if (action != null) {
			action.putValue(HELP_CONTEXT, helpContext);
		}
	}

	boolean isPopupOpen(ShapeNode node) {
		return openPopups.contains(node);
	}

	/** Opens the popup dialog of a node; the node counts as having its popup open meanwhile. */
	void openPopup(ShapeNode node) {
		if (node instanceof PopupHostControl && openPopups.add(node)) {
			try {
				((PopupHostControl) node).openPopupDialog();
			} finally {
				openPopups.remove(node);
			}
		}
	}

	void branchTo(ShapeNode node, BranchLink target) {
		getNavigator().navigateFrom(getBranchLink(node, currentPage), target, true);
	}

	void deleteNote(NoteNode note) {
		note.delete();
		if (note instanceof Component) {
			remove((Component) note);
		}
		repaint();
	}

	void addAttachment(Cell cell) {
		context.getAttachmentsManager().addAttachment(cell);
	}

	static int getTabOrder(ShapeNode node) {
		Element2 style = node.getStyle();
		return style != null ? style.getTabOrder() : -1;
	}

	/** The tab group of a node; with hiddenLast, hidden nodes come after every group. */
	static int getTabGroup(ShapeNode node, boolean hiddenLast) {
		if (hiddenLast && node instanceof Component && !((Component) node).isVisible()) {
			return Integer.MAX_VALUE;
		}
		Element2 style = node.getStyle();
		return style != null ? style.getGroup() : 0;
	}

	static BranchLink getBranchLink(ShapeNode node, Form page) {
		return node != null ? new BranchLink(node.getStyle(), page) : null;
	}

	/** Printing on originals lets single values be left out of the print. */
	static boolean isPrintToggleEnabled() {
		return AppConfig.getInstance().hasOriginals() && AppConfig.getInstance().isOriginalsPrintable();
	}

	static boolean hasPrintOption(ShapeNode node) {
		return node instanceof InputField && node.getCell() != null;
	}

	static ImageIcon getPrintIcon(Cell cell) {
		return cell != null && cell.isNotPrinted() ? noPrintIcon : printIcon;
	}

	static boolean canTogglePrint(Cell cell) {
		return cell != null && !cell.isEmpty() && !AppConfig.isReadOnly();
	}

	/** The text a node adds to the missing documents list: its description, or null. */
	static Object getMissingDocumentText(ShapeNode node) {
		Element2 style = node != null ? node.getStyle() : null;
		return style != null ? style.getDescription() : null;
	}

	/** Paints the page's drawing scaled to the renderer's size, and the page text. */
	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2 = (Graphics2D) g.create();
		if (scene != null) {
			Graphics2D page = (Graphics2D) g2.create();
			page.scale(getWidth() / (double) pageWidth, getHeight() / (double) pageHeight);
			scene.paint(page);
			page.dispose();
		}
		if (pageText.length() > 0) {
			g2.setColor(Color.GRAY);
			g2.setFont(getFont().deriveFont(Font.PLAIN, 9f));
			String text = pageNumber >= 0 ? pageText + " - " + pageNumber : pageText;
			g2.drawString(text, 4, g2.getFontMetrics().getAscent() + 2);
		}
		if (attentionRequired) {
			g2.setColor(Color.RED);
			g2.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
		}
		g2.dispose();
	}

	/** The info of a node (its tool tip) shown beside it. */
	static final class InfoPopup extends JLabel {
		private ShapeNode node;

		InfoPopup() {
			setOpaque(true);
			setBackground(new Color(255, 255, 225));
			setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.GRAY),
					BorderFactory.createEmptyBorder(2, 4, 2, 4)));
			setVisible(false);
		}

		void setNode(ShapeNode node) {
			this.node = node;
			Element2 style = node.getStyle();
			setText(style != null ? style.getToolTip() : "");
		}

		/** Places the popup below the node, moved by the offset. */
		void setOffset(int x, int y) {
			if (node instanceof Component) {
				Rectangle r = ((Component) node).getBounds();
				setBounds(r.x + x, r.y + r.height + y, getPreferredSize().width, getPreferredSize().height);
			}
		}
	}
}
