package unnamed;

import com.beltavia.app.tool.InstanceContext;
import com.beltavia.dm.model.IPropertyBag;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;

/**
 * One tax declaration: its modules (forms) by type, its declaration (ste) type, identity, state
 * flags, problems and attachments, and its serialized form. Module sets, captions, views and
 * properties come from the module's subclass.
 */
public abstract class AppContext implements ImportItem, TaxDataHolder {
    private static final Logger LOGGER = Logger.getLogger(AppContext.class.getName());

    /** Version of the serialized form written by writeTo. */
    private static final int FORMAT = 2;

    private final InstanceContext context;
    private final byte productId;
    private final Map<Byte, FormModule> modules = new LinkedHashMap<Byte, FormModule>();
    private final Map<String, JComponent> wizardPages = new LinkedHashMap<String, JComponent>();
    private final Map<String, Attachment> attachments = new LinkedHashMap<String, Attachment>();
    private ProblemList problems = new ProblemList();
    private final SubModules subModules = new SubModules();
    private SteType steType;
    private String uuid = UUID.randomUUID().toString();
    private String version;
    private String owner = System.getProperty("user.name", "");
    private Date changed = new Date();
    private TaxCaseFields caseFields;
    private TaxCaseForm caseForm;
    private ModuleConfig config;
    private Object cfPreview;
    private boolean initialized;
    private boolean attached;
    private boolean modified;
    private boolean restricted;
    private boolean pending;
    private boolean restoring;
    private boolean flagged;
    private boolean forProcess;

    protected AppContext(byte productId, InstanceContext context) {
        this.productId = productId;
        this.context = context;
        this.version = AppConfig.getInstance() != null ? AppConfig.getInstance().getVersion() : "";
    }

    /** A copy of the source's identity and state; the modules are copied by copyFrom. */
    protected AppContext(AppContext source) {
        this(source.productId, source.context);
        steType = source.steType;
        uuid = source.uuid;
        version = source.version;
        owner = source.owner;
        restricted = source.restricted;
        init();
        copyFrom(source);
    }

    // ---- hooks of the module

    /** The module types a declaration of the given ste type consists of, in order. */
    protected abstract byte[] getModuleIds(SteType steType);

    protected abstract FormModule createModule(byte type);

    /** Creates the module unless the tax year has no such module. */
    protected FormModule createModuleIfAllowed(byte type) {
        return createModule(type);
    }

    protected abstract void addWizardPages();

    protected abstract void installListeners();

    /** Shows a module that has become visible. */
    protected abstract void publishModule(FormModule module);

    protected abstract TaxCaseForm createTaxCaseForm();

    /** The module that takes the data of the given module's form code, or null. */
    protected abstract FormModule getModuleForCode(FormModule module);

    protected abstract void onLoad();

    public abstract void onSave(AppContext context);

    public abstract void resetDefaultFields();

    public abstract byte[] getModuleOrder();

    protected abstract String getModuleCaption(byte type);

    public abstract FormViewListener configureOptions(FormViewListener options);

    public abstract JComponent createView();

    public abstract TableHolder createPrintable();

    public abstract void printForms();

    public abstract PageFilter createPrintDialog(boolean excel);

    public abstract TreeNode getTreeRoot();

    public abstract boolean confirmTypeChange(SteTypeChooser chooser);

    public abstract void updatePrintProperties();

    protected abstract void readProperties(IPropertyBag bag);

    public abstract void exportProperties(IPropertyBag bag);

    public abstract void importProperties(IPropertyBag bag);

    public abstract void resetProperties();

    public abstract String getFirstName();

    public abstract String getLastName();

    public abstract String getCity();

    public abstract Date getTaxLiabilityStart();

    public abstract Date getTaxLiabilityEnd();

    /** The ste types this module offers; all by default. */
    public SteType[] getSupportedTypes() {
        return SteType.values();
    }

    /** The name a field or module namespace is known by in this declaration. */
    public String getFieldAlias(String fieldName) {
        return fieldName;
    }

    /** The cell holding the declaration's schema; none unless the module has one. */
    public Cell getSchema() {
        return null;
    }

    /** Options of the print dialog for originals; none unless the module has some. */
    public JComponent getOriginalsComponent() {
        return null;
    }

    // ---- modules

    /** Makes the declaration empty: no modules, problems or wizard pages. */
    public void initialize() {
        modules.clear();
        wizardPages.clear();
        problems = new ProblemList();
        caseForm = null;
        caseFields = null;
        initialized = false;
        attached = false;
    }

