/*
 * Read-only table model listing either the layout's current form or the completed forms, with
 * title, status and date columns. selections holds one boolean array per row, sized by the form's
 * page count or its original's, and getSelection hands it out. createPrintJob builds a PrintData
 * with one A4 page of one form, titled with the form name and page number.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class SingleFormTableModel extends FormTableModel
{
	private static final Logger logger = 
	    Logger.getLogger(SingleFormTableModel.class.getName());

	/**
	 * Arrays start all false and are rebuilt, one per form, each time the rows are reloaded.
	 */
	private List<boolean[]> selections = new ArrayList<boolean[]>();
	private boolean currentOnly;

	private com.beltavia.app.tool.MainModule tool;

	public SingleFormTableModel(
	        com.beltavia.app.tool.MainModule context,
			String keyPrefix, 
			boolean currentOnly)
	{
		super(keyPrefix, false);
		this.tool = context;
		this.currentOnly = currentOnly;

		reloadRows();
	}

	@Override
	protected com.beltavia.app.tool.MainModule getTool()
	{
		return tool;
	}

	@Override
	protected void reloadRows()
	{
		super.reloadRows();

		selections.clear();

		for (Iterator iter = getForms().iterator(); iter.hasNext();)
		{
			Form f = (Form) iter.next();
			boolean[] row = new boolean[columnSpan(f)];

			selections.add(row);
		}
	}

	protected int columnSpan(Form f)
	{
        if (f != null)
        {
            // When the form has an original, the original's page count sets the span.
            if (f.getOriginal() != null)
                return f.getOriginal().getPageCount();

            return f.getPageCount();
        }

        return 0;
	}

	protected void filterRows()
	{
		List rows = new ArrayList();

		// Either only the current form is kept, or nothing when the layout has none, or only the
		// completed forms remain; the forms list is replaced in place.
		if (currentOnly)
		{
			Form form = getTool().getContext().getFormListHolder().getFormLayout().getCurrentForm();

			if (form != null)
				rows.add(form);
		}
		else
		{
			Iterator iter = getForms().iterator();

			while (iter.hasNext())
			{
				Form f = (Form) iter.next();

				if (f.isCompleted())
					rows.add(f);
			}
		}

		getForms().clear();
		getForms().addAll(rows);
	}

	public int getColumnCount()
	{
		return 3;
	}

	public boolean[] getSelection(int row)
	{
		return selections.get(row);
	}

	public String getFormName(int row)
	{
		return getForm(row).getFormName();
	}

    public String getFormId(int row)
    {
        return getForm(row).getFormId();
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

		return "";
	}

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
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
				break;
		}

		return null;
	}

	/**
	 * Create a print job for the form at the passed position.
	 * 
	 * @param row
	 * @param column
	 * @return
	 */
	public PrintData createPrintJob(int row, int column)
	{
		PrintData job = new PrintData();
		Form f = getForm(row);

		String code = f.getFormId();
		String version = f.getFormName();

		job.addFormPage(getTool().findDocument(code, version, PaperSize.A4), getForm(row), column);
		// The title numbers pages from 1, e.g. page 0 of a form named X is titled "X - 1".
		job.addTitle(getForm(row).getFormName() + " - " + (column + 1));

		return job;
	}
}
