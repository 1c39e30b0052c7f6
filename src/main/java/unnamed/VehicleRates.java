package unnamed;

/**
 * Deductible rates per kilometre for private vehicles used for the way to work.
 */
public class VehicleRates {
	private final double[] carRates;
	private final double motorcycleRate;

	/**
	 * @param carRates       rates for cars, by bracket (index 0 is the first bracket)
	 * @param motorcycleRate rate for motorcycles
	 */
	public VehicleRates(double[] carRates, double motorcycleRate) {
		this.carRates = carRates.clone();
		this.motorcycleRate = motorcycleRate;
	}

	public double getCarRate(int bracket) {
		return carRates[bracket];
	}

	public double getMotorcycleRate() {
		return motorcycleRate;
	}
}
