/*
 * Hands out the income amounts of a declaration by name. Each getter goes through value(), which
 * creates the amount the first time a name is asked for and returns that same object on every
 * later call, so a form that writes an amount and code that reads it share one instance. The map
 * and the context are released together; after release, getters start again with fresh, empty
 * amounts.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the income values of a declaration (its source). Each value is a named amount, created
 * on first use, which the income forms write; subclasses may return form values instead.
 */
public abstract class AbstractIncomeDataSource implements IncomeDataSource {

    private AppContext source;
    /**
     * Keyed by the value name; guarded by this object's monitor, since both value() and release()
     * are synchronized.
     */
    private final Map<String, AmountValue> values = new HashMap<String, AmountValue>();

    protected AbstractIncomeDataSource(AppContext source) {
        this.source = source;
    }

    protected AppContext getSource() {
        return source;
    }

    /**
     * Synchronized so that two threads asking for the same new name at once get one object, not
     * two. Being final, subclasses cannot bypass the cache when they add their own names. Example:
     * the first value("Saeule3aBeitraege") creates and stores the amount, and the second call
     * returns that same instance.
     */
    protected final synchronized AmountValue value(String name) {
        AmountValue value = values.get(name);
        if (value == null) {
            value = new AmountValue(name);
            values.put(name, value);
        }
        return value;
    }

    public AmountValue getNettoEinkommen_S() {
        return value("NettoEinkommen_S");
    }

    public AmountValue getNettoEinkommen_B() {
        return value("NettoEinkommen_B");
    }

    public AmountValue getNettolohn_BA_ST() {
        return value("Nettolohn_BA_ST");
    }

    public AmountValue getNettolohn_BA_EG() {
        return value("Nettolohn_BA_EG");
    }

    public AmountValue getNebenerwerb_BA_ST() {
        return value("Nebenerwerb_BA_ST");
    }

    public AmountValue getNebenerwerb_BA_EG() {
        return value("Nebenerwerb_BA_EG");
    }

    public AmountValue getSaeule3aBeitraege() {
        return value("Saeule3aBeitraege");
    }

    public AmountValue getUnterhaltszahlungen() {
        return value("Unterhaltszahlungen");
    }

    public AmountValue getEinkommen_ZVA_ST() {
        return value("Einkommen_ZVA_ST");
    }

    public AmountValue getEinkommen_ZVA_EG() {
        return value("Einkommen_ZVA_EG");
    }

    public AmountValue getMitarbeitEhegatte() {
        return value("MitarbeitEhegatte");
    }

    /**
     * Returns the amount stored under "SaeulenBeitraege", handled like every other getter here.
     */
    public AmountValue hasSaeulenBeitraege() {
        return value("SaeulenBeitraege");
    }

    /**
     * The key "IncomeCode" differs from the getter's name, so code reading the map by name must
     * use that key.
     */
    public AmountValue getCode() {
        return value("IncomeCode");
    }

    /**
     * Clears the cache before dropping the context. A later getter call creates a new empty
     * amount, and getSource() then returns null.
     */
    public synchronized void release() {
        values.clear();
        source = null;
    }
}
