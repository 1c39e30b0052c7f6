package unnamed;

/**
 * The flat rates of a canton's professional expense deductions: bicycle, vehicles, and the extra
 * costs of meals away from home and of weekly stays, each reduced (subsidised meals or canteen)
 * or full.
 */
public class CalculationRates {
	private final int cantonId;
	private final double bicycleFlatRate;
	private final VehicleRates vehicleRates;
	private final double mealReducedRate;
	private final double mealFullRate;
	private final double weeklyStayReducedRate;
	private final double weeklyStayFullRate;

	public CalculationRates(int cantonId, double bicycleFlatRate, VehicleRates vehicleRates, double mealReducedRate,
			double mealFullRate, double weeklyStayReducedRate, double weeklyStayFullRate) {
		this.cantonId = cantonId;
		this.bicycleFlatRate = bicycleFlatRate;
		this.vehicleRates = vehicleRates;
		this.mealReducedRate = mealReducedRate;
		this.mealFullRate = mealFullRate;
		this.weeklyStayReducedRate = weeklyStayReducedRate;
		this.weeklyStayFullRate = weeklyStayFullRate;
	}

	/** The canton's number in the official order (1 Zurich ... 24 Neuch\u00e2tel ... 26 Jura). */
	public int getCantonId() {
		return cantonId;
	}

	public double getBicycleFlatRate() {
		return bicycleFlatRate;
	}

	public VehicleRates getVehicleRates() {
		return vehicleRates;
	}

	public double getMealReducedRate() {
		return mealReducedRate;
	}

	public double getMealFullRate() {
		return mealFullRate;
	}

	public double getWeeklyStayReducedRate() {
		return weeklyStayReducedRate;
	}

	public double getWeeklyStayFullRate() {
		return weeklyStayFullRate;
	}
}
