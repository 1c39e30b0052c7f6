/*
 * Shows attachment rows from an AttachmentTableModel as a Swing table with taller rows and
 * column-specific renderers. After construction, configureColumns sets the widths, a shared header
 * renderer, and one CheckBoxCell that serves as both renderer and editor of the third column.
 */
package unnamed;

import java.util.logging.Logger;

import javax.swing.JTable;

/**
 * Table data presentation of form attachments. 
 * 
 *
 */
public class AttachmentTable extends JTable
{
	private static final Logger logger = 
	    Logger.getLogger(AttachmentTable.class.getName());

	public AttachmentTable(AttachmentTableModel model)
	{
		super(model);
	}

	/**
	 * Adds 4 pixels to whatever height the base table reports, so rows are always taller than the
	 * default.
	 */
	public int getRowHeight()
	{
		return super.getRowHeight() + 4;
	}

	/**
	 * Configure column widths, header renderers and cell renderers.
	 */
	public void configureColumns()
	{
		// Assumes at least three columns, as AttachmentTableModel reports.
		getColumnModel().getColumn(0).setPreferredWidth(800);
		getColumnModel().getColumn(1).setPreferredWidth(100);
		getColumnModel().getColumn(2).setPreferredWidth(50);

		HeaderRenderer hr = new HeaderRenderer();

		for (int i = 0; i < getColumnModel().getColumnCount(); ++i)
			getColumnModel().getColumn(i).setHeaderRenderer(hr);

		getColumnModel().getColumn(0).setCellRenderer(new NameCellRenderer());

		getColumnModel().getColumn(1).setCellRenderer(new TextCellRenderer());

		CheckBoxCell cbc = new CheckBoxCell();

		getColumnModel().getColumn(2).setCellRenderer(cbc);
		getColumnModel().getColumn(2).setCellEditor(cbc);
	}
}
