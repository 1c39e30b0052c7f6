/*
 * Keeps a master-data cache unit in step with a form cell: bind copies the value once, then
 * registers a value listener that repeats the copy on each value update. copy converts the value
 * to the value class of the unit's format and writes it only when it differs from the unit's
 * current value.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;

/**
 * Copies form values into units of the master data cache, now and after every change, converting
 * them to the kind of the unit.
 */
public class CacheBinder
{
	public void bind(final CellValue value, final ValueNode unit)
	{
		copy(value, unit);
		value.bindValueListener(new PropertyChangeListener()
		{
			@Override
			public void propertyChange(PropertyChangeEvent evt)
			{
				copy(value, unit);
			}
		});
	}

	private static void copy(CellValue value, ValueNode unit)
	{
		// An empty cell gives null, which the Boolean branch turns into false and the other kinds
		// keep as null.
		Object v = value.isEmpty() ? null : value.getValue();
		Class<?> kind = unit.getFormat().getValueClass();
		Object converted = null;
		// A non-zero number counts as true, so 2.5 gives true and 0 gives false.
		if (kind == Boolean.class)
			converted = (v instanceof Boolean) ? v : Boolean.valueOf(v instanceof Number && ((Number) v).doubleValue() != 0);
		else if (v == null)
			converted = null;
		else if (kind == Double.class && v instanceof Number)
			converted = ((Number) v).doubleValue();
		else if (kind == Integer.class && v instanceof Number)
			converted = ((Number) v).intValue();
		else if (kind == Integer.class)
			converted = parseInt(String.valueOf(v));
		else if (kind == LocalDate.class && v instanceof Date)
			converted = ((Date) v).toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
		else if (kind == String.class)
			converted = String.valueOf(v);
		// A kind that matches no branch, such as Double from a String, arrives here as null and
		// empties the unit.
		if (!CellValue.equal(converted, unit.getValueObject()))
			unit.setValue(converted);
	}

	private static Integer parseInt(String text)
	{
		try
		{
			// Text is trimmed first, so " 12 " gives 12.
			return Integer.valueOf(text.trim());
		}
		catch (NumberFormatException e)
		{
			// Text such as "12a" gives null instead of an exception.
			return null;
		}
	}
}
