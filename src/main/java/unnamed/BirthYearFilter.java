/*
 * Accepts a table row when the year read from one cell is at least a minimum year, and also when
 * no year can be read from that cell. accepts reads the cell at the configured column and passes
 * it to the static check, which other code can also call directly.
 */
package unnamed;

import com.beltavia.app.tool.DateFormats;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Logger;

public class BirthYearFilter implements RowFilter 
{
	private static final Logger LOG = Logger.getLogger(BirthYearFilter.class.getName());
	
	private int column;
	private int minYear;

    public BirthYearFilter(int column, int minYear)
    {
        this.column = column;
        this.minYear = minYear;
    }

    @Override
    public boolean accepts(Table table, int row) 
    {
        CellValue cell = table.getCell(row, column);

        return isYearOnOrAfter(cell, minYear);
   }

    /**
     * Resolves a year by cell type: an IntColumn value as is, the calendar year of a
     * BoundValueModel date, or the year of StringColumn text normalized by
     * DateFormats.normalizeDate and parsed by ColumnRules.parseDate. With min 1990, a date in 1985
     * gives false and an IntColumn value of 2001 gives true.
     */
    public static boolean isYearOnOrAfter(CellValue cell, int min)
    {
        boolean retVal = true;
        // -1 marks "no year". A null, empty, unparsable or unlisted cell type keeps it, and the
        // row is accepted.
        int currentAge = -1;

        if (cell != null && !cell.isEmpty())
        {
            if (cell instanceof IntColumn)
            {
                currentAge = ((IntColumn) cell).getIntValue();
            }
            else if (cell instanceof BoundValueModel)
            {
                Date d = ((BoundValueModel) cell).getDate();

                Calendar c = Calendar.getInstance();
                c.setTime(d);

                currentAge = c.get(Calendar.YEAR);
            }
            else if (cell instanceof StringColumn)
            {
                String s = ((StringColumn) cell).getText();

                try
                {
                    Date normalizedDate = ColumnRules.parseDate(DateFormats.normalizeDate(s));

                    Calendar c = Calendar.getInstance();
                    c.setTime(normalizedDate);

                    currentAge = c.get(Calendar.YEAR);
                }
                catch (ParseException pex)
                {
                    // unparsable text leaves the value undefined
                }
            }

        }

        // A negative IntColumn value also counts as undefined and is accepted.
        if (currentAge >= 0)
        {
            // i.e. value defined
            if (currentAge < min)
            {
                // smaller than minimum (i.e. larger value is admitted)
                retVal = false;
            }
        }

        return retVal;
    }
}
