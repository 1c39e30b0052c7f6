/*
 * Swing table for a SingleFormTableModel that lets the user choose one form row and turns it into
 * a one-page print job. configureColumns sets renderers and widths and selects the first row when
 * there is one, so getPrintJob has a row to work with.
 */
package unnamed;

import java.util.logging.Logger;

import javax.swing.JTable;

public class SingleFormTable extends JTable
{
	private static final Logger logger = 
	    Logger.getLogger(SingleFormTable.class.getName());

	private SingleFormTableModel model;

	public SingleFormTable(SingleFormTableModel model)
	{
		super(model);
		this.model = model;
	}

	public int getRowHeight()
	{
		return super.getRowHeight() + 4;
	}

	public void configureColumns()
	{
		getColumnModel().getColumn(0).setPreferredWidth(300);
		getColumnModel().getColumn(1).setPreferredWidth(50);
		getColumnModel().getColumn(2).setPreferredWidth(50);

		HeaderRenderer hr = new HeaderRenderer();

		for (int i = 0; i < getColumnModel().getColumnCount(); ++i)
			getColumnModel().getColumn(i).setHeaderRenderer(hr);

		getColumnModel().getColumn(0).setCellRenderer(new NameCellRenderer());

		TextCellRenderer tr = new TextCellRenderer();

		getColumnModel().getColumn(1).setCellRenderer(tr);
		getColumnModel().getColumn(2).setCellRenderer(tr);

		if (getRowCount() > 0)
			getSelectionModel().setSelectionInterval(0, 0);
	}

	/**
	 * Return the print job for the selected row and the specified column.
	 * 
	 * @param column
	 * @return
	 */
	public PrintData getPrintJob(int column)
	{
		// column is passed to the model as the page index, not a table column, and the row is the
		// table's selected row.
		return model.createPrintJob(getSelectedRow(), column);
	}
}
