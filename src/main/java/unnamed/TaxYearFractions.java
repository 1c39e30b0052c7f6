package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The share of the tax year a tax period covers, in days and in months; both follow the period's
 * dates. An empty start or end counts as the first or last day of the tax year.
 */
public class TaxYearFractions implements PropertyChangeListener
{
	private final DateCell start;
	private final DateCell end;
	private final DecimalCell dayFraction = new DecimalCell("TaxYearDayFraction");
	private final DecimalCell monthFraction = new DecimalCell("TaxYearMonthFraction");

	public TaxYearFractions(DateCell start, DateCell end)
	{
		this.start = start;
		this.end = end;
		start.addPropertyChangeListener(this);
		end.addPropertyChangeListener(this);
		update();
	}

	public DecimalCell getDayFraction() { return dayFraction; }

	public DecimalCell getMonthFraction() { return monthFraction; }

	public void propertyChange(PropertyChangeEvent evt)
	{
		update();
	}

	/** For example 1 July to 31 December 2012 gives 184/366 in days and 6/12 in months. */
	private void update()
	{
		int year = AppConfig.getInstance().getTaxYear();
		Calendar from = calendar(start.isEmpty() ? ColumnRules.firstDayOf(year) : start.getDate());
		Calendar to = calendar(end.isEmpty() ? ColumnRules.lastDayOf(year) : end.getDate());
		long days = (to.getTimeInMillis() - from.getTimeInMillis() + 43200000L) / 86400000L + 1;
		int months = (to.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12
				+ to.get(Calendar.MONTH) - from.get(Calendar.MONTH) + 1;
		dayFraction.setAmount((double) days / new GregorianCalendar(year, 0, 1).getActualMaximum(Calendar.DAY_OF_YEAR));
		monthFraction.setAmount(months / 12.0);
	}

	private static Calendar calendar(Date date)
	{
		Calendar c = new GregorianCalendar();
		c.setTime(date);
		return c;
	}
}
