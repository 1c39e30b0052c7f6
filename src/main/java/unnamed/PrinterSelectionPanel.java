/*
 * Builds the printer and tray controls for one PrinterSettings object and writes each selection
 * straight back into it. This panel is the listener for the printer combo, both tray combos and
 * the config button, and it tells them apart by event source. Choosing a different printer stores
 * its name and refills both tray combos for that printer. buildPanel adds the A3 row, which holds
 * the configuration button, only when A3 is enabled both for the application and for this panel.
 */
package unnamed;

import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import com.beltavia.app.tool.WaitCursorManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.print.PrintService;
import javax.print.attribute.standard.MediaTray;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;

/**
 * Drucker und Papierschacht auswählen.
 */
class PrinterSelectionPanel implements ActionListener
{
	private String title;	
	private PrinterSettings settings;
	private JComboBox printerCombo;
	private JComboBox trayCombo;
	private JComboBox secondTrayCombo;
	private JButton configButton;
	private boolean a3Enabled;
	/**
	 * This is resolved once from the stored printer name in initComponents. Choosing another
	 * printer later does not update it.
	 */
	private PrintService selectedService;
	
	final PrinterSetupDialog outer;	
	
	public PrinterSelectionPanel(PrinterSetupDialog outer,
								 String title, 
								 PrinterSettings settings, 
								 boolean a3Supported) {
		
		this.outer = outer;
		this.title = title;
		this.settings = settings;
		this.a3Enabled = a3Supported;
		initComponents();		
	}	
	
	public void actionPerformed(ActionEvent event)
	{
		if (event.getSource() == printerCombo)
		{
			PrintService service = (PrintService) printerCombo.getSelectedItem();
			
			// Reselecting the same printer (the name comparison ignores case) does nothing.
			// Otherwise both combos are rebuilt with -1 as the wanted value, and populateTrays
			// selects MediaTray.MAIN whenever findMediaTray returns no tray. Refilling can fire
			// the tray combos' action events, which then store the newly selected tray in
			// settings.
			if ((service != null) && (! settings.getPrinterName().equalsIgnoreCase(service.getName())))
			{
				WaitCursorManager.showWaitCursor();
				settings.setPrinterName(service.getName());
				populateTrays(trayCombo, service, -1);
				populateTrays(secondTrayCombo, service, -1);
				WaitCursorManager.hideWaitCursor();
			}			
			return;
		}
		
		if (event.getSource() == trayCombo)
		{
			MediaTray tray = (MediaTray) trayCombo.getSelectedItem();
			
			if (tray != null)
				settings.setA4Tray(tray.getValue());
				
			return;
		}
		if (event.getSource() == secondTrayCombo)
		{
			MediaTray tray = (MediaTray) secondTrayCombo.getSelectedItem();
			
			if (tray != null)
				settings.setA3Tray(tray.getValue());
				
			return;
		}
		if (event.getSource() == configButton)
		{
			// The dialog receives the owning dialog's shared PageTransformer, so its edits go into
			// the same model that the OK button saves.
			new ConfigureDuplexA3Dialog(outer, outer.model).showDialog();			
		}					
	}
	
	/**
	 * Bedienelemente aufbauen. 
	 * @return
	 */
	public JComponent buildPanel()
	{				
		// Rows 1, 3, 5 and 7 hold the separator, the printer, the A4 tray and the optional A3 row,
		// and the even rows are gaps. Column 1 is a 20dlu indent under the separator, labels sit
		// in column 2 and controls in column 4.
		FormLayout layout = new FormLayout(
			    "20dlu, max(60dlu;pref), 4dlu, max(140dlu;pref), 2dlu:grow", 
			    "pref, 4dlu, pref, 4dlu, pref,4dlu, pref");
		
		PanelBuilder builder = new PanelBuilder(layout);		
		CellConstraints cc = new CellConstraints();
		
		builder.addSeparator(title, cc.xyw(1, 1, 5));
		builder.addLabel(PrinterSetupDialog.translate("Printer"), cc.xy(2, 3));
		builder.add(printerCombo, cc.xy(4, 3));
		builder.addLabel(PrinterSetupDialog.translate("PaperTrayA4"), cc.xy(2, 5));
		builder.add(trayCombo, cc.xy(4, 5));
		
		// Falls A3 erlaubt.
		if (Application.getInstance().isA3Enabled() && a3Enabled)
		{
			builder.addLabel(PrinterSetupDialog.translate("PaperTrayA3"), cc.xy(2, 7));
			builder.add(buildTrayRow(), cc.xy(4, 7));
		}
		
	    builder.getPanel().setOpaque(false);		
		return builder.getPanel();
	}
	
	/**
	 * Zeile mit Konfigurations-Button anlegen
	 * @return
	 */
	private JComponent buildTrayRow() {
		
		FormLayout layout = new FormLayout("pref, 2dlu:grow", "pref");
		PanelBuilder builder = new PanelBuilder(layout);
		CellConstraints cc = new CellConstraints();
		
		builder.add(configButton, cc.xy(1, 1));
		
	    builder.getPanel().setOpaque(false);
	    return builder.getPanel();
	}
	
	/**
	 * Bedienelemente anlegen und initialisieren
	 *
	 */
	private void initComponents()
	{
		selectedService = FormPrinter.findPrintService(settings.getPrinterName());		
		printerCombo = new JComboBox(FormPrinter.getPrintServices());
		// The selection is made before any listener is attached, because JComboBox.setSelectedItem
		// can fire an action event that would write back into settings during setup. The tray
		// combos below follow the same order.
		printerCombo.setSelectedItem(selectedService);
		printerCombo.setRenderer(new PrintServiceCellRenderer(this));
		printerCombo.addActionListener(this);
		
		trayCombo = new JComboBox(FormPrinter.getMediaTrays(selectedService));
		populateTrays(trayCombo, selectedService,  settings.getA4Tray());
		trayCombo.addActionListener(this);		
		
		secondTrayCombo = new JComboBox();
		populateTrays(secondTrayCombo, selectedService, settings.getA3Tray());
		secondTrayCombo.addActionListener(this);	
		
		configButton = new JButton(PrinterSetupDialog.translate("btnConfig"));
		configButton.addActionListener(this);
	}
	
	/**
	 * Combobox mit Inhalten füllen.
	 * @param comboBox zu füllende Auswahlbox
	 * @param service Drucker als Quelle für die Daten
	 * @param selectValue
	 */
	private void populateTrays(JComboBox comboBox, PrintService service, int selectValue)
	{
		// The combo's whole model is replaced. The tray whose value equals selectValue is
		// selected, or MAIN if none matches. If MAIN is not among the service's trays, the
		// non-editable combo ignores the selection and keeps the new model's first item.
		MediaTray[] supportedTrays = FormPrinter.getMediaTrays(service);
		
		// Ohne passenden Schacht wird der Hauptschacht gewählt.
		MediaTray selectedTray = FormPrinter.findMediaTray(supportedTrays, selectValue);
		
		if  (selectedTray == null)
			selectedTray = MediaTray.MAIN;
		
		comboBox.setModel(new DefaultComboBoxModel(supportedTrays));
		comboBox.setSelectedItem(selectedTray);
	}
}
