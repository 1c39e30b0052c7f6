package unnamed;

/**
 * A row of a table's totals: its value and the form columns it is shown in.
 */
public interface Row {
	CellValue getValue();

	int[] getColumns();
}
