/*
 * Central controller of the wizard. It holds the declaration, the form list, two form caches, the
 * assistant panel, the menus, the toolbar and the navigator, and it switches the editor between
 * assistant mode (1) and form mode (2), with -1 meaning neither. Data comes from the Declaration
 * when one is set, otherwise from the DataStorage; getTaxData, getTaxDataInfo and
 * getStorageHandler all check them in that order. Starting, resetting, opening and reloading a
 * declaration each run one fixed sequence: set the progress monitor, apply the ste type, preload,
 * sync the modules with the forms, connect the checker and attachments, bind the tax payable, then
 * enable the actions. Which form cache is active depends on isDeclarationValid, so setSteType must
 * run before documents are looked up. Background work is handed back to the Swing event thread
 * through invokeLater tasks, and the initX methods, closeModule and dispose bracket the module's
 * life.
 */
package com.beltavia.app.tool;

import com.beltavia.dm.model.IDocumentListener;
import com.beltavia.dm.model.IPropertyBag;
import com.beltavia.tm.model.CH.ICHKursliste;
import com.beltavia.tm.model.CH.IFehlendeUnterlagen;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;
import java.util.regex.Pattern;

import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import unnamed.ActionManager;
import unnamed.ActionSet;
import unnamed.ActionsPanelBuilder;
import unnamed.AppConfig;
import unnamed.AssistantNode;
import unnamed.AssistantRunner;
import unnamed.AssistantStep;
import unnamed.AssistantTreeBuilder;
import unnamed.AssistantTreePanel;
import unnamed.Attachment;
import unnamed.AttachmentData;
import unnamed.AttachmentList;
import unnamed.AttachmentStorage;
import unnamed.BaseModule;
import unnamed.Categories;
import unnamed.CommentCell;
import unnamed.CommittableField;
import unnamed.CompositeModule;
import unnamed.DataExchange;
import unnamed.DataStorage;
import unnamed.Declaration;
import unnamed.DeclarationDialog;
import unnamed.DeclarationPanel;
import unnamed.DeclarationType;
import unnamed.DialogRunner;
import unnamed.DocumentLoadListener;
import unnamed.DynamicTaxData;
import unnamed.EditHistory;
import unnamed.ExternalStorage;
import unnamed.FileDialogs;
import unnamed.FileStorage;
import unnamed.Form;
import unnamed.FormComment;
import unnamed.FormDocument;
import unnamed.FormDocumentArchive;
import unnamed.FormInstance;
import unnamed.FormList;
import unnamed.FormModule;
import unnamed.FormPage;
import unnamed.FormTable;
import unnamed.HelperModule;
import unnamed.ImportDialog;
import unnamed.IndexUtil;
import unnamed.IndexedModule;
import unnamed.LazyModule;
import unnamed.LockingStorage;
import unnamed.MenuBarBuilder;
import unnamed.Messages;
import unnamed.ModuleTypes;
import unnamed.NavigationEvent;
import unnamed.NavigationTarget;
import unnamed.NavigatorPanel;
import unnamed.NestedModule;
import unnamed.PackedPageData;
import unnamed.PageData;
import unnamed.PageDataExtractor;
import unnamed.PageReference;
import unnamed.PersonData;
import unnamed.StaticModule;
import unnamed.StorageHandler;
import unnamed.SubformModule;
import unnamed.SystemModule;
import unnamed.TaxChecker;
import unnamed.TaxData;
import unnamed.TaxDataInfo;
import unnamed.TaxPayableBinding;
import unnamed.TaxValue;
import unnamed.ToolBar;
import unnamed.ToolBarBuilder;
import unnamed.ValueInfo;
import unnamed.VirtualModule;

/**
 * Holds all modules for the ste wizard.
 */
public final class MainModule extends BaseModule implements Disposable, ToolModule {
    static final Logger LOG = Logger.getLogger(MainModule.class.getName());

    // module context
    InstanceContext instanceContext;

    // the wizard mode: assistant or form
    private byte mode;
    /**
     * A flag of the module itself, changed only through setModified; it is separate from the tax
     * data's own modified state, which isTaxDataModified reads.
     */
    private boolean modified = false;
    // the form caches
    private FormCache normalFormCache;
    /**
     * Both caches exist side by side. getActiveFormCache returns this assistant cache when
     * isDeclarationValid() is true and normalFormCache otherwise. setFormList disposes both and
     * recreates them empty, so a cache never keeps documents built for an earlier form list.
     */
    private FormCache assistantFormCache;
    // the current form
    private FormInstance currentForm;
    // all forms of the declaration
    FormList formList;
    // the panel for the assistant
    private DeclarationPanel declarationPanel;
    // the assistant step
    AssistantStep assistantStep;
    // loading of data from an external storage
    private DataStorage dataStorage;
    // the declaration with all the data
    private Declaration declaration;
    // the menubar builder
    private MenuBarBuilder menuBarBuilder;
    // the menubar
    private JMenuBar menuBar;
    /**
     * Built together with toolBar in createToolBarBuilder; updateToolBar and resetToolBar return
     * at once while toolBar is still null.
     */
    private ToolBarBuilder toolBarBuilder = null;
    private ToolBar toolBar = null;
    /**
     * Registered from outside through setFormsMenu; refreshFormsMenu does nothing while it is
     * null, and MenuBarBuilder.updateMenu receives it as it is.
     */
    private JMenu formsMenu = null;
    /**
     * Created by createAssistantTree from the declaration panel. closeDeclaration clears
     * assistantTreePanel without a null check, so the tree must exist before a declaration is
     * closed interactively.
     */
    private AssistantTreeBuilder assistantTreeBuilder = null;
    private AssistantTreePanel assistantTreePanel = null;
    private JMenu assistantMenu = null;
    // if someone's busy this indicates that
    private boolean busy = false;
    // the navigator panel
    private NavigatorPanel navigator = null;
    /**
     * Set by setDisposing. Once it is true, closeModule returns at once on any further call and
     * isEnabled reports false.
     */
    private boolean disposing = false;
    // components, which should be disabled, while a module is busy
    private List enabledComponents = null;
    // the autosave timer and parameters
    private static int autoSaveDelay = 5 * 60 * 1000; // 5 minutes
    /**
     * Both values are in milliseconds: 5 * 60 * 1000 = 300000. Outside design mode the constructor
     * schedules AutoSaveTask at a fixed rate, with the first run after autoSaveDelay and a repeat
     * every autoSavePeriod.
     */
    private static int autoSavePeriod = 5 * 60 * 1000; // 5 minutes
    /**
     * Cancelled by setDisposing(true) and again by dispose. A cancelled java.util.Timer accepts no
     * new tasks, so autosave cannot be restarted for this module.
     */
    private Timer autoSaveTimer = null;

    /**
     * Cleared while handleAssistantAction runs an assistant and while setAssistantOpen(true) is in
     * effect; startFormLoading does nothing while it is false.
     */
    private boolean navigationAllowed = true;

    /**
     * Stored in the preferences under "main_page_tree_at_left"; readPreferences defaults it to
     * false, and toggleTreePosition flips it and notifies listeners.
     */
    private boolean treeAtLeft = false;

    /**
     * Kept in step with the "show_steuer_checker" and "hide_steuer_checker" events, which
     * showSteuerChecker and hideSteuerChecker fire.
     */
    private boolean steuerCheckerShown = false;

    private ActionsPanelBuilder actionsPanelBuilder;

    // enables editing actions as needed
    private ActionEnabler actionEnabler = null;
    // the thread for saving
    private DataLoaderThread loaderThread;
    // the decl type
    private DeclarationType declarationType = DeclarationType.type_UNDEFINED;
    // the ste type number
    private int steTypeNumber = 1;
    // if ste selection has been done.
    private boolean steTypeValid = false;

    /**
     * A single binding object is created in the constructor and reused. updateTaxPayable rebinds
     * it to the payable value of whichever tax data is current.
     */
    private TaxPayableBinding taxPayable;
    /**
     * While this stays true, canNavigate asks the navigator's canLeave whenever a navigator is
     * set.
     */
    private boolean navigatorActive = true;
    private boolean helpEnabled = true;

    /**
     * Passed to MenuBarBuilder.createMenuBar when the menu bar is built. addHelpActions replaces
     * the array and rebuilds an existing menu bar.
     */
    private javax.swing.Action[] mainActions = null;

    /**
     * In dispose, each element that implements Disposable is disposed before the array is dropped.
     */
    private javax.swing.Action[] disposableActions = null;

    // A cache to hold original form documents.
    private FormDocumentArchive remarksCache = null;
    // A cache to hold extracted values.
    private PageDataCache pageDataCache = null;

    // The current progress monitor, which may be in use.
    private TaskMonitor progressMonitor = null;

    /**
     * Set through setKurslisteTable, which fires "kursliste_table" on every call, even when the
     * value is unchanged.
     */
    private String kurslisteTable = null;

    /**
     * Non-null only while handleAssistantAction runs a step. addStepToRunner dereferences it
     * without a check, so it may only be called during that run; updateAssistantTree also uses it
     * in read-only mode.
     */
    private AssistantRunner assistantRunner = null;

    /**
     * Holds the runner of runAssistantForms for the length of its run() call, so stopDialogRunner
     * and getDialogRunner can reach it. A new run first stops the previous runner.
     */
    private DialogRunner dialogRunner = null;

    // true if only readonly access
    private boolean readOnlyMode = false;

    /**
     * An independent flag, changed only through setDirty; nothing else in this class reads it.
     */
    private boolean dirty = false;

    /**
     * Created lazily by getActionSet, and only when the configuration enables action sets. dispose
     * and setDisposing(true) release it or cancel its pending work.
     */
    private ActionSet actionSet;

    /**
     * Filled by collectOriginalForms, and only when originals are configured. Wildcard form calls,
     * openAssistantDialog and openFormDialog use it as the set of forms to run; without originals
     * it stays null.
     */
    private Form[] allForms;

    /**
     * Set once by scheduleLicenseCheck and never reset, so the license check is queued at most
     * once for each module instance.
     */
    private boolean pendingStart = false;

    /**
     * MainModule constructor comment.
     */
    public MainModule(InstanceContext pContext) {

        // Mode -1 matches neither 1 (assistant) nor 2 (forms), so the first switchMode with 1 or 2
        // counts as a change and builds the editor.
        instanceContext = pContext;
        mode = -1;
        // Holds the page lists for each item during a preload; releaseCaches empties it once
        // preloadForms finishes.
        pageDataCache = new PageDataCache(this);
        formList = null;
        declarationPanel = null;
        dataStorage = null;
        declaration = null;
        taxPayable = new TaxPayableBinding("TaxPayable");
        actionSet = null;

        // The timer and the enabler are created even in design mode; only loading the preferences
        // and scheduling autosave depend on a configuration being present.
        autoSaveTimer = new Timer();
        actionEnabler = new ActionEnabler();
        if (!MainModule.isDesignMode()) {
            loadPreferences();
            autoSaveTimer.scheduleAtFixedRate(new AutoSaveTask(this), autoSaveDelay, autoSavePeriod);
        }

        // Any Throwable from the directory logging, for example from getCanonicalPath, is only
        // logged as a warning, so construction always completes.
        try {
            if (!AppConfig.isQuietMode()) {
                LOG.info("rootDir:                '" + new File(AppConfig.getInstance().getRootDir()).getCanonicalPath() +
                        "' (" + AppConfig.getInstance().getRootDir() + ")");
                LOG.info("module forms (vj):      '" + new File(AppConfig.getInstance().getFormsDir(false)).getCanonicalPath() +
                        "' (" + AppConfig.getInstance().getFormsDir(false) + ")");
                // When the uj forms are not supported, the line says so instead of resolving
                // getFormsDir(true).
                LOG.info("module forms (uj):      " +
                        (AppConfig.getInstance().isUjSupported() == false ? "not suppported" : "'" + new File(AppConfig.getInstance().getFormsDir(true)).getCanonicalPath() + "' (" + AppConfig.getInstance().getFormsDir(true) + ")"));
                LOG.info("common forms:           '" + new File(AppConfig.getInstance().getCommonFormsDir()).getCanonicalPath() +
                        "' (" + AppConfig.getInstance().getCommonFormsDir() + ")");
            }
        }
        catch (Throwable t) {
            LOG.log(Level.WARNING, "unexpected", t);
        }
    }

    /**
     * @return true is data is stored in external file
     */
    public boolean usesExternalStorage() {
        // An instanceof test is false for null, so this reports false when no storage is set.
        return dataStorage instanceof ExternalStorage;
    }

    /**
     * @return the external storage or null.
     */
    public ExternalStorage getExternalStorage() {
        // For a null or non-external storage, null is returned and a warning is logged with a new
        // exception, which records the caller's stack trace.
        if (dataStorage instanceof ExternalStorage) {
            return (ExternalStorage) dataStorage;
        }
        else {
            LOG.log(Level.WARNING, "Unexpected.", new Exception("Wrong data storage type."));
            return null;
        }
    }

    /**
     * Sets with which storage type the module should be saved.
     *
     * @param pDataStorage the storage for loading and saving.
     */
    public void setDataStorage(DataStorage pDataStorage) {
        dataStorage = pDataStorage;
    }

    /**
     * @return the file storage or null.
     */
    public FileStorage getFileStorage() {
        // Same pattern as getExternalStorage: a storage of any other type, or none, gives null and
        // a logged warning.
        if (dataStorage instanceof FileStorage) {
            return (FileStorage) dataStorage;
        }
        else {
            LOG.log(Level.WARNING, "Unexpected.", new Exception("Wrong data storage type."));
            return null;
        }
    }

    /**
     * Starts the thread for saving the values automatically.
     */
    public void startSaveThread() {
        // The thread shares this module's actionEnabler; dispose later calls shutdown on whichever
        // thread loaderThread refers to.
        loaderThread = new DataLoaderThread(this, actionEnabler);
        loaderThread.start();
    }

    /**
     * @return the declaration.
     */
    public Declaration getDeclaration() {
        return declaration;
    }

    /**
     * Sets the declaration.
     *
     * @param pDeclaration the new decl.
     */
    public void setDeclaration(Declaration pDeclaration) {
        // Resetting mode to -1 makes the next setMode or switchMode rebuild the editor, even when
        // the same mode as before is requested.
        declaration = pDeclaration;
        mode = -1;
    }

    /**
     * Lookup order: the declaration's tax data first, then the storage's; null only when neither
     * exists. Many callers in this class dereference the result directly, so they need a loaded
     * declaration or a storage.
     */
    public TaxData getTaxData() {
        if (getDeclaration() != null) {
            return getDeclaration().getTaxData();
        }
        else if (dataStorage != null) {
            return dataStorage.getTaxData();
        }
        else {
            return null;
        }
    }

    /**
     * Uses the same declaration-then-storage order as getTaxData, so the info and the data always
     * come from the same source.
     */
    public TaxDataInfo getTaxDataInfo() {
        if (getDeclaration() != null) {
            return getDeclaration().getTaxDataInfo();
        }
        else if (dataStorage != null) {
            return dataStorage.getTaxDataInfo();
        }
        else {
            return null;
        }
    }

    /**
     * Same source order as getTaxData. addAssistantEntry and setCurrentPage dereference the
     * result, so outside read-only mode they need a declaration or a storage.
     */
    private StorageHandler getStorageHandler() {
        if (getDeclaration() != null) {
            return getDeclaration().getStorageHandler();
        }
        else if (dataStorage != null) {
            return dataStorage.getStorageHandler();
        }
        else {
            return null;
        }

    }

    /**
     * In read-only mode nothing is recorded. Otherwise the step goes to the storage handler of the
     * current source, which must exist, or a NullPointerException follows.
     */
    public void addAssistantEntry(AssistantStep a) {
        if (!isReadOnlyMode()) {
            getStorageHandler().addAssistantEntry(a);
        }
    }

    public void setCurrentPage(int page) {
        if (!isReadOnlyMode()) {
            getStorageHandler().setCurrentPage(page);
        }
    }


    /**
     * Creates the declaration with the current ste type settings.
     *
     * @return true in case create operation was successful.
     */
    public boolean loadDeclaration() {
        // isDeclarationValid() is passed as the mode flag, so the uj forms are used in the uj
        // edition or after a uj ste type was chosen; bulk processing is always off on this path.
        return createDeclaration(isDeclarationValid(), getSteType(), false);
    }


    /**
     * Creates a new declaration with the specified mode and type.
     *
     * @param mode          defines whether the uj forms are used.
     * @param decl_type     defines the decl type.
     * @param isBulkProcess A flag to indicate bulk processing.
     * @return true in case create operation was successful.
     */
    public boolean createDeclaration(boolean mode, DeclarationType decl_type, boolean isBulkProcess) {
        // When a storage exists, creation is delegated to it and the declaration field is not
        // touched; the new tax data is then reached through the storage in getTaxData. Without a
        // storage the Declaration is built here; any exception is logged with the module name and
        // ste type and gives false.
        if (dataStorage != null) {
            return dataStorage.createDeclaration(mode, decl_type, isBulkProcess);
        }
        else {
            try {
                declaration = Declaration.create(getContext(), mode, decl_type);
            }
            catch (Exception e) {
                LOG.log(Level.SEVERE, "Unable to create new declaration for module: " + AppConfig.getInstance().getModuleName()
                        + ", STE type: " + getSteType() + ", ste type number: " + getSteTypeNumber(), e);
                return false;
            }
            return true;
        }

    }

    /**
     * @return true if the external storage allows saving, or if no external storage is used.
     */
    public boolean isSaveable() {
        // Only an external storage can refuse saving. Every other case, including no storage at
        // all, reports true.
        if (dataStorage != null && dataStorage instanceof ExternalStorage) {
            return ((ExternalStorage) dataStorage).isSaveable();
        }
        else {
            return true;
        }
    }

    /**
     * @return the revision of the dokument or tax data.
     */
    public int getRevision() {
        // -1 stands for "no storage" here and in getDataVersion; with a storage, both values come
        // from it unchanged.
        if (dataStorage != null) {
            return dataStorage.getRevision();
        }
        else {
            return -1;
        }
    }

    /**
     * @return the version of loaded data.
     */
    public int getDataVersion() {
        if (dataStorage != null) {
            return dataStorage.getDataVersion();
        }
        else {
            return -1;
        }
    }

    /**
     * @return true, if the module is in assistant mode.
     */
    public boolean isAssistantMode() {
        // Mode values: 1 assistant, 2 forms, -1 none. The constructor, setDeclaration,
        // closeDeclaration and reloadDeclarationData reset the mode to -1.
        return getMode() == 1;
    }


    /**
     * @return true, if the module is in formularraum mode.
     */
    public boolean isFormMode() {
        return getMode() == 2;
    }

    /**
     * @return the current editor mode
     */
    public byte getMode() {
        return mode;
    }

    /**
     * Switches to the specified editor mode
     *
     * @param pMode 1 for assistant, 2 for forms
     */
    public void setMode(byte pMode) {
        // Delegates without forcing, so a request for the mode already active does nothing.
        switchMode(pMode, false);
    }

    /**
     * Switches the mode. With forceMode the mode is applied even if it did not change.
     *
     * @param pMode     a new mode.
     * @param forceMode if true the specified mode setting is applied in any case.
     */
    public void switchMode(byte pMode, boolean forceMode) {
        // Bulk processing never changes the mode, so no editor or dialog is built during such
        // runs.
        if (AppConfig.getInstance().isBulkProcess()) {
            return;
        }

        // A repeat request for the current mode is ignored unless forceMode is true.
        // reloadDeclarationData reaches the same effect by first setting the mode to -1.
        if (mode != pMode || forceMode) {

            // The new mode is stored before anything else, so isAssistantMode and isFormMode below
            // already see it.
            mode = pMode;

            // The field being edited is committed first, so its value is not lost when the card
            // changes.
            if (navigator != null && navigator.getEditorPanel() != null) {
                navigator.getEditorPanel().commitEdit();
            }

            if (isAssistantMode()) {

                // showProgressDialog is modal and is skipped while busy; the assistant view itself
                // is built later on the event thread by AssistantModeTask, which also gets the
                // force flag.
                showProgressDialog();

                SwingUtilities.invokeLater(new AssistantModeTask(this, forceMode));

            }
            else if (isFormMode()) {
                // On the first visit to form mode (no current form), a forced switch or the
                // skip-start-page setting goes to the first form, and otherwise the start page
                // plus any pending tax hint is shown. The main frame is then ensured and the
                // method returns. FormModeTask is queued only when a form is already open.
                showFormEditor();

                if (currentForm == null) {
                    if (forceMode) {
                        navigateToFirstForm();
                    }
                    else if (AppConfig.getInstance().isSkipStartPage()) {
                        navigateToFirstForm();
                    }
                    else {
                        showStartPage();
                        showTaxHint();
                    }
                    MainFrameHolder.ensureMainFrame();
                    return;
                }
                SwingUtilities.invokeLater(new FormModeTask(this));
            }
        }
    }

    /**
     * navigates to the first form of the declaration.
     */
    private void navigateToFirstForm() {
        // With originals in an interactive run, the start page is shown at once and FirstFormTask
        // opens the first form later from the event queue; otherwise page 0 of the first form is
        // shown directly.
        if (AppConfig.getInstance().hasOriginals() && !AppConfig.getInstance().isAutomated()) {
            showStartPage();
            SwingUtilities.invokeLater(new FirstFormTask(this));
        }
        else {
            getContext().getNavigator().showForm(getFormList().getFirstForm(), 0);
        }
    }

