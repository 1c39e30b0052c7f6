/*
 * Backs a three-column table of form configurations: form name, a print-on-original flag, and the
 * tray used for that form. Rows are the PrinterConfig objects returned by the PageTransformer at
 * construction, and edits are written into those objects. Tray choices come from the media trays
 * of the forms printer named in the model's forms settings. The tray names and trayOptions share
 * indexes, and setValueAt relies on this to turn a chosen name back into a tray value. The tray
 * column shows a value and accepts edits only while print-on-original is set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.print.attribute.standard.MediaTray;

/**
 * Tabellenmodell für Papier-Konfiguration bei
 * Drucker Serienformular. 
 */
public class DuplexConfigTableModel extends TableModelBase
{
	private final static Logger LOGGER = Logger.getLogger(DuplexConfigTableModel.class.getName());
	
	/**
	 * Datenmodell
	 */
	private PageTransformer model;
	
	/**
	 * Verfügbare Trays
	 */
	private MediaTray[] trayOptions;
	
	/**
	 * Verfügbare Tray-Namen
	 */	
	private String[] trayNames;
	
	/**
	 * Konfigurationen für Druckerformulare
	 */
	private List<PrinterConfig> rows;
	
	/**
	 * Listenmodell erzeugen
	 */
	public DuplexConfigTableModel(PageTransformer model)
	{
		this.model = model;
		// Every row call reads this list, so getRowCount follows its current size.
		rows = this.model.getFormConfigs();
		// Trays must be loaded before the names, because trayNamesArray reads trayOptions.
		trayOptions = loadTrays();
		trayNames = trayNamesArray();
		
		// Zelleneditoren initialisieren.				
		cellEditors[2] = new ComboCellEditor(trayNames, null, false, true);
		
		// Editor-Optionen für alle Spalten setzen.
		for (int i=0; i < cellEditors.length; i++)
		{
			// The combo editor for column 2 is assigned above so that this loop configures it
			// along with the other editors.
			cellEditors[i].setUseCellEditable(true);
			cellEditors[i].setHeaderEditable(false);
		}
	}
	
	/**
	 * Verfügbare Trays ermitteln
	 * @return
	 */
	private MediaTray[] loadTrays()
	{
		// Finds the print service by the forms printer name and asks it for its trays;
		// trayNamesArray handles a null result by returning null names.
		return FormPrinter.getMediaTrays(FormPrinter.findPrintService(model.getFormsPrinterSettings().getPrinterName()));		
	}
	
	public int getRowCount() {
		return rows.size();
	}

	public int getColumnCount() {
		return 3;
	}
	
	@Override
	public String getColumnName(int col)
	{
		switch (col)
		{
		case 0:
			return translateHeader("FormName");
		case 1:
			return translateHeader("PrintOnOriginal");
		case 2:
			return translateHeader("TrayName");
		default:
			return "";
		}
	} 

	public Object getValueAt(int row, int col)
	{
		// A null entry in the list gives an empty cell instead of an exception.
		PrinterConfig config = rows.get(row);
		
		if (config == null)
			return null;	
		
		switch (col)
		{
		case 0:
			return config.getForm().getFormName();
		case 1:
			return new Boolean(config.isPrintOnOriginal());
		case 2:
			// The tray cell stays blank unless the form prints on original paper.
			if (config.isPrintOnOriginal())
			{
				// A negative stored value skips the lookup. Both that case and a lookup that
				// returns no tray fall back to the first tray name, or to null if the printer
				// lists no trays.
				if (config.getTray() >= 0)
				{
					MediaTray forTray = FormPrinter.findMediaTray(trayOptions, config.getTray());
					
					if (forTray != null)
						return forTray.toString();
				}
				
				return (trayNames != null && trayNames.length > 0) ? trayNames[0] : null;
			}
			return null;
		default:
			return null;
		}
	}

	/**
	 * Column 0, missing rows and null values are ignored. In column 1 a changed flag also repaints
	 * column 2, because the tray cell's content and editability depend on that flag.
	 */
	@Override
	public void setValueAt(Object value, int row, int col)
	{		
		// Spalte 0 nicht änderbar.
		if (col <= 0)
			return;
		
		// Konfiguration der Zeile
		PrinterConfig config = rows.get(row);
		
		if (config == null)
			return;
		
		if (value == null)
			return;
		
	    switch (col)
        {
        case 1:
        	boolean currentValue = config.isPrintOnOriginal(); 
        	boolean passedValue = ((Boolean) value).booleanValue(); 
        	
        	if (currentValue != passedValue)
        	{
	        	config.setPrintOnOriginal(passedValue);
	        	fireTableCellUpdated(row, 2);
        	}
        	break;
            
        case 2:
        	// The name is matched to trayNames without regard to case, and the tray at the same
        	// index supplies the stored value. A name with no match leaves the config unchanged,
        	// and with duplicate names the last match wins.
        	String passedTrayName = (String) value;
        	
        	// Settings-Wert ist Index (TrayName -> MediaTray -> getValue()) 
        	for (int i = 0; i < trayNames.length; i++)
        	{
        		if (passedTrayName.equalsIgnoreCase(trayNames[i]))        			
        			config.setTray(trayOptions[i].getValue());        			        		
        	}
        	
        	break;
        }
	}

	@Override
	public boolean isCellEditable(int row, int col)
	{		        
        switch (col)
        {
        // Formname
        case 0:
            return false;
            
        // Erlaubt
        case 1:           
            return true;            
                 
        // Schachtname
        case 2:                        
            // Editability follows the row's print-on-original flag, so it matches getValueAt,
            // which shows no tray while the flag is off.
            PrinterConfig config = rows.get(row);
            if (config != null)
                return config.isPrintOnOriginal();             
            return false;        
            
        default:
            break;
        }
        
        return false;		
	}	
	
	/**
	 * Spaltenüberschrift ermitteln. 
	 * @param id
	 * @return
	 */
    private String translateHeader(String id)	
    {
	    // The key is built as DlgConfigureDuplexA3.Column.<id>.text in the Framework bundle; for
	    // example, FormName gives DlgConfigureDuplexA3.Column.FormName.text.
	    return Messages.getString("Framework", "DlgConfigureDuplexA3.Column." + id + ".text");		    
	}
    
    
	/**
	 * Breite der Spalte.
	 * @param columnIndex
	 * @return
	 */
	@Override
	public int columnWidth(int columnIndex)
	{
	    switch (columnIndex)
	    {
	    case 0:             
	    	return 3;
	        
	    case 1:                                
	    	return 5;

	    case 2:                                
	    	return 6;
	    }
	    
		// Any index outside 0 to 2 gets the same value as column 0.
		return 3;
	}		
	
	/**
	 * Schachtbezeichner als Array ermitteln.
	 * @return
	 */
	private String[] trayNamesArray()
	{
		if (this.trayOptions != null)
		{
			// The names keep the order of trayOptions, so name i in setValueAt refers to
			// trayOptions[i].
			List<String> trayNames = new ArrayList<String>();
			
			for (MediaTray tray : trayOptions)			
				trayNames.add(tray.toString());
			
			return trayNames.toArray(new String[0]);
		}
		else
			return null;
	}
}
