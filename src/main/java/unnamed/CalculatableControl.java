package unnamed;

import javax.swing.event.ChangeListener;

/**
 * A control whose value may be calculated and overridden by the user.
 */
public interface CalculatableControl {
	void setCalculatable(boolean calculatable, ChangeListener listener);

	void updateCalculatable(boolean calculatable);

	boolean isCalculatedValue();

	/** Drops an override and shows the calculated value again. */
	void refresh();

	CalculationBalloon getValueModel();
}
