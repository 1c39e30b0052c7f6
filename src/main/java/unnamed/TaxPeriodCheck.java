package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Rule of a part-year (UJ) declaration: once both dates of the tax period are filled, the period
 * must lie within the tax year, start before it ends and be shorter than the whole year.
 */
public class TaxPeriodCheck extends ValidationRule {

    public TaxPeriodCheck(StammdataProvider stammdata, String message) {
        super(message);
        final BoundValueModel start = stammdata.getSteuerVon();
        final BoundValueModel end = stammdata.getSteuerBis();
        addCheck(new AbstractChecker(start, end) {
            public boolean isValid() {
                if (!isActive() || start.isEmpty() || end.isEmpty()) {
                    return true;
                }
                return isPartYear(start.getDate(), end.getDate(), AppConfig.getInstance().getTaxYear());
            }
        });
    }

    /** True when from..to lies within the year, is ordered and does not cover the whole year. */
    public static boolean isPartYear(Date from, Date to, int year) {
        int first = year * 10000 + 101;
        int last = year * 10000 + 1231;
        int start = dayOf(from);
        int end = dayOf(to);
        return start >= first && end <= last && start <= end && (start > first || end < last);
    }

    /** The calendar day as yyyymmdd. */
    private static int dayOf(Date date) {
        Calendar c = new GregorianCalendar();
        c.setTime(date);
        return c.get(Calendar.YEAR) * 10000 + (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
    }
}
