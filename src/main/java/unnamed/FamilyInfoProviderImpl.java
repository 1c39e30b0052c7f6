/*
 * Supplies the family status values used in formulas from the TaxDataNP given as source. Married
 * status comes from its partner flag, senior-citizen status comes from its master data, and init()
 * builds the Sozialabzug data.
 */
package unnamed;

public class FamilyInfoProviderImpl extends AbstractFamilyInfoProvider {
    private SozialabzugData sozialabzugData;
    
    final TaxDataNP owner;

    public FamilyInfoProviderImpl(TaxDataNP owner, TaxDataNP taxData) {
        super(taxData);
        this.owner = owner;
    }

    @Override
    protected void init() {
        super.init();

        // create sozialabzug provider
        this.sozialabzugData = new SozialabzugData(getSource());
    }

    /**
     * Returns the source passed to the superclass constructor, cast to TaxDataNP.
     */
    protected TaxDataNP getOwner() {
        return (TaxDataNP) getSource();
    }
    
    @Override
    public AmountValue getStatusMarried() {
        return getOwner().getMarriedStatus();
    }

    @Override
    public AmountValue getStatusSeniorCitizen() {
        return getOwner().getTaxData().getSeniorCitizen();
    }

    @Override
    public SozialabzugData getSozialabzugData() {
        // Null until init() has run, since only init() assigns it.
        return sozialabzugData;
    }  
}
