package unnamed;

/**
 * Something that holds a form value: a control bound to a cell, or a cell itself. The numeric
 * settings (limits, absolute mode, formula) belong to the held value.
 */
public interface ValueHolder
{
	/** Id of the control, which names the value it is bound to. */
	String getControlId();

	/** The value this holder is bound to, or null before binding. */
	Cell getEntry();

	/** Binds the value to this holder. */
	void attachValue(CellValue value);

	/** Releases the value; with keepValue the holder's pending input is stored first. */
	void detachValue(boolean keepValue);

	/** Visibility and enabling flags of the holder; none unless the holder has its own. */
	default int getFlags()
	{
		return 0;
	}

	/** The form element that defines the control; null for a holder made without one. */
	default KeyBuilder getControl()
	{
		return null;
	}

	default Cell getCell()
	{
		return getEntry();
	}

	default void attach(Cell value)
	{
		attachValue((CellValue) value);
	}

	private CellValue held()
	{
		Cell c = getCell();
		return (c instanceof CellValue && c != this) ? (CellValue) c : null;
	}

	default double getMinValue()
	{
		return held() == null ? -Double.MAX_VALUE : held().getMinValue();
	}

	default double getMaxValue()
	{
		return held() == null ? Double.MAX_VALUE : held().getMaxValue();
	}

	default void setMinValue(double value, boolean design)
	{
		if (held() != null)
			held().setMinValue(value, design);
	}

	default void setMaxValue(double value, boolean design)
	{
		if (held() != null)
			held().setMaxValue(value, design);
	}

	default void setAbsolute(boolean absolute)
	{
		if (held() != null)
			held().setAbsolute(absolute);
	}

	default boolean hasFormula()
	{
		return held() != null && held().hasFormula();
	}

	default String getFormula()
	{
		return held() == null ? "" : held().getFormula();
	}

	default void setFormula(String formula)
	{
		if (held() != null)
			held().setFormula(formula);
	}
}
