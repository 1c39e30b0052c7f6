/*
 * A dialog for choosing the forms and listings printers, their paper trays and the page shift, all
 * kept in one shared PageTransformer. Construction only builds the empty header, main and footer
 * panels and starts an init task chosen by the owner type. That task's onOpen calls
 * createControls, which creates the two selection panels, the shift panel and the buttons.
 * buildContent then fills the header, lays those controls into the main and footer panels and
 * packs the window, so createControls must have run before it. OK calls model.saveSettings before
 * the base applySettings, and closing the window goes to closeDialog(false).
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.component.UIFButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

/**
 * Konfiguration der verwendeten Drucker
 * und der Schacht zur Ausgabe.
 */
public class PrinterSetupDialog extends BaseDialog
{
	private final static Logger LOGGER = Logger.getLogger(PrinterSetupDialog.class.getName()); 
	
	/**
	 * The icons are loaded once, when the class loads. ShiftAdjustPanel also reads them for its
	 * arrow buttons and its shift picture.
	 */
	static ImageIcon shiftIcon = IconFactory.getIcon("Verschiebungen.icon");
	
	static ImageIcon arrowLeftIcon = IconFactory.getIcon("ArrowLeft.icon");
	
	static ImageIcon arrowRightIcon = IconFactory.getIcon("ArrowRight.icon");
	
	static ImageIcon arrowUpIcon = IconFactory.getIcon("ArrowUp.icon");
	
	static ImageIcon arrowDownIcon = IconFactory.getIcon("ArrowDown.icon");
 
	private UIFButton okButton, cancelButton;

	private PrinterSelectionPanel listingsPrinter, formsPrinter;
	
	private ShiftAdjustPanel marginPanel;
	
	/**
	 * This is package-visible so PrinterSelectionPanel can pass it to the A3 configuration dialog.
	 * It is cleared in dispose.
	 */
	PageTransformer model;	
	
	private JPanel contentPanel;
	private DialogHeader dialogHeader;
	private DialogFooter dialogFooter;
	private JPanel footerPanel;
	private JPanel mainPanel;

	public PrinterSetupDialog(JFrame owner, PageTransformer model)
	{
		super(owner);		
		initialize(model);
	}

	public PrinterSetupDialog(BaseDialog owner, PageTransformer model)
	{
		super(owner);		
		// This constructor takes the parent dialog's title; the frame constructor sets no title.
		setTitle(owner.getTitle());
		initialize(model);
	}	

	
	@Override
	public void dispose() {
		super.dispose();
		// The model is dropped after disposal, so the dialog must not be used again afterwards,
		// because applySettings and createControls read model.
		model = null;
	}

	/**
	 * Dialog initialisieren
	 * @param model
	 */
	private void initialize(PageTransformer model) 
	{
		this.model = model;
		createPanels();
		// The panels are created before the init task starts, so they already exist when later
		// steps fill them.
		attachToOwner();
	}
	
	/**
	 * Teilpanel anlegen. 
	 */
	private void createPanels() 
	{
		contentPanel = new javax.swing.JPanel();
		dialogHeader = new DialogHeader();
		dialogFooter = new DialogFooter();
		footerPanel = new JPanel();
		mainPanel = new JPanel();

		CellConstraints cc = new CellConstraints();

	    //======== contentPanel ========
	    {
	        contentPanel.setName("panelContent");
	        // There are three rows: header, main area and footer. The fill:default:grow middle row
	        // gives any extra height to mainPanel.
	        contentPanel.setLayout(new FormLayout(
	            "default:grow",
	            "default, fill:default:grow, default"));

	        //---- dialogHeader ----
	        dialogHeader.setName("dialogHeader");
	        contentPanel.add(dialogHeader, cc.xy(1, 1));

	        //======== dialogFooter ========
	        {
	            dialogFooter.setName("dialogFooter");	            

	            //======== p ========
	            {
	            	// The buttons go into footerPanel inside the footer's content container, and
	            	// buildButtonBar fills it later.
	            	Container p = dialogFooter.getContentContainer();
	                p.setLayout(new FormLayout(
	                    "default:grow",
	                    "fill:default"));

	                //======== panelFooter ========
	                {
	                	footerPanel.setOpaque(false);
	                	footerPanel.setName("footerPanel");
	                    footerPanel.setLayout(new BorderLayout());
	                }
	                p.add(footerPanel, cc.xy(1, 1));
	            }
	        }
	        contentPanel.add(dialogFooter, cc.xy(1, 3));

	        //======== mainPanel ========
	        {
	        	// The sub-panels placed here set themselves non-opaque, so this white background
	        	// shows through them.
	        	mainPanel.setBackground(Color.white);
	        	mainPanel.setName("mainPanel");
	        	mainPanel.setLayout(new BorderLayout());
	        }
	        contentPanel.add(mainPanel, cc.xy(1, 2));
	    }
	}
	
	@Override
	protected Border createBorder()
	{
	    return null;
	}

	/**
	 * Ankoppeln an Owner
	 */
	private void attachToOwner()
	{
		// Wenn Owner ein Frame ist, dann lade das Model im
		// Background rein, ansonsten Dialog benutzen mit 
		// speziellem Background-Task.		
		if (getOwner() instanceof JFrame)		
			new WindowInitTask(this, getOwner()).start();
    	else if (getOwner() instanceof JDialog)    		
    		new DialogInitTask(this, (JDialog) getOwner()).start();
		else
			LOGGER.log(Level.WARNING, "Unexpected.", new Exception());
	}
	
