/*
 * Holds the one configuration of the running module in a static instance, set by initialize() and
 * cleared by release(). The static mode queries treat a missing instance as design mode and answer
 * without it. Settings are looked up on every call through value(): system property "dm.<key>"
 * first, then the loaded properties, then the default given. A setter therefore writes the
 * properties, yet a system property of the same key still wins. Folders derive from the root
 * folder, the module name and the tax year, and many accessors return the same field or flag under
 * other names.
 */
package unnamed;

import com.beltavia.app.tool.MainFrameHolder;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;

/**
 * The configuration of the running module: product, tax year, version, paths and flags. Flags
 * come from the module's AppConfig.properties (com/beltavia/module/&lt;module&gt;/app/), a system
 * property "dm.&lt;flag&gt;" overrides them, and the setters change them while the program runs.
 * Without an instance (getInstance() == null) the forms designer runs (design mode).
 */
public class AppConfig {
    private static final Logger LOGGER = Logger.getLogger(AppConfig.class.getName());

    /**
     * The current configuration; null before initialize() and after release().
     */
    private static AppConfig instance;

    /**
     * Created on first request by the synchronized getter below and then reused.
     */
    private static JFrame designFrame;

    private static FormulaEngine designFormulaEngine;

    private final String version;
    private final byte productId;
    private final int formatVersion;
    private final int taxYear;
    private final String moduleName;
    /**
     * Loaded once in the constructor; the setters write into it, and flag() and value() read it on
     * every call.
     */
    private final Properties settings = new Properties();
    private boolean standalone;
    private boolean taxManagerMode;
    private int startupPage;
    private int maxCount;
    /**
     * Empty until setLocales(), so defaultLocale() falls back to the JVM default locale.
     */
    private Locale[] locales = new Locale[0];
    private String vendorCode;
    private String countryCode;
    private String currentDirectory;
    private StartupOptions startupOptions;
    private Object moduleInfo;
    private Object productInfo;
    private UserSettings userSettings;

    private AppConfig(String version, boolean standalone, byte productId, int formatVersion, int taxYear) {
        this.version = version;
        this.standalone = standalone;
        this.productId = productId;
        this.formatVersion = formatVersion;
        this.taxYear = taxYear;
        // Example: productId 13 gives "NE" and productId 5 gives "P5". This name is part of the
        // resource path and of every folder built below.
        this.moduleName = productId == 13 ? "NE" : "P" + productId;
        String path = "/com/beltavia/module/" + moduleName + "/app/AppConfig.properties";
        // try-with-resources closes the stream. A missing resource leaves the properties empty, so
        // every flag reads false and every value its default. A failing read is logged and does
        // not stop construction.
        try (InputStream in = AppConfig.class.getResourceAsStream(path)) {
            if (in != null)
                settings.load(in);
            else
                LOGGER.warning("no module configuration " + path);
        } catch (Exception e) {
            LOGGER.log(Level.WARNING, "failed to read " + path, e);
        }
    }

