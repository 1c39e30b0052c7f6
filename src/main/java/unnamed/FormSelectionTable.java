/*
 * Swing table for a FormSelectionModel whose page columns take their editor and renderer per cell
 * from the model's CheckBoxCell grid rather than per column. configureColumns sets widths, header
 * and text renderers and, outside read-only mode, the double-click listener that toggles whole
 * rows.
 */
package unnamed;

import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

class FormSelectionTable extends JTable
{
	private static final Logger logger = 
	    Logger.getLogger(FormSelectionTable.class.getName());

	FormSelectionModel model;

	public FormSelectionTable(FormSelectionModel model)
	{
		super(model);

		this.model = model;
	}

	public int getRowHeight()
	{
		return super.getRowHeight() + 4;
	}

	/**
	 * Configure column widths, header renderers and cell renderers.
	 *
	 */
	public void configureColumns()
	{
		getColumnModel().getColumn(0).setPreferredWidth(450);
		getColumnModel().getColumn(1).setPreferredWidth(80);
		getColumnModel().getColumn(2).setPreferredWidth(80);

		// Every page column gets the same narrow preferred width.
		for (int i = model.getFixedColumnCount(); i < model.getColumnCount(); ++i)
			getColumnModel().getColumn(i).setPreferredWidth(5);

		HeaderRenderer hr = new HeaderRenderer();

		for (int i = 0; i < getColumnModel().getColumnCount(); ++i)
			getColumnModel().getColumn(i).setHeaderRenderer(hr);

		getColumnModel().getColumn(0).setCellRenderer(new NameCellRenderer());

		TextCellRenderer tr = new TextCellRenderer();

		getColumnModel().getColumn(1).setCellRenderer(tr);
		getColumnModel().getColumn(2).setCellRenderer(tr);

        // In read-only mode no listener is added, so double clicks toggle nothing.
        if (!AppSettings.getInstance().isReadOnly())
            addMouseListener(new FormSelectionMouseListener(this));
	}

	@Override
	public TableCellEditor getCellEditor(int row, int column)
	{
		TableCellEditor editor = null;

		// model is null until the constructor body runs after super(model), so any earlier call
		// uses the defaults.
		if (model != null)
			editor = model.cellEditorAt(row, column);

		if (editor != null)
			return editor;

		return super.getCellEditor(row, column);
	}

	@Override
	public TableCellRenderer getCellRenderer(int row, int column)
	{
		TableCellRenderer renderer = null;

		if (model != null)
			renderer = model.cellRendererAt(row, column);

		if (renderer != null)
			return renderer;

		return super.getCellRenderer(row, column);
	}
}
