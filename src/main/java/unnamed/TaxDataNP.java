/*
 * Holds the tax data of a natural person and ties the master data object, form modules and formula
 * listeners together. Person fields such as name, address and dates are read from the first
 * PersonalDataForm module on each call. Family info, income data, the recalc notifier and the
 * entry cache are created on first request, and dispose() releases the first three. attachListener
 * registers a formula's listener on every family or income value the formula reports using.
 * copyTree builds a new context of the concrete subclass with the same UUID and a freshly created
 * active module, then calculates and refreshes it.
 */
package unnamed;

import com.beltavia.app.tool.InstanceContext;
import com.beltavia.dm.core.PropertyFactory;
import com.beltavia.dm.model.IDocumentListener;
import com.beltavia.dm.model.IIdentity;
import com.beltavia.dm.model.IPropertyBag;
import com.beltavia.tm.model.CH.Steuerdomizil;

import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class for data related to natural persons objects (With UJ or Without UJ).
 */

public abstract class TaxDataNP extends TaxData implements SteuerdomizilProvider, FormulaContext {
    private static final Logger logger = Logger.getLogger(TaxDataNP.class.getName());

    /**
     * Created on first getFamilyInfo() call; dispose() releases it and sets it back to null, so a
     * later call builds a new one.
     */
    private FamilyInfoProvider familyInfo = null;
    /**
     * Created on first getIncomeData() call; released and reset in dispose().
     */
    private IncomeDataSource incomeData = null;
    /**
     * Created on first getNotifier() call; dispose() detaches it and resets it to null.
     */
    private RecalcNotifier notifier = null;
    /**
     * Built and populated once by getCache(); dispose() does not clear it.
     */
    private EntryCache cache;

    public TaxDataNP(byte io, InstanceContext context) {
        super(io, context);
    }

    public TaxDataNP(TaxDataNP ctx) {
        super(ctx);
    }

    /**
     * Must return a new context of the concrete subclass; copyTree assigns its UUID and then
     * initializes it.
     */
    protected abstract TaxDataNP newInstance();

    /**
     * Returning null makes copyTree return null instead of a copy.
     */
    protected abstract FormModule createNode();

    /**
     * The new context takes only the UUID directly from this one; its module comes from
     * createNode() on this instance, is activated before being added, and calculate() runs only
     * after the module is in place.
     */
    public AppContext copyTree() {
        // new context instance
        TaxDataNP trgCtx = newInstance();

        // The UUID is assigned before initialize() runs on the new context.
        trgCtx.setUuid(this.getUuid());

        trgCtx.initialize();

        // create nodes
        FormModule formElement = createNode();
        if (formElement != null) {
            // activate the data
            formElement.setActive(true);

            trgCtx.addFormModule(formElement);

            trgCtx.calculate();

            trgCtx.refresh();

            return trgCtx;
        } else {
            // If createNode() yields no module, the already initialized new context is dropped and
            // the caller gets null.
            return null;
        }
    }

    /**
     * Synchronized, so concurrent first calls create and populate a single EntryCache; later calls
     * return that same instance.
     */
    public final synchronized EntryCache getCache() {
        if (cache == null) {
            cache = new EntryCache();
            // Populated right after creation by a new EntryRegistry, before the cache is returned.
            new EntryRegistry().populate(cache);
        }
        return cache;
    }

    public final AbstractStammdataNP getTaxData() {
        // Unchecked cast: the data object must be an AbstractStammdataNP, otherwise a
        // ClassCastException is thrown.
        return (AbstractStammdataNP) getDataObject();
    }

    /**
     * Scans the modules in iteration order and returns the first PersonalDataForm, or null when
     * there is none; the person getters below dereference the result directly, so they need such a
     * module to be present.
     */
    private PersonalDataForm findPersonNode() {
        for (Iterator<FormModule> it = moduleIterator(); it.hasNext(); ) {
            FormModule node = it.next();
            if (node instanceof PersonalDataForm) {
                return (PersonalDataForm) node;
            }
        }
        return null;
    }


    @Override
    public SteType[] getSupportedTypes() {
        // The UJ-only setting takes precedence: if both flags are set, only type_NP_UJ is
        // returned.
        if (AppConfig.getInstance().isUjOnly()) {
            return new SteType[]{SteType.type_NP_UJ};
        } else if (AppConfig.getInstance().isUjEnabled()) {
            return new SteType[]{SteType.type_NP, SteType.type_NP_UJ};
        } else {
            return new SteType[]{SteType.type_NP};
        }
    }


    /**
     * Fixed form year, independent of any stored data.
     */
    public final int getFormYear() {
        return 2012;
    }