    /**
     * Shows the tax hint, if needed.
     */
    final void showTaxHint() {
        // Needs tax data with person data; automated runs never show the hint, and when shown it
        // runs later as TaxHintTask on the event thread.
        if (getTaxData().getPersonData().isTaxHintPending() && !AppConfig.getInstance().isAutomated()) {
            SwingUtilities.invokeLater(new TaxHintTask(this));
        }
    }

    /**
     * Navigates to the last remembered position.
     */
    final void navigateToRemembered() {
        // The stored position is read and then cleared before the lookup, so it is used once at
        // most, even when the form no longer exists. For example, form "A" with index 2 and page 1
        // reopens page 1 of that form if findForm still finds it.
        TaxDataInfo info = getTaxDataInfo();
        String formName = info.getLastFormName();
        int formIndex = info.getLastFormIndex();
        byte page = info.getLastPage();
        info.clearLastPosition();
        Form form = formList.findForm(formName, formIndex);
        if (form != null) {
            getContext().getNavigator().showForm(form, page);
        }
    }

    /**
     * Shows the start page if any.
     */
    public void showStartPage() {
        // The start form of the list is shown at page 0; getFormList builds the list first if
        // needed.
        getContext().getNavigator().showForm(getFormList().getStartForm(), 0);
    }

    /**
     * Shows the main page.
     */
    public void showMainPage() {
        // Listeners react to the "show_main_page" event. The values 0 and 1 differ, so
        // PropertyChangeSupport fires the event on every call; equal non-null values would be
        // dropped.
        firePropertyChange("show_main_page", 0, 1);
    }

    /**
     * Recreates the declaration panel.
     */
    public void createDeclarationPanel() {
        // For dynamic forms with tax data present, the panel is built from the tax data's
        // declaration template. Otherwise it is built for the current ste type number, so
        // setSteType must have run first.
        DeclarationPanelBuilder declarationBuilder = new DeclarationPanelBuilder(getContext());
        if (AppConfig.getInstance().isDynamicForms() && getTaxData() != null) {
            declarationPanel = declarationBuilder.buildFromTemplate(getTaxData().getTemplateInfo().getDeclarationTemplate());
        }
        else {
            declarationPanel = declarationBuilder.build(getSteTypeNumber());
        }
    }

    /**
     * @return the declaration panel
     */
    public DeclarationPanel getDeclarationPanel() {
        return declarationPanel;
    }

    /**
     * Ensures that a declaration panel is available.
     */
    public void ensureDeclarationPanel() {
        // The panel is created when missing and initialized only once, at the configured start
        // step, which depends on isDeclarationValid().
        if (declarationPanel == null) {
            createDeclarationPanel();
        }
        if (!declarationPanel.isInitialized()) {
            declarationPanel.initialize(AppConfig.getInstance().getStartStep(isDeclarationValid()));
        }

    }

    public void runAsyncTask() {
        // Starts a BackgroundTask for this module and returns without waiting for it.
        new BackgroundTask(this).start(1);
    }

    /**
     * @return true if loading or saving is in progress, else false.
     */
    public synchronized boolean isBusy() {
        // Reading and writing through this module's monitor let background threads see the latest
        // value; resetAllViews writes the field directly as well.
        return busy;
    }

    protected synchronized void setBusy(boolean pBusy) {
        busy = pBusy;
    }

    /**
     * Shows the progress dialog
     */
    public void showProgressDialog() {
        // While busy, no dialog is shown. Otherwise the dialog blocks until it is closed and is
        // disposed right afterwards.
        if (!isBusy()) {
            ProgressDialog dlg = new ProgressDialog(this);
            dlg.showModal();
            dlg.dispose();
            dlg = null;
        }
    }

    /**
     * @return the currently processed assistant step, when in assistant mode.
     */
    public AssistantStep getAssistantStep() {
        return assistantStep;
    }

    /**
     * a new card is chosen for the given assistant step.
     *
     * @param pAssistantStep the assistant step to show
     */
    public void showAssistantStep(AssistantStep pAssistantStep) {
        // The step is stored before the card switch, and the "assistent" event carries null as its
        // old value, so it fires even for the same step. The return value of showPanel is not
        // checked: when the navigator refuses to leave, the card stays, but the step and the event
        // still change.
        assistantStep = pAssistantStep;
        showPanel("editor_assistent_panel");
        firePropertyChange("assistent", null, assistantStep);
    }

    public AssistantTreePanel getAssistantTreePanel() {
        return assistantTreePanel;
    }

    /*
     * if the menu bar is created this can be used to register the assistant menu
     * for updates.
     */
    public void setAssistantMenu(JMenu pAssistantMenu) {
        assistantMenu = pAssistantMenu;
    }

    /**
     * Go back
     */
    public void goToPreviousStep() {
        // The navigator may refuse to leave the current step; a null result from previousStep
        // leaves the selection as it is.
        if (!canNavigate()) {
            return;
        }
        AssistantStep newStep = declarationPanel.previousStep();
        if (newStep != null) {
            getDeclarationPanel().selectStep(newStep);
        }
    }

    /**
     * Go to next step
     */
    public synchronized void goToNextStep() {

        // Unlike the previous and last moves, this one is synchronized on the module, so it shares
        // the monitor with isBusy, setBusy and saveDeclaration.
        if (!canNavigate()) {
            return;
        }

        AssistantStep newStep = declarationPanel.nextStep();
        if (newStep != null) {
            getDeclarationPanel().selectStep(newStep);
        }
    }

    /**
     * Selects the last step
     */
    public void goToLastStep() {

        if (!canNavigate()) {
            return;
        }
        // The same veto and null rules as goToPreviousStep, using the last step of the panel.
        AssistantStep newStep = declarationPanel.lastStep();
        if (newStep != null) {
            getDeclarationPanel().selectStep(newStep);
        }
    }

    /**
     * Shows the matching formular to the current assistant step.
     */
    public void showCorrespondingForm() {
        // Old value 0 and new value 1 differ, so the event is always fired for listeners to show
        // the form of the current step.
        firePropertyChange("show_corresponding_form", 0, 1);
    }

    /**
     * Recreates the form list for the current ste type number.
     */
    public void reloadFormList() {
        // Uses the current steTypeNumber; through setFormList this also disposes and recreates
        // both form caches.
        initFormList(getSteTypeNumber());
    }

    /**
     * Initializes the form list with the specified mode.
     *
     * @param pMode the ste type number
     */
    public void initFormList(int pMode) {
        // The list is built by the static builder, which reads the tax data through the context's
        // main module.
        setFormList(MainModule.buildFormList(getContext(), pMode));
    }

    /**
     * With originals configured, the first form is disabled, and in the professional edition the
     * supplement form too; a missing form is skipped, not an error.
     */
    private static void markOriginals(FormList list) {
        if (AppConfig.getInstance().hasOriginals()) {
            Form first = list.getFirstForm();
            if (first != null) {
                first.setDisabled(true);
            }
            if (AppConfig.getInstance().isProfessional()) {
                Form supplement = list.getSupplementForm();
                if (supplement != null) {
                    supplement.setDisabled(true);
                }
            }
        }
    }

    /**
     * Builds a form list with the specified mode.
     *
     * @param pContext the context for the form list.
     * @param pMode    the ste type number
     * @return the form list.
     */
    public static FormList buildFormList(InstanceContext pContext, int pMode) {

        // Dynamic forms with tax data load from the tax data's form-list template, and then pMode
        // is not used; otherwise the list is loaded for the ste type number pMode. markOriginals
        // is applied in both cases.
        FormListLoader loader = new FormListLoader(pContext);
        TaxData taxData = pContext.getMainModule().getTaxData();

        FormList list = null;
        if (AppConfig.getInstance().isDynamicForms() && taxData != null) {
            list = loader.loadFromTemplate(taxData.getTemplateInfo().getFormListTemplate());
        }
        else {
            list = loader.load(pMode);
        }
        markOriginals(list);
        return list;
    }

    /**
     * Builds a form list for the specified taxdata.
     *
     * @param pTaxData the tax data.
     * @param pMode    the ste type number
     * @return the form list.
     */
    public static FormList buildFormList(TaxData pTaxData, int pMode) {
        // Null tax data is logged with a new exception and gives null. Because the tax data is
        // known here, dynamic forms always take the template path, unlike the context variant.
        if (pTaxData == null) {
            LOG.log(Level.SEVERE, "Failed to build form list.", new Exception("Tax data cannot be null"));
            return null;
        }

        FormListLoader loader = new FormListLoader(pTaxData.getContext());

        FormList list = null;
        if (AppConfig.getInstance().isDynamicForms()) {
            list = loader.loadFromTemplate(pTaxData.getTemplateInfo().getFormListTemplate());
        }
        else {
            list = loader.load(pMode);
        }
        markOriginals(list);
        return list;
    }

    /**
     * Returns the formlist for this module. Creates it if not yet available.
     *
     * @return the form list.
     */
    public FormList getFormList() {
        // Built on first use for the current ste type number; later calls return the same list
        // until setFormList replaces it.
        if (formList == null) {
            reloadFormList();
        }
        return formList;
    }

    /**
     * Sets the form list for this module. A former instance of a list
     * is disposed.
     *
     * @param pFormList the new formlist.
     */
    public void setFormList(FormList pFormList) {

        // Null is rejected before any state changes. The old list is disposed, the new one is
        // published to the context's holder, and both caches are disposed and rebuilt empty
        // (normal with false, assistant with true), so no document built for the old list stays
        // cached. Last, a FormListListener for this module is attached.
        if (pFormList == null) {
            throw new IllegalArgumentException(
                    "setFormList() may not be called with null FormList");
        }
        if (formList != null) {
            formList.dispose();
        }
        formList = pFormList;
        getContext().getFormListHolder().setFormList(pFormList);

        if (normalFormCache != null) {
            normalFormCache.dispose();
            normalFormCache = null;
        }
        if (assistantFormCache != null) {
            assistantFormCache.dispose();
            assistantFormCache = null;
        }

        normalFormCache = new FormCache(getContext(), false);
        assistantFormCache = new FormCache(getContext(), true);

        formList.addListener(new FormListListener(this));
    }

    /**
     * @return the toolbar of this module
     */
    public ToolBar getToolBar() {
        return toolBar;
    }

    /**
     * If created, this menu will be updated after a form list has been created.
     *
     * @param pFormsMenu the forms menu created from the menu definition.
     */
    public void setFormsMenu(JMenu pFormsMenu) {
        formsMenu = pFormsMenu;
    }

    /**
     * @return the current form document, if the forms are shown.
     */
    public FormInstance getCurrentFormTemplate() {
        return currentForm;
    }

    /**
     * Finds a form document for the specified combination.
     *
     * @param pFormName  the name of the forms
     * @param pFormIndex the index of the form
     * @return the form document or null.
     */
    public FormInstance findDocument(String pFormName, String pFormIndex) {
        // All lookups go through getActiveFormCache(), which picks the cache by
        // isDeclarationValid(); that cache is null until setFormList or createFormCachesIfMissing
        // has run.
        return getActiveFormCache().getDocument(pFormName, pFormIndex);
    }


    public FormInstance findDocument(Form pForm) {
        return getActiveFormCache().getDocument(pForm);
    }

    /**
     * Pairs the cached document of the current form with the form list's current form; the
     * document part is null when no form is open.
     */
    public PageReference createCurrentPageRef() {
        return new PageReference(getCurrentFormDocument(), getFormList().getCurrentForm());
    }

    private FormInstance getCurrentFormDocument() {
        if (currentForm != null) {
            // The lookup uses the document name and form index of the open form, through the
            // active cache, with no load listener.
            return findDocument(currentForm.getDocument().getName(), currentForm.getFormIndex(), (DocumentLoadListener) null);
        }
        return null;
    }

    /**
     * Passes no load listener; the cast picks the listener overload, since a bare null would also
     * match the PaperSize overload.
     */
    public FormInstance findDocumentDefault(String s, String t) {
        return findDocument(s, t, (DocumentLoadListener) null);
    }

    public FormInstance findDocument(String pFormName, String pFormIndex, DocumentLoadListener listener) {
        return getActiveFormCache().getDocument(pFormName, pFormIndex, listener);
    }

    /** The template of a form for the paper size (print variants); null takes the plain form. */
    public unnamed.FormTemplate findDocument(String pFormId, String pFormName, unnamed.PaperSize pPaperSize) {
        // Print variants are looked up in the active cache by form id, form name and paper size.
        return getActiveFormCache().getFormVariant(pFormId, pFormName, pPaperSize);
    }

    public FormInstance findDocument(String pFormName, String pFormIndex, boolean showDialog) {
        return getActiveFormCache().getDocument(pFormName, pFormIndex, showDialog);
    }

    /**
     * The default document of the active cache is paired with the default form of the list.
     */
    public PageReference createDefaultDocumentRef() {
        return new PageReference(getDefaultDocument(), getFormList().getDefaultForm());
    }

    private FormInstance getDefaultDocument() {
        return getActiveFormCache().getDefaultDocument();
    }


    /**
     * Returns false in the viewer installation, true without data storage,
     * otherwise the state reported by the data storage.
     *
     * @return true or false.
     */
    public boolean isEditingDisabled() {
        // Viewer mode gives false first; no storage gives true; otherwise the storage's
        // isSaveEnabled() decides. saveIfNeeded, enableSaveAction and setDocumentActionsEnabled
        // treat true as "saving possible". requestDataLoad loads only on false, and a false result
        // there implies a storage exists.
        if (AppConfig.isViewerMode()) {
            return false;
        }
        if (dataStorage == null) {
            return true;
        }
        else {
            return (dataStorage != null) && dataStorage.isSaveEnabled();
        }
    }

    /**
     * Starts the formloading in its own thread.
     */
    public void startFormLoading() {

        // Ignored while navigation is blocked, so no forms are loaded while an assistant runs.
        if (!isNavigationAllowed()) {
            return;
        }

        new FormLoadingTask(this).start(1);
    }

    public boolean isNavigationAllowed() {
        return navigationAllowed;
    }

    public void setNavigationAllowed(boolean navigationAllowed) {
        this.navigationAllowed = navigationAllowed;
    }


    /**
     * Saves the declaration, if saving is possible.
     */
    protected void saveIfNeeded() {

        // Saves only when isEditingDisabled() reports true, which here means a storage that has
        // saving enabled, or no storage at all.
        if (isEditingDisabled()) {
            saveDeclaration();
        }
    }


    /**
     * Enables the save action, if saving is possible.
     */
    protected void enableSaveAction() {
        // Any exception from looking up or enabling the "save" action is logged as a warning and
        // not passed on.
        if (isEditingDisabled()) {
            try {
                getActionManager().getAction("save").setEnabled(
                        true);
            }
            catch (Exception e) {
                LOG.log(Level.WARNING, "Unexpected.", e);
            }
        }
    }

    /**
     * Shows the specified form.
     *
     * @param pForm the form to show.
     */
    public void openForm(Form pForm) {
        if (pForm != null) {
            // currentForm is replaced even when the cache returns null, so a failed lookup leaves
            // no form open. In bulk processing the document is still loaded, but no card, action
            // or event changes.
            currentForm = getActiveFormCache().getDocument(pForm.getName(), pForm.getIndexString());

            if (currentForm != null && !AppConfig.getInstance().isBulkProcess()) {

                showPanel("editor_vector_form_panel");

                // Virtual and non-printable forms disable both print actions; printing on the
                // original also needs the form's own isOriginalPrintable flag.
                boolean isPrintable = isPrintable(pForm);

                getActionManager().getAction("printCurrentForm")
                        .setEnabled(isPrintable);
                getActionManager().getAction("printFormOnOriginal")
                        .setEnabled(pForm.isOriginalPrintable() && isPrintable);

                // The null old value makes the "document" event fire for every opened form,
                // including the one already shown.
                firePropertyChange("document", null, currentForm);
            }

        }
    }


    private boolean isPrintable(Form pForm) {
        if (pForm.isVirtual() || pForm.isNonPrintable()) {
            return false;
        }
        else {
            return true;
        }

    }

    /**
     * Starts a new declaration.
     *
     * @param pShowProgress if true, the progress dialog is shown first.
     */
    public void startNewDeclaration(boolean pShowProgress) {
        // Expects tax data to exist already; resetDocument arranges this through loadDeclaration
        // before calling here.
        TaxData data = getTaxData();

        if (pShowProgress) {
            showProgressDialog();
        }

        // The module's current monitor, which may be null, is attached before any reload step of
        // this sequence.
        data.setProgressMonitor(getProgressMonitor());

        // The type is copied from the tax data; a changed type number closes the remarks archive
        // and reloads the views through reloadView.
        setSteType(data.getSteType(), data
                .getSteTypeNumber());

        // Dynamic forms rebuild all views now. Static forms only pass the type number to the
        // navigator and get a fresh edit history.
        if (AppConfig.getInstance().isDynamicForms()) {
            reloadView();
        }
        else {
            refreshNavigatorMode();
            data.setEditHistory(new EditHistory());
        }

        // Clearing currentForm makes the next switch to form mode pick the first form or the start
        // page again.
        currentForm = null;

        // Defaults are applied before the preload, so the preloaded pages meet an initialized
        // declaration.
        data.initDefaults();

        // true marks a new declaration, which turns the full preload on unless the configuration
        // disables it.
        setFullPreload(true);

        data.notifyDeclarationStarted();

        if (AppConfig.getInstance().isDynamicForms()) {
            // Runs after the preload, so modules loaded from the data but missing from the form
            // list are disabled.
            syncFormsWithTax();
        }


        // Initial values are applied only when the tax data asks for them.
        if (data.needsInitialValues()) {

            data.applyInitialValues();
        }
        // The checker and the attachment list of this tax data are handed to the context's tax
        // checker and attachments manager.
        connectTaxChecker();
        connectAttachmentsManager();

        // The form list and the declaration panel are pointed at the new tax data info and storage
        // handler; here the panel must exist, unlike in resetDeclaration, where it is checked.
        getFormList().setTaxDataInfo(getTaxDataInfo());

        getDeclarationPanel().setStorageHandler(getStorageHandler());

        // Rebinds the shared tax-payable binding to the new data's payable value.
        updateTaxPayable();

        // The action set is created lazily and updated only when enabled.
        if (AppConfig.getInstance().isActionSetEnabled()) {
            getActionSet().update(data);
        }

        // Edit actions are enabled before the actions panel refresh, which only logs a warning
        // when no builder is set.
        setEditActionsEnabled(true);
        refreshActionsPanel();

        // In developer mode the remarks bit of the page flags is synced from the remarks archive.
        if (AppConfig.getInstance().isDeveloperMode()) {
            transferRemarks();
        }
        // The first and second forms are collected and made permanent for the form calls of
        // handleAssistantAction.
        if (AppConfig.getInstance().hasOriginals()) {
            allForms = collectOriginalForms();
        }
        // Null old and new values make the event fire every time.
        firePropertyChange("new_tax_declaration", (Object) null, (Object) null);

        setDocumentActionsEnabled(true);

        // The follow-up work is queued, so it runs after the listeners of "new_tax_declaration"
        // have finished; the basic settings task is queued only for interactive runs without
        // originals.
        SwingUtilities.invokeLater(new NewDeclarationTask(this, pShowProgress));

        if (!AppConfig.getInstance().isBulkProcess() && !AppConfig.getInstance().hasOriginals()) {
            SwingUtilities.invokeLater(new BasicSettingsTask(this));
        }
    }

    /**
     * Resets the active declaration.
     */
    public void resetDeclaration() {

        // The configuration's resetting flag is set here and nothing in this class clears it
        // again.
        AppConfig.getInstance().setResetting(true);
        TaxData data = getTaxData();

        data.setProgressMonitor(this.getProgressMonitor());

        setSteType(data.getSteType(), data.getSteTypeNumber());

        // Dynamic forms reload the tax data in place, then rebuild the caches, form, panel, tree,
        // list and toolbar the way resetAllViews does, but without touching busy. The template is
        // then marked unchanged, so the isChanged checks in openDeclaration and
        // reloadDeclarationData do not trigger another rebuild.
        if (AppConfig.getInstance().isDynamicForms()) {
            ((DynamicTaxData) data).reload(false, true, false);
            if (normalFormCache != null) {
                normalFormCache.clear();
            }
            if (assistantFormCache != null) {
                assistantFormCache.clear();
            }

            if (currentForm != null) {
                currentForm.dispose();
                currentForm = null;
            }
            assistantStep = null;
            refreshNavigatorMode();
            createDeclarationPanel();
            ensureDeclarationPanel();
            updateAssistantTree(true);
            reloadFormList();
            updateToolBar(true);
            if (getTaxData() != null) {
                getTaxData().getTemplateInfo().setChanged(false);
            }
        }
        else {
            // Static forms keep their views and only refresh the navigator's type number and the
            // edit history.
            refreshNavigatorMode();
            data.setEditHistory(new EditHistory());
        }

        // Cleared again after either branch, so the next switch to form mode starts from the first
        // form or the start page.
        currentForm = null;

        data.initDefaults();

        // true: the same preload rule as for a new declaration.
        setFullPreload(true);

        data.notifyDeclarationStarted();

        if (AppConfig.getInstance().isDynamicForms()) {
            syncFormsWithTax();
        }


        if (data.needsInitialValues()) {

            data.applyInitialValues();
        }

        connectTaxChecker();
        connectAttachmentsManager();

        getFormList().setTaxDataInfo(getTaxDataInfo());
        // The panel may be missing during a reset, so it is checked here.
        if (getDeclarationPanel() != null) {
            getDeclarationPanel().setStorageHandler(getStorageHandler());
        }
        updateTaxPayable();

        // Unlike startNewDeclaration, no actions panel refresh, document actions or queued
        // follow-up tasks happen here; only the event is fired.
        setEditActionsEnabled(true);

        if (AppConfig.getInstance().hasOriginals()) {
            allForms = collectOriginalForms();
        }
        firePropertyChange("new_tax_declaration", (Object) null, (Object) null);
    }


