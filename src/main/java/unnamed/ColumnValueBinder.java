/*
 * Sets a field's text once, on construction, and then keeps the field's enabled state in step with
 * the table's list size on each property change. Given text wins. Otherwise the second label is
 * used only when labels are not hidden and some row value is non-empty, and the first label is
 * used in every other case.
 */
package unnamed;

import com.beltavia.app.tool.DateFormats;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ColumnValueBinder implements PropertyChangeListener
{
	private static String firstLabel = PrintTable.getFirstLabel();
	private static String secondLabel = PrintTable.getSecondLabel();

	private Table table;
	private LabelColumn field;

	public ColumnValueBinder(Table table, DefaultValues settings, LabelColumn field, String text)
	{
		this.table = table;
		this.field = field;

		String _label = firstLabel;
		if (!settings.isLabelHidden())
		{
			if (hasValue(this.table.getRowList()))
			{
				_label = secondLabel;
			}
		}
		this.field.setText(DateFormats.isNotEmpty(text) ? text : _label);

		this.table.addListener(this);
		this.table.addPropertyChangeListener(this);
		updateEnabled();
	}

	private void updateEnabled()
	{
		// The field is enabled only with at least two entries; a size of 0 or 1 disables it.
		field.setEnabled(this.table.getListSize() > 1);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		updateEnabled();
	}

	/**
	 * Stops at the first non-empty value. An empty array gives false.
	 */
	private static boolean hasValue(RowList rowList)
	{
		String[] _valueList = rowList.getValues();

		for (int i = 0; i < _valueList.length; i++)
		{
			if (DateFormats.isNotEmpty(_valueList[i]))
			{
				return true;
			}
		}
		return false;
	}
}
