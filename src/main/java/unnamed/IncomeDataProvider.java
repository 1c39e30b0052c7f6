/*
 * Gives income formulas the two Pensionskasse amounts of the source TaxDataNP's master data,
 * reached through the source passed to the superclass constructor.
 */
package unnamed;

public class IncomeDataProvider extends AbstractIncomeDataSource {

	final TaxDataNP owner;

	public IncomeDataProvider(TaxDataNP owner, TaxDataNP taxData) {
		super(taxData);
		this.owner = owner;
	}


	protected TaxDataNP getOwner() {
		return (TaxDataNP) getSource();
	}

	@Override
	public final AmountValue getPensionskasseJaSt() {
		return getOwner().getTaxData().getPensionskasseJaSt();
	}

	@Override
	public final AmountValue getPensionskasseJaEg() {
		return getOwner().getTaxData().getPensionskasseJaEg();
	}


}
