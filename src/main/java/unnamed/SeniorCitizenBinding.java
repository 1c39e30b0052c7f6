package unnamed;

/**
 * Sets a flag while a person is 65 or older at the end of the tax period, whatever the gender.
 */
public class SeniorCitizenBinding extends RetiredCitizenBinding {

    public SeniorCitizenBinding(BoundValueModel birthDate, BoundValueModel periodEnd, AmountValue target, boolean partYear) {
        super(65, birthDate, periodEnd, target, partYear);
    }
}
