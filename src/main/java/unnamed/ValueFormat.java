package unnamed;

import java.time.LocalDate;

/**
 * The kinds of unit values of the entry tree.
 */
public enum ValueFormat implements UnitType
{
	STRING(String.class),
	INTEGER(Integer.class),
	DOUBLE(Double.class),
	BOOLEAN(Boolean.class),
	LOCAL_DATE(LocalDate.class);

	private final Class<?> valueClass;

	ValueFormat(Class<?> valueClass)
	{
		this.valueClass = valueClass;
	}

	@Override
	public Class<?> getValueClass()
	{
		return valueClass;
	}
}
