package unnamed;

/**
 * Family values of a declaration that formulas depend on.
 */
public interface FamilyInfoProvider {

    AmountValue getStatusMarried();

    AmountValue getStatusSeniorCitizen();

    SozialabzugData getSozialabzugData();

    /** Drops the link to the declaration. */
    void release();
}