	/**
	 * Bedienelemente anlegen
	 */
	void createControls()
	{
		// This is called from an init task's onOpen. It only creates components and listeners;
		// layout happens later in buildContent.
		setupFocusKeys();
		
		// Konfigurationspanels anlegen
		listingsPrinter = new PrinterSelectionPanel(this, translate("ListingsPrinter"), model.getListingsPrinterSettings(), false);
		// Only the forms printer panel passes true, so only that panel can show the A3 row.
		formsPrinter = new PrinterSelectionPanel(this, translate("FormsPrinter"), model.getFormsPrinterSettings(), true);
		// ShiftAdjustPanel writes each change into this PageVariant immediately, not when OK is
		// pressed.
		marginPanel = new ShiftAdjustPanel(model.getPageShift());
		
		// Buttons anlegen
		okButton = new UIFButton(translate("btnOK"));
		okButton.addActionListener(new OkActionListener(this));
		cancelButton = new UIFButton(translate("btnCancel"));
		cancelButton.addActionListener(new CancelActionListener(this));
	}
	
	@Override
	protected void onClose() {		
		// The window-close path goes to closeDialog(false) and does not call model.saveSettings.
		super.closeDialog(false);
	}
	
	@Override
	public void applySettings() {
		// The model is saved first, and then the base dialog completes its OK handling.
		model.saveSettings();
		super.applySettings();
	}	
	
	@Override
	protected JComponent buildContent() {
	
        // Header anlegen
		dialogHeader.setTitleText(this.translate("MainTitle"));
		dialogHeader.setHeaderText(this.translate("Header"));
		dialogHeader.setHeaderIcon(IconFactory.getIcon("printSetup.icon"));
		
		// Both builders work on the existing mainPanel and footerPanel, so their return values are
		// not needed here. pack runs after them so the window size includes their preferred sizes.
		buildMainPanel();		
		buildButtonBar();		
		pack();
		
		return contentPanel;
	}
	
	private JComponent buildButtonBar() {
		
		// The bar is built into footerPanel: glue pushes OK and Cancel to the right, gridding
		// gives them equal widths, and a related gap separates them.
		ButtonBarBuilder bar = new ButtonBarBuilder(footerPanel);
    	bar.addGlue();    	
    	bar.addGridded(okButton); 
    	bar.addRelatedGap();    	
    	bar.addGridded(cancelButton);
    	bar.setOpaque(false);    	
    	return bar.getPanel();
	}
	
	private JComponent buildMainPanel()
	{	
		// Rows 1, 3, 5 and 7 hold the forms printer, the shift separator, the shift controls and
		// the listings printer; rows 2, 4, 6 and 8 are gaps.
		FormLayout layout = new FormLayout("250dlu:grow", "pref, 10dlu, pref, 4dlu, pref, 6dlu, pref, 10dlu, pref");
		PanelBuilder builder = new PanelBuilder(layout, mainPanel);
		builder.setBorder(Borders.DLU7_BORDER);		
		CellConstraints cc = new CellConstraints();
				
		builder.add(formsPrinter.buildPanel(), 
					cc.xy(1, 1));
		builder.addSeparator(translate("LayoutShift"), cc.xy(1, 3));
		builder.add(wrapInPanel(marginPanel.buildPanel()), 
				    cc.xy(1, 5));
		builder.add(listingsPrinter.buildPanel(), 
					cc.xy(1, 7));		
		
		return builder.getPanel();
	}
	
	/**
	 * Komponente einbetten in JPanel. 
	 * @param component
	 * @return
	 */
	private JComponent wrapInPanel(JComponent component) {
		
		// The 20dlu first column indents the shift controls to line up with the printer panels,
		// which also begin with a 20dlu column.
		FormLayout layout = new FormLayout("20dlu, pref:grow", "pref");
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();		
		
		builder.add(component, cc.xy(2, 1));
		builder.getPanel().setOpaque(false);
		return builder.getPanel();
	}
	
	/**
	 * Übersetzen
	 * @param id
	 * @return
	 */
	static String translate(String id)
	{
		// The key takes the form dlgPrinterSetup.<id>.text in the Framework bundle; for example,
		// Printer gives dlgPrinterSetup.Printer.text. The panels in this package use the same
		// method.
		return Messages.getString("Framework", "dlgPrinterSetup." + id + ".text");
    }	
	
	/**
     * Fokus-Wechsel, auch über Enter
     */
    private void setupFocusKeys()
    {
        // The forward keys are built from the current forward keys plus Tab and Enter, so Enter moves
        // focus. A copy is needed because the returned set cannot be changed.
        Set forward = getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        Set forward2 = new HashSet(forward);
        // Tab may already be in the current set; adding it again changes nothing because a set
        // ignores duplicates.
        forward2.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0));
        forward2.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, forward2);

        // Likewise, the backward keys are the current backward keys plus Shift+Tab and Shift+Enter.
        Set backward = getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
        Set backward2 = new HashSet(backward);
        backward2.add(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_MASK));
        backward2.add(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.SHIFT_MASK));
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, backward2);
    }
}
