package unnamed;

/**
 * Income values of a declaration that formulas depend on.
 */
public interface IncomeDataSource {

    AmountValue getNettoEinkommen_S();

    AmountValue getNettoEinkommen_B();

    AmountValue getNettolohn_BA_ST();

    AmountValue getNettolohn_BA_EG();

    AmountValue getNebenerwerb_BA_ST();

    AmountValue getNebenerwerb_BA_EG();

    AmountValue getSaeule3aBeitraege();

    AmountValue getUnterhaltszahlungen();

    AmountValue getEinkommen_ZVA_ST();

    AmountValue getEinkommen_ZVA_EG();

    AmountValue getMitarbeitEhegatte();

    AmountValue hasSaeulenBeitraege();

    AmountValue getPensionskasseJaSt();

    AmountValue getPensionskasseJaEg();

    /** The first result of the declaration: the net income for the state tax. */
    default AmountValue getPrimaryValue() {
        return getNettoEinkommen_S();
    }

    /** The second result: the net income for the federal tax. */
    default AmountValue getSecondaryValue() {
        return getNettoEinkommen_B();
    }

    /** The income code of the declaration. */
    AmountValue getCode();

    /** Drops the link to the declaration. */
    void release();
}
