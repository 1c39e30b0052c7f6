/*
 * Watches the tax period dates and the two year fractions of the given stammdata and logs a
 * warning whenever a value is implausible. It only reports: it never changes or rejects a value.
 * It registers itself as a listener on all four cells and rechecks everything when constructed and
 * on each property change, whichever cell fired.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.SimpleDateFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * List of possible errors:
 * StartPeriod has to be inside TaxYear
 * EndPeriod has to be inside TaxYear
 * TaxYearFraction has to be between 0.0 and 1.0
 */
public class TaxPeriodChecker implements PropertyChangeListener {

	private static final Logger log = Logger.getLogger(TaxPeriodChecker.class.getName());

	private DateCell startPeriod;
	private DateCell endPeriod;
	private DecimalCell dayFraction;
	private DecimalCell monthFraction;

	public TaxPeriodChecker(final AbstractStammdataNP stammdata) {
		startPeriod = stammdata.getDeadlineDate();
		endPeriod = stammdata.getCompletedDate();
		dayFraction = stammdata.getFractions().getDayFraction();
		monthFraction = stammdata.getFractions().getMonthFraction();

		startPeriod.addPropertyChangeListener(this);
		endPeriod.addPropertyChangeListener(this);
		stammdata.getFractions().getDayFraction().addPropertyChangeListener(this);
		stammdata.getFractions().getMonthFraction().addPropertyChangeListener(this);

		checkPeriods();
	}

	public void propertyChange(final PropertyChangeEvent evt) {
		checkPeriods();
	}

	/**
	 * Empty dates are skipped. A date counts as outside when its year differs from AppConfig's tax
	 * year. Fractions are checked inclusively, so 0 and 1 pass while 1.25 or -0.1 are logged.
	 */
	private void checkPeriods() {

		if (!startPeriod.isEmpty()) {
			if (startPeriod.getYear() != AppConfig.getInstance().getTaxYear()) {
				log.log(Level.WARNING, "investigate: tax period start is outside tax year: "
						+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z").format(startPeriod.getDate()));
			}
		}
		if (!endPeriod.isEmpty()) {
			if (endPeriod.getYear() != AppConfig.getInstance().getTaxYear()) {
				log.log(Level.WARNING, "investigate: tax period end is outside tax year: "
						+ new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z").format(endPeriod.getDate()));
			}
		}
		if (dayFraction.getValue() < 0 || dayFraction.getValue() > 1) {
			log.log(Level.WARNING, "investigate: tax year fraction in days is out of bounds: "
					+ dayFraction.getValue());
		}
		if (monthFraction.getValue() < 0 || monthFraction.getValue() > 1) {
			log.log(Level.WARNING, "investigate: tax year fraction in months is out of bounds: "
					+ monthFraction.getValue());
		}
	}
}
