/*
 * Table model for choosing individual pages of forms to print. Each form row has three fixed
 * columns (title, status, date) followed by one Boolean per page in selections, plus a parallel
 * grid of CheckBoxCell objects that FormSelectionTable uses as editor and renderer for the page
 * columns. reloadRows rebuilds rows and flags. Edits, row toggles and bulk selection keep paired
 * pages and subform rows in step, and fillPrintJob adds each selected page to a PrintData.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Specialized table model for selecting forms.
 *
 */
public class FormSelectionModel extends FormTableModel
{
	private static final Logger logger = Logger.getLogger(FormSelectionModel.class.getName());

	/**
	 * Count of leading non-page columns, so page n of a form is shown in table column n + 3.
	 */
	private int fixedColumnCount = 3;
	private List<Boolean[]> selections = new ArrayList<Boolean[]>();
	/**
	 * Indexed [row][page]; a cell exists only where the row has a page flag, so null entries mark
	 * columns beyond a form's span.
	 */
	private CheckBoxCell[][] cells;
	private int cellCount = 0;

	private com.beltavia.app.tool.MainModule tool;

	/**
	 * Construct a form selection model.
	 *
	 * @param context
	 * @param keyPrefix i18n key
	 */
	public FormSelectionModel(
			com.beltavia.app.tool.MainModule context,
			String keyPrefix)
	{
		this(context, keyPrefix, false);
	}

	/**
	 * Construct a form selection model.
	 *
	 * @param context
	 * @param keyPrefix i18n key
	 * @param fillOnly fill-only mode
	 */
	public FormSelectionModel(
			com.beltavia.app.tool.MainModule context,
			String keyPrefix,
			boolean fillOnly)
	{
		super(keyPrefix, fillOnly);
		this.tool = context;

		reloadRows();
	}

	@Override
	protected com.beltavia.app.tool.MainModule getTool()
	{
		return tool;
	}

	/**
	 * Load the rows for the table.
	 *
	 */
	@Override
	protected void reloadRows()
	{
		super.reloadRows();

		selections.clear();

		boolean readOnly = AppSettings.getInstance().isReadOnly();
		boolean locked = AppSettings.getInstance().isLocked();

		for (Form f : getForms())
		{
			// One flag per column the form spans: one for attachment forms, otherwise the
			// superclass span.
			Boolean[] row = new Boolean[columnSpan(f)];

			// The ternary binds after the ors: read-only, locked or auto-select mode selects every
			// page; otherwise pages are selected only for unprinted forms.
			for (int i = 0; i < row.length; ++i)
				row[i] = new Boolean(readOnly 
						|| locked 
						|| isAutoSelect() ? true : !f.isPrinted());

			selections.add(row);
			cellCount += row.length;
		}

		// The grid is built after selections so that its shape follows the new rows.
		buildCellGrid();
	}

	/**
	 * Prepare filled forms in fill-only mode and attachment forms in 
	 * attachment mode.
	 *
	 */
	@Override
	protected void filterRows()
	{
		FormLayout2 layout = getTool().getContext().getFormListHolder().getFormLayout();

		// No rows are removed here. In fill-only mode each filled form of the layout is prepared
		// for print, and in attachment mode each attachment form is; with both modes on, a filled
		// attachment form is prepared twice.
		if (isFillOnly())
		{
			for (int i = 0; i < layout.getFormCount(); ++i)
			{
				Form f = layout.getForm(i);

				if (f.isFilled())
					f.prepareForPrint();
			}
		}

		if (AppSettings.getInstance().isAttachmentMode())
		{
			for (int i = 0; i < layout.getFormCount(); ++i)
			{
				Form f = layout.getForm(i);

				if (f.isAttachmentForm())
					f.prepareForPrint();
			}
		}
	}

	public int getColumnCount()
	{
		// extraColumns comes from FormTableModel, and the page columns follow the three fixed
		// ones.
		return fixedColumnCount + extraColumns;
	}

