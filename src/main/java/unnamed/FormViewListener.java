package unnamed;

/**
 * Options of an import into the forms (previous year, legacy data): whether real estate income is
 * taken over in detail and whether debt amounts are taken over.
 */
public class FormViewListener implements Workspace
{
	/** A yes/no import option. */
	public static class Option
	{
		private boolean value;

		Option(boolean value)
		{
			this.value = value;
		}

		public void setValue(boolean value) { this.value = value; }
		public void setSelected(boolean selected) { this.value = selected; }

		/** Read as "take over the details". */
		public boolean isDetailed() { return value; }

		/** Read as "extended mode": the detail columns are taken over too. */
		public boolean isExtended() { return value; }

		/** Read as "take over these fields at all". */
		public boolean isActive() { return value; }
	}

	private final Option realEstateIncome = new Option(true);

	private final Option debtAmount = new Option(true);

	/** Real estate income in detail (property "Import.Ertrag.Liegenschaften"). */
	public Option getRealEstateIncomeOption() { return realEstateIncome; }

	/** Debt amounts (property "Import.Schuld.Betrag"). */
	public Option getDebtAmountOption() { return debtAmount; }

	/** The module's main option, the real estate income. */
	public Option getPrimaryOption() { return realEstateIncome; }

	/** The module's second option, the debt amounts. */
	public Option getSecondaryOption() { return debtAmount; }

	/** Option the annexes read to decide on detailed fields. */
	public Option getOptions() { return realEstateIncome; }

	/** Option the annexes read to decide on the debt fields. */
	public Option getSettings() { return debtAmount; }
}
