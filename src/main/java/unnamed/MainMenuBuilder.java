/*
 * Builds the application menu bar from named actions in the frame's action manager, gated by
 * configuration flags, and keeps some items current afterwards. createMenuBar must run before the
 * event handlers and dispose, because it creates the forms, assistant, tree-position and tax
 * checker items that they use. As a listener on the frame it swaps the tree-position action and,
 * with the tax checker enabled, reacts to new or opened declarations by showing the assistant menu
 * and registering on the Kursliste table, whose changes refresh the tax checker item. Static
 * helpers build, refresh and tear down form and assistant submenus made of PageAction and
 * ItemAction entries, and dispose unregisters every listener and releases those actions.
 */
package unnamed;

import com.jgoodies.looks.BorderStyle;
import com.jgoodies.looks.HeaderStyle;
import com.jgoodies.swing.application.OSXApplicationMenu;
import com.jgoodies.uif.builder.MenuBuilder;
import com.jgoodies.uif.component.UIFMenuItem;
import com.jgoodies.uif.component.UIFRadioButtonMenuItem;
import com.jgoodies.util.Utilities;
import com.beltavia.app.tool.Icons;
import com.beltavia.app.tool.MainFrame;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public final class MainMenuBuilder implements PropertyChangeListener, ChangeListener {
	private static final Logger log = Logger.getLogger(MainMenuBuilder.class.getName());
	
	/**
	 * Package-visible because ZoomStateListener reaches the zoom model through it; dispose sets it
	 * to null.
	 */
	MainFrame frame = null;
	
	/**
	 * Both menus are created in createMenuBar, also handed to the frame, and kept here for the
	 * declaration events and for dispose.
	 */
	private JMenu formsMenu = null; 
	private JMenu assistantMenu = null; 
	
	/**
	 * Its action is swapped for the opposite side each time the tree position is toggled.
	 */
	private UIFMenuItem treePositionItem;
	/**
	 * Only assigned when the tax checker is enabled; updateTaxCheckerItem checks the same flag
	 * before touching it.
	 */
	private UIFMenuItem taxCheckerItem;
	/**
	 * Kept so that dispose can remove the same listener instance from the zoom model.
	 */
	private ZoomStateListener zoomListener;
	
	/**
	 * Subscribes to three frame events; dispose removes the same three names.
	 */
	public MainMenuBuilder (MainFrame _frame) {
		super();
		
		frame = _frame;
		
		// listen for open/new tax declaration and tree position changes
		frame.addListener("new_tax_declaration", this);
		frame.addListener("open_tax_declaration", this);
		frame.addListener("toggle_tree_position", this);
	}
	
	/**
	 * Listeners are removed while the frame is still set, then the frame is cleared, then the
	 * menus are emptied and their actions released. The forms menu is disposed without a null
	 * check, so createMenuBar must have run first.
	 */
	public void dispose() {
		frame.removeListener("new_tax_declaration", this);
		frame.removeListener("open_tax_declaration", this);
		frame.removeListener("toggle_tree_position", this);
		frame.getContext().getZoom().removeChangeListener(zoomListener);
		// The Kursliste table listener can only be removed when tax data is present.
		if (frame.getTaxData() != null) {
			frame.getTaxData().getKurslisteTable().removeListener(this);
		}

		frame = null;
		
		disposeMenu(formsMenu);
		formsMenu = null;

		if (assistantMenu != null) {
			disposeMenu(assistantMenu);
			assistantMenu = null;
		}
		
		// The identity hash tells apart several builders in the log.
		log.info("MainMenuBuilder@" + Integer.toHexString(hashCode()) + " is disposed");
	}
	
	private ActionManager getActionManager() { 
		return frame.getContext().getActionManager(); 
	}
	
	/**
	 * Menus are added left to right: File, View, optional master data, assistant, forms, optional
	 * instructions, help, optional debug. A null or empty array means no instructions menu, and
	 * the help menu then carries the tax instructions item itself; with one action the
	 * instructions menu holds the tax instructions item plus that action, and the help menu omits
	 * it.
	 */
	public JMenuBar createMenuBar (Action[] instructionActions) {
		JMenuBar menubar = new JMenuBar();
		
		// On platforms other than macOS a 5 pixel gap is placed before the first menu.
		if (!Utilities.IS_OS_MAC) {
            menubar.add(Box.createRigidArea(new Dimension(5, 0)));
        }
        
        // Client properties read by the look and feel for the header and border style of the bar.
        menubar.putClientProperty(
                "jgoodies.headerStyle", HeaderStyle.BOTH);
		menubar.putClientProperty(
		    "jgoodies.windows.borderStyle",
            BorderStyle.SEPARATOR);
        
		menubar.add(createFileMenu());
        menubar.add(createViewMenu());
        
        if (AppConfig.getInstance().isMasterDataEnabled()) {
        	menubar.add(createMasterDataMenu());
        }

        // The assistant menu is built from the declaration panel and given to the frame so that
        // both refer to the same instance.
        assistantMenu = createAssistantMenu(frame.getDeclarationPanel());
        menubar.add(assistantMenu);
        frame.setAssistantMenu(assistantMenu);
        
        formsMenu = createFormsMenu(frame.getFormList());
        menubar.add(formsMenu);
        frame.setFormsMenu(formsMenu);

        boolean isInstructionsVisible = instructionActions != null && instructionActions.length > 0;
        if (isInstructionsVisible) {
        	menubar.add(createInstructionsMenu(instructionActions));
        }
        
        menubar.add(createHelpMenu(!isInstructionsVisible));

        if (AppConfig.getInstance().isDebugEnabled()) {
            menubar.add(createDebugMenu());
        }

        return menubar;
    }
	
    /**
     * The mnemonic is the first character of the localized title, so a title such as "File" gives
     * 'F'; an empty title would make charAt fail.
     */
    private JMenu createFileMenu() {
        String menuText = localize("MainMenu.word.File");
        MenuBuilder menu = new MenuBuilder(menuText, menuText.charAt(0));

		// New and configure entries appear only when configuration allows them; close and save
		// always appear.
		if (AppConfig.getInstance().isNewDocumentAllowed()) {
	    	addMenuItem(menu, getActionManager().getAction("newDocument"));
		}
		
		if (AppConfig.getInstance().isConfigureAllowed()) {
			addMenuItem(menu, getActionManager().getAction("configureDeclaration"));
		}
		
        addMenuItem(menu, getActionManager().getAction("closeDocument"));

        menu.addSeparator();
        addMenuItem(menu, getActionManager().getAction("save"));
        
        menu.addSeparator();
        addMenuItem(menu, getActionManager().getAction("exportData"));
        addMenuItem(menu, getActionManager().getAction("importData"));
        addMenuItem(menu, getActionManager().getAction("importLastYear"));
        addMenuItem(menu, getActionManager().getAction("importLastYearUJ"));
        
        menu.addSeparator();
        addPrintMenuItems(menu);
        
        // password protection is only applicable to database based storage
        if (AppConfig.getInstance().isNewDocumentAllowed() && AppConfig.getInstance().isLicensed()) {
            if (AppConfig.getInstance().isDatabaseStorage()) {
    	        menu.addSeparator();
    	        addMenuItem(menu, getActionManager().getAction("setPassword"));
            } else {
            	log.log(Level.WARNING, "Unexpected.", new Exception("Password protectection is only applicable to database based storage."));
            }
        }
        
        // In expert mode preferences always appear here; otherwise only when the macOS application
        // menu has not registered its own entry.
        if (shouldShowPreferences()) {
            menu.addSeparator();
            addMenuItem(menu, getActionManager().getAction("openPreferences"));
        }
        
        // The exit entry is left out when the macOS application menu already provides quit, so it
        // never appears twice.
        if (!OSXApplicationMenu.isRegisteredQuit()) {
            menu.addSeparator();
            addMenuItem(menu, getActionManager().getAction("exitWithLabel"));
        }

        return menu.getMenu();
    }
	
	/*
	 * Print options
	 */
	private void addPrintMenuItems(final MenuBuilder builder) {
		// Two layouts: when isPrintingAllowed is false the print entries are added flat to the
		// File menu, when true they are grouped into submenus.
		if (!AppConfig.getInstance().isPrintingAllowed()) {
        	// Printing the current form is offered only when blank paper printing is possible;
        	// printing all forms is always offered in this branch.
        	if (AppSettings.getInstance().isBlankPaperPrintable()) {
            	addMenuItem(builder, getActionManager().getAction("printCurrentForm"));
            }
        	
			addMenuItem(builder, getActionManager().getAction("printAllForms"));
			
		    if (AppConfig.getInstance().isOriginalsPrintable()) { 
	        	if (AppSettings.getInstance().isBlankPaperPrintable()) {
		            addMenuItem(builder, getActionManager().getAction("printFormOnOriginal"));
	        	}

		    	addMenuItem(builder, getActionManager().getAction("printOriginals"));

		        // The setup entry for originals can be hidden by configuration in the flat layout
		        // only; the submenu layout always contains it.
		        if (!AppConfig.getInstance().isOriginalSetupHidden()) {
		            addMenuItem(builder, getActionManager().getAction("setupPrinterForOriginals"));
		        }
			}
		} else {
        	if (AppSettings.getInstance().isBlankPaperPrintable()) {
        		// Entries in this submenu show the action's "shortName" value, since the submenu
        		// title already says what kind of printing it is.
        		MenuBuilder blankPaperMenu = new MenuBuilder(new JMenu(localize("MainMenu.PrintOnBlankPaper")));
        		addMenuItemShortName(blankPaperMenu, getActionManager().getAction("printCurrentForm"), true);
        		addMenuItemShortName(blankPaperMenu, getActionManager().getAction("printAllForms"), true);
        		builder.add(blankPaperMenu.getMenu());
            } else {
            	addMenuItem(builder, getActionManager().getAction("printAllForms"));
            }
			
		    // The originals submenu exists if either originals or duplex printing is enabled, and
		    // always ends with a separator and the printer setup entry.
		    if (AppConfig.getInstance().isOriginalsPrintable() || AppConfig.getInstance().isDuplexPrintable()) {
		        MenuBuilder submenu = new MenuBuilder(new JMenu(localize("MainMenu.SubmenuPrintOnOriginals")));
		        
			    if (AppConfig.getInstance().isOriginalsPrintable()) {
			    	addMenuItemShortName(submenu, getActionManager().getAction("printOriginals"), true);
			    }
				
			    if (AppConfig.getInstance().isDuplexPrintable()) {
			    	addMenuItem(submenu, getActionManager().getAction("printOriginalsDuplexA3"));
			    }
	
			    submenu.addSeparator();
	
		        addMenuItem(submenu, getActionManager().getAction("setupPrinterForOriginals"));

		        if (AppConfig.getInstance().isDuplexPrintable()) {
		            addMenuItem(submenu, getActionManager().getAction("configureDuplexPrinter"));
		        }
		        
		    	builder.add(submenu.getMenu());
			}
		}
	}
	
    /**
     * Expert mode always shows the entry; otherwise it is shown only when the macOS application
     * menu has not taken it over. shouldShowAbout follows the same rule for the about dialog.
     */
    private boolean shouldShowPreferences() {
    	return AppConfig.getInstance().isExpertMode() ? true : !OSXApplicationMenu.isRegisteredPreferences();
    }

    private boolean shouldShowAbout() {
    	return AppConfig.getInstance().isExpertMode() ? true : !OSXApplicationMenu.isRegisteredAbout();
    }
    
    /**
     * Same as addMenuItemShortName with the action's own label kept.
     */
    public static UIFMenuItem addMenuItem (final MenuBuilder menu, final Action action) {
    	return addMenuItemShortName(menu, action, false);
    }
    
	/**
	 * The builder creates the item from the action; a "smallMenuIcon" value then overrides the
	 * icon, and if the item still has none it gets Icons.DEFAULT, so every item carries an icon.
	 * The "smallMenuIcon" value must be an ImageIcon or null because of the cast. With
	 * bUseShortName the text is replaced by the action's "shortName" value.
	 */
	public static UIFMenuItem addMenuItemShortName(final MenuBuilder menu, final Action action, boolean bUseShortName) {
        Icon smallIcon = (ImageIcon) action.getValue("smallMenuIcon");

        UIFMenuItem menuItem = menu.add(action);

        if (smallIcon != null) {
            menuItem.setIcon(smallIcon);
        }
        
        if (menuItem.getIcon() == null) { // fall back to the default icon
            menuItem.setIcon(Icons.DEFAULT);
        }
        
        if (bUseShortName) {
        	menuItem.setText( (String)action.getValue("shortName"));
        }
        
        return menuItem;
	}
	
	/**
	 * Same icon rule as addMenuItemShortName; the item joins the group first, so selecting it
	 * deselects the other members, and is then appended to the menu.
	 */
	public static UIFRadioButtonMenuItem addRadioMenuItem (final MenuBuilder menu, final Action action, final ButtonGroup group) {
    	Icon smallIcon = (ImageIcon) action.getValue("smallMenuIcon");
        
        UIFRadioButtonMenuItem menuItem = new UIFRadioButtonMenuItem(action);
        
        if (smallIcon != null) {
            menuItem.setIcon(smallIcon);
        }
        
        if (menuItem.getIcon() == null) { // fall back to the default icon
            menuItem.setIcon(Icons.DEFAULT);
        }
        
        group.add(menuItem);
        menu.add(menuItem);
        
        return menuItem;
	}
    
	/*
	 * Create form/page menu 
	 */
    public static JMenu createFormsMenu (final FormList layout) {
        String menuText = localize("MainMenu.word.Forms");
        MenuBuilder menu = new MenuBuilder(menuText, menuText.charAt(0));
        populateFormsMenu(layout, menu.getMenu());
        
        return menu.getMenu();
    }

    /**
     * Forms are added in index order; a hidden form is skipped together with its separator,
     * because the continue comes before the separator check.
     */
    public static void populateFormsMenu (final FormList layout, final JMenu menu) {
    	Form form;

        for (int i = 0; i < layout.getFormCount(); i++) {
            form = layout.getForm(i);

			if (FormList.isHidden(form))
				continue;

			addFormMenuEntry(menu, form);
            
            if (form.hasSeparatorAfter()) {
            	menu.addSeparator();
            }
        }
    }
    
    // Adds a form and its children to a sub menu of parent
	private static void addFormMenuEntry(final JMenu parent, final Form form) {
		if (FormList.isHidden(form)) {
			return;
		}
		
		// Create new sub menu for this form
		JMenu menu = new JMenu(new PageAction(form));
		
		// Add child forms
		for (int i = 0; i < form.getChildCount(); i++) {
			addFormMenuEntry(menu, form.getChild(i));
		}
		
		// Pageless forms get no page entries, only their child forms.
		if (!form.isPageless()) {
			for (int i = 0; i < form.getPageCount(); i++) {
				// Page numbers are 1-based; PageAction converts them back to zero-based indexes.
				menu.add(new PageAction(form, i+ 1));
			}
		}
		
		parent.add(menu);
	}
	
	/*
	 * Create tree assistant
	 */
    public static JMenu createAssistantMenu (final AssistantTree assistant) {
        String menuText = localize("MainMenu.word.Assistent");
        MenuBuilder menu = new MenuBuilder(menuText, menuText.charAt(0));
        populateAssistantMenu(assistant, menu.getMenu());
        menu.getMenu().setVisible(menu.getMenu().getMenuComponentCount() > 0);

        return menu.getMenu();
    }

    private static void populateAssistantMenu (final AssistantTree assistant, final JMenu menu) {
        AssistantStep step;
        
		try {

			// Any exception from the tree ends the loop and is logged; entries added before it
			// stay in the menu.
			for (int i = 0; i < assistant.getStepCount(); i++) {
				step = assistant.getStep(i);				
				
				// Steps hidden from the menu are skipped but their position in the tree is still
				// counted by the index.
				if (!step.isVisibleInMenu()) {
					continue;
				}
				
				addAssistantEntry(menu, step);
			}

		} catch (Exception e) {
			log.log(Level.WARNING, "Could not read all assistant steps.", e);
		}
    }

    /**
     * Three cases: a step with more than one child becomes a submenu, a step with exactly one
     * child becomes a single entry for that child under the child's own label, and a step without
     * children becomes a plain entry.
     */
    private static void addAssistantEntry(JMenu parent, AssistantStep step) {
    	JMenu menu;
    	
		if (step.hasChildren() && step.getChildCount() > 1) {
			menu = new JMenu(new ItemAction(step));

			JMenu menuGroup = null;
			// Children whose group id equals the parent's go straight into the submenu until the
			// id first changes; each change opens a new group submenu labelled by that child, and
			// from then on every child goes into the latest group. Parent id 1 with child ids 1,
			// 2, 2, 1: child 0 goes into the menu, children 1 and 2 into a group opened by child
			// 1, child 3 into a new group opened by child 3.
			int nGroupID = step.getGroupId();
			
			for (int i = 0; i < step.getChildCount(); i++) {
				if (nGroupID != step.getChild(i).getGroupId()) {
					nGroupID = step.getChild(i).getGroupId();
					menuGroup = new JMenu(new ItemAction(step.getChild(i)));
					menu.add(menuGroup);
				}
				
				// The child that opens a group is also added inside that group, so the group
				// submenu contains its own labelling step.
				addAssistantEntry((menuGroup != null) ? menuGroup : menu, step.getChild(i));
			}
			
			parent.add(menu);
			
		} else if (step.hasChildren()) {
			parent.add(new ItemAction(step.getChild(0), true));
		} else {
			parent.add(new ItemAction(step));
		}
	}
	
	/*
	 * View menu 
	 */
    private JMenu createViewMenu() {
        String menuText = localize("MainMenu.word.View");
        MenuBuilder menu = new MenuBuilder(menuText, menuText.charAt(0));

        ButtonGroup group = new ButtonGroup();
        
        UIFRadioButtonMenuItem fitWindowItem = addRadioMenuItem(menu, getActionManager().getAction("viewFitWindow"), group); 
        UIFRadioButtonMenuItem fitWidthItem = addRadioMenuItem(menu, getActionManager().getAction("viewFitWidth"), group);
        // invisible item, selected when neither zoom mode applies
        UIFRadioButtonMenuItem noneItem = new UIFRadioButtonMenuItem();
        noneItem.setVisible(false);
        group.add(noneItem);
        
        // Created only after all three radio items exist and kept in a field so dispose can
        // unregister it.
        zoomListener = new ZoomStateListener(this, fitWindowItem, fitWidthItem, noneItem);
        frame.getContext().getZoom().addListener(zoomListener);
        
        menu.addSeparator();
        
        // Back and forward come from the navigator rather than the action manager.
        addMenuItem(menu, getNavigator().getBackAction());
        addMenuItem(menu, getNavigator().getForwardAction());

        menu.addSeparator();
        
        // Kept in a field so updateTreePositionItem can swap its action later.
        treePositionItem = createTreePositionItem();
        menu.add(treePositionItem);
        
        if (AppConfig.getInstance().isTaxCheckerEnabled()) {
	        menu.addSeparator();
	        // Kept so the item can be given the current tax checker action when the problem list
	        // changes.
	        taxCheckerItem = addMenuItem(menu, getActionManager().getAction("taxCheckerStatus"));        	
        }
        
        if (AppConfig.getInstance().isExpertMode()) {
	        menu.addSeparator();
	        addMenuItem(menu, getActionManager().getAction("showFehlendeUnterlagen"));
        }

        return menu.getMenu();
    }
    
    private UIFMenuItem createTreePositionItem() {
        Action action;
        
        // The entry offers the opposite side: with the tree at the left it carries
        // "treePositionRight".
        if (frame.isTreeAtLeft()) {
        	action = getActionManager().getAction("treePositionRight");
        } else {
        	action = getActionManager().getAction("treePositionLeft");
        }

        ImageIcon smallIcon = (ImageIcon) action.getValue("smallMenuIcon");

        UIFMenuItem menuItem = new UIFMenuItem(action);
        
        if (smallIcon != null) {
            menuItem.setIcon(smallIcon);
        }
        
        if (menuItem.getIcon() == null) { // fall back to the default icon
            menuItem.setIcon(Icons.DEFAULT);
        }
        
        return menuItem;
    }
    
    /**
     * Repeats the side choice of createTreePositionItem after a toggle, taking the icon straight
     * from the action's "smallMenuIcon" value.
     */
    private void updateTreePositionItem() {
        Action action;
        
        if (frame.isTreeAtLeft()) {
        	action = getActionManager().getAction("treePositionRight");
        } else {
        	action = getActionManager().getAction("treePositionLeft");
        }
        
        treePositionItem.setAction(action);
        // setAction reconfigures the item from the action's standard properties, so the menu icon
        // has to be set again afterwards.
        treePositionItem.setIcon((Icon)action.getValue("smallMenuIcon"));
    }
    
    /**
     * Fetches the action again and reassigns it so the item picks up its current state; the flag
     * check matches the one under which the item was created.
     */
    private void updateTaxCheckerItem() {
    	if (AppConfig.getInstance().isTaxCheckerEnabled()) {
            Action action = getActionManager().getAction("taxCheckerStatus");

            taxCheckerItem.setAction(action);
	        taxCheckerItem.setIcon((Icon)action.getValue("smallMenuIcon"));
	    }
    }
    
    /**
     * The tax instructions entry always comes first, followed by the given actions in array order.
     */
    private JMenu createInstructionsMenu(Action[] actions) {
        String menuText = localize("MainMenu.word.Wegleitung");
        MenuBuilder menu = new MenuBuilder(menuText, menuText.charAt(0));

        addMenuItem(menu, getActionManager().getAction("helpTaxInstructions"));
        
        if (actions != null) {
	    	for (int i = 0; i < actions.length; i++) {
	    		addMenuItem(menu, actions[i]);
	    	}
        }
        
        return menu.getMenu();
    }
    
    /**
     * withInstructions is true when there is no instructions menu, so the tax instructions entry
     * is placed here instead.
     */
    private JMenu createHelpMenu(boolean withInstructions) {
        String menuText = localize("MainMenu.word.Help");
        MenuBuilder menu = new MenuBuilder(menuText, menuText.charAt(0));

        if (withInstructions) {
            addMenuItem(menu, getActionManager().getAction("helpTaxInstructions"));
        }

        if (AppConfig.getInstance().isTaxAmountHelpEnabled()) {
        	// The separator is added only when something precedes it, so the menu never starts
        	// with one.
        	if (menu.getMenu().getItemCount() > 0) {
                menu.addSeparator();
        	}
            
            addMenuItem(menu, getActionManager().getAction("helpSteueramt"));
        }
        
        menu.addSeparator();

        if (AppConfig.getInstance().isOnlineSupportEnabled()) {
            addMenuItem(menu, getActionManager().getAction("helpOnlineSupport"));
        }
        
        addMenuItem(menu, getActionManager().getAction("helpRemoteSupport"));

        if (AppConfig.getInstance().isFeedbackEnabled()) {
            menu.addSeparator();
            addMenuItem(menu, getActionManager().getAction("helpFeedback"));
        }
        
        if (AppConfig.getInstance().isKurslisteHelpEnabled()) { 
            menu.addSeparator();
            addMenuItem(menu, getActionManager().getAction("helpKursliste"));
        }
        
        menu.addSeparator();
        addMenuItem(menu, getActionManager().getAction("showUsageHelp"));
        
        if (shouldShowAbout()) {
            addMenuItem(menu, getActionManager().getAction("helpAboutDialog"));
        }
        
        return menu.getMenu();
    }
    
    /**
     * Fixed, unlocalized title with mnemonic 'D'.
     */
    private JMenu createDebugMenu() {
        MenuBuilder menu = new MenuBuilder("Debug", 'D');
        
        addMenuItem(menu, getActionManager().getAction("runTests"));
        addMenuItem(menu, getActionManager().getAction("generateTestData"));
        addMenuItem(menu, getActionManager().getAction("cleanupPage"));
        addMenuItem(menu, getActionManager().getAction("viewUtd"));
        addMenuItem(menu, getActionManager().getAction("helpKurslisteUpdate"));
        addMenuItem(menu, getActionManager().getAction("importXml"));

        return menu.getMenu();
    }

    /**
     * Only submenus directly in the given menu are refreshed; plain items at the top level keep
     * their icons.
     */
    public static void refreshMenuIcons (final JMenu menu) {
        Component[] components = menu.getMenuComponents();

        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JMenu) {
                applyMenuIcons((JMenu)components[i]);
            }
        }
    }
    
    /**
     * Nested submenus are handled first, then each button's icon is taken from its PageAction, and
     * finally the menu's own icon. A submenu is also an AbstractButton, so it is set both by its
     * own recursion and by this loop. Any exception stops the rest of this submenu and is ignored.
     */
    private static void applyMenuIcons (final JMenu menu) {
        Component[] components = menu.getMenuComponents();
        
        if (components == null)
        	return;
        
        try { 
	        for (int i = 0; i < components.length; i++) {
	        	if (components[i] instanceof JMenu) {
	        		applyMenuIcons((JMenu)components[i]); 
	        	}
	        	
	        	if (components[i] instanceof AbstractButton) {
	        		Action action = ((AbstractButton)components[i]).getAction();
		        	
	        		if (action != null) {		
		        		Icon icon = ((PageAction)action).getIcon();
		        		((AbstractButton)components[i]).setIcon(icon);
		        	}
	        	}
	        }
	
	        Icon icon = ((PageAction)menu.getAction()).getIcon();
	        menu.setIcon(icon);
        } catch (Throwable e) {
		}
    }
    
    /**
     * Recurses into submenus, releases the PageAction or ItemAction of each other button so the
     * entry drops its model reference, then removes all children of the menu.
     */
    protected static void disposeMenu (final JMenu menu) {
        Component[] components = menu.getMenuComponents();
        
        if (components == null) {
        	return;
        }

        for (int i = 0; i < components.length; i++) {
            if (components[i] instanceof JMenu) {
            	disposeMenu((JMenu)components[i]);
            } else if (components[i] instanceof AbstractButton) {
            	Action action = ((AbstractButton)components[i]).getAction();
	        	
        		if (action instanceof PageAction) {
        			((PageAction)action).release();
        		} else if (action instanceof ItemAction) {
        			((ItemAction)action).release();
        		}
            }
        }
        
        menu.removeAll();
    }
    
	/**
	 * The tree-position toggle is handled whatever the configuration; the two declaration events
	 * are acted on only when the tax checker is enabled.
	 */
	public void propertyChange(final PropertyChangeEvent event) {
		String property = event.getPropertyName();
		
		if ("toggle_tree_position".equals(property)) {
			updateTreePositionItem();
			return;
		}
		
		if (!AppConfig.getInstance().isTaxCheckerEnabled()) {
			return;
		}
		
    	// A new declaration also re-enables the forms menu; the assistant menu is shown only when
    	// the frame says the assistant is active.
    	if ("new_tax_declaration".equals(property)) {
    		formsMenu.setEnabled(true);
    		
    		if (assistantMenu != null) {
    			assistantMenu.setVisible(frame.isAssistantActive());
    		}
            
            // Registers once for changes of the Kursliste table so stateChanged() can refresh the
            // tax checker item.
            frame.getTaxData().getKurslisteTable().removeListener(this);
            frame.getTaxData().getKurslisteTable().addListener(this);
            
    	} else if ("open_tax_declaration".equals(property)) {
    		if (assistantMenu != null) {
    			assistantMenu.setVisible(frame.isAssistantActive());
    		}

    		// Removing before adding keeps a single registration when this event arrives more than
    		// once.
    		frame.getTaxData().getKurslisteTable().removeListener(this);
    		frame.getTaxData().getKurslisteTable().addListener(this);
    	}
	}

	/**
	 * Walks only the submenus directly in the given menu, like refreshMenuIcons, but takes icon
	 * and enabled state from assistant steps; a null menu is ignored.
	 */
	public static void updateMenuState (final JMenu menu) {
        if (menu != null) {
	        Component[] components = menu.getMenuComponents();
	        
	        for (int i = 0; i < components.length; i++) {
	        	if (components[i] instanceof JMenu) {
	        		updateMenuItems((JMenu)components[i]); 
	        	}
	        }
        }
	}
	
    /**
     * Nested submenus are updated first, then each button, then the menu itself; every button and
     * the menu must carry an ItemAction because of the casts.
     */
    private static void updateMenuItems (final JMenu menu) {
        Component[] components = menu.getMenuComponents();
        
        if (components == null)
        	return;
        
        for (int i = 0; i < components.length; i++) {
        	if (components[i] instanceof JMenu) {
        		updateMenuItems((JMenu)components[i]); 
        	}
        	
        	if (components[i] instanceof AbstractButton) {
        		// Both the icon and the enabled state are copied from the step at this moment, not
        		// bound to it.
        		AssistantStep item = ((ItemAction)((AbstractButton)components[i]).getAction()).getItem();
        		((AbstractButton)components[i]).setIcon(item.getIcon());
        		((AbstractButton)components[i]).setEnabled(item.isAvailable());
        	}
        }

        AssistantStep item = ((ItemAction)menu.getAction()).getItem();
        menu.setIcon(item.getIcon());
        menu.setEnabled(item.isAvailable());
    }
    
    /**
     * Only the direct children and the menu itself lose their actions; nested submenus are not
     * descended into, and every child must be a JMenuItem for the cast to succeed.
     */
    public static void clearMenuActions (final Component component) {
        if (component instanceof JMenu) {
            for (int i = 0; i < ((JMenu)component).getMenuComponentCount(); i++) {
                ((JMenuItem)((JMenu)component).getMenuComponent(i)).setAction(null);
            }

            ((JMenu)component).setAction(null);
        }
    }

    // Tax checker 
	public void stateChanged(final ChangeEvent event) {
		// Only problem list changes, such as from the Kursliste table listener, refresh the tax
		// checker item.
		if (event.getSource() instanceof ProblemList) {
			updateTaxCheckerItem();
		}
	}

    /*
     * Utilities
     */
	private Navigator getNavigator() {
		return frame.getContext().getNavigator();
	}
	
    /**
     * The key gets a ".text" suffix and is looked up in the "Framework" bundle, so
     * "MainMenu.word.File" reads "MainMenu.word.File.text".
     */
    static String localize (String key) {
        return ResourceBundles.getString("Framework", key + ".text");
    }

    private JMenu createMasterDataMenu() {
        String menuText = localize("MainMenu.word.Stammdaten");
        MenuBuilder menu = new MenuBuilder(menuText, menuText.charAt(0));

        addMenuItem(menu, getActionManager().getAction("showStammdaten"));
        
        // The administration entry is shown only when isPrintingAllowed is true.
        if (AppConfig.getInstance().isPrintingAllowed()) { 
	        menu.addSeparator();
	        addMenuItem(menu, getActionManager().getAction("showAdministration"));
        }
        
        return menu.getMenu();
    }
}
