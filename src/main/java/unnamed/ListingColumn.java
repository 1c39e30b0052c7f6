package unnamed;

/**
 * A column of a printed listing: header text, width weight, header lines, the table columns it
 * shows and its totals.
 */
public interface ListingColumn {
    String getText();

    double getWeight();

    /** The number of header lines the text takes. */
    int getSpan();

    /** The indexes of the table columns (elements) shown in this listing column. */
    int[] getColumnIds();

    /** The total over all rows, or null. */
    CellValue getValue();

    /** The total of the rows not printed on the form itself, or null. */
    CellValue getAltValue();
}