    /**
     * Opens the loaded declaration.
     */
    public void openDeclaration() {

        // Does nothing without tax data. The sequence follows startNewDeclaration, with beforeOpen
        // and afterOpen around it, and the preload decided by version.
        TaxData data = getTaxData();

        if (data != null) {

            data.setProgressMonitor(this.getProgressMonitor());

            data.beforeOpen();
            data.setEditHistory(new EditHistory());


            // Dynamic data is reloaded, and the view is rebuilt only when its template changed;
            // this branch does not call setSteType. Other data takes its type from the tax data,
            // which reloads the view when the number changed.
            if (data instanceof DynamicTaxData) {
                ((DynamicTaxData) data).reload(false, true, false);
                if (data.getTemplateInfo().isChanged() == true) {
                    reloadView();
                }

            }
            else {
                refreshNavigatorMode();
                setSteType(data.getSteType(), data.getSteTypeNumber());
            }

            data.initDefaults();
            // false: the full preload runs only when the application version differs from the
            // version stored in the tax data, unless the configuration forces or disables it.
            setFullPreload(false);
            data.notifyDeclarationStarted();
            if (AppConfig.getInstance().isDynamicForms()) {
                syncFormsWithTax();
            }


            connectTaxChecker();
            connectAttachmentsManager();

            getFormList().setTaxDataInfo(getTaxDataInfo());
            // Here the declaration panel must exist, since it is not checked.
            getDeclarationPanel().setStorageHandler(getStorageHandler());
            // afterOpen runs once the form list and the panel are linked to the new data.
            data.afterOpen();

            updateTaxPayable();

            if (AppConfig.getInstance().isActionSetEnabled()) {

                getActionSet().update(data);

            }

            setEditActionsEnabled(true);
            refreshActionsPanel();
            // The document properties are exchanged with the tax manager, in tax manager mode
            // only.
            storeDocumentProperties();
            // In developer mode the remarks flags are transferred and the remarks of the cached
            // documents are collected into the tax data.
            if (AppConfig.getInstance().isDeveloperMode()) {
                transferRemarks();
                saveFormStates();
            }
            if (AppConfig.getInstance().hasOriginals()) {
                allForms = collectOriginalForms();
            }
            firePropertyChange("open_tax_declaration", (Object) null, (Object) null);

            setDocumentActionsEnabled(true);

            // The follow-up runs after the event listeners; free versions that are not bulk runs
            // also queue OpenFollowUpTask.
            SwingUtilities.invokeLater(new OpenDeclarationTask(this));


            if (!AppConfig.getInstance().isBulkProcess() && AppConfig.getInstance().isFreeVersion()) {
                SwingUtilities.invokeLater(new OpenFollowUpTask(this));
            }

            // A new MainPageListener is added on "show_main_page" for each open that meets both
            // conditions.
            if (AppConfig.getInstance().isShowMainPageOnOpen() && getTaxDataInfo().isShowMainPage()) {
                addPropertyChangeListener("show_main_page", new MainPageListener(this));
            }

        }
    }


    /**
     * Reloads the active declaration.
     */
    public void reloadDeclaration() {
        // Like openDeclaration, but dynamic data always rebuilds every view; the action set, the
        // actions panel, the document properties and the queued tasks are skipped. The resetting
        // flag stays set.
        AppConfig.getInstance().setResetting(true);

        TaxData data = getTaxData();
        if (data != null) {
            data.setProgressMonitor(this.getProgressMonitor());
            data.beforeOpen();
            data.setEditHistory(new EditHistory());
            if (data instanceof DynamicTaxData) {
                ((DynamicTaxData) data).reload(false, true, false);

                if (normalFormCache != null) {
                    normalFormCache.clear();
                }
                if (assistantFormCache != null) {
                    assistantFormCache.clear();
                }

                if (currentForm != null) {
                    currentForm.dispose();
                    currentForm = null;
                }
                assistantStep = null;
                refreshNavigatorMode();
                createDeclarationPanel();
                ensureDeclarationPanel();
                updateAssistantTree(true);
                reloadFormList();
                updateToolBar(true);
                if (getTaxData() != null) {
                    getTaxData().getTemplateInfo().setChanged(false);
                }
            }
            else {
                refreshNavigatorMode();
                setSteType(data.getSteType(), data.getSteTypeNumber());
            }

            data.initDefaults();

            setFullPreload(false);

            data.notifyDeclarationStarted();

            if (AppConfig.getInstance().isDynamicForms()) {
                syncFormsWithTax();
            }

            connectTaxChecker();
            connectAttachmentsManager();

            getFormList().setTaxDataInfo(getTaxDataInfo());
            if (getDeclarationPanel() != null) {
                getDeclarationPanel().setStorageHandler(getStorageHandler());
            }
            data.afterOpen();
            updateTaxPayable();

            setEditActionsEnabled(true);

            firePropertyChange("open_tax_declaration", (Object) null, (Object) null);
        }
    }


