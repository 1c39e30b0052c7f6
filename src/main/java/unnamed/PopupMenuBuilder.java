/*
 * Builds the right-click menus of a PageRenderer2 page, rebuilding them on every show so the items
 * match the state at that moment. showPopup starts from one ShapeNode and adds only the entries
 * that apply to its type and state: automate, open popup form, attachment, formula, delete note,
 * branch targets and the original-print toggle. Then come the navigation items that every menu
 * shares. showDefaultPopup gives insert note and the same navigation items. Each click is handled
 * by a small listener class that holds this builder and reaches the renderer through its owner
 * field.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import com.beltavia.app.tool.DateFormats;
import com.beltavia.app.tool.Icons;

class PopupMenuBuilder {
	final PageRenderer2 owner;

	PopupMenuBuilder(PageRenderer2 pageRenderer) {
		this.owner = pageRenderer;
	}

	public void showPopup(ShapeNode node, MouseEvent evt) {
		ContextPopupMenu popup = this.buildMenu(node);
		popup.show((Component) node, evt.getX() + 10, evt.getY());
	}

	public void showDefaultPopup(Component comp, MouseEvent evt) {
		ContextPopupMenu popup = this.createEmptyMenu();
		popup.show(comp, evt.getX(), evt.getY());
	}

	private ContextPopupMenu buildMenu(ShapeNode node) {
		ContextPopupMenu popupMenu = new ContextPopupMenu();

		// Automate action
		if (node instanceof ChangeSource && ((ChangeSource) node).canAutomate() && !node.isAutomated()) {
			// Bold face comes from deriveFont(1), which is Font.BOLD.
			JMenuItem automateItem = new JMenuItem(this.owner.localize("Automatisieren"));
			automateItem.setIcon(Icons.getIcon("Automatisieren_16.icon"));
			automateItem.setFont(automateItem.getFont().deriveFont(1));
			automateItem.addActionListener(new AutomateActionListener(this, node));
			popupMenu.add(automateItem);
		}

		// Open popup form
		if (node.hasPopup() && !this.owner.isPopupOpen(node)) {
			JMenuItem openFormItem = new JMenuItem(this.owner.localize("OpenPopup"));
			openFormItem.setIcon(Icons.getIcon("OpenFantomTable.icon"));
			openFormItem.setFont(openFormItem.getFont().deriveFont(1));
			openFormItem.addActionListener(new OpenPopupListener(this, node));
			popupMenu.add(openFormItem);
		}

		// Attachment and formula items exist only for input fields. The attachment item also needs
		// attachments enabled in AppConfig, no read-only mode, and a cell that accepts another
		// attachment.
		if (node instanceof InputField) {
			// Attachment add
			if (AppConfig.getInstance().isAttachmentsEnabled() && !AppConfig.isReadOnly()) {
				Cell cell = node.getCell();

				if (cell != null && cell.canAddAttachment()) {
					Action attachAction = this.owner.getActions().getAction("attachmentAdd");
					JMenuItem attachItem = new JMenuItem(attachAction);
					// The shared attachmentAdd action supplies the item, its text is formatted
					// from the cell's current attachments, and the extra listener ties the click
					// to this cell.
					attachItem.setText(ActionTexts.format(cell.getAttachments(), attachAction));
					attachItem.addActionListener(new AttachmentAddListener(this, cell));
					popupMenu.add(attachItem);
				}
			}

			// Show formula for numeric fields
			if (node instanceof NumericTextField && ((NumericTextField) node).hasFormula()) {
				JMenuItem formulaItem = new JMenuItem(ResourceBundles.getLabel("Framework", "QFNumericTextField.ShowFormula.text"), PageRenderer2.formulaIcon);
				formulaItem.addActionListener(new ShowFormulaListener(this, node));
				popupMenu.add(formulaItem);
			}
		}

		// Delete note
		if (node instanceof NoteNode) {
			// The item runs both the shared deleteNote action and a listener bound to this node
			// when clicked.
			JMenuItem deleteNoteItem = new JMenuItem(this.owner.getActions().getAction("deleteNote"));
			deleteNoteItem.setFont(deleteNoteItem.getFont().deriveFont(1));
			deleteNoteItem.addActionListener(new DeleteNoteListener(this, node));
			popupMenu.add(deleteNoteItem);
		}

		// A separator follows the node actions only if there are any, so a menu never starts with
		// one here.
		if (popupMenu.getComponentCount() > 0) {
			popupMenu.addSeparator();
		}

		// Branch to forms
		BranchLink link = PageRenderer2.getBranchLink(node, this.owner.currentPage);
		if (this.owner.getNavigator().canBranch(link)) {
			JMenu branchMenu = new JMenu(this.owner.localize("VerzweigenZu"));
			branchMenu.setIcon(Icons.getIcon("VerzweigenZu.icon"));
			Font boldFont = branchMenu.getFont().deriveFont(1);
			branchMenu.setFont(boldFont);

			// With several targets each titled one gets a BranchActionListener, and a single
			// target gets a SingleBranchActionListener. Targets with empty titles are skipped, yet
			// the submenu is added even if it ends up empty.
			List branchNodes = this.owner.getNavigator().getBranchTargets(link);
			if (branchNodes.size() > 0) {
				if (branchNodes.size() > 1) {
					for (BranchLink branchNode : (List<BranchLink>) branchNodes) {
						String title = branchNode.getTitle();
						if (DateFormats.isNotEmpty(title)) {
							JMenuItem branchItem = new JMenuItem(title);
							branchItem.setFont(boldFont);
							branchItem.addActionListener(new BranchActionListener(this, node, branchNode));
							branchMenu.add(branchItem);
						}
					}
				} else {
					BranchLink branchNode = (BranchLink) branchNodes.iterator().next();
					String title = branchNode.getTitle();
					if (DateFormats.isNotEmpty(title)) {
						JMenuItem branchItem = new JMenuItem(title);
						branchItem.setFont(boldFont);
						branchItem.addActionListener(new SingleBranchActionListener(this, node, branchNode));
						branchMenu.add(branchItem);
					}
				}
			}
			popupMenu.add(branchMenu);
		}

		// A separator is added unless the menu is empty or already ends with one, as happens when
		// there are node actions but no branch submenu.
		if (popupMenu.getComponentCount() > 0 && !(popupMenu.getComponent(popupMenu.getComponentCount() - 1) instanceof JPopupMenu.Separator)) {
			popupMenu.addSeparator();
		}

		// Original print toggle
		if (PageRenderer2.isPrintToggleEnabled() && PageRenderer2.hasPrintOption(node)) {
			// The toggle needs the feature enabled and a node with a print option; the separator
			// after it is always added.
			popupMenu.add(this.createOriginalPrintItem(node));
			popupMenu.addSeparator();
		}

		this.addNavigationItems(popupMenu, node);
		return popupMenu;
	}

	private ContextPopupMenu createEmptyMenu() {
		ContextPopupMenu popupMenu = new ContextPopupMenu();
		// Insert note: puts a note on the page shown.
		if (this.owner.currentPage != null) {
			popupMenu.add(new JMenuItem(this.owner.getActions().getAction("insertNote")));
			popupMenu.addSeparator();
		}
		this.addNavigationItems(popupMenu, (ShapeNode) null);
		return popupMenu;
	}

	private void addNavigationItems(ContextPopupMenu popupMenu, ShapeNode node) {
		// Navigate home
		if (!this.owner.getPageController().isAtHome()) {
			// Home is offered only when the page controller is not at home, while previous and
			// next page are added to every menu.
			JMenuItem homeItem = new JMenuItem(this.owner.getActions().getAction("navigateHome"));
			homeItem.setIcon(this.owner.getActions().getIcon("navigateHome"));
			popupMenu.add(homeItem);
		}

		// Previous/Next page
		JMenuItem prevItem = new JMenuItem(this.owner.getActions().getAction("navigatePrevPage"));
		prevItem.setIcon(this.owner.getActions().getIcon("navigatePrevPage"));
		popupMenu.add(prevItem);

		JMenuItem nextItem = new JMenuItem(this.owner.getActions().getAction("navigateNextPage"));
		nextItem.setIcon(this.owner.getActions().getIcon("navigateNextPage"));
		popupMenu.add(nextItem);

		popupMenu.addSeparator();

		// Go to form submenu
		JMenu formsMenu = new JMenu(this.owner.localize("GoToForm"));
		formsMenu.setIcon(Icons.getIcon("FolderForms.icon"));
		// The submenu is filled from the main module's current form list each time a menu is
		// built.
		MainMenuBuilder.populateFormsMenu(this.owner.getContext().getMainModule().getForms(), formsMenu);
		popupMenu.add(formsMenu);

		popupMenu.addSeparator();

		// Tax instructions help
		JMenuItem helpItem = new JMenuItem(this.owner.getActions().getAction("helpTaxInstructions"));
		helpItem.setIcon(this.owner.getActions().getIcon("helpTaxInstructions"));
		helpItem.addActionListener(new HelpActionListener(this));
		popupMenu.add(helpItem);

		// Missing documents
		if (AppConfig.getInstance().isMissingDocumentsEnabled() && AppConfig.getInstance().isMissingDocumentsVisible()) {
			popupMenu.addSeparator();

			JMenuItem missingClearItem = new JMenuItem(this.owner.getActions().getAction("showFehlendeUnterlagen"));
			missingClearItem.setIcon(this.owner.getActions().getIcon("showFehlendeUnterlagen"));
			popupMenu.add(missingClearItem);

			// The text is reset on every build so an earlier menu's value does not carry over; it
			// is set again only when the node yields a String, and a null node leaves it null.
			this.owner.getContext().getMainController().setMissingDocumentText((String) null);

			Object missingDetail = PageRenderer2.getMissingDocumentText(node);
			if (missingDetail instanceof String) {
				this.owner.getContext().getMainController().setMissingDocumentText((String) missingDetail);
				JMenuItem addFehlendeItem = new JMenuItem(this.owner.getActions().getAction("addTextToFehlendeUnterlagen"));
				addFehlendeItem.setIcon(this.owner.getActions().getIcon("addTextToFehlendeUnterlagen"));
				popupMenu.add(addFehlendeItem);
			}
		}

		// Find assistant
		if (!AppConfig.isRestricted() && AppConfig.getInstance().isFindAssistantEnabled() && this.owner.isInfoEnabled() && !this.owner.isPreview() && this.owner.focusedNode != null && this.owner.currentPage != null) {
			// Offered only outside restricted mode, with the feature and info enabled, not in
			// preview, and with both a focused node and a current page; the listener reads those
			// two at click time.
			JMenuItem findAssistantItem = new JMenuItem("Find assistant", Icons.getIcon("findAssistant.icon"));
			findAssistantItem.addActionListener(new FindAssistantListener(this));
			popupMenu.addSeparator();
			popupMenu.add(findAssistantItem);
		}

		popupMenu.addKeyListener(new EscapeKeyListener(this, popupMenu));
	}

	/**
	 * configurePrintItem sets the first icon and enabled state, and the listener runs it again
	 * after each toggle.
	 */
	private JMenuItem createOriginalPrintItem(ShapeNode node) {
		Cell cell = node.getCell();
		JMenuItem menuItem = this.configurePrintItem(cell, new JMenuItem(this.owner.localize("OriginalNotPrint")));
		menuItem.addActionListener(new OriginalPrintToggleListener(this, cell, menuItem));
		return menuItem;
	}

	/**
	 * Icon and enabled state both come from PageRenderer2 for the given cell; the same item is
	 * returned so it can be used inline.
	 */
	JMenuItem configurePrintItem(Cell cell, JMenuItem menuItem) {
		menuItem.setIcon(PageRenderer2.getPrintIcon(cell));
		menuItem.setEnabled(PageRenderer2.canTogglePrint(cell));
		return menuItem;
	}
}
