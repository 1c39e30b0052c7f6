package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Sets a flag while a person has reached the AHV retirement age (65 for a man, 64 for a woman) at
 * the end of the tax period: the entered period end of a part-year (UJ) declaration, otherwise
 * the end of the tax year.
 */
public class RetiredCitizenBinding implements PropertyChangeListener {

    private final BoundValueModel birthDate;
    private final BoundValueModel periodEnd;
    private final AmountValue target;
    private final boolean partYear;
    private final int age;

    public RetiredCitizenBinding(boolean male, BoundValueModel birthDate, BoundValueModel periodEnd, AmountValue target,
            boolean partYear) {
        this(male ? 65 : 64, birthDate, periodEnd, target, partYear);
    }

    protected RetiredCitizenBinding(int age, BoundValueModel birthDate, BoundValueModel periodEnd, AmountValue target,
            boolean partYear) {
        this.age = age;
        this.birthDate = birthDate;
        this.periodEnd = periodEnd;
        this.target = target;
        this.partYear = partYear;
        birthDate.addListener(this);
        periodEnd.addListener(this);
        update();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        update();
    }

    private void update() {
        if (birthDate.isEmpty()) {
            target.setChecked(false);
            return;
        }
        Calendar end = new GregorianCalendar(AppConfig.getInstance().getTaxYear(), Calendar.DECEMBER, 31);
        if (partYear && !periodEnd.isEmpty()) {
            end.setTime(periodEnd.getDate());
        }
        Calendar birth = new GregorianCalendar();
        birth.setTime(birthDate.getDate());
        birth.add(Calendar.YEAR, age);
        target.setChecked(!birth.after(end));
    }
}