    public void saveCurrentPosition() {
        // Any exception, for example from a missing form list or tax data info, is swallowed, so
        // closing continues.
        try {
            getTaxDataInfo().setLastPosition(formList.getCurrentForm(), formList.getCurrentPage());
        }
        catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Closes the current declaration.
     */
    public void closeDeclaration() {

        // In bulk processing only the declaration's tax data is disposed; the position, save,
        // unlock and UI reset are all skipped.
        if (!AppConfig.getInstance().isBulkProcess()) {

            // The position goes into the tax data info, and pending action-set work is cancelled,
            // before saveDeclaration runs.
            saveCurrentPosition();

            if (actionSet != null) {
                actionSet.cancelPending();
            }

            saveDeclaration();

            TaxData data = getTaxData();
            // persistData has already committed the focused field; this also commits the
            // navigator's editor panel before the data is closed.
            if (navigator != null && navigator.getEditorPanel() != null) {
                navigator.getEditorPanel().commitEdit();
            }
            if (data != null) {
                data.close();
                // A locking storage is unlocked only after its tax data has been closed.
                if (dataStorage instanceof LockingStorage) {
                    ((LockingStorage) dataStorage).unlock();
                }
            }
            // The form list, the declaration panel, the toolbar and the assistant tree are
            // emptied, not disposed, and are reused; all of them must exist at this point.
            // closeDocument rebuilds the toolbar and the tree afterwards.
            formList.clearSelection();
            formList.reset();
            declarationPanel.clearHistory();
            declarationPanel.close();
            toolBar.clear();
            assistantTreePanel.clear();

            currentForm = null;
            assistantStep = null;

            // Back to mode -1, so the next switch to a mode counts as a change.
            mode = -1;

            getContext().getNavigator().getHistory().clear();
            getContext().getNavigator().reset();

        }

        // Runs in both bulk and interactive runs: the declaration's tax data is disposed and the
        // reference dropped; tax data held by a storage is not disposed here.
        if (declaration != null) {
            declaration.getTaxData().dispose();
            declaration = null;
        }

    }

    /**
     * Each named action is fetched from the context's action manager and set to the given state.
     */
    private void setDocumentActionsEnabled(boolean pEnabled) {
        // file menu
        getActionManager().getAction("closeDocument")
                .setEnabled(pEnabled);
        // The save action follows isEditingDisabled(), so it is only enabled where saving is
        // reported possible.
        if (isEditingDisabled()) {
            getActionManager().getAction("save").setEnabled(pEnabled);
        }
        getActionManager().getAction("saveAs").setEnabled(pEnabled);
        // print menu
        getActionManager().getAction("openPageSetup")
                .setEnabled(pEnabled);
        getActionManager().getAction("printAllForms")
                .setEnabled(pEnabled);
        getActionManager().getAction("printOriginals")
                .setEnabled(pEnabled);
        getActionManager().getAction("printOriginalsDuplexA3")
                .setEnabled(pEnabled);
        getActionManager().getAction("configureDuplexPrinter")
                .setEnabled(pEnabled);
        getActionManager().getAction("setupPrinterForOriginals")
                .setEnabled(pEnabled);

        // Enabling leaves the master data and administration actions as they are; disabling turns
        // them off too.
        if (!pEnabled) {
            getActionManager().getAction("showStammdaten").setEnabled(false);
            getActionManager().getAction("showAdministration").setEnabled(false);
        }
    }

    /**
     * Saves the current declaration.
     *
     * @return success of save operation.
     */
    public synchronized boolean saveDeclaration() {

        // Synchronized with the module's other locked methods. The window title is refreshed from
        // the declaration first. With more than 30 pending entries the modal SaveProgressDialog
        // saves and this reports true once it closes; otherwise persistData saves directly. Any
        // exception gives false after a warning.
        try {

            Declaration decl = getDeclaration();
            if (decl != null && getContext().getMainFrame() != null) {
                String title = decl.getTitle();
                getContext().getMainFrame().setTitle(title);
            }
            if (dataStorage != null && dataStorage.getPendingSize() > 30) {
                // the dialog performs the save operation
                SaveProgressDialog saveProgressModal = new SaveProgressDialog(this);
                saveProgressModal.showModal();
                saveProgressModal.dispose();
                saveProgressModal = null;
                return true;
            }
            else {
                return persistData();
            }
        }
        catch (Exception e) {
            LOG.log(Level.WARNING, "Unable to save data!", e);
        }
        return false;
    }

    /**
     * Commits the focused edit and saves the data.
     *
     * @return true if the data could be saved successfully.
     */
    boolean persistData() {
        // The focused field is committed first, so a value still being typed is included in the
        // save.
        commitFocusedEdit();

        // A storage saves itself; without one, the declaration is sent to the tax manager through
        // saveDataToManager.
        if (dataStorage != null) {
            return dataStorage.save();
        }
        else {
            return saveDataToManager();
        }
    }

    /**
     * @return true, if a decl exists.
     */
    public boolean hasDocument() {
        // A declaration counts as a document; otherwise a storage that holds tax data counts.
        if (getDeclaration() != null) {
            return true;
        }
        else {
            return (dataStorage != null && dataStorage.getTaxData() != null);
        }
    }

    /**
     * Creates the builder for the menubar and the menubar itself.
     */
    public void createMenuBarBuilder() {
        // The menu is built from mainActions as they are now; addHelpActions rebuilds it when they
        // change.
        menuBarBuilder = new MenuBarBuilder(this);
        menuBar = menuBarBuilder.createMenuBar(getMainActions());
    }

    /**
     * Returns the default menu bar. Creates one if none has been created so far.
     *
     * @return the menu bar
     */
    public JMenuBar getMenuBar() {
        // Built on first request, then returned unchanged.
        if (menuBar == null) {
            createMenuBarBuilder();
        }
        return menuBar;
    }

    /**
     * Creates the builder for the toolbar
     */
    public void createToolBarBuilder() {
        // The toolbar comes from its builder, which is kept for rebuilds in updateToolBar.
        toolBarBuilder = new ToolBarBuilder(this);
        toolBar = toolBarBuilder.build();
    }

    protected void refreshToolBar() {
        // false is passed as pAllVisible; resets and reloads pass true.
        updateToolBar(false);
    }

    /*
     * Rebuilds the toolbar, keeping its selection.
     */
    protected void updateToolBar(boolean pAllVisible) {
        // No toolbar yet means nothing to rebuild.
        if (toolBar == null) {
            return;
        }
        // The selection is kept as an index array across the rebuild and applied again afterwards.
        int[] selection = toolBar.getSelection();
        toolBarBuilder.rebuild(pAllVisible);

        toolBar.setSelection(selection);
        toolBar.revalidate();
        toolBar.repaint();
        // The forms menu is rebuilt as well, and the wait cursor is restored last.
        refreshFormsMenu();
        WaitCursorManager.restore();
    }

    /**
     * Clears the toolbar.
     */
    void resetToolBar() {
        // The toolbar is emptied, not rebuilt; resetViews follows this with reloadView.
        if (toolBar == null) {
            return;
        }
        toolBar.clear();
        toolBar.revalidate();
        toolBar.repaint();
    }

    /**
     * Creates a new assistant tree
     */
    public void createAssistantTree() {
        // The tree is built from declarationPanel, so ensureDeclarationPanel must have run first,
        // as initLayout does.
        assistantTreeBuilder = new AssistantTreeBuilder(this);
        assistantTreePanel = assistantTreeBuilder.build(
                declarationPanel);

    }

    final void refreshAssistant() {
        // false is passed as pAllVisible, like refreshToolBar.
        updateAssistantTree(false);
    }

    /*
     * Rebuilds the assistant tree and the assistant menu.
     */
    private void updateAssistantTree(boolean pAllVisible) {
        // The static rebuild keeps the tree's selection; the assistant menu is then refreshed.
        rebuildAssistantTree(pAllVisible,
                assistantTreePanel, declarationPanel, assistantTreeBuilder);

        refreshAssistantMenu();

        // In read-only mode the running assistant is rebuilt as well, through assistantRunner.
        if (isReadOnlyMode()) {
            assistantRunner.rebuild(pAllVisible);
        }
    }


    /**
     * Rebuilds the given assistant tree, keeping its selection.
     */
    public static void rebuildAssistantTree(boolean pAllVisible, AssistantTreePanel treePanel, DeclarationPanel declarationPanel, AssistantTreeBuilder builder) {
        // A null panel makes this a no-op; otherwise the builder must be non-null.
        if (treePanel == null) {
            return;
        }
        // The selection is saved as indexes before the builder rebuilds and is set again
        // afterwards.
        int[] selection = treePanel.getSelection();
        builder.rebuild(declarationPanel, pAllVisible);
        treePanel.setSelection(selection);
        treePanel.revalidate();
        treePanel.repaint();
    }

    /**
     * Clears the assistant tree.
     */
    private void resetAssistantTree() {
        // No tree yet means nothing to clear.
        if (assistantTreePanel == null) {
            return;
        }
        assistantTreePanel.clear();
        assistantTreePanel.revalidate();
        assistantTreePanel.repaint();
    }

    /**
     * Enables or disables the edit actions.
     *
     * @param pEnabled true or false.
     */
    public void setEditActionsEnabled(boolean pEnabled) {
        // The enabler decides which edit actions change; this only chooses the direction.
        if (pEnabled) {
            actionEnabler.enableActions();
        }
        else {
            actionEnabler.disableActions();
        }
    }

    /**
     * The 'later' variant which is allowed if called from background threads.
     *
     * @param pEnabled true or false.
     */
    protected void setEnabledLater(boolean pEnabled) {
        // Queues EnableLaterTask, so background threads do not touch Swing components directly.
        SwingUtilities.invokeLater(new EnableLaterTask(this, pEnabled));
    }

    /**
     * Loads the preferences.
     */
    public void loadPreferences() {
        // Reads from the shared preference node of the main frame holder.
        readPreferences(MainFrameHolder.getPreferences());
    }


    /**
     * Saves the preferences.
     */
    public void savePreferences() {
        // Bulk runs never write preferences.
        if (!AppConfig.getInstance().isBulkProcess()) {
            writePreferences(MainFrameHolder.getPreferences());
        }
    }

    /**
     * Reads the preferences from the preference store.
     */
    private void readPreferences(Preferences pPreferences) {

        // Defaults: tree on the right (false), zoom mode 3 and, in the professional edition, 100
        // percent; the stored int is narrowed to a byte for setMode.
        treeAtLeft = pPreferences.getBoolean("main_page_tree_at_left",
                false);

        getContext().getZoom().setMode((byte) pPreferences.getInt(
                "zoom_mode", 3));
        if (AppConfig.getInstance().isProfessional()) {
            getContext().getZoom().setPercent(
                    pPreferences.getInt("zoom_percent", 100));
        }

    }

    /**
     * Writes the preferences.
     */
    private void writePreferences(Preferences pPreferences) {
        // Written under the same keys readPreferences uses; the zoom percent only in the
        // professional edition.
        pPreferences.putBoolean("main_page_tree_at_left",
                treeAtLeft);

        pPreferences.putInt("zoom_mode", getContext()
                .getZoom().getMode());
        if (AppConfig.getInstance().isProfessional()) {
            pPreferences.putInt("zoom_percent",
                    getContext().getZoom().getPercent());
        }

    }

    /**
     * Rebuilds the menu items of the forms menu.
     */
    protected void refreshFormsMenu() {
        // No forms menu registered means nothing to update.
        if (formsMenu == null) {
            return;
        }

        // The items are taken as an array from a new menu built from the form list (which
        // getFormList may create); adding a component to formsMenu removes it from that new menu.
        Component[] comp = MenuBarBuilder.createFormsMenu(getFormList()).getMenuComponents();

        // The old items are released before removal, so the menu object itself, and every
        // reference to it, stays valid.
        for (int i = 0; i < formsMenu.getMenuComponentCount(); i++) {
            MenuBarBuilder.releaseMenuComponent(formsMenu.getMenuComponent(i));
        }

        formsMenu.removeAll();

        for (int i = 0; i < comp.length; i++) {
            formsMenu.add(comp[i]);
        }
    }

    /**
     * Rebuilds the menu items of the assistant menu.
     */
    protected void refreshAssistantMenu() {
        if (assistantMenu == null) {
            return;
        }

        // A new assistant menu is built from the declaration panel, and its items are moved into
        // the registered menu the same way as in refreshFormsMenu.
        JMenu menu = MenuBarBuilder.createAssistantMenu(getDeclarationPanel());

        Component[] comp = menu.getMenuComponents();

        for (int i = 0; i < assistantMenu.getMenuComponentCount(); i++) {
            MenuBarBuilder.releaseMenuComponent(assistantMenu.getMenuComponent(i));
        }

        assistantMenu.removeAll();

        for (int i = 0; i < comp.length; i++) {
            assistantMenu.add(comp[i]);
        }

        // The visibility of the new menu is copied onto the registered one.
        assistantMenu.setVisible(menu.isVisible());

    }


    protected void createFormCachesIfMissing() {
        // Only the cache that getActiveFormCache would return is created; its uj flag comes from
        // the tax data, not from the slot it fills.
        if (getActiveFormCache() == null) {
            FormCache cache = new FormCache(getContext(), getTaxData()
                    .isUj());
            if (isDeclarationValid()) {
                assistantFormCache = cache;
            }
            else {
                normalFormCache = cache;
            }
        }
    }

    /**
     * Sets the navigator instance for cross component reference
     */
    public void setNavigator(NavigatorPanel pNavigator) {
        navigator = pNavigator;
    }

    /**
     * Returns the navigator instance for this module.
     */
    public NavigatorPanel getNavigator() {
        return navigator;
    }

    /**
     * Refreshes the navigator.
     */
    public void refreshNavigator() {
        // No navigator yet means nothing to refresh.
        if (navigator != null) {
            navigator.refresh();
        }
    }

    /**
     * true stops autosave, the pending action-set work and the enabler; false only clears the flag
     * and restarts nothing.
     */
    public void setDisposing(boolean pDisposing) {
        disposing = pDisposing;

        if (disposing) {
            if (autoSaveTimer != null) {
                autoSaveTimer.cancel();
            }
            if (actionSet != null) {
                actionSet.cancelPending();
            }
            if (actionEnabler != null) {
                actionEnabler.stop();
            }
        }
    }

    public void showFormEditor() {
        // Fails without effect when the navigator refuses to leave or is not set.
        showPanel("editor_vector_form_panel");
    }

    /**
     * Shows the specified card panel.
     *
     * @return true, if the panel could be shown.
     */
    private boolean showPanel(String pName) {
        // Returns false when the navigator refuses or is missing. After a card switch the listed
        // components follow the navigator's idle state.
        if (!canNavigate()) {
            return false;
        }

        if (navigator != null) {
            navigator.showCard(pName);
            updateEnabledComponents();
            return true;
        }
        return false;
    }

    /**
     * Returns true, if the current assistant step can be left for another
     * one.
     *
     * @return true, if navigation is allowed
     */
    public boolean canNavigate() {
        // Without a navigator, or with navigatorActive off, navigation is allowed.
        if (navigatorActive && navigator != null) {
            return navigator.canLeave();
        }
        else {
            return true;
        }
    }

    /**
     * A list of components, which should be disabled, if a module is busy
     *
     * @param pComponents a list of components and actions
     */
    public void setEnabledComponents(ArrayList pComponents) {
        // The states are applied at once, then again after each card switch.
        enabledComponents = pComponents;
        updateEnabledComponents();
    }

    /**
     * Enables or disables the components at 'enabledComponents' according
     * to the state of the navigator.
     */
    private void updateEnabledComponents() {
        if (enabledComponents == null) {
            return;
        }

        // A non-null list needs a navigator. Entries that are neither Component nor Action are
        // skipped.
        boolean enabled = navigator.isIdle();
        for (int i = 0; i < enabledComponents.size(); i++) {
            Object obj = enabledComponents.get(i);
            if (obj instanceof Component) {
                ((Component) obj).setEnabled(enabled);
            }
            else if (obj instanceof Action) {
                ((Action) obj).setEnabled(enabled);
            }
        }
    }

    /**
     * Opens the guidance document, whose path is taken from the resource bundle.
     */
    public void openGuidance() {
        // The path comes from the "wegleitung.path" key of the "Resource" bundle.
        String docpath = Messages.getResourceString("Resource", "wegleitung.path");

        openDocumentFile(docpath);
    }

    /**
     * Opens a document file with the given relative path
     *
     * @param pFileName the relative path and filename
     */
    public static void openDocumentFile(String pFileName) {
        // The name is joined with "/" onto the documentation directory of the uj or the other
        // edition; for example "guide.pdf" becomes "<docdir>/guide.pdf".
        DesktopOpener.open(new File(AppConfig.getInstance().getDocumentationDir(AppConfig.getInstance().isUjEdition()) + "/" + pFileName));
    }


    public boolean isTreeAtLeft() {
        return treeAtLeft;
    }

    public void toggleTreePosition() {
        // Null old and new values make the event fire on every toggle.
        treeAtLeft = !treeAtLeft;
        firePropertyChange("toggle_tree_position", (Object) null, (Object) null);
    }


    public boolean isSteuerCheckerShown() {
        return steuerCheckerShown;
    }

    public void showSteuerChecker() {
        // The flag is set before the event, so listeners read the new state.
        steuerCheckerShown = true;
        firePropertyChange("show_steuer_checker", (Object) null, (Object) null);
    }

    public void hideSteuerChecker() {
        steuerCheckerShown = false;
        firePropertyChange("hide_steuer_checker", (Object) null, (Object) null);
    }

    /**
     * Sets the actions panel builder.
     */
    public void setActionsPanelBuilder(ActionsPanelBuilder pActionBuilder) {
        actionsPanelBuilder = pActionBuilder;
    }

    /**
     * Returns the actions panel builder.
     */
    public ActionsPanelBuilder getActionsPanelBuilder() {
        return actionsPanelBuilder;
    }

    /**
     * Updates the actions panel, if any.
     */
    public void refreshActionsPanel() {
        // Without a builder only a warning is logged.
        if (actionsPanelBuilder == null) {
            MainModule.LOG.log(Level.WARNING, "ActionsPanelBuilder is NOT yet created !");
            return;
        }
        // In the live version a failure is logged and swallowed; in other builds exceptions reach
        // the caller.
        if (AppConfig.isLiveVersion()) {
            try {
                actionsPanelBuilder.refresh();
            }
            catch (Exception e) {
                MainModule.LOG.log(Level.WARNING, "Failed to load context help: ", e);
                return;
            }
        }
        else {
            actionsPanelBuilder.refresh();
        }
    }

    /**
     * Updates the toolbar and the forms menu.
     */
    public void refreshMenus() {
        // Needs an existing toolbar; refreshViews checks for it before calling.
        toolBar.invalidate();
        toolBar.repaint();

        // MenuBarBuilder.updateMenu receives formsMenu even when it is null.
        MenuBarBuilder.updateMenu(formsMenu);

    }

    /**
     * Updates the assistant menu AND the assistant tree.
     */
    public void refreshAssistantMenuAndTree() {
        // In read-only mode the tree and the menu are left as they are.
        if (!isReadOnlyMode()) {
            if (assistantTreePanel != null) {
                assistantTreePanel.invalidate();
                assistantTreePanel.repaint();
            }
            MenuBarBuilder.updateAssistantMenu(assistantMenu);
        }
    }

    public void notifyNavigator(NavigationEvent event) {

        // might arrive prior to initializing navigator.
        if (navigator != null) {
            navigator.handleEvent(event);
        }
    }

    /**
     * @return true, if the current form is the first form.
     */
    public boolean isAtFirstForm() {
        // The form at position 0 is compared with equals to the list's current form; an empty list
        // gives false.
        Form firstForm = getFormList().getForm(0);
        if (firstForm != null) {
            return firstForm.equals(getFormList().getCurrentForm());
        }
        else {
            return false;
        }
    }

    /**
     * @return true, if the current form is the start form.
     */
    public boolean isAtLastForm() {
        // The start form is the comparison target here, and no start form gives false.
        Form lastForm = getFormList().getStartForm();
        if (lastForm != null) {
            return lastForm.equals(getFormList().getCurrentForm());
        }
        else {
            return false;
        }

    }

    public void insertNote() {
        // Turned into applyNavigationMark with kind 2 by the listener that initListeners adds.
        firePropertyChange("insert_note", 0, 1);
    }

    public void deleteNote() {
        // Turned into applyNavigationMark with kind 1, which clears notes.
        firePropertyChange("delete_note", 0, 1);
    }

    public Form findFormByName(String pName, int pIndex) {
        // Uses the list published in the context's holder, which setFormList keeps equal to the
        // formList field.
        if (getContext().getFormListHolder().getFormList() != null) {
            return getContext().getFormListHolder().getFormList().findForm(pName,
                    pIndex);
        }
        return null;
    }

    /**
     * @param pName form name to look for
     * @return true, if form exists.
     */
    public boolean hasFormByName(String pName, int pIndex) {
        // Same source as findFormByName, but asks containsForm instead of returning the form.
        if (getContext().getFormListHolder().getFormList() != null) {
            return getContext().getFormListHolder().getFormList().containsForm(pName, pIndex);
        }
        return false;
    }


    public Form findFormInAllForms(String pName) {
        // Names are compared ignoring case; null when no original forms were collected or none
        // matches.
        if (allForms != null) {
            for (int i = 0; i < allForms.length; i++) {
                if (pName.equalsIgnoreCase(allForms[i].getName())) {
                    return allForms[i];
                }
            }
        }
        return null;
    }

    /*
     * Collects the remarks of all cached forms and hands them to the tax data.
     */
    public void saveFormStates() {
        // Every document of the active cache adds its remarks to one shared map, which then
        // replaces the tax data's remarks; documents not yet cached add nothing.
        HashMap compressedRemarksByItem = new HashMap();
        Iterator it = getActiveFormCache().documentIterator();
        while (it.hasNext()) {
            FormInstance fe = (FormInstance) it.next();
            fe.getDocument().collectRemarks(compressedRemarksByItem);
        }
        getTaxData().setRemarks(compressedRemarksByItem);
    }

    /**
     * Used by bulk processing routines.
     */
    public void applyRemarks(FormDocument pDoc, int pFormIndex) {

        // prepare() runs before any page is looked up.
        pDoc.prepare();
        // A comment applies only when the form name matches exactly and its form index equals
        // pFormIndex.
        for (FormComment comment : getTaxData().getComments()) {
            if (pDoc.getName().equals(comment.getFormName())
                    && pFormIndex == comment.getFormIndex()) {

                // validate the page
                if (comment.getPage() >= pDoc.getPageCount()) {
                    // A page beyond the document is logged and clamped to the last page, changing
                    // the comment object itself; for example, page 5 of a 3-page document becomes
                    // page 2.
                    LOG.log(Level.WARNING, "Comment field '"
                            + comment.getFieldName() + "' refers to wrong page: "
                            + comment.getPage() + ".");
                    comment.setPage(pDoc.getPageCount() - 1);
                }

                FormPage row = pDoc.findPage(comment.getPage());
                if (row != null) {

                    // A new comment cell carrying the comment's text is added to the found page; a
                    // page that is not found adds nothing.
                    CommentCell cells = new CommentCell(row);

                    cells.setText(comment.getText());

                    row.addCell(cells);
                }
            }
        }
    }

    /**
     * Forces the storage to load document data.
     */
    public void requestDataLoad() {

        // The viewer never loads.
        if (AppConfig.isViewerMode()) {
            return;
        }

        // A false result here implies a storage exists, since a missing storage makes
        // isEditingDisabled() true; DataLoadTask follows on the event thread.
        if (!isEditingDisabled()) {
            dataStorage.requestLoad();
            SwingUtilities.invokeLater(new DataLoadTask(this));
        }
    }

    /**
     * Starts the automatic update check.
     *
     * @param pIsManualCheck true, if the user requested the check.
     */
    public void checkForUpdates(boolean pIsManualCheck) {

        // When autoupdate is disabled, only an info line is logged, even for a check the user
        // asked for.
        if (!AppConfig.getInstance().getUpdateSettings().isAutoUpdateEnabled()) {
            LOG.info("Autoupdate is disabled.");
        }
        else {
            new UpdateCheckThread(this, pIsManualCheck).start();
        }
    }

    public void showFirstRunMessage() {

        // Checked first, so configurations without the check never reach the storage.
        if (!AppConfig.getInstance().isFirstRunCheckEnabled()) {
            return;
        }

        if (dataStorage != null) {
            // Only a storage with data version 0 and a required license check shows the message;
            // the main frame is ensured before the message is queued.
            if (dataStorage.getDataVersion() == 0 && isLicenseCheckNeeded()) {
                MainFrameHolder.ensureMainFrame();
                SwingUtilities.invokeLater(new FirstRunMessageTask(this));
            }
        }
    }


    /**
     * Determines whether the license control is needed.
     *
     * @return true or false.
     */
    public boolean isLicenseCheckNeeded() {

        // Where uj is supported, only editions other than uj need the check; everywhere else it is
        // needed.
        if (AppConfig.getInstance().isUjSupported()) {
            return !AppConfig.getInstance().isUjEdition();
        }
        else {
            return true;
        }
    }

    public void showSaveAsDialog() {
        // Nothing happens for other storage types or none.
        if (dataStorage instanceof ExternalStorage) {
            new FileDialogs(getContext(), false, false).saveAs((ExternalStorage)
                    dataStorage);
        }
    }

    public void showOpenDialog() {
        if (dataStorage instanceof ExternalStorage) {
            // Unlike save-as, the dialog receives this module, not the storage.
            new FileDialogs(getContext(), false, false).open(this);
        }
    }

    /**
     * @return The steTypeNumber value
     */
    public int getSteTypeNumber() {
        return steTypeNumber;
    }

    /**
     * Gets the declarationType, which may be undefined.
     *
     * @return the decl type.
     */
    public DeclarationType getSteType() {
        return declarationType;
    }

    /**
     * Selects the type of ste. The view is reloaded, if the type number changed.
     *
     * @param pType         the declaration type
     * @param pTypeAsNumber number of STE type
     */
    public void setSteType(DeclarationType pType, int pTypeAsNumber) {

        // The validity flag and the type are updated on every call.
        steTypeValid = DeclarationType.isUjType(pType);
        declarationType = pType;

        // Only a changed number closes the remarks archive, which is tied to the forms directory,
        // and reloads the view. For example, going from 1 to 2 reloads; calling again with 2 only
        // updates the type.
        if (steTypeNumber != pTypeAsNumber) {
            steTypeNumber = pTypeAsNumber;

            if (remarksCache != null) {
                remarksCache.close();
                remarksCache = null;
            }
            reloadView();
        }
    }

    /**
     * @return true in the uj edition or if the chosen decl type is a uj type.
     */
    public boolean isDeclarationValid() {

        // The uj edition always counts as valid; otherwise the flag from the last setSteType
        // decides.
        if (AppConfig.getInstance().isUjEdition()) {
            return true;
        }
        else {
            return steTypeValid;
        }
    }

    /**
     * Updates assistant panel dependent on selection of ste type.
     */
    public void reloadView() {

        // On the event thread the work runs here; other threads pass it through invokeAndWait and
        // block until it finishes, with failures only logged.
        if (SwingUtilities.isEventDispatchThread()) {
            refreshNavigator();
            // Bulk runs reset the views directly; interactive runs do the same inside the modal
            // ReloadViewDialog.
            if (AppConfig.getInstance().isBulkProcess()) {
                resetAllViews();
            }
            else {
                ReloadViewDialog dialog = new ReloadViewDialog(this);
                dialog.showModal();
                dialog.dispose();
                dialog = null;
            }
            // The template is marked unchanged afterwards, so later isChanged checks do not
            // rebuild again.
            if (getTaxData() != null) {
                getTaxData().getTemplateInfo().setChanged(false);
            }
        }
        else {
            try {
                SwingUtilities.invokeAndWait(new ReloadViewTask(this));
            }
            catch (Exception e) {
                LOG.log(Level.WARNING, "unexpected", e);
            }
        }
    }

    /**
     * @return the form cache matching the declaration type.
     */
    FormCache getActiveFormCache() {
        // Can return null before setFormList or createFormCachesIfMissing has run.
        if (isDeclarationValid()) {
            return assistantFormCache;
        }
        else {
            return normalFormCache;
        }
    }

    /**
     * Clears the caches and recreates the declaration panel, the assistant tree,
     * the form list and the toolbar.
     */
    final void resetAllViews() {

        // Both caches are cleared but kept, the open document is disposed and the step forgotten.
        if (normalFormCache != null) {
            normalFormCache.clear();
        }
        if (assistantFormCache != null) {
            assistantFormCache.clear();
        }

        if (currentForm != null) {
            currentForm.dispose();
            currentForm = null;
        }
        assistantStep = null;

        // busy is cleared directly, then set to true through setBusy before the tree is rebuilt,
        // and this method does not clear it again.
        busy = false;

        // The panel is rebuilt for the current type before the tree, which is built from it; the
        // form list and toolbar follow.
        refreshNavigatorMode();
        createDeclarationPanel();
        ensureDeclarationPanel();

        setBusy(true);

        updateAssistantTree(true);

        reloadFormList();
        updateToolBar(true);

    }

    /**
     * Writes the info of the given control into the window title.
     */
    public void showControlInfo(ValueInfo pTaxValueInfo, int pPageIndex) {
        // Only developer mode shows control info, and the title update runs later on the event
        // thread.
        if (!AppConfig.getInstance().isDeveloperMode()) {
            return;
        }

        SwingUtilities.invokeLater(new ControlInfoTask(this, pTaxValueInfo, pPageIndex));
    }


    /**
     * The base title is restored first, so the previous control's info is replaced, not appended;
     * a null info stops right there.
     */
    void updateWindowTitle(ValueInfo pTaxValueInfo, int pPageIndex) {

        // Restore title
        getContext().getMainFrame().setTitle(MainFrameHolder.getInstance()
                .getTitle());

        if (pTaxValueInfo == null) {
            return;
        }

        StringBuffer title = new StringBuffer();

        // A leading "*" marks a modified step or form; the other prefix is padded to the same
        // width.
        if (isAssistantMode() && getAssistantStep() != null) {
            if (getAssistantStep().isModified()) {
                title.append("   *File: ");
            }
            else {
                title.append("    File: ");
            }
            // Table steps show their own file name, other steps that of their top step.
            if (getAssistantStep().isTableStep()) {
                title.append(getAssistantStep().getFileName());
            }
            else if (getAssistantStep().getTopStep() != null) {
                title.append(getAssistantStep().getTopStep().getFileName());
            }
        }
        else if (isFormMode() && getFormList().getCurrentForm() != null) {

            Form form = getFormList().getCurrentForm();

            if (form.isModified()) {
                title.append("   *File: ");
            }
            else {
                title.append("    File: ");
            }
            // Walks up the parent forms until one has a file name or no parent is left, then
            // appends that form's name, which may be empty.
            while (StringUtils.isNotEmpty(form.getFileName()) == false) {
                if (form.getParent() == null) {
                    break;
                }
                form = form.getParent();
            }
            title.append(form.getFileName());
        }

        title.append("    CONTROL: ");
        title.append(pTaxValueInfo.getId());
        // The page is shown counting from 1, so index 0 appears as "(1)"; -1 leaves it out.
        if (pPageIndex != -1) {
            title.append("(");
            title.append((pPageIndex + 1));
            title.append(")");
        }

        // A group is resolved through the tax data by namespace and form index; the index comes
        // from the step or the current form, and is -1 when neither applies.
        String key = pTaxValueInfo.getGroup();

        if (StringUtils.isNotEmpty(pTaxValueInfo.getGroup())) {

            int formIndex = -1;

            if (isAssistantMode() && getAssistantStep() != null) {

                AssistantStep assistantStep = getAssistantStep();
                if (assistantStep != null) {
                    formIndex = assistantStep
                            .getFormIndex();
                }
            }
            else {

                if (isFormMode() && getFormList().getCurrentForm() != null) {
                    formIndex = getFormList().getCurrentForm().getIndex();
                }
            }

            if (getTaxData() != null) {
                key = getTaxData().resolveGroup(pTaxValueInfo.getNamespace(), formIndex, key);
            }

            title.append("    GROUP: ");
            title.append(key);
        }

        // Only categories above 0 are named.
        if (pTaxValueInfo.getCategory() > 0) {
            title.append("    CATEGORY: ");
            title.append(Categories.getName(pTaxValueInfo.getCategory()));
        }

        if (StringUtils.isNotEmpty(pTaxValueInfo.getBarcode())) {
            title.append("    BARCODE: ");
            title.append(pTaxValueInfo.getBarcode());
        }
        // The final title is the base title, a space and all collected parts.
        getContext().getMainFrame().setTitle(MainFrameHolder.getInstance().getTitle() +
                " " + title.toString());

        // now send all relevant info to the context help panel.
        if (AppConfig.getInstance().isDeveloperMode()) {

            // The context help gets namespace, id, resolved group and help id; the formula viewer
            // is shown only when it is enabled.
            getContext().getContextHelp().show(pTaxValueInfo.getNamespace(),
                    pTaxValueInfo.getId(), key, pTaxValueInfo.getDefinition().getHelpId());

            getContext().getContextHelpEditor().refresh();

            if (AppConfig.getInstance().isFormulaViewerEnabled()) {
                getContext().getFormulaViewer().show(pTaxValueInfo, pPageIndex);
            }
        }

    }

    /**
     * Looks up the form with the given name and returns its modified state.
     * In case the form is not found, returns false.
     *
     * @param pOptionalForm the forms name
     * @return the modified state of the form.
     */
    public boolean isFormOptional(String pOptionalForm) {
        // Blank names give false.
        if (StringUtils.isNotEmpty(pOptionalForm)) {

            // First the context's list with index -1, then this module's list by name alone; the
            // form's modified state is returned, false when no form is found.
            Form form = findFormByName(pOptionalForm, -1);
            if (form == null) {
                form = getFormList().findFormByName(pOptionalForm);
            }
            if (form != null) {
                return form.isModified();
            }
        }
        return false;
    }


    public boolean isAssistantActive() {
        if (declarationPanel != null) {
            // Active means a panel exists and is not empty.
            return !declarationPanel.isEmpty();
        }
        return false;
    }

    /**
     * Updates the navigator to represent the ste type number.
     */
    public void refreshNavigatorMode() {
        // The navigator learns the current ste type number, which it uses for its own display.
        getContext().getNavigator().setSteTypeNumber(getSteTypeNumber());
    }


    /**
     * Stores the ste type at the tax manager.
     */
    public void saveSteTypeToManager() {
        // Only in tax manager mode, and never for dynamic tax data. The first argument is the
        // fixed string shown; any Throwable is logged.
        if (AppConfig.getInstance().isTaxManagerMode()) {
            try {
                if (getTaxData() instanceof DynamicTaxData) {
                    return;
                }
                Object steTypeValue = getTaxData().getSteTypeValue();
                getTaxManager().callDocumentManager("storeSteType",
                        new Object[]{"obsolete param", steTypeValue});
            }
            catch (Throwable t) {
                LOG.log(Level.WARNING, "saveSteTypeToTaxManager failed", t);
            }

        }
    }

    private boolean saveDataToManager() {

        // Bulk runs refuse and return false, since they must save explicitly.
        if (AppConfig.getInstance().isBulkProcess()) {
            LOG.warning("Bulk process must save data explicitly.");
            return false;
        }
        boolean success = true;
        // Outside tax manager mode, or without a declaration, nothing is sent and the result is
        // true.
        if (AppConfig.getInstance().isTaxManagerMode() && declaration != null) {
            try {
                getDeclaration().saveTo(getTaxManager());
            }
            catch (Throwable t) {
                LOG.log(Level.SEVERE, "saveDataToTaxManager failed.", t);
                success = false;
            }
        }
        return success;
    }

    /**
     * Inform tax manager that we are exiting now.
     */
    public void notifyClosing() {
        // Failures are logged as severe and not passed on, so closing goes on.
        if (AppConfig.getInstance().isTaxManagerMode()) {
            try {
                getTaxManager().notifyClosing();
            }
            catch (Throwable t) {
                LOG.log(Level.SEVERE, "notifyExitSequenceStarted failed.", t);
            }
        }
    }

    /**
     * @return true if no license is installed.
     */
    public boolean isUnlicensed() {
        return !isLicensed();
    }

    /**
     * @return true if a valid license is installed.
     */
    public boolean isLicensed() {

        boolean licensed = false;

        // The free version counts as licensed without asking.
        if (AppConfig.getInstance().isFreeVersion()) {
            licensed = true;
        }
        else {
            // The module name, the year as an Integer and the license data are sent; a result that
            // is not a Boolean, a missing manager or any exception gives false after logging.
            try {
                licensed = ((Boolean) getTaxManager()
                        .callDocumentManager("isLicensed", new Object[]{AppConfig.getInstance().getModuleName(),
                                new Integer(AppConfig.getInstance().getModuleYear()), AppConfig.getInstance().getLicenseData()})).booleanValue();
            }
            catch (Exception e) {
                licensed = false;
                LOG.log(Level.SEVERE, "isLicensed failed.", e);
            }
        }
        return licensed;
    }

    /**
     * @return true if a valid beta test license is installed.
     */
    public boolean isLicensedBetaTest() {

        boolean licensed = false;

        // The same free-version rule as isLicensed; otherwise the tax manager is asked with no
        // arguments.
        if (AppConfig.getInstance().isFreeVersion()) {
            licensed = true;
        }
        else {
            try {
                licensed = ((Boolean) getTaxManager()
                        .callDocumentManager("isLicensedBetaTest", null)).booleanValue();
            }
            catch (Exception e) {
                licensed = false;
                LOG.log(Level.SEVERE, "isLicensed as Beta Test failed.", e);
            }
        }
        return licensed;
    }

    /**
     * @return true if a valid developer license is installed.
     */
    public boolean isLicensedDeveloper() {

        boolean licensed = false;

        // Here the free version counts as not licensed.
        if (AppConfig.getInstance().isFreeVersion()) {
            licensed = false;
        }
        else {
            try {
                licensed = ((Boolean) getTaxManager()
                        .callDocumentManager("isLicensedDeveloper", null)).booleanValue();
            }
            catch (Exception e) {
                licensed = false;
                LOG.log(Level.SEVERE, "isLicensed as Developer failed.", e);
            }
        }
        return licensed;
    }

    /**
     * Called at the time the module is to be disposed of.
     */
    @Override
    public void dispose() {

        // The base class is disposed first, then actions, the enabler and the loader thread, then
        // the views, the storage and the caches; the timer is cancelled near the end and the
        // shared configuration released last.
        super.dispose();

        if (actionSet != null) {
            actionSet.dispose();
            actionSet = null;
        }

        if (disposableActions != null) {
            for (int i = 0; i < disposableActions.length; i++) {
                if (disposableActions[i] instanceof Disposable) {
                    ((Disposable) disposableActions[i]).dispose();
                }
            }
            disposableActions = null;
        }

        if (actionEnabler != null) {
            actionEnabler.dispose();
            actionEnabler = null;
        }

        if (loaderThread != null) {
            try {
                // Failures while shutting down are ignored, so the rest of dispose still runs; the
                // reference is cleared only when shutdown succeeds.
                loaderThread.shutdown();
                loaderThread = null;
            }
            catch (Throwable t) {
                // we must ignore this here
            }
        }

        if (actionsPanelBuilder != null) {
            actionsPanelBuilder.dispose();
            actionsPanelBuilder = null;
        }

        assistantStep = null;

        // The declaration's tax data is disposed along with the declaration.
        if (declaration != null) {
            declaration.getTaxData().dispose();
            declaration = null;
        }

        if (assistantTreeBuilder != null) {
            assistantTreeBuilder.dispose();
            assistantTreeBuilder = null;
        }

        assistantTreePanel = null;
        assistantMenu = null;
        if (toolBarBuilder != null) {
            toolBarBuilder.dispose();
            toolBarBuilder = null;
        }
        toolBar = null;
        formsMenu = null;

        allForms = null;

        if (enabledComponents != null) {
            enabledComponents.clear();
            enabledComponents = null;
        }

        if (menuBarBuilder != null) {
            menuBarBuilder.dispose();
            menuBarBuilder = null;
        }
        menuBar = null;

        if (navigator != null) {
            navigator.dispose();
            navigator = null;
        }

        if (formList != null) {
            formList.dispose();
            formList = null;
        }

        if (declarationPanel != null) {
            declarationPanel.dispose();
            declarationPanel = null;
        }

        if (dataStorage != null) {
            dataStorage.dispose();
            dataStorage = null;
        }

        if (currentForm != null) {
            currentForm.dispose();
            currentForm = null;
        }

        if (normalFormCache != null) {
            normalFormCache.dispose();
            normalFormCache = null;
        }

        if (assistantFormCache != null) {
            assistantFormCache.dispose();
            assistantFormCache = null;
        }

        // The page cache is emptied, not disposed, before its reference is dropped.
        if (pageDataCache != null) {
            pageDataCache.clear();
            pageDataCache = null;
        }

        if (remarksCache != null) {
            remarksCache.close();
            remarksCache = null;
        }

        if (autoSaveTimer != null) {
            autoSaveTimer.cancel();
            autoSaveTimer = null;
        }

        AppConfig.getInstance().release();

        // After this, getContext() returns null, so no method that uses the context may run.
        instanceContext = null;

        LOG.info("MainModule@" + Integer.toHexString(hashCode()) + " is disposed");
    }

    /**
     * @return the status label of the data storage
     */
    public JLabel getStatusLabel() {
        // Needs a storage; without one this throws.
        return dataStorage.getStatusLabel();
    }

    /**
     * @param pOldTitle
     */
    public void updateTitle(String pOldTitle) {

        // Everything from the configured separator on is dropped.
        int index = pOldTitle.indexOf(AppConfig.getInstance().getTitleSeparator());
        if (index != -1) {
            pOldTitle = pOldTitle.substring(0, index);
        }
        // The base title and " - " go in front; for example, with separator " | ", "Decl A | 2
        // pages" shows as "<base> - Decl A".
        String newTitle = MainFrameHolder.getInstance().getTitle() + " - " + pOldTitle;
        getContext().getMainFrame().setTitle(newTitle);
    }

    public void markCompleteIfNeeded() {
        // Asks only when the tax data allows it, and only an answer of 0 marks the declaration
        // complete.
        if (!getTaxData().canMarkComplete()) {
            return;
        }
        int answer = ErrorDialogs
                .confirm(Messages.getText("Framework", "Message.MarkComplete.text"), 0);
        if (answer == 0) {
            getTaxData().markComplete();
        }
    }

    /**
     * @return the taxPayable
     */
    public TaxPayableBinding getTaxPayable() {
        return taxPayable;
    }

    /**
     * Updates according to the value in tax declaration.
     */
    public void updateTaxPayable() {

        // Binding is enabled and the amount reset to 0.0 first, so data without a payable value
        // shows 0 with binding off, not an earlier amount.
        taxPayable.setBindingEnabled(true);

        taxPayable.clear();
        taxPayable.setAmount(0.0);

        TaxValue payable = getTaxData().getValueTaxPayable();
        if (payable != null) {
            taxPayable.bind(payable, true);
        }
        else {
            // With debug checks on, a missing value that the tax data expects is logged with a new
            // exception.
            if (AppConfig.getInstance().isDebugChecks() && getTaxData().isTaxPayableExpected()) {
                LOG.log(Level.WARNING, "Unexpected.", new Exception("getTaxData().getValueTaxPayable() returned null."));
            }
            taxPayable.setBindingEnabled(false);
        }
    }


    public boolean isTaxDataModified() {
        if (getTaxData() != null) {
            return getTaxData().isModified();
        }
        return false;
    }

    /**
     * Finds the assistant step with the given name for the index of the current form or step.
     */
    public AssistantStep findAssistantStep(String name) {

        // In form mode the index comes from the current form; in assistant mode from the current
        // step; without either, null.
        if ((getMode() == 2) && declarationPanel != null && (getFormList().getCurrentForm() != null)) {
            int formIndex = getFormList().getCurrentForm().getIndex();
            return declarationPanel.findStep(name, formIndex);
        }
        else if ((getMode() == 1) && declarationPanel != null && (getDeclarationPanel().getCurrentStep() != null)) {
            int formIndex = getDeclarationPanel().getCurrentStep().getFormIndex();
            return declarationPanel.findStep(name, formIndex);
        }
        else {
            return null;
        }
    }

    /**
     * @return true if no application configuration is available.
     */
    public static boolean isDesignMode() {
        // No configuration instance means design mode; the constructor skips the preferences and
        // autosave then.
        return AppConfig.getInstance() == null;
    }


    public void handleAssistantAction(String pId, AssistantNode pNode) {

        // The id is parsed into a form name, index and comment; the matching step is found and run
        // while navigation is blocked. Three tax manager selection ids and "target:dialog" form
        // calls take separate paths.
        String formName = "";
        String formIndex = "";
        String comment = "";
        boolean anyIndex = false;
        AssistantStep stepDialog = null;
        int type = 0;
        boolean formCall = false;
        boolean showFormsTree = false;
        String id = pId;

        // selection dialogs of the tax manager
        if (AppConfig.getInstance().isTaxManagerMode()) {
            // These ids count as selections only in tax manager mode; elsewhere they are parsed as
            // ordinary step names.
            if (id.equals("SELECT_VERTRETER")) {
                type = 1;
            }
            else if (id.equals("SELECT_MANDANTSLEITER")) {
                type = 1;
            }
            else if (id.equals("SELECT_SACHBEARBEITER")) {
                type = 1;
            }
        }

        // An id with ":" is a form call when originals exist; otherwise the part up to the first
        // ":" is dropped, so "X:Step" becomes "Step".
        if (type == 0 && id.contains(":")) {
            if (AppConfig.getInstance().hasOriginals()) {
                formCall = true;
            }
            else {
                int start = pId.indexOf(":") + 1;
                id = pId.substring(start);
            }
        }

        if (type == 0 && !formCall) {

            // One or two digits only: "3" and "12" match, "123" does not.
            Pattern pat = Pattern.compile("\\d{1,2}");
            // Segments are split on U+00A6. One segment is the name. With two, "*" means any
            // index, digits mean an index and anything else is a comment. With three, the second
            // segment is the index if it is digits, otherwise the comment, and the third takes the
            // other role.
            String[] segments = id.split("\u00a6");
            if (segments.length == 1) {
                formName = segments[0];
            }
            else if (segments.length == 2) {
                formName = segments[0];
                if ("*".equals(segments[1])) {
                    anyIndex = true;
                    formIndex = segments[1];
                }
                // pattern for number form indexes
                else if (pat.matcher(segments[1]).matches()) {
                    formIndex = segments[1];
                }
                else {
                    comment = segments[1];
                }
            }
            else if (segments.length == 3) {
                formName = segments[0];
                if (pat.matcher(segments[1]).matches()) {
                    formIndex = segments[1];
                    comment = segments[2];
                }
                else {
                    formIndex = segments[2];
                    comment = segments[1];
                }
            }

            // A name such as "Tree/Step" (case ignored) asks for the forms tree and keeps "Step";
            // other names with "/" stay whole.
            if (formName.indexOf("/") != -1) {
                String[] segs = formName.split("/");
                showFormsTree = "Tree".equalsIgnoreCase(segs[0]);
                if (showFormsTree) {
                    formName = segs[1];
                }
            }

            // With "*", the step is found with index -1 and given the current form's index, which
            // needs a current form.
            if (anyIndex) {
                stepDialog = declarationPanel.findStep(formName, -1);
                int dactive = getFormList().getCurrentForm().getIndex();
                if (stepDialog != null) {
                    stepDialog.setFormIndex(dactive);
                }
            }
            else if (formIndex != null && formIndex.length() > 0) {
                int index;
                try {
                    // Written indexes count from 1, so "2" searches index 1. A non-numeric index
                    // can arrive only as the last of three segments, and it throws
                    // IllegalArgumentException.
                    index = Integer.parseInt(formIndex);
                    index -= 1;
                }
                catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Warning: Unable to find assistent step for name: " + id + ". Index '" + formIndex + "' is wrong.");
                }
                stepDialog = declarationPanel.findStep(formName, index);
            }
            else {
                // determine by current form.
                stepDialog = findAssistantStep(formName);
            }

            // As a fallback the step is looked up with index -1; the log line reads the current
            // form's index.
            if (stepDialog == null) {
                stepDialog = declarationPanel.findStep(formName, -1);
                if (stepDialog != null) {
                    LOG.info("Fallback of index resolution. Dialog '" +
                            formName + "', index: -1 is found for an entry with index " + getFormList().getCurrentForm().getIndex());
                }
            }

            // Outside design mode an unknown step throws; in design mode it falls through to the
            // info message.
            if (stepDialog == null && MainModule.isDesignMode() == false) {
                throw new IllegalArgumentException("Warning: Unable to find assistent step for name: " + id);
            }
        }

        // Design mode only describes what would run.
        if (MainModule.isDesignMode()) {
            String message = "In runtime mode it will show dialog '" + id + "'.";
            if (showFormsTree) {
                message += " With assistants tree.";
            }
            ErrorDialogs.showInfo(message);
        }
        else {
            // Navigation and the editor panel are switched off, and the assistant state begins
            // with the parsed comment; all three are restored after the run.
            setNavigationAllowed(false);
            getNavigator().getEditorPanel().setActive(false);
            getTaxData().getAssistantState().begin(comment);

            if (type != 0) {
                if (id.equals("SELECT_VERTRETER")) {
                    // The person data selects its current representative again through its own
                    // dialog.
                    PersonData rep = getTaxData().getPersonData();
                    rep.selectRepresentative(rep.getRepresentative());
                }
                else if (id.equals("SELECT_MANDANTSLEITER")) {
                    ValueInfo info = pNode.getValueInfo();
                    // The chosen properties go to the client info when the node's namespace names
                    // the client (case ignored); otherwise they are converted and stored in the
                    // value with the node's id at index -1, when that value exists.
                    IPropertyBag mandantsLeiterProperties = selectMandantsleiter();
                    // if the node is part of the client, fill the data there.
                    if (info.getNamespace().equalsIgnoreCase(getTaxData()
                            .getClientInfo().getName())) {
                        getTaxData()
                                .getClientInfo()
                                .setMandantsleiter(
                                        mandantsLeiterProperties);
                    }
                    else {
                        TaxValue control = getTaxData()
                                .findValue(info.getId(), -1);
                        if (control != null) {
                            control.setValue((Object) getTaxData().getPersonData()
                                    .convertPropertyBag(mandantsLeiterProperties));
                        }
                    }
                }

                // A plain if, not else-if, but the ids differ, so at most one of these branches
                // runs.
                if (id.equals("SELECT_SACHBEARBEITER")) {
                    ValueInfo info = pNode.getValueInfo();
                    IPropertyBag sachbearbeiterProperties = selectSachbearbeiter();
                    // if the node is part of the client, fill the data there.
                    if (info.getNamespace().equalsIgnoreCase(getTaxData()
                            .getClientInfo().getName())) {
                        getTaxData()
                                .getClientInfo()
                                .setSachbearbeiter(
                                        sachbearbeiterProperties);
                    }
                    else {
                        TaxValue control = getTaxData()
                                .findValue(info.getId(), -1);
                        if (control != null) {
                            control.setValue((Object) getTaxData().getPersonData()
                                    .convertPropertyBag(sachbearbeiterProperties));
                        }
                    }
                }
            }
            else if (formCall) {
                String[] segments = id.split(":");
                String targetName = segments[0];
                String dialogName = segments[1];
                Form[] forms;
                // A wildcard target runs all original forms; otherwise the named form at index -1
                // is used, which may be null inside the one-element array.
                if (ValueInfo.isWildcard(targetName)) {
                    forms = allForms;
                }
                else {
                    forms = new Form[1];
                    forms[0] = findFormByName(targetName, -1);
                }
                runAssistantForms(forms, dialogName, pNode, null, -1);
            }
            else {
                // The runner stays in the field during run(), so addStepToRunner and
                // stopAssistantRunner can reach it; it is cleared afterwards.
                assistantRunner = new AssistantRunner(getContext(), stepDialog, pNode, showFormsTree);
                assistantRunner.run();
                assistantRunner = null;
            }

            getTaxData().getAssistantState().end();
            getNavigator().getEditorPanel().setActive(true);
            setNavigationAllowed(true);
        }
    }