    /** Builds the modules of the current ste type, the wizard pages and the listeners. */
    public void init() {
        initialize();
        byte[] ids = steType != null ? getModuleIds(steType) : null;
        if (ids != null) {
            for (byte id : ids) {
                if (!modules.containsKey(Byte.valueOf(id))) {
                    FormModule module = createModuleIfAllowed(id);
                    if (module != null)
                        addFormModule(module);
                }
            }
        }
        // Every module first wires its computed values, then registers its rules.
        List<FormModule> fresh = new ArrayList<FormModule>();
        for (FormModule module : modules.values()) {
            if (!module.isReady()) {
                module.onReset();
                fresh.add(module);
            }
        }
        for (FormModule module : fresh) {
            module.onClose();
            module.setReady(true);
        }
        caseForm = createTaxCaseForm();
        addWizardPages();
        attach();
        initialized = true;
        onLoad();
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void addFormModule(FormModule module) {
        modules.put(module.getValueType(), module);
    }

    protected void addWizardPage(String name, JComponent page) {
        wizardPages.put(name, page);
    }

    public FormModule getModule(byte type) {
        return modules.get(Byte.valueOf(type));
    }

    public Iterator<FormModule> moduleIterator() {
        return new ArrayList<FormModule>(modules.values()).iterator();
    }

    /** The module of the given namespace (or its alias), or null; each module exists once. */
    public FormModule findModule(String name, int index) {
        String mapped = mapName(name);
        for (FormModule module : modules.values()) {
            if (module.getModuleByNamespace(mapped) != null)
                return module;
        }
        return null;
    }

    /** Sets a field of the module whose form has the given code (case-insensitive); false if none has. */
    public boolean setFieldValue(String formCode, int table, int field) {
        for (FormModule module : modules.values()) {
            if (formCode.equalsIgnoreCase(module.getCode()))
                return module.setFieldValue(table, field);
        }
        return false;
    }

    /** The module that holds the declaration's master data (case fields). */
    public FormModule getDataObject() {
        if (caseFields instanceof FormModule)
            return (FormModule) caseFields;
        for (FormModule module : modules.values()) {
            if (module instanceof TaxCaseFields)
                return module;
        }
        return null;
    }

    public FieldProvider getCaseFields() {
        return getDataObject();
    }

    public void setCaseFields(TaxCaseFields fields) {
        caseFields = fields;
    }

    /** The module that takes over the data of the given one (e.g. a copy), or null. */
    public FormModule getCounterpart(FormModule module) {
        return getModuleForCode(module);
    }

    protected final SubModules getSubModules() {
        return subModules;
    }

    /** The modules beside the master data that keep document properties: the case form. */
    protected final class SubModules {
        /** Takes the values of the properties into the case form. */
        public void applyProperties(IPropertyBag bag, boolean send) {
            if (caseForm != null)
                caseForm.writeAllProperties(bag, send);
        }

        /** Puts the case form's values into the properties. */
        public void readProperties(IPropertyBag bag) {
            if (caseForm != null)
                caseForm.writeProperties(bag);
        }
    }

    /** Shows the modules and computes the values, before the declaration is displayed. */
    public void prepare() {
        for (FormModule module : modules.values())
            publishModule(module);
        calculate();
    }

    public void calculate() {
        for (FormModule module : modules.values())
            module.onRecalculate(true);
    }

    public void refresh() {
        for (FormModule module : modules.values())
            module.onRefresh();
    }

    /** Applies the visibility of the current canton settings to all modules. */
    public void updateForKanton() {
        for (FormModule module : modules.values())
            module.updateFlags(getVisibleFlag());
        refresh();
    }

    // ---- type and identity

    public InstanceContext getContext() {
        return context;
    }

    public SteType getSteType() {
        return steType;
    }

    public void setSteType(SteType steType) {
        this.steType = steType;
    }

    public boolean hasSteType() {
        return steType != null;
    }

    public int getSteTypeNumber() {
        return steType == null ? 0 : steType.getNumber();
    }

    /** The given type if this module offers it, else the first type it offers. */
    public SteType mapSteType(SteType requested) {
        SteType[] supported = getSupportedTypes();
        for (SteType type : supported) {
            if (type == requested)
                return type;
        }
        return supported.length > 0 ? supported[0] : requested;
    }

    public DeclarationType getDeclarationType() {
        for (DeclarationType type : DeclarationType.values()) {
            if (steType != null && type.getNumber() == steType.getNumber())
                return type;
        }
        return DeclarationType.type_UNDEFINED;
    }

    /** The offered ste types that belong to one of the declaration types. */
    public SteType[] getSteTypes(DeclarationType[] types) {
        List<SteType> result = new ArrayList<SteType>();
        for (SteType ste : getSupportedTypes()) {
            for (DeclarationType type : types) {
                if (type != null && type.getNumber() == ste.getNumber())
                    result.add(ste);
            }
        }
        return result.toArray(new SteType[result.size()]);
    }

    public boolean isUJ() {
        return DeclarationType.isUjType(getDeclarationType());
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /** The key the document manager knows the declaration by. */
    public String getDocumentKey() {
        return uuid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /** The key print and submission counts are kept under, e.g. "13_NP_2012". */
    public String getStatisticsKey() {
        int year = AppConfig.getInstance() != null ? AppConfig.getInstance().getTaxYear() : 0;
        return productId + "_" + getDeclarationType().name().substring(5) + "_" + year;
    }

    public String getName() {
        return (nz(getLastName()) + " " + nz(getFirstName())).trim();
    }

    private static String nz(String s) {
        return s == null ? "" : s.trim();
    }

    public String getPath() {
        return getAttachmentPrefix();
    }

    public String getOwner() {
        return owner;
    }

    public String getKind() {
        return steType == null ? "" : steType.name().substring(5);
    }

    /** The size of the declaration's serialized form in bytes. */
    public int getSize() {
        try {
            return toBytes().length;
        } catch (IOException e) {
            return 0;
        }
    }

    /** Day of the last change, dd.MM.yyyy. */
    public String getDate() {
        return new SimpleDateFormat("dd.MM.yyyy").format(changed);
    }

    public String getPlace() {
        return getCity();
    }

    // ---- state

    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
        if (modified && !restoring)
            changed = new Date();
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    /** A restricted declaration is locked: it may be read, not changed. */
    public boolean isLocked() {
        return restricted;
    }

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public void setRestoring(boolean restoring) {
        this.restoring = restoring;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean isForProcess() {
        return forProcess;
    }

    public void setForProcess(boolean forProcess) {
        this.forProcess = forProcess;
    }

    public void markForProcess() {
        setForProcess(true);
        setModified(true);
    }

    /** True while no new values may be made: the declaration is locked and not being restored. */
    public boolean allowsGeneration() {
        return restricted && !restoring;
    }

    // ---- visibility flags (bit of the ste type; controls carry the bits they show for)

    public int getVisibleFlag() {
        return steType == null ? 0 : 1 << steType.getNumber();
    }

    public int getEnabledFlag() {
        return restricted ? 0 : getVisibleFlag();
    }

    public boolean isFlagEnabled(int flag) {
        return (flag & getVisibleFlag()) != 0;
    }

    /** Controls without bits show for every type. */
    public boolean isControlVisible(int visibilityFlags) {
        return visibilityFlags == 0 || (visibilityFlags & getVisibleFlag()) != 0;
    }

    /** A locked declaration enables no control. */
    public boolean isKindEnabled(int controlKind) {
        return !restricted;
    }

    public VisibilityPolicy getVisibilityPolicy() {
        return new VisibilityPolicy();
    }

    /** Tells whether a control shows in this declaration. */
    public final class VisibilityPolicy {
        public boolean isControlVisible(ShapeNode control) {
            return control.getStyle() == null || AppContext.this.isControlVisible(control.getStyle().getVisibilityKey());
        }
    }

    public String mapName(String name) {
        return getFieldAlias(name);
    }

    public ModuleConfig getDefaultConfig() {
        if (config == null)
            config = new ModuleConfig(AppConfig.getInstance() != null ? AppConfig.getInstance().getModuleName() : "");
        return config;
    }

    // ---- listeners

    public boolean isAttached() {
        return attached;
    }

    /** Connects the declaration's listeners (computations between modules). */
    public void attach() {
        if (!attached) {
            installListeners();
            attached = true;
        }
    }

    public void detach() {
        attached = false;
    }

    /** Disconnects the listeners; unless only for a while, the declaration is disposed too. */
    public void release(boolean temporary) {
        detach();
        if (!temporary)
            dispose();
    }

    public void dispose() {
        detach();
        for (FormModule module : modules.values())
            module.dispose();
        modules.clear();
        attachments.clear();
    }

    // ---- problems

    public ProblemList getProblemList() {
        return problems;
    }

    /** Adds the problem; false when it is already listed. */
    public boolean addProblem(Problem problem) {
        return problems.add(problem);
    }

    public void removeProblem(Problem problem) {
        problems.remove(problem);
    }

    /** Checks all values again and lists the problems found. */
    public void runChecks() {
        problems.flush(true);
    }

    // ---- attachments

    public void addAttachment(Attachment attachment) {
        attachments.put(attachment.getKey(), attachment);
        setModified(true);
    }

    public void removeAttachment(Attachment attachment) {
        attachments.remove(attachment.getKey());
        setModified(true);
    }

    public List<Attachment> getAttachments() {
        return new ArrayList<Attachment>(attachments.values());
    }

    public Attachment getAttachment(String key) {
        return attachments.get(key);
    }

    /** The attachment with the given key or id, or null. */
    public Attachment findAttachment(String id) {
        Attachment found = attachments.get(id);
        if (found == null) {
            for (Attachment attachment : attachments.values()) {
                if (attachment.getId().equals(id))
                    return attachment;
            }
        }
        return found;
    }

    /** The prefix of this declaration's attachments in a data store. */
    public String getAttachmentPrefix() {
        return uuid;
    }

    /** The keys of the attachments the modules refer to. */
    public String[] getAttachmentKeys() {
        Set<String> keys = new LinkedHashSet<String>(attachments.keySet());
        for (FormModule module : modules.values()) {
            for (String key : module.getAttachments())
                keys.add(key);
        }
        return keys.toArray(new String[keys.size()]);
    }

    public String getStorageId() {
        return getAttachmentPrefix();
    }

    public String[] getStorageName() {
        return getAttachmentKeys();
    }

    // ---- properties of the document manager

    /** Puts the taxpayer's (client's) data into the properties. */
    public void fillClient(IPropertyBag bag) {
        readProperties(bag);
    }

    /** Puts the data the representative is chosen by into the properties. */
    public void fillRepresentative(IPropertyBag bag) {
        exportProperties(bag);
    }

    /** Loads the document properties into the declaration, or stores them from it. */
    public void applyDocumentProperties(IPropertyBag bag, boolean load) {
        if (load)
            importProperties(bag);
        else
            readProperties(bag);
    }

    /** Builds the full name from the properties of a person (representative, clerk...). */
    public KeyResolver getResolver() {
        return new KeyResolver();
    }

    public final class KeyResolver {
        public String resolveKey(IPropertyBag bag) {
            FormModule data = getDataObject();
            return data instanceof DocumentFormBase ? ((DocumentFormBase) data).formatFullName(bag) : "";
        }
    }

    // ---- copies, import and serialization

    public void writeTo(DataOutputStream out) throws IOException {
        out.writeInt(FORMAT);
        out.writeUTF(version == null ? "" : version);
        out.writeUTF(uuid);
        out.writeUTF(owner);
        out.writeLong(changed.getTime());
        out.writeByte(steType == null ? 0 : steType.getCode());
        out.writeBoolean(flagged);
        out.writeBoolean(forProcess);
        out.writeInt(attachments.size());
        for (Attachment attachment : attachments.values())
            attachment.writeTo(out);
        out.writeInt(modules.size());
        for (FormModule module : modules.values()) {
            out.writeByte(module.getValueType().byteValue());
            module.writeValues(out);
            module.writeState(out);
        }
    }

    /** Reads what writeTo wrote; the modules are built for the read ste type. */
    public void readFrom(DataInputStream in) throws IOException {
        boolean wasRestoring = restoring;
        restoring = true;
        try {
            if (in.readInt() != FORMAT)
                throw new IOException("unknown declaration format");
            version = in.readUTF();
            uuid = in.readUTF();
            owner = in.readUTF();
            changed = new Date(in.readLong());
            byte code = in.readByte();
            for (SteType type : SteType.values()) {
                if (type.getCode() == code)
                    steType = type;
            }
            flagged = in.readBoolean();
            forProcess = in.readBoolean();
            // read before the modules, which count the attachments of their values
            attachments.clear();
            for (int i = in.readInt(); i > 0; i--) {
                Attachment attachment = Attachment.readFrom(in);
                attachments.put(attachment.getKey(), attachment);
            }
            init();
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                byte type = in.readByte();
                FormModule module = getModule(type);
                if (module == null) {
                    module = createModule(type);
                    if (module == null)
                        throw new IOException("unknown module type " + type);
                    addFormModule(module);
                }
                module.readValues(in);
                module.readState(in, false);
            }
        } finally {
            restoring = wasRestoring;
        }
    }

    private byte[] toBytes() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        writeTo(out);
        out.flush();
        return bytes.toByteArray();
    }

    /** An exact copy (same identity, attachments and flags). */
    public AppContext deepCopy() {
        try {
            AppContext copy = newEmpty();
            copy.restricted = restricted;
            copy.readFrom(new DataInputStream(new ByteArrayInputStream(toBytes())));
            copy.attachments.putAll(attachments);
            return copy;
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "failed to copy declaration", e);
            return null;
        }
    }

    /** A copy of the data as a new declaration of its own. */
    public AppContext copy() {
        AppContext copy = deepCopy();
        if (copy != null)
            copy.prepareCopy();
        return copy;
    }

    /** Gives a copied declaration an identity of its own. */
    public void prepareCopy() {
        uuid = UUID.randomUUID().toString();
        owner = System.getProperty("user.name", "");
        flagged = false;
        forProcess = false;
        setModified(true);
    }

    /** The header of a snapshot taken now: the declaration's name and the current time. */
    public SnapshotHeader getHeader() {
        final String name = getName();
        final Date created = new Date();
        return new SnapshotHeader() {
            public String getName() { return name; }
            public Date getCreatedDate() { return created; }
        };
    }

    /** An empty declaration of the same kind, to restore a snapshot into. */
    public AppContext createAppContext() {
        try {
            return newEmpty();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create declaration " + getClass().getName(), e);
        }
    }

    private AppContext newEmpty() throws Exception {
        return getClass().getConstructor(InstanceContext.class).newInstance(context);
    }

    /** Takes over the ste type and the values of all modules of the other declaration. */
    public void copyFrom(AppContext other) {
        if (other.steType != steType) {
            steType = other.steType;
            init();
        }
        mergeFrom(other);
    }

    /** Takes over the values of the modules both declarations have, and the attachments. */
    public void mergeFrom(AppContext other) {
        for (FormModule source : other.modules.values()) {
            FormModule target = modules.get(source.getValueType());
            if (target != null)
                copyValues(source, target);
        }
        attachments.putAll(other.attachments);
        setModified(true);
    }

    /** All values and table rows of the module (FormModule.copyFrom takes only a chosen part). */
    private static void copyValues(FormModule source, FormModule target) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            source.writeValues(out);
            source.writeState(out);
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
            target.readValues(in);
            target.readState(in, true);
        } catch (IOException e) {
            throw new IllegalStateException("failed to copy the values of " + source, e);
        }
    }

    public FormViewListener wrapListener(FormViewListener listener) {
        return configureOptions(listener);
    }

    /**
     * Takes over last year's declaration as far as the import options allow: each form takes what
     * its own import method chooses from the same form of last year.
     */
    public void importFromPrevious(byte[] steTypes, AppContext previous, FormViewListener options) {
        for (FormModule source : previous.modules.values()) {
            FormModule target = modules.get(source.getValueType());
            if (target instanceof CaseFormCallbacks)
                ((CaseFormCallbacks) target).importFromModule(source, options);
        }
        setModified(true);
    }

    /**
     * Takes over a declaration of the legacy (VB) program: its ste type, its master data and the
     * forms' data.
     */
    public void importFromLegacy(byte[] steTypes, FormEvent event, FormViewListener options) {
        if (event.getSteType() != null && event.getSteType() != steType) {
            steType = mapSteType(event.getSteType());
            init();
        }
        FormModule data = getDataObject();
        if (data instanceof AbstractStammdataNP)
            ((AbstractStammdataNP) data).updateFromEvent(event, options);
        // the other forms read what their own import method takes from the item
        for (FormModule module : modules.values()) {
            if (module != data && module instanceof CaseFormLifecycle)
                ((CaseFormLifecycle) module).importFromItem(event, options);
        }
        setModified(true);
    }

    /** The previous year's data a preview of it is made from: the serialized declaration. */
    public byte[] getCfData() {
        try {
            return toBytes();
        } catch (IOException e) {
            LOGGER.log(Level.WARNING, "failed to serialize declaration", e);
            return new byte[0];
        }
    }

    public void setCfPreview(Object preview) {
        cfPreview = preview;
    }

    /** Computes and shows the imported declaration; it counts as changed. */
    public void finishImport() {
        calculate();
        refresh();
        setModified(true);
    }

    public Table getTable(String key, int index) {
        int n = 0;
        Table first = null;
        for (FormModule module : modules.values()) {
            if (module.hasTable(key)) {
                Table table = module.getTableValue(key);
                if (n++ == index)
                    return table;
                if (first == null)
                    first = table;
            }
        }
        return first;
    }
}
