package unnamed;

import java.util.Properties;

/**
 * The rates and limits of the meal, canteen and shift-work deductions (MealSettings.properties).
 */
public final class MealSettings
{
	private static MealSettings instance;

	private final Properties settings = TaxConstants.settings(MealSettings.class);

	private MealSettings()
	{
	}

	public static synchronized MealSettings getInstance()
	{
		if (instance == null)
			instance = new MealSettings();
		return instance;
	}

	private double get(String key)
	{
		return TaxConstants.number(settings, key);
	}

	public int getMaxShiftDays()
	{
		return (int) get("shift.maxDays");
	}

	public double getShiftDayRate()
	{
		return get("shift.dayRate");
	}

	public double getMaxShiftAmount()
	{
		return get("shift.maxAmount");
	}

	/** The daily flat rate of meals taken out (or in a canteen), for one or two meals. */
	public double getRate(boolean canteen, boolean twoMeals)
	{
		return get((canteen ? "canteen" : "meals") + (twoMeals ? ".rate.two" : ".rate.one"));
	}

	/** The yearly limit of all meal deductions of a person together. */
	public double getMaxDeduction(boolean twoMeals)
	{
		return get(twoMeals ? "max.twoMeals" : "max.oneMeal");
	}

	/** The yearly limit of the canteen deduction. */
	public double getMaxCanteenDeduction(boolean twoMeals)
	{
		return get(twoMeals ? "canteen.max.two" : "canteen.max.one");
	}
}