    /**
     * Selects a Mandantsleiter via a tax manager dialog.
     *
     * @return the selected data or null.
     */
    private IPropertyBag selectMandantsleiter() {
        // Null comes back when there is no tax manager, when the answer is not a property bag, or
        // when the call fails.
        try {
            IDocumentListener manager = getTaxManager();
            if (manager == null) {
                return null;
            }
            else {
                Object result = manager.callDocumentManager(
                        "SELECT.MANDANTSLEITER", new Object[]{getContext().getMainFrame()});
                if (result instanceof IPropertyBag == false) {
                    return null;
                }
                else {
                    return (IPropertyBag) result;
                }
            }
        }
        catch (Exception e) {
            LOG.log(Level.WARNING, "Mandantsleiter selection failed: ", e);
        }
        return null;
    }

    /**
     * Selects a Sachbearbeiter via a tax manager dialog.
     *
     * @return the selected data or null.
     */
    private IPropertyBag selectSachbearbeiter() {
        // The same pattern as selectMandantsleiter, with its own command name.
        try {
            IDocumentListener manager = getTaxManager();
            if (manager == null) {
                return null;
            }
            else {
                Object result = manager.callDocumentManager(
                        "SELECT.SACHBEARBEITER", new Object[]{getContext().getMainFrame()});
                if (result instanceof IPropertyBag == false) {
                    return null;
                }
                else {
                    return (IPropertyBag) result;
                }
            }
        }
        catch (Exception e) {
            LOG.log(Level.WARNING, "Sachbearbeiter selection failed: ", e);
        }
        return null;
    }

    public void openAssistantRoot() {
        // A null dialog name is passed with no node; the choice of dialog is left to the runner.
        openAssistantDialog((String) null, (AssistantNode) null);
    }

    public void openAssistantDialog(String pDialog, AssistantNode pNode) {
        // Runs over allForms, which stays null unless originals are configured.
        runAssistantForms(allForms, pDialog, pNode, null, -1);
    }

    public void openReferenceTarget2(String reference, String originFormName, int part) {
        // The reference is passed as the dialog name, with the origin form and part number; no
        // node is given.
        runAssistantForms(allForms, reference, null, originFormName, part);
    }

    private void runAssistantForms(Form[] pFormAry, String pDialog, AssistantNode pNode, String originFormName, int part) {
        // A runner still running is stopped first, so two runners never share the editor.
        stopDialogRunner();
        getNavigator().getEditorPanel().setActive(false);
        // The editor is inactive while run() executes; getDialogRunner returns the runner during
        // that time.
        dialogRunner = new DialogRunner(instanceContext, pNode, pFormAry);
        dialogRunner.run(pDialog, originFormName, part);
        dialogRunner = null;
        getNavigator().getEditorPanel().setActive(true);
    }


    /**
     * @return the first and second form of the list, made permanent
     */
    private Form[] collectOriginalForms() {
        // The local list hides the allForms field. It holds the first form and the second one when
        // present; both are marked permanent before being copied into an array.
        List allForms = new ArrayList();
        allForms.add(getFormList().getFirstForm());
        Form secondForm = getFormList().getSecondForm();
        if (secondForm != null) {
            allForms.add(secondForm);
        }

        for (Iterator it = allForms.iterator(); it.hasNext();) {
            ((Form) it.next()).setPermanent(true);
        }
        return (Form[]) allForms.toArray(new Form[0]);
    }

    public void runCurrentFormOperation() {
        // Runs only the supplement form, with no dialog name, node or origin.
        runAssistantForms(new Form[]{getFormList().getSupplementForm()}, null, null, null,
                -1);
    }

    // assistant steps may be added individually while interpreting the result.
    public void addStepToRunner(AssistantStep newEntry) {
        // Needs a running assistant; assistantRunner is null at any other time.
        assistantRunner.addStep(newEntry);
    }

    public void stopAssistantRunner() {
        if (assistantRunner != null) {
            assistantRunner.stop();
        }
    }

    public void stopDialogRunner() {
        if (dialogRunner != null) {
            dialogRunner.stop();
        }
    }


    public boolean canProceed(AssistantNode node) {

        boolean canProceed = true;
        if (getTaxData() != null) {
            // Without tax data every node may proceed.
            return getTaxData().getAssistantState().canProceed(node);
        }
        return canProceed;
    }


    public boolean isModified() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public boolean isReadOnlyMode() {
        return readOnlyMode;
    }

