package unnamed;

import java.util.logging.Logger;

/** 
 * Tabelle für Konfigurationsliste auf Serienformular Drucker.
 */
public class ColumnWidthTable extends BaseTable
{
	private final static Logger LOGGER = Logger.getLogger(ColumnWidthTable.class.getName()); 
		
	/**
	 * Instanziieren.
	 * @param model Tabellenmodell mit den aktuellen Daten
	 */	
	public ColumnWidthTable(DuplexConfigTableModel model)
	{
		super(model);
	}
	
	@Override
	public void setColumnWidths()
	{
		// Preferred widths for form name, print-on-original and tray name. This assumes at least
		// three columns, which DuplexConfigTableModel provides.
		getColumnModel().getColumn(0).setPreferredWidth(300);
        getColumnModel().getColumn(1).setPreferredWidth(50);
        getColumnModel().getColumn(2).setPreferredWidth(100);
	}	
}