    /**
     * Creates the configuration of the module: program version, whether it runs on its own
     * (not inside a document manager), product id (13 is NE), form format and tax year.
     */
    public static void initialize(String version, boolean standalone, byte productId, int formatVersion, int taxYear) {
        // Replaces any earlier instance without calling its release(), and reloads the module's
        // properties.
        instance = new AppConfig(version, standalone, productId, formatVersion, taxYear);
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public static AppConfig get() {
        return instance;
    }

    public static AppConfig current() {
        return instance;
    }

    /** Ends the configuration of the closed module; afterwards the program is in design mode. */
    public void release() {
        // Clears only when this is the current instance, so releasing an older configuration that
        // was replaced leaves the newer one in place.
        if (instance == this)
            instance = null;
    }

    private String value(String key, String def) {
        // The default is evaluated even when the system property is set. Example: with
        // -Ddm.debug=true, flag("debug") is true even if the properties say false.
        return System.getProperty("dm." + key, settings.getProperty(key, def));
    }

    private boolean flag(String key) {
        // Boolean.parseBoolean gives true only for "true", in any case, so a missing or misspelt
        // value means off.
        return Boolean.parseBoolean(value(key, "false"));
    }

    private void set(String key, boolean value) {
        // Only the in-memory properties change; nothing is written back to the resource.
        settings.setProperty(key, String.valueOf(value));
    }

    // ---- modes valid without an instance

    public static boolean isDesignMode() {
        // Returns the same answer as isOffline(): both only test for a missing instance.
        return instance == null;
    }

    /** No configuration and no resources: the forms designer. */
    public static boolean isOffline() {
        return instance == null;
    }

    public static boolean isDebugMode() {
        return instance != null && instance.flag("debug");
    }

    public static boolean isQuietMode() {
        // Without an instance, the program counts as quiet.
        return instance == null || instance.flag("silent");
    }

    public static boolean isLiveVersion() {
        // Without an instance, this is also true, since debug mode then reads false.
        return !isDebugMode();
    }

    public static boolean isViewerMode() {
        return instance != null && instance.flag("viewMode");
    }

    public static boolean isViewOnly() {
        return isViewerMode();
    }

    public static boolean isReadOnly() {
        return isViewerMode();
    }

    public static boolean isReadOnlyMode() {
        return isViewerMode();
    }

    public static boolean isCreationLocked() {
        return isViewerMode();
    }

    public static boolean isRestricted() {
        return instance != null && instance.flag("advancedFeaturesDisabled");
    }

    public static boolean useExternalPdfEngine() {
        return instance != null && instance.flag("externalPdfEngine");
    }

    /** The window dialogs of the forms designer belong to. */
    public static synchronized JFrame getDesignFrame() {
        // Synchronized so that concurrent first calls create only one frame.
        if (designFrame == null)
            designFrame = new JFrame();
        return designFrame;
    }

    public static JFrame getDesignerFrame() {
        return getDesignFrame();
    }

    public static synchronized FormulaEngine getDesignFormulaEngine() {
        if (designFormulaEngine == null)
            designFormulaEngine = new FormulaEngine();
        return designFormulaEngine;
    }

    // ---- product and version

    public String getModuleName() {
        return moduleName;
    }

    public String getApplicationName() {
        return moduleName;
    }

    public String getAppName() {
        return moduleName;
    }

    public String getKanton() {
        return moduleName;
    }

    public int getTaxYear() {
        return taxYear;
    }

    public int getYear() {
        return taxYear;
    }

    public int getModuleYear() {
        return taxYear;
    }

    public int getVersionYear() {
        return taxYear;
    }

    public String getVersion() {
        return version;
    }

    public String getNpVersion() {
        return version;
    }

    /** True for the forms of format 1 and later. */
    public boolean isNewFormat() {
        // Example: formatVersion 0 is the old format; 1 or more is the new one.
        return formatVersion >= 1;
    }

    public String getProductCode() {
        // The default is the module name lower-cased with Locale.ROOT, so "NE" gives "ne" whatever
        // the default locale's case rules.
        return value("productCode", moduleName.toLowerCase(Locale.ROOT));
    }

    public String getVariantCode() {
        return value("variantCode", "np");
    }

    public String getVariant() {
        // Without a "variant" setting this falls back to the app type, which itself defaults to
        // "NP".
        return value("variant", getAppTypeName());
    }

    public boolean hasYearSuffix() {
        return Boolean.parseBoolean(value("yearSuffix", "true"));
    }

    /** "NP" for natural persons, "JP" for companies, "EF" for the simple declaration. */
    public String getAppTypeName() {
        return value("appType", "NP");
    }

    public boolean isPersonMode() {
        // The three mode checks compare exact strings, so an app type other than NP, JP or EF
        // makes all three false.
        return "NP".equals(getAppTypeName());
    }

    public boolean isCompanyMode() {
        return "JP".equals(getAppTypeName());
    }

    public boolean isSimpleMode() {
        return "EF".equals(getAppTypeName());
    }

    public String getCompanyId() {
        return value("companyId", "");
    }

    public String getRunMode() {
        return value("runMode", "RUNTIME");
    }

    public String getTitleSeparator() {
        return value("titleSeparator", " - ");
    }

    /** What the document manager checks the licence of: the product information. */
    public Object getLicenseData() {
        return productInfo;
    }


    public void setProductInfo(Object productInfo) {
        this.productInfo = productInfo;
    }

    public void setModuleInfo(Object moduleInfo) {
        this.moduleInfo = moduleInfo;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setStartupOptions(StartupOptions startupOptions) {
        this.startupOptions = startupOptions;
    }

    /** The program's languages; the first is also that of the standard Swing dialogs (their buttons). */
    public void setLocales(Locale[] locales) {
        // The array is cloned, so later changes to the caller's array have no effect. An empty
        // array leaves the previous Swing default locale in place.
        this.locales = locales.clone();
        if (locales.length > 0)
            javax.swing.JComponent.setDefaultLocale(locales[0]);
    }

    public List<Locale> supportedLocales() {
        // A new list on each call, so callers can change it freely.
        return new ArrayList<Locale>(Arrays.asList(locales));
    }

    public Locale defaultLocale() {
        return locales.length > 0 ? locales[0] : Locale.getDefault();
    }

    // ---- paths

    /** The program folder: system property "dm.root", else the working folder. */
    public String getRootDir() {
        // Read on every call, so every folder derived from the root follows a later change of
        // "dm.root".
        return System.getProperty("dm.root", System.getProperty("user.dir"));
    }

    public String getInstallPath() {
        return getRootDir();
    }

    /** Base folder of the files all modules share, relative to the root folder. */
    public String getBasePath() {
        return "common";
    }

    public String getFormsDir(boolean uj) {
        // Example: root R, module P5 and uj true give R/P5/forms_uj.
        return getRootDir() + "/" + moduleName + "/forms" + (uj ? "_uj" : "");
    }

    public String getCommonFormsDir() {
        return getRootDir() + "/" + getBasePath() + "/forms";
    }

    /** Folder of the form files, ending with a separator; in the user's data or the program. */
    public String getFormsPath(boolean userDir) {
        // For the user's folder this is the data folder plus "/forms/". Otherwise it is the
        // program's forms folder, with "_uj" when isUjEdition() is true.
        return (userDir ? getDataFolder() + "/forms" : getFormsDir(isUjEdition())) + "/";
    }

    public String getDeviceFormsPath() {
        return getFormsDir(isUjEdition()) + "/device/";
    }

    public String getDocumentationDir(boolean uj) {
        return getRootDir() + "/" + moduleName + "/docs" + (uj ? "_uj" : "");
    }

    public String getHelpFolder(boolean mainModule) {
        // Form help (mainModule false) is one level deeper, in "/forms".
        return getRootDir() + "/" + moduleName + "/help" + (mainModule ? "" : "/forms");
    }

    public String getSharedHelpFolder() {
        return getRootDir() + "/" + getBasePath() + "/help";
    }

    /** The user's data folder: "dm.dataFolder", else ~/Beltavia/&lt;module&gt;&lt;year&gt;. */
    public String getDataFolder() {
        // "dataFolder" can also come from the module properties, not only from the system
        // property. The tax year is appended to the module name without a separator.
        return value("dataFolder", System.getProperty("user.home") + File.separator + "Beltavia" + File.separator
                + moduleName + taxYear);
    }

    public String getDataFileName() {
        return moduleName + taxYear;
    }

    /** Folder of the price list database (kl/kl). */
    public File getDatabaseDirectory() {
        // Default is the "db" folder under the root; the "databaseDir" setting overrides it.
        return new File(value("databaseDir", getRootDir() + File.separator + "db"));
    }

    public String getLogFilePath() {
        // An absolute path in the data folder, named after the module.
        return new File(getDataFolder(), moduleName + ".log").getAbsolutePath();
    }

    public void setCurrentDirectory(String currentDirectory) {
        this.currentDirectory = currentDirectory;
    }


    // ---- settings of the user

    public synchronized UserSettings getSettings() {
        // Created once from the main frame's preferences; synchronized so concurrent first calls
        // share one object.
        if (userSettings == null)
            userSettings = new UserSettings(MainFrameHolder.getPreferences());
        return userSettings;
    }

    public FormatSettings getFormatSettings() {
        // A new object on each call, so it reflects the user's current date pattern.
        return new FormatSettings(getSettings().getDatePattern());
    }

    public UpdateSettings getUpdateSettings() {
        // Reads "autoUpdate" at the time of the call; the returned object does not follow later
        // changes.
        return new UpdateSettings(flag("autoUpdate"));
    }

    /** Date formats for printing: the user's pattern, else dd.MM.yyyy. */
    public static final class FormatSettings {
        private final String pattern;

        FormatSettings(String userPattern) {
            // An empty user pattern falls back to dd.MM.yyyy; the pattern passed in must not be
            // null.
            pattern = userPattern.length() > 0 ? userPattern : "dd.MM.yyyy";
        }

        public String getDatePattern() {
            return pattern;
        }

        public String getDateFormat() {
            return pattern;
        }
    }

    /** Whether the program looks for updates by itself. */
    public static final class UpdateSettings {
        private final boolean autoUpdate;

        UpdateSettings(boolean autoUpdate) {
            this.autoUpdate = autoUpdate;
        }

        public boolean isAutoUpdateEnabled() {
            return autoUpdate;
        }
    }

    // ---- running state

    public boolean isStandalone() {
        return standalone;
    }

    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    /**
     * Always the inverse of standalone; setStandalone() changes both answers.
     */
    public boolean isEmbedded() {
        return !standalone;
    }

    public boolean isTaxManagerMode() {
        return taxManagerMode;
    }

    public void setTaxManagerMode(boolean taxManagerMode) {
        this.taxManagerMode = taxManagerMode;
    }

    public boolean isKanton() {
        // The "cantonModule" flag; setCantonModule() writes it, and isProfessional() returns its
        // inverse.
        return flag("cantonModule");
    }

    public boolean isKantonVersion() {
        return isKanton();
    }

    public boolean isClicTax() {
        return isKanton();
    }

    public void setCantonModule(boolean canton) {
        set("cantonModule", canton);
    }

    public boolean isProfessional() {
        return !isKanton();
    }

    public boolean isProfessionalVersion() {
        return isProfessional();
    }

    /** The canton's own edition, run on its own, is free; inside a document manager it is not. */
    public boolean isFreeVersion() {
        // Example: canton flag on and tax manager mode off gives true. If either condition
        // changes, the result is false.
        return isKanton() && !taxManagerMode;
    }

    public boolean isLicensed() {
        // Returns exactly what isFreeVersion() returns.
        return isFreeVersion();
    }


    public void setStartupPage(int startupPage) {
        this.startupPage = startupPage;
    }

    /** The assistant step (form name) a valid declaration opens at; null for the first step. */
    public String getStartStep(boolean declarationValid) {
        // For an invalid declaration this is always null. For a valid one it is the "startStep"
        // setting, or null if unset.
        return declarationValid ? value("startStep", null) : null;
    }


    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public boolean isTestVersion() {
        return flag("testVersion");
    }

    public boolean isTestData() {
        return isTestVersion();
    }

    public void setTestVersion(boolean testVersion) {
        set("testVersion", testVersion);
    }

    public void setViewMode(boolean viewMode) {
        set("viewMode", viewMode);
    }

    public void setDebug(boolean debug) {
        set("debug", debug);
    }

    public boolean isDebugEnabled() {
        return isDebugMode();
    }

    public boolean isDebugChecks() {
        return isDebugMode();
    }

    public boolean isDeveloperMode() {
        return isDebugMode();
    }

    public void setSilent(boolean silent) {
        set("silent", silent);
    }

    public void setStartupSilent(boolean silent) {
        set("startupSilent", silent);
    }

    public boolean isAutomated() {
        // True when either the "startupSilent" flag or the "bulkProcess" flag is on.
        return flag("startupSilent") || isBulkProcess();
    }

    public boolean isUjOnly() {
        return flag("unterjaehrigOnly");
    }

    public boolean isUjEnabled() {
        // "unterjaehrigOnly" implies enabled. isUjEdition() follows only that flag, and it selects
        // the "_uj" folders.
        return isUjOnly() || flag("ujEnabled");
    }

    public boolean isUjSupported() {
        return isUjEnabled();
    }

    public boolean isUjEdition() {
        return isUjOnly();
    }

    public void setUnterjaehrigOnly(boolean ujOnly) {
        set("unterjaehrigOnly", ujOnly);
    }

    public boolean createAssistantTree() {
        // Returns the "advancedFeaturesDisabled" flag, the same one isRestricted() reads for the
        // current instance.
        return flag("advancedFeaturesDisabled");
    }

    public void setAdvancedFeaturesDisabled(boolean disabled) {
        set("advancedFeaturesDisabled", disabled);
    }

    public void setAutoReload(boolean autoReload) {
        set("autoReload", autoReload);
    }

    public void setHelpEnabled(boolean helpEnabled) {
        set("helpEnabled", helpEnabled);
    }

    public void setResetting(boolean resetting) {
        set("resetting", resetting);
    }

    public void setDeclarationLoaded(boolean loaded) {
        set("declarationLoaded", loaded);
    }

    public void setFormatA(boolean on) {
        set("formatA", on);
    }

    public void setFormatB(boolean on) {
        set("formatB", on);
    }

    public void setFormatC(boolean on) {
        set("formatC", on);
    }

    public void setEnabled(boolean enabled) {
        set("enabled", enabled);
    }

    public void setUseCommonModules(boolean on) {
        set("useCommonModules", on);
    }

    public void setNoPrompt(boolean on) {
        set("noPrompt", on);
    }

    public void setTrace(boolean on) {
        set("trace", on);
    }

    public void setPrintPreview(boolean on) {
        set("printPreview", on);
    }

    public void setKantonSpecific(boolean on) {
        set("kantonSpecific", on);
    }

    public void setDemoMode(boolean on) {
        set("demoMode", on);
    }

    // ---- flags of the module configuration

    public boolean isH2Storage() {
        return flag("h2Storage");
    }

    public boolean isDatabaseStorage() {
        return flag("databaseStorage");
    }

    public boolean isBulkProcess() {
        return flag("bulkProcess");
    }

    public boolean isBulkMode() {
        return isBulkProcess();
    }

    public boolean isDynamicForms() {
        return flag("dynamicForms");
    }

    public boolean isLibFormsEnabled() {
        return flag("libForms");
    }

    public boolean isAttachmentsEnabled() {
        return flag("attachments");
    }

    public boolean isAttachmentImportEnabled() {
        return flag("attachmentImport");
    }

    public boolean isTaxCheckerEnabled() {
        return flag("taxChecker");
    }

    public boolean hasOriginals() {
        return flag("originals");
    }

    public boolean isOriginalsPrintable() {
        return hasOriginals();
    }

    public boolean isOriginalSetupHidden() {
        return flag("originalSetupHidden");
    }

    public boolean isDuplexPrintable() {
        return flag("duplexPrint");
    }

    public boolean isPrintingAllowed() {
        return flag("printing");
    }

    public boolean useExtendedPrint() {
        return flag("extendedPrint");
    }

    public boolean useExtendedFileName() {
        return flag("extendedFileName");
    }

    public boolean isExtendedOptionsEnabled() {
        return flag("extendedOptions");
    }

    public boolean isExtended() {
        return flag("extended");
    }

    public boolean isExtendedMode() {
        return isExtended();
    }

    public boolean isDetailMode() {
        return flag("detailMode");
    }

    public boolean isPrivateAddressEnabled() {
        return flag("privateAddress");
    }

    public boolean isExpertMode() {
        return flag("expertMode");
    }

    public boolean isDialogMode() {
        return flag("dialogMode");
    }

    public boolean isActionSetEnabled() {
        return flag("actionSet");
    }

    public boolean isAssistantActive() {
        return flag("assistant");
    }

    public boolean isSkipStartPage() {
        return flag("skipStartPage");
    }

    public boolean isShowMainPageOnOpen() {
        return flag("mainPageOnOpen");
    }

    public boolean isNewDocumentAllowed() {
        // Viewer mode overrides the flag: no new document while viewing, whatever "newDocument"
        // says.
        return !isViewerMode() && flag("newDocument");
    }

    /**
     * Like new documents, configuring is blocked in viewer mode regardless of the "configure"
     * flag.
     */
    public boolean isConfigureAllowed() {
        return !isViewerMode() && flag("configure");
    }

    public boolean isMasterDataEnabled() {
        return flag("masterData");
    }

    public boolean isMissingDocumentsEnabled() {
        return flag("missingDocuments");
    }

    public boolean isMissingDocumentsVisible() {
        // Needs both the flag and tax manager mode; the flag alone only enables the feature.
        return isMissingDocumentsEnabled() && taxManagerMode;
    }

    public boolean isKurslisteHelpEnabled() {
        return flag("kurslisteHelp");
    }

    public boolean isTaxAmountHelpEnabled() {
        return flag("taxAmountHelp");
    }

    public boolean isOnlineSupportEnabled() {
        return flag("onlineSupport");
    }

    public boolean isFeedbackEnabled() {
        return flag("feedback");
    }

    public boolean isFindAssistantEnabled() {
        return flag("findAssistant");
    }

    public boolean isFormulaViewerEnabled() {
        return flag("formulaViewer");
    }

    public boolean isFormulaEditingEnabled() {
        return flag("formulaEditing");
    }

    public boolean isLinkWarningEnabled() {
        return flag("linkWarning");
    }

    public boolean isSharedEnabled() {
        return flag("sharedHelp");
    }

    public boolean isFirstRunCheckEnabled() {
        return flag("firstRunCheck");
    }

    public boolean isFullPreloadForced() {
        return flag("fullPreloadForced");
    }

    public boolean isFullPreloadDisabled() {
        return flag("fullPreloadDisabled");
    }

    public boolean isFullTransfer() {
        return flag("fullTransfer");
    }

    public boolean isLenientLoading() {
        return flag("lenientLoading");
    }

    public boolean isPostProcessing() {
        return flag("postProcessing");
    }

    public boolean isCheckNamespaces() {
        return flag("checkNamespaces");
    }

    public boolean isSteTypeSavingDisabled() {
        return flag("steTypeSavingDisabled");
    }

    /** Whether the form is one of the module's forms left out without advanced features. */
    public boolean isRestrictedForm(String formName) {
        // The setting is split on commas with any surrounding blanks, and the match is
        // case-sensitive. Example: "A, B" gives [A, B], so "B" matches and "b" does not. An unset
        // value gives a single empty entry, so no non-empty form name matches, and null always
        // gives false.
        return formName != null && Arrays.asList(value("restrictedForms", "").split("\\s*,\\s*")).contains(formName);
    }

    /** Whether the price list is out of date, so that its tools only tell so. */
    public boolean getSteTypeNumber() {
        return flag("kurslisteOutdated");
    }

    /** Whether an out-of-date price list may still be used. */
    public boolean isActivated() {
        // Read from "kurslisteActivated", independently of the "kurslisteOutdated" flag above.
        return flag("kurslisteActivated");
    }

    /** Whether the old (legacy) format is used to transfer data between years. */
    public boolean getDataTransferConfig() {
        return flag("legacyTransfer");
    }

    /** Whether damaged data files are repaired when imported. */
    public boolean getImportStorageFlag() {
        // Off unless the module or a "dm.importRepair" system property sets it to true.
        return flag("importRepair");
    }
}