    public void setReadOnlyMode(boolean readOnlyMode) {
        this.readOnlyMode = readOnlyMode;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public void refreshDeclarationPanel() {
        // Needs a declaration panel; refreshAll checks for it first.
        declarationPanel.refresh();
    }

    public boolean isCurrentFormNoted() {
        // Only form mode has a current form whose note state counts.
        if (getMode() == 2) {
            Form form = getFormList().getCurrentForm();
            if (form != null) {
                return form.isNoted();
            }
        }
        return false;
    }


    public void openReferenceTarget(AssistantNode pNode) {
        // A null node does nothing; otherwise the node's target is noted like openFormTarget.
        if (pNode != null) {
            openFormTarget(pNode.getTarget());
        }
    }

    /**
     * Sets a note marker on the page of the given form reference.
     *
     * @param pFormNameIndex the form reference
     */
    public void openFormTarget(String pFormNameIndex) {

        // Kind 2 sets a note.
        applyNavigationMark(pFormNameIndex, 2);
    }

    /**
     * pKind 2 sets a note and 1 clears notes; other values change nothing.
     */
    private void applyNavigationMark(String pFormNameIndex, int pKind) {
        int documentIndex = 0;
        Form form = null;

        // In assistant mode the page comes from the navigator's target for the reference.
        if (isAssistantMode()) {
            NavigationTarget nav = getContext()
                    .getNavigator().findTarget(pFormNameIndex);
            if (nav != null) {
                form = nav.getForm();
                documentIndex = nav.getPage();
            }

        }
        else if (isReadOnlyMode()) {
            // In read-only mode wildcard names get no form, so nothing is marked.
            if (!ValueInfo.isWildcard(ValueInfo.extractName(pFormNameIndex))) {
                form = getContext().getNavigator().getCurrentForm();
                documentIndex = getContext().getNavigator().getCurrentPageNumber();
            }
        }
        else {
            // Otherwise the navigator's current form and page are used.
            form = getContext().getNavigator().getCurrentForm();
            documentIndex = getContext().getNavigator().getCurrentPageNumber();
        }

        if (pKind == 2) {

            // A note is set when the page has none or has an outdated one; the matching module is
            // flagged as well.
            if (form != null && (form.isPageNoted(documentIndex) == false
                    || form.isPageNoteOutdated(documentIndex))) {

                FormModule module = getTaxData()
                        .findModule(pFormNameIndex, form.getIndex());
                if (module != null) {
                    module.setNoted(true);
                }

                // The page state in the tax data info and the menus are updated only when
                // something changed.
                form.notePage(documentIndex);
                getTaxDataInfo().updatePageState(form, documentIndex);
                refreshMenus();
            }
        }
        else if (pKind == 1 && form != null && (form.isPageNoteFixed(documentIndex) == false)) {

            // Clearing needs a page whose note is not fixed, and it removes all notes of the form,
            // not just that page.
            FormModule module = getTaxData()
                    .findModule(pFormNameIndex, form.getIndex());
            if (module != null) {
                module.setNoted(false);
            }

            form.clearNotes();
            getTaxDataInfo().updatePageState(form, documentIndex);
            refreshMenus();
        }


    }


    /**
     * Marks the current page of the document.
     */
    public void markCurrentPage(boolean pMark) {
        // Form mode only.
        if (getMode() == 2) {
            Form form = getContext().getNavigator().getCurrentForm();
            int pageIndex = getContext().getNavigator().getCurrentPageNumber();

            // Marking an already marked page, or unmarking an unmarked one, does nothing, so the
            // state update and menu refresh run only on a real change.
            boolean alreadyMarked = form.isPageMarked(pageIndex);
            if (pMark && !alreadyMarked) {

                form.markPage(pageIndex);
                getTaxDataInfo().updatePageState(form, pageIndex);
                refreshMenus();

            }
            else if (!pMark && alreadyMarked) {

                form.unmarkPage(pageIndex);
                getTaxDataInfo().updatePageState(form, pageIndex);
                refreshMenus();
            }
        }
    }

    /*
     * Decides whether all forms are preloaded. Preloading is done initially and when the
     * versions differ; the configuration may force it on or off.
     */
    public void setFullPreload(boolean pIsInitial) {

        // The local flag decides the preload, whatever its name.
        boolean debugMode = true;

        // A new declaration always preloads.
        if (pIsInitial) {
            debugMode = true;
        }
        else {
            // An opened declaration preloads only when the application version differs from the
            // stored one, ignoring case; for example, data stamped "2.1" opened by "2.1" skips,
            // and opened by "2.2" preloads.
            debugMode = !AppConfig.getInstance().getVersion().equalsIgnoreCase(
                    getTaxData().getVersion());
        }
        LOG.info("Full Preload mode is turned " + (debugMode ? "ON" : "OFF") + " by program logic.");

        // The force setting turns the preload on, but the disable setting is checked last, so it
        // wins when both are set.
        if (AppConfig.getInstance().isFullPreloadForced()) {
            debugMode = true;
            LOG.info("Full Preload mode is turned ON by 'debug.properties' configuration. Be aware that in live installation it might be OFF.");
        }
        if (AppConfig.getInstance().isFullPreloadDisabled()) {
            debugMode = false;
            LOG.info("Full Preload mode is turned OFF by Config setting.");
        }

        if (debugMode) {

            // beginPreload runs only when preloading; bulk runs load directly, interactive runs
            // through the modal PreloadDialog.
            getTaxData().beginPreload();

            if (AppConfig.getInstance().isBulkProcess()) {
                preloadAllForms();
            }
            else {
                (new PreloadDialog(this)).showModal();
            }

        }

        // endPreload runs in every case, also when no preload was begun.
        getTaxData().endPreload();

        // Stamps the running version into the tax data, so a later open of the same data by the
        // same version skips the preload.
        setTaxDataPreference(getTaxData());

        // In developer mode forms that need a directory are checked against the tax data.
        if (AppConfig.getInstance().isDeveloperMode()) {
            checkFormDirectories();
        }
    }

    public void setTaxDataPreference(TaxData data) {
        if (data != null) {
            data.setVersion(AppConfig.getInstance().getVersion());
        }
    }


    /**
     * Shorthand for preloading the form values.
     */
    public void preloadAllForms() {
        // Uses the current tax data, which must exist.
        preloadForms(getTaxData());
    }

    public void preloadForms(TaxData data) {

        // Each module of the data is loaded with index -1, then the page caches are released; the
        // time is logged in seconds, so 2500 ms shows as 2.5 s.
        final long started = System.currentTimeMillis();

        for (Iterator it = data.modulesIterator(); it.hasNext();) {
            FormModule module = (FormModule) it.next();
            loadFormPages(module, -1);
        }

        releaseCaches();

        LOG.info("Form preload finished (" + (System.currentTimeMillis() - started) / 1000f + " s)");
    }

    private FormDocumentArchive getFormCache() {
        // Opened lazily from the forms directory of the uj or other forms, by the tax data's flag;
        // setSteType closes it when the type number changes.
        if (remarksCache == null) {
            remarksCache = new FormDocumentArchive(AppConfig.getInstance()
                    .getFormsDir(getTaxData().isUj()));
        }
        return remarksCache;
    }

    /**
     * @param pModule
     * @param index   combined for all pages in module
     */
    private void loadFormPages(FormModule pModule, int index) {

        // Virtual modules load nothing.
        if (pModule instanceof VirtualModule) {
            return;
        }

        String formName = pModule.getName();
        // The loading flag brackets all work, including the children.
        pModule.setLoading(true);

        // Subform modules skip their own data but still recurse into their children.
        if (!(pModule instanceof SubformModule)) {
            loadFormData(pModule, formName, index);
        }

        if (pModule instanceof CompositeModule) {
            for (Iterator it = ((CompositeModule) pModule).childrenIterator(); it.hasNext();) {
                IndexedModule child = (IndexedModule) it.next();
                int combinedIndex = child.getIndex();
                // Top-level calls pass -1, so a child's own index is used; deeper levels combine
                // the parent and child indexes with IndexUtil.combine.
                loadFormPages((FormModule) child, combinePageIndex(index, combinedIndex));
            }
        }
        pModule.setLoading(false);
    }

    private int combinePageIndex(int index, int combinedIndex) {
        // -1 means no parent index, so the child's index is returned unchanged.
        if (index != -1) {
            return IndexUtil.combine(index, combinedIndex);
        }
        else {
            return combinedIndex;
        }
    }


    /**
     * Loads the stored page data of the given item into the module.
     */
    public final void loadFormData(FormModule pModule, String pItemName, int pPageIndex) {

        // Static modules have nothing to load.
        if (pModule instanceof StaticModule) {
            return;
        }

        List values = null;

        values = getPageDataList(pItemName);
        if (values == null) {
            // Missing data is warned about unless the module is documentless or lazy.
            if (isPreloadSkipped(pModule) == false) {
                LOG.log(Level.WARNING, "could not find document data for item '"
                        + pItemName + "', ignoring any form page definitions.");
            }
            return;
        }

        // First pass: every page is loaded into the module and reset.
        for (int i = 0; i < values.size(); i++) {
            PageData page = (PageData) values.get(i);
            pModule.loadPage(page, -1);
            page.reset();

        }

        // Second pass: the page handler applies each page with pPageIndex and resets it again, so
        // every page is loaded before the first one is applied.
        for (int i = 0; i < values.size(); i++) {
            PageData page = (PageData) values.get(i);
            pModule.getPageHandler().apply(page, pPageIndex, true);
            page.reset();
        }

        values = null;
    }

    private static boolean isPreloadSkipped(FormModule pModule) {

        // Documentless and lazy modules are expected to have no stored data.
        if (ModuleTypes.isDocumentless(pModule)) {
            return true;
        }
        if (pModule instanceof LazyModule) {
            return true;
        }

        return false;
    }

    private List<PageData> getPageDataList(String pItemName) {
        List values;
        // check cache for this item
        values = pageDataCache.get(pItemName);
        // Items are cached by name; on a miss the document is loaded from the archive and unpacked
        // with the context.
        if (values == null) {
            FormDocument doc = getFormCache()
                    .load(pItemName);
            if (doc != null) {
                doc.unpack(getContext());

                // One PageData is extracted for each page of the document, in page order.
                values = new ArrayList();
                for (int i = 0; i < doc.getPageCount(); i++) {
                    PageData page = new PageData();
                    PageDataExtractor.extract(doc.getPage(i), page);
                    values.add(page);
                }
                // Only found documents are cached, so an item with no document is looked up in the
                // archive again next time.
                pageDataCache.put(pItemName, values);
            }
        }
        return values;
    }

    /**
     * Release all the caches gained by loading all forms.
     */
    private void releaseCaches() {
        // Every page, packed or plain, is released, each list emptied, then the cache itself.
        for (Iterator iter = pageDataCache.valuesIterator(); iter.hasNext();) {
            List formPages = (List) iter.next();
            if (formPages != null) {
                for (int i = 0; i < formPages.size(); i++) {
                    Object page = formPages.get(i);
                    if (page instanceof PackedPageData) {
                        ((PackedPageData) page).release();
                    }
                    else if (page instanceof PageData) {
                        ((PageData) page).release();
                    }
                }
                formPages.clear();
            }
        }
        pageDataCache.clear();
    }

    public void resetFormState() {
        if (normalFormCache != null) {
            normalFormCache.clear();
        }
        if (assistantFormCache != null) {
            assistantFormCache.clear();
        }

        if (currentForm != null) {
            currentForm.dispose();
            currentForm = null;
        }
        // A type number of -1 differs from any real number, so the next setSteType with such a
        // number reloads the view.
        declarationType = DeclarationType.type_UNDEFINED;
        steTypeNumber = -1;
    }


    public void flushData() {
        // Only external storages can flush; others are left alone.
        if (dataStorage != null && dataStorage instanceof ExternalStorage) {
            ((ExternalStorage) dataStorage).flush();
        }
    }

    public void discardChanges() {
        // Only external storages discard pending changes.
        if (dataStorage != null && dataStorage instanceof ExternalStorage) {
            ((ExternalStorage) dataStorage).discard();
        }

    }

    /**
     * @return true, if the help system is enabled.
     */
    public boolean isHelpEnabled() {
        return helpEnabled;
    }

    /**
     * @return the main actions
     */
    public Action[] getMainActions() {
        return mainActions;
    }


    /**
     * sets the main actions.
     *
     * @param mainActions Action array.
     */
    public void setMainActions(Action[] mainActions) {
        this.mainActions = mainActions;
    }

    public IDocumentListener getTaxManager() {
        // Read from the context, which may return null; several callers check for that.
        return instanceContext.getTaxManager();
    }


    /**
     * @return the Kursliste for the given table and number, or null.
     */
    public ICHKursliste getKursliste(String pTable, int pNumber) {
        if (AppConfig.getInstance().isTaxManagerMode()) {
            // The main frame, the table name and the number are sent in tax manager mode; any
            // answer that is not an ICHKursliste gives null.
            Object[] elements = new Object[]{getContext()
                    .getMainFrame(), pTable, new Integer(pNumber)};
            Object result = getTaxManager()
                    .getProperty("CH.Kursliste", elements);
            if (result instanceof ICHKursliste) {
                return (ICHKursliste) result;
            }

        }
        return null;
    }

    /**
     * Returns the tax data property for the specified key.
     *
     * @param pKey the tax data key.
     * @return the property value or null.
     */
    public Object getTaxDataProperty(int pKey) {
        if (AppConfig.getInstance().isTaxManagerMode()) {
            // The int key is boxed into the argument array.
            return getTaxManager().getProperty(
                    "CH.TaxData", new Object[]{pKey});
        }
        return null;
    }

    /**
     * Loads the document properties from the tax manager.
     */
    public void loadDocumentProperties() {
        if (AppConfig.getInstance().isTaxManagerMode()) {

            // true here and false in storeDocumentProperties select the direction of the exchange
            // inside applyDocumentProperties.
            getTaxData().applyDocumentProperties(getTaxManager().getDocumentProperties(), true);
        }
    }

    /**
     * Deploy document properties to tax manager.
     */
    public void storeDocumentProperties() {
        if (AppConfig.getInstance().isTaxManagerMode()) {

            getTaxData().applyDocumentProperties(getTaxManager().getDocumentProperties(), false);
        }
    }


    /**
     * Returns the customer specific property.
     *
     * @return the property value or null.
     */
    public Object getCustomerProperty() {

        if (AppConfig.getInstance().isTaxManagerMode()) {
            // In tax manager mode the host's "customer.property" is returned as it is; null
            // everywhere else.
            Object customerProperty = getTaxManager().getProperty(
                    "customer.property", null);
            if (customerProperty != null) {
                return customerProperty;
            }
        }
        return null;
    }


    void connectTaxChecker() {

        // Does nothing when the checker is disabled; missing tax data or checker is logged as a
        // warning.
        if (AppConfig.getInstance().isTaxCheckerEnabled()) {

            if (getTaxData() != null) {
                TaxChecker taxChecker = getTaxData().getTaxChecker();
                if (taxChecker != null) {
                    getContext().getTaxChecker().connect(taxChecker);
                    LOG.info("TaxChecker is connected. " + taxChecker.toString());
                }
                else {
                    LOG.log(Level.WARNING, "Unable to obtain TaxChecker.");
                }
            }
            else {
                LOG.log(Level.WARNING, "Unable to connect TaxChecker. Tax data is null.");
            }
        }
    }

    /**
     * @return Returns the disposableActions.
     */
    public javax.swing.Action[] getDisposableActions() {
        return disposableActions;
    }


    /**
     * Checks the version of the given tax data.
     *
     * @param pData the tax data.
     * @return true or false
     */
    public boolean checkTaxDataVersion(TaxData pData) {
        // Delegates to a new TaxDataVersionCheck for each call.
        return new TaxDataVersionCheck(this, pData).check();
    }

    /**
     * Resets the toolbar and the assistant tree and reloads the view.
     */
    public void resetViews() {
        // The toolbar and tree are emptied, then reloadView rebuilds everything (modal dialog when
        // interactive).
        resetToolBar();
        resetAssistantTree();
        reloadView();
        getTaxData().initDefaults();
        // Defaults and the module sync follow; the preload is ended without one having been begun
        // here.
        syncFormsWithTax();
        getTaxData().endPreload();
    }

    /**
     * Reloads the data of a dynamic declaration and refreshes the views.
     */
    void reloadDeclarationData() {

        // Only dynamic tax data, and only when reload reports true.
        if (getTaxData() instanceof DynamicTaxData) {
            DynamicTaxData taxData = (DynamicTaxData) getTaxData();

            if (taxData.reload(true, false, false)) {
                // A changed template rebuilds every view; otherwise only the defaults are
                // reapplied.
                if (taxData.getTemplateInfo().isChanged()) {
                    resetViews();
                }
                else {
                    getTaxData().initDefaults();
                }
                connectAttachmentsManager();

                getFormList().setTaxDataInfo(getTaxDataInfo());
                getDeclarationPanel().setStorageHandler(getStorageHandler());

                // After relinking, afterOpen runs, the payable is rebound and the state is
                // restored, then recalculated and validated before the checker is reconnected.
                getTaxData().afterOpen();
                updateTaxPayable();

                getTaxData().restoreState();

                getTaxData().recalculate();
                getTaxData().validate();

                connectTaxChecker();


                // Setting -1 makes switchMode(2) count as a change and enter form mode again.
                mode = -1;
                switchMode((byte) 2, false);
            }
        }
    }

    public TaskMonitor getProgressMonitor() {
        return progressMonitor;
    }

    /**
     * @return true if a progress monitor is active.
     */
    public boolean isProgressActive() {
        // Active means a monitor is set and has not finished.
        return getProgressMonitor() != null && !getProgressMonitor().isFinished();
    }

    /**
     * Sets the enabled states of the document actions; they are disabled in the viewer installation.
     */
    public void updateDocumentActions() {
        // The viewer disables every document action; other installations enable them all.
        boolean active = !AppConfig.isViewerMode();

        getActionManager().getAction("save").setEnabled(active);
        getActionManager().getAction("newDocument").setEnabled(active);
        getActionManager().getAction("exportData").setEnabled(active);
        getActionManager().getAction("importData").setEnabled(active);
        getActionManager().getAction("importLastYear").setEnabled(active);
        getActionManager().getAction("importLastYearUJ").setEnabled(active);

    }

    /**
     * Not implemented.
     *
     * @return always null.
     */
    public HttpURLConnection openConnection(String pUrl, boolean pPost) {
        LOG.log(Level.WARNING, "not yet implemented!");
        return null;
    }

    /**
     * @return true if attachments are stored by the tax manager or by the data storage
     */
    public boolean usesAttachmentStorage() {
        // In tax manager mode the host stores attachments; otherwise some local attachment storage
        // must exist.
        if (AppConfig.getInstance().isTaxManagerMode()) {
            return true;
        }
        else {
            return attachmentStorage() != null;
        }
    }

    // In H2 mode there is no DataStorage; the module's store keeps the attachments then.
    private AttachmentStorage attachmentStorage() {
        // A storage that implements AttachmentStorage is preferred; otherwise the module's data
        // store, which may be null.
        return dataStorage instanceof AttachmentStorage ? (AttachmentStorage) dataStorage : getDataStore();
    }

    /**
     * Adds an attachment with the posted data to the attachments storage.
     *
     * @return id of added attachment or null.
     */
    public String addAttachment(File pFile, String pAttachmentType, String pNumber,
                                String pDescription, String pRemarks, String pCreationDate) {
        // Null when attachments are not stored anywhere or the file gives no attachment.
        if (!usesAttachmentStorage()) {
            return null;
        }
        Attachment attachment = Attachment.create(getContext(), pFile);
        if (attachment != null) {
            // The id is read before the metadata is set and the content stored, and it is returned
            // after the attachment is closed.
            String id = attachment.getId();
            attachment.setType(pAttachmentType);
            attachment.setNumber(pNumber);
            attachment.setDescription(pDescription);
            attachment.setRemarks(pRemarks);
            attachment.setCreationDate(pCreationDate);

            getTaxData().addAttachment(attachment);
            // The content is stored before the attachment is closed.
            storeAttachmentData(attachment);
            attachment.close();
            return id;
        }
        else {
            return null;
        }
    }


    /**
     * Detaches the attachment with the given id.
     *
     * @param pId the id of the attachment.
     */
    public void removeAttachmentById(String pId) {
        if (!usesAttachmentStorage()) {
            return;
        }
        // The attachment found by id goes through removeAttachment, which reads its id again.
        removeAttachment(getTaxData().getAttachment(pId));
    }


    /**
     * Detaches the specified attachment from the tax data and releases its reference.
     *
     * @param pFile the attachment.
     */
    public void removeAttachment(Attachment pFile) {
        if (!usesAttachmentStorage()) {
            return;
        }
        // The attachment leaves the tax data first, then its reference is released in the host or
        // the store.
        getTaxData().removeAttachment(pFile);
        releaseAttachmentReferences(new String[]{pFile.getId()});
    }

    /**
     * Loads the attachment with the given id.
     *
     * @param pId an id.
     * @return the attachment data or null.
     */
    public AttachmentData loadAttachment(String pId) {

        // In tax manager mode the host returns raw bytes, wrapped here with their length; any
        // other answer or a failure gives null.
        if (AppConfig.getInstance().isTaxManagerMode()) {
            Object[] params = new Object[]{pId};
            try {
                Object result = getTaxManager().callDocumentManager(
                        "TAX.DECLARATION.GET.ATTACHMENT", params);
                if (!(result instanceof byte[])) {
                    return null;
                }
                byte[] data = (byte[]) result;
                return new AttachmentData(pId, new ByteArrayInputStream(data),
                        data.length);
            }
            catch (Exception e) {
                LOG.log(Level.WARNING, "unexpected", e);
                return null;
            }
        }
        else if (usesAttachmentStorage()) {
            // Otherwise the local attachment storage loads it; without one, null.
            return attachmentStorage()
                    .loadAttachment(pId);
        }
        else {
            return null;
        }
    }

    /**
     * @param pIds attachments ids, which should be added
     */
    public void addAttachmentReferences(String[] pIds) {
        // Empty arrays do nothing; tax manager mode takes priority over local storage.
        if (pIds.length > 0) {

            if (AppConfig.getInstance().isTaxManagerMode()) {
                Object[] params = new Object[]{pIds};
                try {
                    getTaxManager().callDocumentManager(
                            "TAX.DECLARATION.ATTACHMENT.ADD.REFERENCE", params);
                }
                catch (Exception e) {
                    LOG.log(Level.WARNING, "unexpected", e);
                }
            }
            else if (usesAttachmentStorage()) {
                attachmentStorage()
                        .addReferences(pIds);
            }
        }
    }

    /**
     * @param pIds attachments ids, which should be released
     */
    public void releaseAttachmentReferences(String[] pIds) {
        // The same priorities as addAttachmentReferences, for releasing.
        if (pIds.length > 0) {

            if (AppConfig.getInstance().isTaxManagerMode()) {
                Object[] params = new Object[]{pIds};
                try {
                    getTaxManager().callDocumentManager(
                            "TAX.DECLARATION.ATTACHMENT.RELEASE.REFERENCE", params);
                }
                catch (Exception e) {
                    LOG.log(Level.WARNING, "unexpected", e);
                }
            }
            else if (usesAttachmentStorage()) {
                attachmentStorage()
                        .releaseReferences(pIds);
            }
        }
    }

    /**
     * Stores the content of the attachment.
     *
     * @param pFile
     */
    private void storeAttachmentData(Attachment pFile) {

        String id = pFile.getId();
        // The stream and length are read up front; the stream is passed on and not closed here.
        InputStream input = pFile.getContent().getInputStream();
        int length = pFile.getContent().getLength();

        if (AppConfig.getInstance().isTaxManagerMode()) {
            // In tax manager mode the id, stream and length go to the host; failures are only
            // logged.
            Object[] params = new Object[]{id, input, length};
            try {
                getTaxManager().callDocumentManager(
                        "TAX.DECLARATION.ADD.ATTACHMENT", params);
            }
            catch (Exception e) {
                LOG.log(Level.WARNING, "unexpected", e);
            }
        }
        else if (usesAttachmentStorage()) {
            attachmentStorage()
                    .storeAttachment(id, input, length);
        }
    }


    void connectAttachmentsManager() {

        // Does nothing when attachments are disabled; missing tax data or list is logged as a
        // warning.
        if (AppConfig.getInstance().isAttachmentsEnabled()) {
            if (getTaxData() != null) {
                AttachmentList list = getTaxData().getAttachments();
                if (list != null) {
                    getContext().getAttachmentsManager().setAttachments(list);
                }
                else {
                    LOG.log(Level.WARNING, "Unable to obtain AttachmentsList.");
                }
            }
            else {
                LOG.log(Level.WARNING, "Unable to connect AttachmentsManager. Tax data is null.");
            }
        }
    }

    /**
     * @return the current kursliste table for this module.
     */
    public String getKurslisteTable() {
        return kurslisteTable;
    }


    /**
     * @param pKurslisteTable the kursliste table.
     */
    public void setKurslisteTable(String pKurslisteTable) {

        kurslisteTable = pKurslisteTable;
        // Null old and new values make the event fire on every call, even with the same table.
        firePropertyChange("kursliste_table", (Object) null, (Object) null);
    }


    /**
     * @return true if a kursliste table is set.
     */
    public boolean hasKurslisteTable() {
        // An empty or null table counts as not set.
        return StringUtils.isNotEmpty(getKurslisteTable());
    }

    /**
     * Clears the change flag of all cached forms.
     */
    public void clearFormChanges() {

        // Only documents of the active cache are reset; documents of the other cache keep their
        // changes.
        FormCache cache = getActiveFormCache();
        if (cache != null) {

            for (Iterator iter = cache.documentIterator(); iter.hasNext();) {
                FormInstance form = (FormInstance) iter.next();
                // Each cached document's change tracker is reset.
                form.getController().getChangeTracker().reset();
            }
        }
    }

    public void notifyAttachmentsOpen() {
        // Null old and new values make the event fire each time the manager opens.
        firePropertyChange("attachments_manager_open", (Object) null, (Object) null);

    }

    public void notifyAttachmentsClose() {
        firePropertyChange("attachments_manager_close", (Object) null, (Object) null);
    }


    /**
     * Shows the declaration dialog.
     */
    public void showDeclarationDialog() {
        // The dialog is disposed right after setVisible(true) returns.
        DeclarationDialog dialog = new DeclarationDialog(getContext());
        dialog.setVisible(true);
        dialog.dispose();
        dialog = null;
    }

    /**
     * Disables all loaded modules that have no entry in the form list.
     */
    private void syncFormsWithTax() {
        // The tax checker is suspended while the modules are compared and set active again at the
        // end.
        getTaxData().getTaxChecker().suspend();

        // List of all top level forms from configuration.
        List<Form> formList = getFormList().getTopLevelForms();
        // List of all modules which do not have an entry in formList
        List<FormModule> unexpected = new ArrayList();
        // Helper and system modules are never disabled here.
        for (FormModule module : getTaxData().getModules()) {
            if (module instanceof HelperModule || module instanceof SystemModule) {
                continue;
            }
            String formName = module.getName();
            // Unindexed modules use -1; nested modules combine the parent's index with their own.
            int formIndex = -1;

            if (module instanceof IndexedModule) {
                if (module instanceof NestedModule) {
                    NestedModule keycode = (NestedModule) module;
                    formIndex = IndexUtil.combine(keycode.getParentIndex(),
                            keycode.getIndex());
                }
                else {
                    formIndex = ((IndexedModule) module).getIndex();
                }
            }

            boolean isExpected = false;
            // A module is expected when a non-group top-level form has the same name (case
            // ignored) and the same index; for example, module "X" with index 2 stays enabled only
            // if form "x" with index 2 exists.
            for (Form form : formList) {
                if (form.isGroup()) {
                    continue;
                }
                String expectedName = form.getName();
                int expectedIndex = form.getIndex();
                if (formName.equalsIgnoreCase(expectedName) && formIndex == expectedIndex) {
                    isExpected = true;
                    break;
                }
            }
            if (isExpected == false) {
                unexpected.add(module);
            }
        }

        // Mismatches are collected first and disabled after the loop, so disabling cannot disturb
        // the iteration.
        for (FormModule deferred : unexpected) {
            deferred.disable();
        }

        getTaxData().getTaxChecker().setActive(true);
    }

    /**
     * Shows the import dialog for importing the data from another declaration file.
     */
    public void showImportDialog() {

        // false builds the exchange for import; cancelling leaves the data untouched.
        DataExchange exchange = new DataExchange(this, getTaxData(), false);
        ImportDialog dialog = new ImportDialog(getContext().getMainFrame(), exchange);
        dialog.showDialog();
        if (dialog.isCanceled()) {
            return;
        }
        else {
            exchange.execute();
        }
    }


    /**
     * Exports the data.
     */
    public void showExportDialog() {

        // true builds it for export; everything is selected and run without a dialog.
        DataExchange exchange = new DataExchange(this, getTaxData(), true);
        exchange.selectAll();
        exchange.execute();

    }


    /**
     * Clears the values of the current page without confirmation.
     */
    public void showCurrentPageValues() {

        // Clears the field values of the current page without asking.
        FormPage currentRow = null;
        int formIndex = -1;

        if (getMode() == 2) {
            // In form mode the page comes from the open document at the current page number; in
            // assistant mode from the step's page; other modes do nothing.
            currentRow = getCurrentFormTemplate().getDocument().getPage(getContext().getPageNumbers().getCurrentPage());
            formIndex = getFormList().getCurrentForm().getIndex();
        }
        else if (getMode() == 1) {
            currentRow = getAssistantStep().getPage();
            formIndex = getAssistantStep().getFormIndex();
        }
        if (currentRow != null) {

            List pageValues = new ArrayList();
            for (int i = 0; i < currentRow.getFieldCount(); ++i) {
                pageValues.add(currentRow.getField(i));
            }

            getTaxData().clearValues(pageValues, formIndex);
        }
    }


    /**
     * Same clearing as above, but any exception is logged.
     */
    private void showPageValuesOf(FormPage row, int pFormIndex) {
        try {
            if (row != null) {

                List pageValues = new ArrayList();
                for (int i = 0; i < row.getFieldCount(); ++i) {
                    pageValues.add(row.getField(i));
                }
                getTaxData().clearValues(pageValues, pFormIndex);
            }
        }
        catch (Exception e) {
            LOG.log(Level.WARNING, "Unexpected.", e);
        }
    }


    /**
     * Clears the current page depending on the mode; in assistant mode a form page shown from the
     * forms menu is the current page.
     */
    public void clearPageValues() {
        // && binds tighter than ||, so this reads formMode || (assistantMode && formShown). Both
        // branches ask first and continue only on answer 0.
        if (isFormMode() || isAssistantMode() && getNavigator().isFormShown()) {
            if (0 == ErrorDialogs.confirm(Messages.getQuestion("Framework", "Message.Question.ClearPageValues.text"),
                    0)) {
                // The current form and page come from the context, not from this module's fields.
                clearFormPage(getContext().getFormListHolder().getFormList().getCurrentForm(),
                        getContext().getPageNumbers().getCurrentPage());
            }
        }
        else if (isAssistantMode()) {
            if (0 == ErrorDialogs.confirm(Messages.getQuestion("Framework", "Message.Question.ClearPageValues.text"),
                    0)) {
                clearAssistantStep(getAssistantStep());
            }
        }
        else {
            // Mode -1 reaches here, and it is logged with a new exception.
            LOG.log(Level.WARNING, "Unexpected.", new Exception("Unsupported mode."));
        }
    }

    /**
     * Clears the specified form page.
     *
     * @param pForm      the form with at least one page.
     * @param pPageIndex the page index on that form.
     */
    public void clearFormPage(Form pForm, int pPageIndex) {
        try {
            // The field values of that page in the cached document are cleared, then the form's
            // own page.
            showPageValuesOf(findDocument(pForm).getDocument().getPage(pPageIndex), pForm
                    .getIndex());

            pForm.clearPage(pPageIndex);

            // The form's notes go too once no values remain on it.
            if (pForm.hasValues() == false) {
                pForm.clearNotes();
            }
        }
        catch (Exception e) {
            LOG.log(Level.WARNING, "Unexpected.", e);
        }
    }

    /**
     * Clears all pages of the specified form.
     *
     * @param pForm the form.
     */
    public void clearForm(Form pForm) {
        try {
            for (int i = 0; i < pForm.getPageCount(); i++) {
                clearFormPage(pForm, i);
            }
            // All pages are cleared one by one, then the notes, even if some had none.
            pForm.clearNotes();
        }
        catch (Exception e) {
            LOG.log(Level.WARNING, "Unexpected.", e);
        }
    }

    /**
     * Clears the current page of the given assistant step.
     *
     * @param pAssistantStep the step to clear.
     */
    public void clearAssistantStep(AssistantStep pAssistantStep) {

        try {
            int formIndex = pAssistantStep.getFormIndex();
            // Table steps clear each form of the table, using the step's form index as the page
            // index.
            if (pAssistantStep.isTableStep()) {
                FormTable table = pAssistantStep.getFormTable();
                for (int i = 0; i < table.getFormCount(); i++) {
                    clearFormPage(table.getForm(i), formIndex);
                }
            }
            else {
                // Other steps clear the fields of their own page.
                showPageValuesOf(pAssistantStep.getPage(), formIndex);
            }
        }
        catch (Exception e) {
            LOG.log(Level.WARNING, "Unexpected.", e);
        }

    }

    /**
     * @return the instance context of this module.
     */
    public InstanceContext getContext() {
        return instanceContext;
    }

    private ActionManager getActionManager() {
        return getContext().getActionManager();
    }


    /**
     * Commits the edit of the permanently focused field.
     */
    public void commitFocusedEdit() {
        // The permanent focus owner stays set while a menu or dialog briefly takes focus; only
        // CommittableField components commit.
        Component permanent = KeyboardFocusManager
                .getCurrentKeyboardFocusManager().getPermanentFocusOwner();

        if (permanent != null && permanent instanceof CommittableField) {
            ((CommittableField) permanent).commitEdit();
        }
    }

    /**
     * @param pType an assistant step type
     * @return true if the assistant step type is supported in the current environment.
     */
    public boolean isTypeSupported(String pType) {

        // Names are compared ignoring case here; the three selection types need tax manager mode.
        if ("SELECT_VERTRETER".equalsIgnoreCase(pType)) {
            return AppConfig.getInstance().isTaxManagerMode();
        }
        if ("SELECT_MANDANTSLEITER".equalsIgnoreCase(pType)) {
            return AppConfig.getInstance().isTaxManagerMode();
        }
        if ("SELECT_SACHBEARBEITER".equalsIgnoreCase(pType)) {
            return AppConfig.getInstance().isTaxManagerMode();
        }
        else {
            return true;
        }
    }


    public void showMissingDocuments() {

        IDocumentListener manager;
        try {
            // Without a tax manager nothing happens.
            manager = getTaxManager();

            if (manager == null) {
                return;
            }
            else {
                // The declaration is saved before a clone of the missing-documents list is sent.
                saveDeclaration();
                Object result = manager.callDocumentManager(
                        "MANTAIN.FEHLENEDE.UNTERLAGEN",
                        new Object[]{getContext().getMainFrame(),
                                getTaxData().getMissingDocuments().clone()});
                // Only an IFehlendeUnterlagen answer updates the list and sets the current time as
                // the requested date.
                if (result instanceof IFehlendeUnterlagen) {
                    getTaxData().getMissingDocuments()
                            .update((IFehlendeUnterlagen) result);
                    getTaxData().getClientInfo()
                            .setFuRequestedDate(new Date());
                }
            }
        }
        catch (Exception e) {
            LOG.log(Level.WARNING, "Dialog FehlendeUnterlagen failed: ", e);
        }

    }

    /**
     * @return the action set, or null if not enabled
     */
    public ActionSet getActionSet() {

        // Null when action sets are disabled, even if one was created before.
        if (!AppConfig.getInstance().isActionSetEnabled()) {
            return null;
        }
        if (actionSet == null) {
            actionSet = new ActionSet(
                    getActionManager());
        }
        return actionSet;
    }

    public Form findFormForModule(FormModule pModule) {
        if (getContext().getFormListHolder().getFormList() != null) {
            // Unindexed modules look up index -1.
            int index = -1;
            if (pModule instanceof IndexedModule) {
                index = ((IndexedModule) pModule).getIndex();
            }
            return getContext().getFormListHolder().getFormList().findModuleForm(
                    pModule.getName(), index);
        }
        return null;
    }


    /**
     * Enables or disables the form of the specified module.
     *
     * @param pModule  the module to enable or disable.
     * @param pEnabled true or false.
     */
    public void setFormEnabled(FormModule pModule, boolean pEnabled) {
        // Without a form list nothing changes.
        if (getContext().getFormListHolder().getFormList() != null) {

            Form form = findFormForModule(pModule);

            // The module and its form change together; a missing form leaves the module as it is.
            if (form != null) {
                if (pEnabled) {
                    form.setDisabled(false);
                    pModule.enable();
                }
                else {
                    form.setDisabled(true);
                    pModule
                            .disable();
                }

                // Now apply to parent, if there is one.
                Form parent = form.getParent();
                // A container parent follows the child's state.
                if (parent != null && parent.isContainer()) {
                    if (pEnabled) {
                        parent.setDisabled(false);
                    }
                    else {
                        parent.setDisabled(true);
                    }
                }
            }
            // Edit actions are disabled whenever a form list exists, whether a form was found or
            // not.
            setEditActionsEnabled(false);
        }
    }

    /*
     * Checks that the tax data has a directory for each form that requires one.
     */
    private void checkFormDirectories() {

        // Failures are only logged; this check never stops a preload.
        try {

            FormList formList = getContext()
                    .getFormListHolder().getFormList();

            if (formList != null) {
                for (Form form : formList.getAllForms()) {
                    // Forms that need a directory and have none in the tax data are logged by
                    // name.
                    if (form.requiresDirectory() && getTaxData().findDirectory(
                            form.getName(), form.getIndex()) == null) {
                        LOG.log(Level.WARNING, "Unable to find directory for namespace '"
                                + form.getName()
                                + "'. Make sure that tag <id> of root entry in file 'forms.xml' contains the entry's namespace and not the namespace of the directory.");
                    }
                }
            }
        }
        catch (Exception e) {
            LOG.log(Level.WARNING, "unexpected", e);
        }
    }


    /**
     * Transfers remarks information into the page flags of the form list.
     */
    private void transferRemarks() {

        // For each top-level form, bit 0x10 of each page's flags mirrors whether the cached
        // document's page has remarks; for example, 0x03 becomes 0x13 when the page has remarks,
        // and 0x13 becomes 0x03 when it has none.
        LOG.info("Start transferring remarks info to form list.");
        try {
            FormList formList = getContext()
                    .getFormListHolder().getFormList();

            List allForms = formList.getTopLevelForms();
            for (Iterator it = allForms.iterator(); it.hasNext();) {
                Form form = (Form) it.next();

                // Forms whose archive has no document are skipped.
                FormDocument remarks = getFormCache().load(form.getName());
                if (remarks != null) {
                    if (remarks.hasRemarks()) {
                        // Flags are set only when the document is already cached.
                        FormInstance module = getActiveFormCache().getDocument(form);
                        if (module != null) {
                            FormDocument doc = module.getDocument();

                            for (int i = 0; i < doc.getPageCount(); i++) {
                                int flags = form.getPageFlags(i);
                                if (doc.getPage(i).hasRemarks()) {
                                    flags = flags | 0x10;
                                }
                                else {
                                    flags = flags & ~0x10;
                                }

                                form.setPageFlags(i, flags, true);
                            }
                        }
                    }
                    else {
                        // clear
                        for (int i = 0; i < form.getPageCount(); i++) {
                            // A document without any remarks clears the bit on every page of the
                            // form.
                            form.setPageFlags(i, form.getPageFlags(i)
                                    & ~0x10, true);
                        }
                    }
                }
            }
        }
        catch (Exception e) {
            LOG.log(Level.WARNING, "unexpected", e);
        }
        LOG.info("End transferring remarks info to form list.");
    }


    /**
     * @return true, if a declaration has been loaded.
     */
    public boolean isDeclarationLoaded() {
        // Only a declaration counts here; storage-held tax data does not.
        return declaration != null;
    }

    /**
     * Returns currently active dialog runner.
     *
     * @return the current instance or null.
     */
    public DialogRunner getDialogRunner() {
        return dialogRunner;
    }


    public void scheduleLicenseCheck() {

        // Automated runs never check, and the task is queued at most once.
        if (!AppConfig.getInstance().isAutomated() && !pendingStart) {
            pendingStart = true;
            SwingUtilities.invokeLater(new LicenseCheckTask(this));
        }
    }

    public void checkLicenseAndUpdate() {
        // Checks run in order and stop at the first true; the developer check is false in the free
        // version.
        if (isLicensed() || isLicensedBetaTest() || isLicensedDeveloper()) {
            if (getTaxData() != null) {
                getTaxData().onLicensed();
            }
        }
        else {
            // No license.
            ErrorDialogs.showError(Messages.getText("Framework", "Message.NoLicense.text"));
        }
    }

    // ------------------------------------------------------------------------------------------
    // Start of the module, host commands and the actions of the menus and tool bars.

    private MainPageActions pageActions;
    /**
     * Changed only through setAssistantOpen, which blocks navigation while it is true.
     */
    private boolean assistantOpen = false;

    /** The canton's tax office help, given by the resource "steueramtHelp.path". */
    public static final class TaxOffice {
        /**
         * The path is set once by getTaxOffice and never changed.
         */
        private final String helpPath;

        TaxOffice(String helpPath) {
            this.helpPath = helpPath;
        }

        public String getHelpPath() {
            return helpPath;
        }
    }

    public MainPageActions getPageActions() {
        // Created on first use with the context.
        if (pageActions == null) {
            pageActions = new MainPageActions(getContext());
        }
        return pageActions;
    }

    /** Loads the forms list and the assistant of the current declaration type. */
    public void initTables() {
        // The list comes first, then the declaration panel for the current type.
        reloadFormList();
        ensureDeclarationPanel();
    }

    /**
     * Creates the page actions, which listen to the module; a note is put on the page shown, and
     * deleting removes the notes of its form.
     */
    public void initListeners() {
        // The page actions are created first; the listeners resolve the shown form name when the
        // event arrives, and pass an empty name when no form is shown.
        getPageActions();
        addPropertyChangeListener("insert_note", e -> applyNavigationMark(getShownFormName(), 2));
        addPropertyChangeListener("delete_note", e -> applyNavigationMark(getShownFormName(), 1));
    }

    private String getShownFormName() {
        Form form = getContext().getNavigator().getCurrentForm();
        return form != null ? form.getName() : "";
    }

    public void initMenus() {
        createMenuBarBuilder();
    }

    public void initToolbar() {
        // The toolbar is built and then filled through the first update.
        createToolBarBuilder();
        updateToolBar(false);
    }

    /**
     * Gives every action of the menus and tool bars its behaviour; the document actions wait for a
     * declaration.
     */
    public void initActions() {
        // Each action name gets its handler, then the initial states are set: viewer mode disables
        // document actions, and without a declaration the document and edit actions start switched
        // off.
        final ActionManager am = getActionManager();
        final MainPageActions pa = getPageActions();
        // The enabler gets the action manager before any handler can enable actions.
        actionEnabler.setActionManager(am);
        am.register("newDocument", e -> newDocument());
        am.register("openDocument", e -> openDocument());
        am.register("save", e -> saveDocument());
        am.register("saveAs", e -> saveDocumentAs());
        am.register("closeDocument", e -> closeDocument());
        am.register("configureDeclaration", e -> pa.showTaxSettings());
        am.register("setPassword", e -> setDocumentPassword());
        am.register("openPreferences", e -> pa.openSettings());
        am.register("exitWithLabel", e -> exit());
        am.register("printCurrentForm", e -> pa.printCurrentDocument());
        am.register("printAllForms", e -> pa.printWithChecks());
        am.register("printFormOnOriginal", e -> pa.printWithTemplate());
        am.register("printOriginals", e -> pa.printWithTemplateAll());
        am.register("printOriginalsDuplexA3", e -> pa.printOriginalsDuplexA3());
        am.register("setupPrinterForOriginals", e -> pa.setupPrinterForOriginals());
        am.register("configureDuplexPrinter", e -> pa.configureDuplexPrinter());
        am.register("openPageSetup", e -> unnamed.PageSetupLauncher.showPageSetup());
        am.register("viewFitWindow", e -> pa.fitWindow());
        am.register("viewFitWidth", e -> pa.fitWidth());
        // Each action toggles only when the tree is on the other side, so repeating one does
        // nothing.
        am.register("treePositionLeft", e -> { if (!isTreeAtLeft()) { pa.toggleTreePosition(); } });
        am.register("treePositionRight", e -> { if (isTreeAtLeft()) { pa.toggleTreePosition(); } });
        am.register("taxCheckerStatus", e -> pa.toggleTaxChecker());
        am.register("showFehlendeUnterlagen", e -> pa.showMissingDocuments());
        am.register("addTextToFehlendeUnterlagen", e -> pa.appendPendingText());
        // In a field's context menu the item's own listener attaches the file to the field's cell.
        am.register("attachmentAdd", e -> {
            if (!(e.getSource() instanceof javax.swing.JMenuItem
                    && ((javax.swing.JMenuItem) e.getSource()).getParent() instanceof javax.swing.JPopupMenu)) {
                addAttachmentFile();
            }
        });
        am.register("insertNote", e -> pa.insertNote());
        am.register("deleteNote", e -> pa.deleteNote());
        am.register("showStammdaten", e -> showHostView("SHOW.STAMMDATEN", false));
        am.register("showAdministration", e -> showHostView("SHOW.ADMINISTRATION", true));
        am.register("helpTaxInstructions", e -> pa.openGuidance());
        am.register("helpSteueramt", e -> pa.openTaxOffice());
        am.register("helpOnlineSupport", e -> pa.openSupport());
        am.register("helpRemoteSupport", e -> pa.openContactForm());
        am.register("helpFeedback", e -> pa.openFeedbackForm());
        am.register("helpKursliste", e -> pa.openKursliste());
        am.register("helpKurslisteUpdate", e -> unnamed.KurslisteUpdater.update(getContext().getMainFrame()));
        am.register("showUsageHelp", e -> pa.showHelpPage());
        am.register("helpAboutDialog", e -> showAbout());
        am.register("runTests", e -> runTests());
        am.register("generateTestData", e -> { createTestData(); refreshAll(); });
        am.register("cleanupPage", e -> pa.clearPageValues());
        am.register("viewUtd", e -> pa.openPreviewWindow());
        am.register("importXml", e -> pa.chooseOpenFile());
        am.register("exportData", e -> showExportDialog());
        am.register("importData", e -> showImportDialog());
        am.register("importLastYear", e -> pa.importLastYear());
        am.register("importLastYearUJ", e -> pa.importLastYearUJ());
        updateDocumentActions();
        setDocumentActionsEnabled(false);
        setEditActionsEnabled(false);
        // The open action is enabled only when the store holds at least one item.
        if (getDataStore() != null) {
            getActionManager().getAction("openDocument").setEnabled(getDataStore().getItemCount() > 0);
        }
    }

    /** Builds the tree beside the editor and the editor. */
    public void initLayout() {
        // The panel must exist before the tree is built from it.
        ensureDeclarationPanel();
        // as in resetAllViews: the views are ready, so the step tree takes the assistant's steps
        setBusy(true);
        createAssistantTree();
        // The navigator is created after the tree.
        setNavigator(new unnamed.NavigatorPanel(this));
    }

    /** Puts the views into the main window. */
    public void initViews() {
        ((MainFrame) getContext().getMainFrame()).layoutComponents();
        // Menus are filled after the frame lays out its components.
        refreshFormsMenu();
        refreshAssistantMenu();
    }

    /**
     * Shows one of the usage tips of the documentation ("docs/help/tips/index.txt"), if there are any.
     */
    public void showTips() {
        // Read from "tips/index.txt" below the documentation directory, as UTF-8.
        File tips = new File(AppConfig.getInstance().getDocumentationDir(AppConfig.getInstance().isUjEdition()), "tips/index.txt");
        try {
            List<String> lines = java.nio.file.Files.readAllLines(tips.toPath(), java.nio.charset.StandardCharsets.UTF_8);
            // Blank lines are dropped and one remaining line is picked at random; a missing or
            // unreadable file only logs at fine level.
            lines.removeIf(line -> line.trim().length() == 0);
            if (!lines.isEmpty()) {
                ErrorDialogs.showInfo(lines.get(new java.util.Random().nextInt(lines.size())));
            }
        }
        catch (java.io.IOException e) {
            LOG.fine("no tips: " + tips);
        }
    }

    @Override
    public void addHelpActions(Action[] actions) {
        // The help actions extend the main actions; an existing menu bar is disposed, rebuilt and
        // installed on the frame, while a bar not yet built picks them up when created.
        super.addHelpActions(actions);
        setMainActions(getHelpActions());
        if (menuBar != null) {
            menuBarBuilder.dispose();
            createMenuBarBuilder();
            ((MainFrame) getContext().getMainFrame()).setJMenuBar(menuBar);
        }
    }

    /**
     * Takes the store of the declarations; the file store of old modules is also the data storage.
     */
    @Override
    public void setDataStore(unnamed.BaseStorage store) {
        // A store that is also a DataStorage becomes the data storage too, so loading and saving
        // use it.
        super.setDataStore(store);
        if (store instanceof DataStorage) {
            setDataStorage((DataStorage) store);
        }
    }

    /** The tax data of the declaration, as the host and the modules use it. */
    public unnamed.AppContext getAppContext() {
        return getTaxData();
    }

    public unnamed.AppContext getCurrentDeclaration() {
        return getTaxData();
    }

    public Declaration getDocumentModel() {
        return getDeclaration();
    }

    public unnamed.AppContext getDocumentData() {
        return getTaxData();
    }

    public IDocumentListener getDocumentListener() {
        return getTaxManager();
    }

    /** @return the store of the declarations as a list, or null. */
    public unnamed.ItemList getDeclarationList() {
        // The storage is preferred; otherwise the store is returned only if it is an ItemList.
        if (dataStorage != null) {
            return dataStorage;
        }
        return getDataStore() instanceof unnamed.ItemList ? (unnamed.ItemList) getDataStore() : null;
    }

    /**
     * Starts a new declaration of the current type without asking, in place of the open one.
     */
    public void resetDocument() {
        // startNewDeclaration runs only when the declaration was created.
        if (loadDeclaration()) {
            startNewDeclaration(false);
        }
    }

    /** Makes the given declaration (e.g. restored from the host's data) the open one. */
    public void loadDeclaration(Declaration pDeclaration) {
        // setDeclaration resets the mode before the open sequence runs.
        setDeclaration(pDeclaration);
        openDeclaration();
    }

    public void refreshViews() {
        refreshNavigator();
        refreshFormsMenu();
        refreshAssistantMenu();
        // The toolbar refresh needs a toolbar, since refreshMenus does not check.
        if (toolBar != null) {
            refreshMenus();
        }
    }

    /**
     * Adds the declaration panel and the toolbar to refreshViews.
     */
    public void refreshAll() {
        refreshViews();
        if (declarationPanel != null) {
            refreshDeclarationPanel();
        }
        refreshToolBar();
    }

    public void refresh() {
        refreshViews();
    }

    /** @return true while the module is ready and not being closed. */
    public boolean isEnabled() {
        // Ready in the base class's sense and not being closed.
        return isReady() && !disposing;
    }

    public void setAssistantOpen(boolean open) {
        // An open assistant blocks navigation; closing it allows navigation again.
        assistantOpen = open;
        setNavigationAllowed(!open);
    }

    public boolean isAssistantOpen() {
        return assistantOpen;
    }

    /** The document of the form shown in the editor. */
    public FormInstance getCurrentDocument() {
        return currentForm;
    }

    public AttachmentData loadAttachmentData(String pId) {
        return loadAttachment(pId);
    }

    public void deleteAttachment(String pId) {
        removeAttachmentById(pId);
    }

    public boolean checkTaxDataVersion(unnamed.AppContext pData) {
        return new TaxDataVersionCheck(this, pData).check();
    }

    public void preloadForms(unnamed.AppContext data) {
        // The context is cast to TaxData, so any other kind throws ClassCastException.
        preloadForms((TaxData) data);
    }

    public void setTaxDataPreference(unnamed.AppContext data) {
        setTaxDataPreference((TaxData) data);
    }

    public void setSteType(unnamed.SteType pType, int pTypeAsNumber) {
        // The SteType is turned into its declaration type before setSteType runs.
        setSteType(pType.getDeclarationType(), pTypeAsNumber);
    }

    /** @return the form with the name and index (-1 for any). */
    public Form getModule(String pName, int pIndex) {
        return findFormByName(pName, pIndex);
    }

    /** @return the top-level forms of the declaration. */
    public List<Form> getModules() {
        return getFormList().getTopLevelForms();
    }

    public FormList getForms() {
        return getFormList();
    }

    /** Shows the form of the module; with the canton's forms when asked. */
    public void showModule(unnamed.FormModule pModule, boolean withKanton) {
        // A found form is shown at page 0 after switching to form mode; nothing happens without
        // one.
        Form form = findFormForModule(pModule);
        if (form != null) {
            setMode((byte) 2);
            getContext().getNavigator().showForm(form, 0);
        }
    }

    /** Opens the dialog form with the name, as the assistant does. */
    public void openDialog(String pDialog, Object pSource) {
        // The source is not used; the dialog runs over the original forms.
        openAssistantDialog(pDialog, null);
    }

    /** Opens the dialog form of a link target, at its control and index. */
    public void openFormDialog(String pFormName, String pControl, int pDynIndex) {
        // The exact index is tried first, then -1; without any form, the original forms are used,
        // and the form name serves as both dialog and origin.
        Form form = findFormByName(pFormName, pDynIndex);
        if (form == null) {
            form = findFormByName(pFormName, -1);
        }
        runAssistantForms(form != null ? new Form[]{form} : allForms, pFormName, null, pFormName, pDynIndex);
    }

    /** Print data was prepared: the forms' print states are shown again. */
    public void onPrintJobPrepared() {
        // The forms menu is rebuilt to show the new print states.
        refreshFormsMenu();
    }

    /** Keeps the extraction options of the form shown, by form id. */
    public void setExtractionOptions(java.util.Map<String, String> pOptions, int pFormId) {
        // Options are kept per form id; a later call for the same id replaces them.
        extractionOptions.put(pFormId, pOptions);
    }

    public java.util.Map<String, String> getExtractionOptions(int pFormId) {
        return extractionOptions.get(pFormId);
    }

    /**
     * Initialized with the instance, although it is declared after the methods that use it.
     */
    private final java.util.Map<Integer, java.util.Map<String, String>> extractionOptions = new HashMap<Integer, java.util.Map<String, String>>();

    /** The client data of the declaration (location of signature and so on). */
    public unnamed.ClientInfo getClient() {
        // Needs tax data; no check is made.
        return getTaxData().getClientInfo();
    }

    /**
     * @return true when the host asks to close the declaration page when the module starts.
     */
    public boolean shouldCloseOnStart() {
        // No tax manager means no close request.
        if (getTaxManager() == null) {
            return false;
        }
        // Boolean.TRUE.equals gives false for null and for values that are not Boolean.
        return Boolean.TRUE.equals(getTaxManager().getProperty("close.on.start", null));
    }

    public boolean hasTaxOffice() {
        // A tax office exists only when the resource path is not empty.
        return StringUtils.isNotEmpty(Messages.getResourceString("Resource", "steueramtHelp.path"));
    }

    public TaxOffice getTaxOffice() {
        return hasTaxOffice() ? new TaxOffice(Messages.getResourceString("Resource", "steueramtHelp.path")) : null;
    }

    /** Fills the declaration with sample values (test tool). */
    public void createTestData() {
        // Every module adds its sample values to one SampleValues object, then the declaration is
        // recalculated once.
        unnamed.SampleValues values = new unnamed.SampleValues();
        for (FormModule module : getTaxData().getModules()) {
            module.collectValues(values);
        }
        getTaxData().recalculate();
    }

    /**
     * Saves the declaration and writes it to the module's store.
     */
    public boolean saveDocument() {
        // Without a document, nothing is saved and false is returned without a message.
        if (!hasDocument()) {
            return false;
        }
        // Both saves run: the module save first, then the store's, even when the first failed; the
        // result is true only when both succeed, and any failure shows an error.
        boolean saved = saveDeclaration();
        if (getDataStore() != null && declaration != null) {
            saved = getDataStore().saveDeclaration(declaration) && saved;
        }
        if (!saved) {
            ErrorDialogs.showError(Messages.getText("Framework", "Message.SaveFailed.text"));
        }
        return saved;
    }

    /**
     * Saves the declaration as a new declaration of the store (or in another file).
     */
    void saveDocumentAs() {
        // An H2DataStore saves a copy after the current state was saved and shows the new title;
        // other stores queue ShowReportTask instead.
        if (getDataStore() instanceof unnamed.H2DataStore && declaration != null) {
            saveDeclaration();
            ((unnamed.H2DataStore) getDataStore()).saveCopy(declaration);
            updateTitle(declaration.getTitle());
        }
        else {
            SwingUtilities.invokeLater(new ShowReportTask(getPageActions()));
        }
    }

    /**
     * Asks for the type of a new declaration and starts it; the open one is saved and closed first.
     */
    public void newDocument() {
        // A store that cannot add more declarations stops here with a message.
        if (getDataStore() instanceof unnamed.H2DataStore && !((unnamed.H2DataStore) getDataStore()).canAdd()) {
            ErrorDialogs.showMessage(Messages.getText("Framework", "DataStorage.TooMany.text"));
            return;
        }
        // A temporary tax data instance lists the supported types; kinds other than TaxDataNP
        // offer every SteType.
        unnamed.AppContext probe = unnamed.TaxDataFactory.instantiateTaxData(AppConfig.getInstance().isUjEdition(), getContext());
        unnamed.SteType[] types = probe instanceof unnamed.TaxDataNP ? ((unnamed.TaxDataNP) probe).getSupportedTypes() : unnamed.SteType.values();
        String[] names = new String[types.length];
        for (int i = 0; i < types.length; i++) {
            names[i] = Messages.getString("Framework", "dlgSTEType." + types[i].name() + ".text");
        }
        unnamed.SteTypeSelectionDialog dialog = new unnamed.SteTypeSelectionDialog((javax.swing.JFrame) getContext().getMainFrame(), names, types);
        Preferences prefs = MainFrameHolder.getPreferences();
        // The last chosen type is preselected; a true result from showDialog ends here with
        // nothing changed.
        if (dialog.showDialog(true, prefs.get("ste_last_type", null))) {
            return;
        }
        unnamed.SteType type = dialog.getSelectedSteType();
        // The chosen number is remembered, the open declaration saved and closed, and the type set
        // before the page actions prepare the new data.
        prefs.put("ste_last_type", String.valueOf(type.getNumber()));
        closeDocument();
        setSteType(type, type.getNumber());
        getPageActions().prepareTaxData();
    }

    /**
     * Lets the user choose a declaration of the store and opens it.
     */
    public void openDocument() {
        if (!(getDataStore() instanceof unnamed.H2DataStore)) {
            showOpenDialog();
            return;
        }
        // Only an H2DataStore lists stored declarations; an empty list does nothing.
        List<unnamed.H2DataStore.StoredDeclaration> stored = ((unnamed.H2DataStore) getDataStore()).getStoredDeclarations();
        if (stored.isEmpty()) {
            return;
        }
        Object chosen = javax.swing.JOptionPane.showInputDialog(getContext().getMainFrame(),
                Messages.getText("Framework", "Message.ChooseDeclaration.text"), MainFrameHolder.getInstance().getTitle(),
                javax.swing.JOptionPane.QUESTION_MESSAGE, null, stored.toArray(), stored.get(0));
        if (chosen != null) {
            // The chosen entry's id is opened.
            openStoredDeclaration(((unnamed.H2DataStore.StoredDeclaration) chosen).getId());
        }
    }

    /**
     * Opens the declaration with the id from the store, after its password if it has one.
     */
    public boolean openStoredDeclaration(int id) {
        // The open declaration is saved and closed before loading.
        unnamed.H2DataStore store = (unnamed.H2DataStore) getDataStore();
        closeDocument();
        Declaration opened = store.openDeclaration(id);
        if (opened == null) {
            ErrorDialogs.showError(Messages.getText("Framework", "DataStorage.WrongData.text"));
            return false;
        }
        // The password is asked again until it matches; cancelling closes the declaration in the
        // store and gives false.
        while (opened.hasPassword()) {
            unnamed.PasswordDialog dialog = new unnamed.PasswordDialog(getContext().getMainFrame(), true);
            dialog.showDialog();
            if (dialog.isCancelled()) {
                store.closeDeclaration();
                return false;
            }
            if (opened.checkPassword(dialog.getEnteredPassword())) {
                break;
            }
            ErrorDialogs.showMessage(Messages.getString("Framework", "DataStorage.WrongPassword.text"));
        }
        // The declaration becomes the open one, and the title shows it.
        setDeclaration(opened);
        openDeclaration();
        updateTitle(opened.getTitle());
        return true;
    }

    /** Deletes the declaration with the id from the store, after confirmation. */
    public void deleteStoredDeclaration(int id) {
        if (getDataStore() instanceof unnamed.H2DataStore
                && ErrorDialogs.confirm(Messages.getText("Framework", "DataStorage.AreYouSure.text"), 1) == 0) {
            // The open declaration is closed first when it is the one being deleted.
            if (declaration != null && declaration.getId() == id) {
                closeDocument();
            }
            ((unnamed.H2DataStore) getDataStore()).deleteDeclaration(id);
        }
    }

    /**
     * Saves and closes the open declaration and shows the start page.
     */
    public void closeDocument() {
        // Without a document there is nothing to close.
        if (!hasDocument()) {
            return;
        }
        // The document is saved, closed in the module and then closed in the store.
        saveDocument();
        closeDeclaration();
        if (getDataStore() != null) {
            getDataStore().closeDeclaration();
        }
        // the form buttons and the trees were emptied with the declaration: list the forms again;
        // no page is shown any more
        getNavigator().closePage();
        // The toolbar and the tree are rebuilt empty, and the document and edit actions switched
        // off.
        refreshToolBar();
        refreshAssistant();
        setDocumentActionsEnabled(false);
        setEditActionsEnabled(false);
        // The base title is restored and the declaration view closed.
        getContext().getMainFrame().setTitle(MainFrameHolder.getInstance().getTitle());
        getContext().getMainFrame().closeDeclarationView();
    }

    /** Sets or removes the password of the open declaration. */
    void setDocumentPassword() {
        // Only an H2DataStore with an open declaration supports passwords.
        if (!(getDataStore() instanceof unnamed.H2DataStore) || declaration == null) {
            return;
        }
        unnamed.PasswordDialog dialog = new unnamed.PasswordDialog(getContext().getMainFrame(), false);
        dialog.showDialog();
        if (!dialog.isCancelled()) {
            // The declaration is saved before the password is set.
            saveDeclaration();
            ((unnamed.H2DataStore) getDataStore()).setPassword(declaration, dialog.getEnteredPassword());
        }
    }

    /** Ends the program the way closing the main window does. */
    void exit() {
        Component frame = getContext().getMainFrame();
        // A WINDOW_CLOSING event makes the frame's own close handling run, as if the user had
        // closed the window.
        frame.dispatchEvent(new java.awt.event.WindowEvent((java.awt.Window) frame, java.awt.event.WindowEvent.WINDOW_CLOSING));
    }

    /** Lets the user pick a file and adds it to the declaration's attachments. */
    void addAttachmentFile() {
        javax.swing.JFileChooser chooser = new javax.swing.JFileChooser();
        // Only files accepted by AttachmentFileFilter can be picked.
        chooser.setFileFilter(new AttachmentFileFilter());
        if (chooser.showOpenDialog(getContext().getMainFrame()) == javax.swing.JFileChooser.APPROVE_OPTION) {
            File file = chooser.getSelectedFile();
            // The file name becomes the description, and the date is written as day.month.year
            // with two-digit day and month and a four-digit year.
            addAttachment(file, "", "", file.getName(), "",
                    new java.text.SimpleDateFormat("dd.MM.yyyy").format(new Date()));
            // The attachments manager is reconnected, so it shows the new entry.
            connectAttachmentsManager();
        }
    }

    /**
     * Shows the master data or the administration: the host's view in tax manager mode, else the
     * form of the master data module (the administration forms for the administration).
     */
    void showHostView(String command, boolean admin) {
        // In tax manager mode the host shows its view, and failures are only logged.
        if (AppConfig.getInstance().isTaxManagerMode()) {
            try {
                getTaxManager().callDocumentManager(command, new Object[]{getContext().getMainFrame()});
            }
            catch (Exception e) {
                LOG.log(Level.WARNING, command + " failed", e);
            }
            return;
        }
        // The master data are the form of the declaration's master data module, else the first form.
        Form target = getTaxData() != null && getTaxData().getDataObject() != null
                ? findFormForModule(getTaxData().getDataObject()) : null;
        // Without a master data module form, the first form is used.
        if (target == null) {
            target = getFormList().getFirstForm();
        }
        // For the administration, the first admin form of the list replaces the target.
        if (admin) {
            for (Form form : getFormList().getAllForms()) {
                if (form.isAdmin()) {
                    target = form;
                    break;
                }
            }
        }
        // A found target is shown at page 0 in form mode.
        if (target != null) {
            setMode((byte) 2);
            getContext().getNavigator().showForm(target, 0);
        }
    }

    /** Runs the checks of the declaration and shows their results. */
    void runTests() {
        // The focused field is committed before validation.
        commitFocusedEdit();
        getTaxData().validate();
        // The checker panel is opened only when the checker is enabled and not already shown.
        if (AppConfig.getInstance().isTaxCheckerEnabled() && !getPageActions().getTaxChecker().isShown()) {
            getPageActions().getTaxChecker().show();
        }
    }

    void showAbout() {
        // The base title and the configured version are shown.
        ErrorDialogs.showInfo(MainFrameHolder.getInstance().getTitle() + "\nVersion " + AppConfig.getInstance().getVersion());
    }

    /**
     * Closes the module for good: saves and closes the declaration, stores the preferences and the
     * window, tells the host and releases everything.
     */
    public void closeModule() {
        // Repeated calls do nothing once disposing is set.
        if (disposing) {
            return;
        }
        // Future autosaves, pending action-set work and the enabler stop before anything is saved.
        setDisposing(true);
        // Bulk runs skip saving and closing here.
        if (hasDocument() && !AppConfig.getInstance().isBulkProcess()) {
            saveDocument();
            closeDeclaration();
        }
        savePreferences();
        notifyClosing();
        // The frame stores its state before it is disposed.
        MainFrame frame = (MainFrame) getContext().getMainFrame();
        if (frame != null) {
            frame.saveState();
            frame.dispose();
        }
        if (getDataStore() != null) {
            getDataStore().dispose();
        }
        if (pageActions != null) {
            pageActions.dispose();
            pageActions = null;
        }
        // The store and the page actions are released before dispose releases the rest.
        dispose();
    }
}