	@Override
	protected int columnSpan(Form f)
	{
		// A null form spans 0 columns and an attachment form 1; any other form uses
		// FormTableModel's span.
		return f != null
			? f.isAttachmentForm()
				? 1
				: super.columnSpan(f)
			: 0;
	}

	public String getColumnName(int column)
	{
		switch (column)
		{
			case 0:
				return translate("FormName");

			case 1:
				return translate("Status");

			case 2:
				return translate("When");

			default:
				break;
		}

		// Page columns are numbered from 1, e.g. column 3 gives "1" and column 5 gives "3".
		return String.valueOf(column - fixedColumnCount + 1);
	}

	/**
	 * Only the selection cells are editable, and none in read-only mode or 
	 * for attachment forms in attachment mode.
	 *
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex)
	{
		if (AppSettings.getInstance().isReadOnly())
			return false;

		if (AppSettings.getInstance().isAttachmentMode())
		{
			Form f = getForm(rowIndex);

			if (f != null && f.isAttachmentForm())
				return false;
		}

		// A page column is editable only where buildCellGrid placed a cell, e.g. a two-page form
		// in a table with four page columns has only columns 3 and 4 editable.
		return columnIndex >= getFixedColumnCount()
				&& cells[rowIndex][columnIndex - getFixedColumnCount()] != null;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Form f = getForm(rowIndex);

		if (f == null)
			return null;

		switch (columnIndex)
		{
			case 0:
				return f.getTitle();

			case 1:
				return getStatusText(f);

			case 2:
				return getDateText(f);

			default:
				Boolean[] row = selections.get(rowIndex);
				int index = columnIndex - getFixedColumnCount();

				// Page columns past the form's span show no value.
				if (index < row.length)
					return row[index];
		}

		return null;
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		if (columnIndex < getFixedColumnCount())
			return;

		Boolean[] row = selections.get(rowIndex);
		int cell = columnIndex - getFixedColumnCount();

		if (cell < row.length)
		{
			row[cell] = (Boolean) aValue;

			// check if a linked row needs to be updated as well
			Form f = getForm(rowIndex);
			FormTemplate doc = getTool().findDocumentDefault(
					f.getFormId(), f.getFormName());

			if (doc != null)
			{
				// A pair index of -1 means unpaired; otherwise it is 1-based, and the flag at
				// pairIndex - 1 takes the same value, e.g. changing page 0 with pair index 2 also
				// sets page 1.
				int pairIndex = doc.getPages().getPage(cell).getPairIndex();

				if (pairIndex != -1)
				{
					row[pairIndex - 1] = (Boolean) aValue;
					fireTableRowsUpdated(rowIndex, rowIndex);
				}

			}

			// Selecting a page of a form with subforms selects every page of every subform row, as
			// toggleRow does.
			if (getForm(rowIndex).hasSubforms() 
					&& row[cell])
			{
				// Every subform row in the table is selected, not only those below this form, and
				// each one is refreshed separately.
				for (int i = getRowCount() - 1; i >= 0; --i)
				{
					if (getForm(i).isSubform())
					{
						Boolean[] subrow = selections.get(i);

						if (subrow != null)
						{
							for (int k = 0; k < subrow.length; ++k) 
								subrow[k] = new Boolean(true);
						}

						fireTableRowsUpdated(i, i);
					}
				}
			}
		}
	}

	private void buildCellGrid()
	{
		// The width is the number of page columns; each row gets cells only up to its own span,
		// and the rest stay null.
		cells = new CheckBoxCell[getRowCount()][getColumnCount() - getFixedColumnCount()];

		for (int y = 0; y < getRowCount(); ++y)
		{
			Boolean[] row = selections.get(y);

			for (int x = 0; x < row.length; ++x)
				cells[y][x] = new CheckBoxCell();
		}
	}

	public int getFixedColumnCount()
	{
		return fixedColumnCount;
	}

	public TableCellEditor cellEditorAt(int rowIndex, int columnIndex)
	{
		// Fixed columns return null so the table falls back to its defaults; a null grid entry has
		// the same effect.
		if (columnIndex >= getFixedColumnCount())
			return cells[rowIndex][columnIndex - getFixedColumnCount()];

		return null;
	}

	public TableCellRenderer cellRendererAt(int rowIndex, int columnIndex)
	{
		if (columnIndex >= getFixedColumnCount())
			return cells[rowIndex][columnIndex - getFixedColumnCount()];

		return null;
	}

	public void fillPrintJob(PrintData printJob)
	{
		for (int y = 0; y < selections.size(); ++y)
		{
			Boolean[] row = selections.get(y);

			for (int x = 0; x < row.length; ++x)
			{
				if (row[x])
				{
					Form f = getForm(y);

					// x is the page index, so only selected pages are added, in row and then page
					// order.
					printJob.addFormPage(
							getTool().findDocumentDefault(
								f.getFormId(), f.getFormName()), getForm(y), x);

					// For an attachment form the last page index is recorded once for each
					// selected page.
					if (getForm(y).isAttachmentForm())
						printJob.addPageIndex(getForm(y).getPageCount() - 1);
				}
			}
		}
	}

	public void selectAll(boolean aValue)
	{
		for (int y = 0; y < selections.size(); ++y)
		{
			boolean doSelect = aValue;
			Boolean[] row = selections.get(y);

			// In attachment mode, attachment forms stay selected even when all rows are
			// deselected.
			if (getForm(y).isAttachmentForm())
			{
				if (AppSettings.getInstance().isAttachmentMode())
					doSelect = true;
			}

			for (int x = 0; x < row.length; ++x)
				row[x] = new Boolean(doSelect);
		}

		fireTableDataChanged();
	}

	public void resetToDefaults()
	{
		// Restores the default that unprinted means selected, without the read-only, locked and
		// auto-select cases that reloadRows applies.
		for (int y = 0; y < getForms().size(); ++y)
		{
			Form f = getForms().get(y);
			Boolean[] row = selections.get(y);
			int pages = columnSpan(f);

			for (int x = 0; x < pages; ++x)
				row[x] = new Boolean(!f.isPrinted());
		}

		fireTableDataChanged();
	}

	public boolean hasSelection()
	{
		for (int y = 0; y < selections.size(); ++y)
		{
			Boolean[] row = selections.get(y);

			for (int x = 0; x < row.length; ++x)
			{
				if (row[x])
					return true;
			}
		}

		return false;
	}

	@Override
	protected String translate(String key)
	{
		return ResourceBundles.getString("Framework", 
				keyPrefix + "." + key + ".text");
	}

	/**
	 * Toggle selection of an entire row.
	 *
	 * @param rowIndex
	 */
	public void toggleRow(int rowIndex)
	{
		Form form = getForms().get(rowIndex);
		Boolean[] row = selections.get(rowIndex);

		boolean select = false;

		// If any page is selected the toggle clears the whole row; a row with no page selected
		// becomes fully selected.
		for (Boolean selected : row)
		{
			if (selected)
			{
				select = true;
				break;
			}
		}

		select = !select;

		// In attachment mode an attachment form cannot be toggled off.
		if (form.isAttachmentForm())
		{
			if (AppSettings.getInstance().isAttachmentMode())
				select = true;
		}

		for (int x = 0; x < row.length; ++x)
			row[x] = new Boolean(select);

		// Selecting a form with subforms also selects every page of every subform row in the
		// table, as setValueAt does.
		if (form.hasSubforms()
				&& select)
		{
			for (int i = getRowCount() - 1; i >= 0; --i)
			{
				if (getForm(i).isSubform())
				{
					Boolean[] subrow = selections.get(i);

					if (subrow != null)
					{
						for (int k = 0; k < subrow.length; ++k) 
							subrow[k] = new Boolean(true);
					}
				}
			}
		}

		fireTableDataChanged();
	}
}