    public String getFirstName() {
        // Text fields go through SumHelper.toText, while the date getters below read getDate()
        // from the field.
        return SumHelper.toText(findPersonNode().getFirstNameField());
    }

    public String getLastName() {
        return SumHelper.toText(findPersonNode().getLastNameField());
    }

    public String getStreet() {
        return SumHelper.toText(findPersonNode().getStreetField());
    }

    public String getCity() {
        return SumHelper.toText(findPersonNode().getCityField());
    }

    public String getPostalCode() {
        return SumHelper.toText(findPersonNode().getPostalCodeField());
    }

    public Date getBirthDate() {
        return findPersonNode().getBirthDateField().getDate();
    }

    public Date getMarriageDate() {
        return findPersonNode().getMarriageDateField().getDate();
    }

    @Override
    public Date getTaxLiabilityStart() {
        return findPersonNode().getTaxLiabilityStartField().getDate();
    }

    @Override
    public Date getTaxLiabilityEnd() {
        return findPersonNode().getTaxLiabilityEndField().getDate();
    }


    public String getPhone() {
        return findPersonNode().getPhoneNumber();
    }

    public String getEmail() {
        return findPersonNode().getEmailAddress();
    }

    /**
     * Built once on first use through the overridable createFamilyInfo(), so a subclass can supply
     * another provider.
     */
    public FamilyInfoProvider getFamilyInfo() {
        if (familyInfo == null) {
            familyInfo = createFamilyInfo();
        }
        return familyInfo;
    }

    protected FamilyInfoProvider createFamilyInfo() {
        // Passes this context both as the owner and as the source the provider reads from.
        return new FamilyInfoProviderImpl(this, this);
    }

    public IncomeDataSource getIncomeData() {
        if (incomeData == null) {
            incomeData = createIncomeData();
        }
        return incomeData;
    }

    /**
     * Overridable factory used by getIncomeData(); this context is both owner and source.
     */
    protected IncomeDataSource createIncomeData() {
        return new IncomeDataProvider(this, this);
    }


    /**
     * The married status for the formulas: the partner flag of the master data.
     */
    public AmountValue getMarriedStatus() {
        return getTaxData().getHasPartner();
    }

    public SozialabzugData getSozialabzugData() {
        // getFamilyInfo() creates the provider when needed, so the warning branch only runs when
        // createFamilyInfo() returns null.
        if (getFamilyInfo() != null) {
            return getFamilyInfo().getSozialabzugData();
        }
        System.err.println("WARN! TaxDataNP.getSozialabzugData: FamilyInfoProvider is NULL.");
        return null;
    }


    // ---------------------------------------------------------
    public final void applyProperties(IPropertyBag bag, boolean setTmpShortId) {
        // Master data first, then submodules, the same order as readProperties.
        getTaxData().applyProperties(bag, setTmpShortId);
        getSubModules().applyProperties(bag, setTmpShortId);
    }


    @Override
    protected final void readProperties(IPropertyBag bag) {
        // first read tax data
        getTaxData().readProperties(bag);

        // read submodules
        getSubModules().readProperties(bag);
    }

    @Override
    public void exportProperties(IPropertyBag bag) {
        // Only the master data is exported; unlike readProperties and applyProperties, submodules
        // are not included.
        getTaxData().exportProperties(bag);
    }

    @Override
    public void importProperties(IPropertyBag bag) {
        // Only the master data receives the imported properties.
        getTaxData().importProperties(bag);
    }


    @Override
    public void dispose() {
        // Each helper is released before the reference is cleared, and super.dispose() runs last.
        if (familyInfo != null) {
            familyInfo.release();
            familyInfo = null;
        }

        if (incomeData != null) {
            incomeData.release();
            incomeData = null;
        }

        if (notifier != null) {
            notifier.detach();
            notifier = null;
        }

        // at last call super method
        super.dispose();
    }

    @Override
    public void resetProperties() {
        // Resets only the master data, by building its default bag and applying it back to it.
        IPropertyBag propertyBag = getTaxData().createDefaultProperties();
        getTaxData().applyDefaultProperties(propertyBag);
    }

    // ---------------------------------------------------------
    public final Steuerdomizil getSteuerdomizil() {
        // Both domicile lookups delegate to SteuerdomizilHelper, with this context as the
        // SteuerdomizilProvider.
        return SteuerdomizilHelper.getSteuerdomizil(this);
    }

    public final List<Steuerdomizil> getSteuerdomizilList() {
        return SteuerdomizilHelper.getSteuerdomizilList(this);
    }

