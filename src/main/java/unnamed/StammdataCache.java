package unnamed;

/**
 * Master data of a natural-person declaration kept as tree units for other components: document
 * key, form year, partner flag, tax period, result values and income code.
 */
public class StammdataCache extends PersonDataCollection {

    public final TextColumn documentKey = addStringUnit("documentKey");
    public final IntegerUnit formYear = addIntegerUnit("formYear");
    public final BooleanColumn hasPartner = addBooleanUnit("hasPartner");
    public final DateColumn periodStart = addLocalDateUnit("periodStart");
    public final DateColumn periodEnd = addLocalDateUnit("periodEnd");
    public final NumberColumn primaryValue = addDoubleUnit("primaryValue");
    public final NumberColumn secondaryValue = addDoubleUnit("secondaryValue");
    public final IntegerUnit incomeCode = addIntegerUnit("incomeCode");
}
