package unnamed;

/**
 * Base of the family info of a declaration (its source); init() runs once, from the constructor.
 */
public abstract class AbstractFamilyInfoProvider implements FamilyInfoProvider {

    private AppContext source;

    protected AbstractFamilyInfoProvider(AppContext source) {
        this.source = source;
        init();
    }

    /** Prepares the provider; subclasses create their values here and call this first. */
    protected void init() {
        if (source == null) {
            throw new IllegalStateException("family info without declaration");
        }
    }

    protected AppContext getSource() {
        return source;
    }

    public void release() {
        source = null;
    }
}