    // ---------------------------------------------------------
    @Override
    public void attachListener(Formula formula, PropertyChangeListener listener) {
        // listen to the family info values the formula depends on
        FamilyInfoProvider proFamilyInfo = getFamilyInfo();
        // If no family provider exists, no family listeners are added and nothing is logged;
        // income listeners are still handled below.
        if (proFamilyInfo != null) {
            // Each uses flag selects one value to observe; a null value logs a warning with the
            // formula name instead of throwing, and the remaining checks still run.
            if (formula.usesStatusMarried()) {
                if (proFamilyInfo.getStatusMarried() != null) {
                    proFamilyInfo.getStatusMarried().addPropertyChangeListener(listener);
                } else {
                    logger.warning("status married is null. " + formula.getName() + ", fomula: " + formula);
                }
            }

            if (formula.usesStatusSeniorCitizen()) {
                if (proFamilyInfo.getStatusSeniorCitizen() != null) {
                    proFamilyInfo.getStatusSeniorCitizen().addPropertyChangeListener(listener);
                } else {
                    logger.warning("status senior citizen is null. " + formula.getName() + ", fomula: " + formula);
                }
            }

            // Kinderabzug, Ausbildungskosten and Fremdbetreuungskosten are observed through
            // dedicated add methods on SozialabzugData rather than a property change source.
            if (formula.usesKinderabzug()) {
                if (proFamilyInfo.getSozialabzugData() != null) {
                    proFamilyInfo.getSozialabzugData().addKinderabzugListener(listener);
                } else {
                    logger.warning("sozialabzug data is null. " + formula.getName() + ", fomula: " + formula);
                }
            }

            if (formula.usesAusbildungskosten()) {
                if (proFamilyInfo.getSozialabzugData() != null) {
                    proFamilyInfo.getSozialabzugData().addAusbildungskostenListener(listener);
                } else {
                    logger.warning("sozialabzug data is null. " + formula.getName() + ", fomula: " + formula);
                }
            }

            if (formula.usesFremdbetreuungskosten()) {
                if (proFamilyInfo.getSozialabzugData() != null) {
                    proFamilyInfo.getSozialabzugData().addFremdbetreuungskostenListener(listener);
                } else {
                    logger.warning("sozialabzug data is null. " + formula.getName() + ", fomula: " + formula);
                }
            }
        }

        // listen to the income values the formula depends on
        IncomeDataSource proIncomeData = getIncomeData();
        if (proIncomeData != null) {
            if (formula.usesNettoEinkommenS()) {
                if (proIncomeData.getNettoEinkommen_S() != null) {
                    proIncomeData.getNettoEinkommen_S().addPropertyChangeListener(listener);
                } else {
                    logger.warning("getNettoEinkommen_S() returns null. " + formula.getName() + ", fomula: " + formula);
                }
            }

            if (formula.usesNettoEinkommenB()) {
                if (proIncomeData.getNettoEinkommen_B() != null) {
                    proIncomeData.getNettoEinkommen_B().addPropertyChangeListener(listener);
                } else {
                    logger.warning("getNettoEinkommen_B() returns null. " + formula.getName() + ", fomula: " + formula);
                }
            }

            if (formula.usesNettolohnBaSt()) {
                if (proIncomeData.getNettolohn_BA_ST() != null) {
                    proIncomeData.getNettolohn_BA_ST().addPropertyChangeListener(listener);
                } else {
                    logger.warning("getNettolohn_BA_ST() returns null. " + formula.getName() + ", fomula: " + formula);
                }
            }

            if (formula.usesNettolohnBaEg()) {
                if (proIncomeData.getNettolohn_BA_EG() != null) {
                    proIncomeData.getNettolohn_BA_EG().addPropertyChangeListener(listener);
                } else {
                    logger.warning("getNettolohn_BA_EG() returns null. " + formula.getName() + ", fomula: " + formula);
                }
            }

            if (formula.usesNebenerwerbBaSt()) {
                if (proIncomeData.getNebenerwerb_BA_ST() != null) {
                    proIncomeData.getNebenerwerb_BA_ST().addPropertyChangeListener(listener);
                } else {
                    logger.warning("getNebenerwerb_BA_ST() returns null. " + formula.getName() + ", fomula: " + formula);
                }
            }

            if (formula.usesNebenerwerbBaEg()) {
                if (proIncomeData.getNebenerwerb_BA_EG() != null) {
                    proIncomeData.getNebenerwerb_BA_EG().addPropertyChangeListener(listener);
                } else {
                    logger.warning("getNebenerwerb_BA_EG() returns null. " + formula.getName() + ", fomula: " + formula);
                }
            }

            // Säule 3a and Unterhaltszahlungen are skipped without a warning when the value is
            // null.
            if (formula.usesSaeule3aBeitraege() && proIncomeData.getSaeule3aBeitraege() != null) {
                proIncomeData.getSaeule3aBeitraege().addPropertyChangeListener(listener);
            }

            if (formula.usesUnterhaltszahlungen() && proIncomeData.getUnterhaltszahlungen() != null) {
                proIncomeData.getUnterhaltszahlungen().addPropertyChangeListener(listener);
            }

            // One flag covers two values: the listener goes on both the ST and EG variants, each
            // checked for null on its own.
            if (formula.usesEinkommenZva()) {
                if (proIncomeData.getEinkommen_ZVA_ST() != null) {
                    proIncomeData.getEinkommen_ZVA_ST().addPropertyChangeListener(listener);
                } else {
                    logger.warning("getEinkommen_ZVA_ST() returns null. " + formula.getName() + ", fomula: " + formula);
                }
                if (proIncomeData.getEinkommen_ZVA_EG() != null) {
                    proIncomeData.getEinkommen_ZVA_EG().addPropertyChangeListener(listener);
                } else {
                    logger.warning("getEinkommen_ZVA_EG() returns null. " + formula.getName() + ", fomula: " + formula);
                }
            }

            if (formula.usesMitarbeitEhegatte()) {
                if (proIncomeData.getMitarbeitEhegatte() != null) {
                    proIncomeData.getMitarbeitEhegatte().addPropertyChangeListener(listener);
                } else {
                    logger.warning("getMitarbeitEhegatte() returns null. " + formula.getName() + ", fomula: " + formula);
                }
            }

            if (formula.usesSaeulenBeitraege()) {
                // hasSaeulenBeitraege() returns a value object that is observed like the others.
                if (proIncomeData.hasSaeulenBeitraege() != null) {
                    proIncomeData.hasSaeulenBeitraege().addPropertyChangeListener(listener);
                } else {
                    logger.warning("hasSaeulenBeitraege() returns null. " + formula.getName() + ", fomula: " + formula);
                }
            }
        }
    }


