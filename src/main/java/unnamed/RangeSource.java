package unnamed;

/**
 * A column source whose result depends on two further cells, for example the start and end of a
 * period; totals follow these cells too.
 */
public interface RangeSource extends Transform
{
	CellValue getFirstSource();

	CellValue getSecondSource();
}