    public RecalcNotifier getNotifier() {
        // Created on first call with this context as its argument.
        if (notifier == null) {
            notifier = new RecalcNotifier(this);
        }

        return notifier;
    }

    @Override
    protected TaxCaseForm createTaxCaseForm() {
        return new TaxCaseFormNP(this);
    }

    @Override
    public void updatePrintProperties() {
        IDocumentListener document = getContext().getMainModule().getDocumentListener();
        // Without a document listener nothing is recorded.
        if (document != null) {
            try {
                // Asks the document manager for the current user by command name and casts the
                // result to IIdentity.
                IIdentity who = (IIdentity) document.callDocumentManager("getUserIdentity", null);

                IPropertyBag propertyBag = document.getDocumentProperties();

                // The print time is the moment this method runs.
                propertyBag.putProperty(PropertyFactory.newProperty("lastPrintedOn", new Date()));

                propertyBag.putProperty(PropertyFactory.newProperty("lastPrintedBy", who.getUserName()));

                // Both properties are put into the bag first and then saved together in one call.
                document.saveDocumentProperties(propertyBag);
            } catch (Exception e) {
                logger.log(Level.WARNING, "Failed to set Tax Manager properties 'lastPrintedOn/By': ", e);
            }
        }
    }

    /**
     * Returns true without a dialog for types that need no warning; otherwise the change counts as
     * confirmed unless the user cancels the dialog.
     */
    @Override
    public boolean confirmTypeChange(SteTypeChooser av) {
        // 1. make no change
        if (!SteType.requiresWarning(av.getSelectedType())) {
            return true;
        }

        // make warning to user
        TypeChangeWarningDialog dialog = new TypeChangeWarningDialog(getContext().getMainFrame());
        dialog.showDialog();

        return !dialog.isCancelled();
    }

    @Override
    protected void publishModule(FormModule record) {
        // Only forced-visible modules are shown; the kanton flag is read once and used for both
        // the module and its counterpart.
        if (record.isForcedVisible()) {
            boolean withKanton = getTaxData().isKantonSet();

            // 1. for main
            getContext().getMainModule().showModule(record, withKanton);

            // 2. for copy and replicate
            FormModule other = getCounterpart(record);

            // A module may have no counterpart; then only the record itself is shown.
            if (other != null) {
                getContext().getMainModule().showModule(other, withKanton);
            }
        }
    }


    @Override
    protected void installListeners() {
        // No reference is kept here; the listener registers itself on the kanton value in its
        // constructor and calls updateForKanton once right away.
        new RecalcListener(this);
    }

    @Override
    public TreeNode getTreeRoot() {
        // The entry cache serves as the tree root, so this call also creates and populates the
        // cache on first use.
        return getCache();
    }
}
