/*
 * Handles the main window's commands by forwarding them to the main module, main frame and helpers
 * reached through the InstanceContext given at construction. Many commands are not run directly
 * but queued on the Swing event thread as small Runnable tasks that call back into this class or
 * its main module. Loading a declaration (prepareTaxData, prepareDocument) is a chain of steps
 * where a failure closes the current page and returns false. Most print commands first pass
 * checkBeforePrint, but printWithDefaults and printDocument do not. Static helpers choose the PDF
 * target file, remember its directory in preferences and build its default name.
 */
package com.beltavia.app.tool;

import com.beltavia.tm.model.CH.IFehlendeUnterlage;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import unnamed.TaxDataFactory;
import unnamed.AppContext;
import unnamed.SteType;
import unnamed.StartupCheckable;
import unnamed.MissingDocument;
import unnamed.TaxViewFrame;
import unnamed.TableCallback;
import unnamed.Messages;
import unnamed.ParentFrame;
import unnamed.SettingsDialog;
import unnamed.PrintNoticeDialog;
import unnamed.PrintOptionsBaseDialog;
import unnamed.ConfigureDuplexA3Dialog;
import unnamed.PageOptionsDialog;
import unnamed.FeedbackDialog;
import unnamed.PrintTemplateDialog;
import unnamed.PrinterSetupDialog;
import unnamed.PrintDialog;
import unnamed.PrintFormDialog;

/**
 * Description:
 *
 * actions of the main page.
 */
public final class MainPageActions implements MainActions, PropertyChangeListener {

    /** Logger for this class */
    static final Logger LOGGER = Logger.getLogger(MainPageActions.class.getName());

    /**
     * Sole route to the main module, frame and helpers; set by the constructor and cleared by
     * dispose, after which methods that go through it must not be called.
     */
    private InstanceContext context;

    final MainModule getMainModule() {
        return this.context.getMainModule();
    }
    final ParentFrame getMainFrame() {
        return this.context.getMainFrame();
    }

    /**
     * Registers for "show_main_page" on the main module, so propertyChange brings up the main page
     * whenever that property fires.
     */
    public MainPageActions(InstanceContext context) {
        this.context = context;
        this.getContext().getMainModule().addPropertyChangeListener("show_main_page", this);
    }

    /**
     * In embedded mode the page is closed at once when the module asks for it; loading the tax
     * data is then queued through PrintCheckTask, so it runs on the event thread after the events
     * already waiting there.
     */
    public void runAfterStart() {
        if (unnamed.AppConfig.getInstance().isEmbedded() && getMainModule().shouldCloseOnStart()) {
            this.closeCurrentPage();
        }
        SwingUtilities.invokeLater(new PrintCheckTask(this));
    }

    /**
     * Each step must succeed before the next: create the tax data, check its version, load the
     * declaration, load document properties and require initialized data. Every failure after
     * creation closes the current page and returns false; a failed creation is only logged. True
     * is returned once the new declaration has been started.
     */
    public boolean prepareTaxData() {
        AppContext restored = TaxDataFactory.instantiateTaxData(unnamed.AppConfig.getInstance().isUjEdition(), this.getContext());
        if (restored == null) {
            LOGGER.log(Level.WARNING, "Unable to create dummy tax data.");
            return false;
        }

        if (!getMainModule().checkTaxDataVersion(restored)) {
            this.closeCurrentPage();
            return false;
        }

        if (!getMainModule().loadDeclaration()) {
            this.closeCurrentPage();
            return false;
        }

        getMainModule().loadDocumentProperties();
        if (!getMainModule().getTaxData().isInitialized()) {
            getMainModule().isSaveable();
            this.closeCurrentPage();
            return false;
        }
        Object object = getMainModule().getTaxData();
        // The startup check runs only for tax data that implements StartupCheckable and is not yet
        // checked; a failed check ends loading like the steps above.
        if (object instanceof StartupCheckable) {
            StartupCheckable checkable = (StartupCheckable) object;
            if (!checkable.isChecked()) {
                if (!checkable.runStartupCheck(unnamed.AppConfig.getInstance().isEmbedded(), false, true)) {
                    getMainModule().isSaveable();
                    this.closeCurrentPage();
                    return false;
                }
            }
        }

        // Registration only counts in embedded mode with the assistant active; otherwise the
        // declaration starts unregistered. Already registered data skips the prompt, else
        // RegistrationPrompt.ask decides.
        boolean isEmailRegistered = false;
        if (unnamed.AppConfig.getInstance().isEmbedded() && getMainModule().isAssistantActive()) {
            if (getMainModule().getTaxData().isEmailRegistered()) {
                isEmailRegistered = true;
            } else {
                RegistrationPrompt registrationPrompt = new RegistrationPrompt(this);
                isEmailRegistered = registrationPrompt.ask();
            }
        }

        getMainModule().saveSteTypeToManager();
        getMainModule().startNewDeclaration(isEmailRegistered);
        return true;
    }

    /**
     * Follows the same chain as prepareTaxData for a given type and year, but without creating tax
     * data, checking its version or asking for registration; allgemeines goes on to the startup
     * check, and success ends in resetDeclaration rather than startNewDeclaration.
     */
    public boolean prepareDocument(SteType steType, int year, String allgemeines) {
        getMainModule().setSteType(steType, year);
        if (!getMainModule().loadDeclaration()) {
            this.closeCurrentPage();
            return false;
        }

        // The loaded flag is set as soon as the declaration has loaded, before the initialization
        // check, and is not cleared here if a later step fails.
        unnamed.AppConfig.getInstance().setDeclarationLoaded(true);
        getMainModule().loadDocumentProperties();
        if (!getMainModule().getTaxData().isInitialized()) {
            getMainModule().isSaveable();
            this.closeCurrentPage();
            return false;
        }

        Object object = getMainModule().getTaxData();
        if (object instanceof StartupCheckable) {
            StartupCheckable checkable = (StartupCheckable) object;
            if (!checkable.isChecked()) {
                if (!checkable.runStartupCheck(unnamed.AppConfig.getInstance().isEmbedded(), false, true, allgemeines)) {
                    getMainModule().isSaveable();
                    this.closeCurrentPage();
                    return false;
                }
            }
        }

        getMainModule().saveSteTypeToManager();
        getMainModule().resetDeclaration();
        return true;
    }

    /**
     * Queues RefreshViewTask, which reopens the declaration through the main module on the event
     * thread.
     */
    public void refreshMain() {
        SwingUtilities.invokeLater(new RefreshViewTask(this));
    }

    void openAssistantRoot() {
        getMainModule().openAssistantRoot();
    }

    void startFormLoading() {
        getMainModule().startFormLoading();
    }

    /**
     * Hides the tax checker and the attachments panel when their features are enabled and they are
     * shown. Embedded mode then closes a shown declaration, module first and frame view second;
     * standalone mode only brings the main frame to the front.
     */
    void closeCurrentPage() {
        if (unnamed.AppConfig.getInstance().isTaxCheckerEnabled() && this.getTaxChecker().isShown()) {
            this.getTaxChecker().hide();
        }
        if (unnamed.AppConfig.getInstance().isAttachmentsEnabled() && this.getContext().getAttachmentsManager().isShown()) {
            this.getContext().getAttachmentsManager().hide();
        }

        if (unnamed.AppConfig.getInstance().isEmbedded()) {
            if (getMainFrame().isDeclarationShown()) {
                getMainModule().closeDeclaration();
                getMainFrame().closeDeclarationView();
            }
        } else {
            this.showMainFrame();
        }
    }

    void noopPageEvent() {
        ;
    }

    void clearTempFiles() {
        unnamed.PageSetupLauncher.cleanUp();
    }

    final TableCallback getTaxChecker() {
        return getContext().getTaxChecker();
    }

    /**
     * Description:
     * checks before print whether print is allowed
     * @return false if print is not allowed
     */
    protected boolean checkBeforePrint() {
        // Commits the focused field first, so a value still being typed is part of the checks
        // below.
        getMainModule().commitFocusedEdit();

        try {
            AppContext steuer = getMainModule().getTaxData();
            steuer.runChecks();
            // The check list is queued for display whenever it has entries, whether printing then
            // goes ahead or not. Errors always stop printing; warnings stop it only if the user
            // answers No.
            if (unnamed.AppConfig.getInstance().isTaxCheckerEnabled() && (this.getTaxChecker().getResults().getEntryCount() > 0)) {
                SwingUtilities.invokeLater(new ShowCheckListTask(this));
                if (this.getTaxChecker().getResults().hasErrors()) {
                    ErrorDialogs.showMessage(Messages.getMessage("Framework",
                            "Message.Print_CheckErrorList.text"));
                    return false;
                }

                if (this.getTaxChecker().getResults().hasWarnings()) {
                    int answer = ErrorDialogs
                    .showConfirm(Messages.getMessage("Framework",
                            "Message.Print_CheckWarningsList.text"), 0);
                    if (JOptionPane.NO_OPTION == answer) { // not continue
                        return false;
                    }
                }
            }

            // check for attachments
            if (unnamed.AppConfig.getInstance().isAttachmentsEnabled() && this.getContext().getAttachmentsManager().hasMissingAttachments()) {
                // Missing attachments always stop printing; their list is shown later on the event
                // thread.
                SwingUtilities.invokeLater(new MissingAttachmentsTask(this));
                return false;
            }

            // The form list is refreshed after the checks, and the final answer comes from the tax
            // data's own isPrintAllowed.
            getMainModule().getFormList().refresh();
            return getMainModule().getTaxData().isPrintAllowed();
        }
        catch (Throwable e) {
            // Any throwable during the checks is logged, and the return below then lets printing
            // go ahead.
            LOGGER.log(Level.WARNING, "unexpected", e);
        }

        return true;
    }

    /**
     * Prints from the current page with the current form's note flag, but only after
     * checkBeforePrint passes.
     */
    void printCurrentDocument() {
        if (!this.checkBeforePrint()) {
            return;
        }

        unnamed.PrintJob dvPrintJob =
            new unnamed.PrintJob(getMainModule().getTaxData(),
                getMainModule().createCurrentPageRef(), true,
                getMainModule().isCurrentFormNoted());
        dvPrintJob.printAll(false);

    }

    /**
     * Prints with no pre-print checks and no dialog, taking the note flag from the current form.
     */
    void printWithDefaults() {
        this.printDocument(getMainModule().isCurrentFormNoted());
    }

    /**
     * The job is limited to the current form's selection and sent straight to printDirect.
     */
    void printDocument(boolean printNote) {
        unnamed.PrintSection pageRef = getMainModule().createCurrentPageRef();
        unnamed.PrintJob printJob =
            new unnamed.PrintJob(getMainModule().getTaxData(), pageRef, true, printNote);
        printJob.setSelection(pageRef.getForm().getSelection());
        printJob.printDirect();
    }

    /**
     * Runs the checks, an optional notice dialog switched on in the app settings, then
     * PrintDialog; a cancel in either dialog ends without printing.
     */
    void printWithChecks() {
        if (!this.checkBeforePrint()) {
            return;
        }

        if (unnamed.AppSettings.getInstance().isPrintNoticeEnabled()) {
            PrintNoticeDialog what = new PrintNoticeDialog(getMainFrame());
            what.showDialog();
            if (what.isCancelled()) {
                return;
            }
        }

        PrintDialog printDialog = new PrintDialog(getContext());
        printDialog.showDialog();

        // if ok is pressed
        if (!printDialog.isCancelled()) {
            // Copies, selection and duplex come from the dialog. Output goes to the chosen
            // printer, to a PDF file picked by chooseSaveFile under a buildPdfFileName name, or
            // else through printWithDialog.
            unnamed.PrintJob printJob =
                new unnamed.PrintJob(getMainModule().getTaxData(), true, printDialog.isDuplex());
            printJob.setCopies(printDialog.getCopies());
            printJob.setSelection(printDialog.getSelection());

            if (printDialog.isPrinterSelected()) {
                printJob.printTo(printDialog.getPrintData());
            } else if (printDialog.isPdfSelected()) {
                this.saveDocumentTo(printJob, printDialog.getPrintData(),
                    buildPdfFileName(getMainModule().getTaxData()));
            } else {
                printJob.printWithDialog(true, printDialog.getPrintData());
            }
        }
    }

    /**
     * Template printing runs the checks, then leaves the rest to PrintTemplateDialog;
     * printWithTemplateAll differs only in the true flag it passes to the dialog.
     */
    void printWithTemplate() {
        if (!this.checkBeforePrint()) {
            return;
        }

        PrintTemplateDialog aaPrintTemplateDialog = new PrintTemplateDialog(this.getContext());
        aaPrintTemplateDialog.showDialog();
    }

    void printWithTemplateAll() {
        if (!this.checkBeforePrint()) {
            return;
        }

        PrintTemplateDialog aaPrintTemplateDialog =
            new PrintTemplateDialog(this.getContext(), true);
        aaPrintTemplateDialog.showDialog();
    }

    /**
     * Description: opens dialog for printer setup
     */
    void setupPrinterForOriginals() {
        unnamed.PageTransformer pageTransformer =
            new unnamed.PageTransformer(this.getContext());
        PrinterSetupDialog printerSetupDialog =
         new PrinterSetupDialog(this.getContext().getMainFrame(), pageTransformer);
        printerSetupDialog.showDialog();
    }

    /**
     * Description: Shows tax settings dialog
     */
    void showTaxSettings() {
        getMainModule().showDeclarationDialog();
    }

    /**
     * Description: Shows main frame.
     */
    void showMainFrame() {
        getMainFrame().bringToFront();
    }

    /**
     * Description: Shows feedback form
     */
    void openFeedbackForm() {
        FeedbackDialog feedback = new FeedbackDialog(this.getContext(), false);
        feedback.showDialog();
    }

    void openSettings() {
        SettingsDialog appConfiguration =
            new SettingsDialog(this.getContext());
        appConfiguration.showDialog();
    }

    void noopStart() {
        ;
    }

    public void switchToAssistantMode() {
        getMainModule().setMode((byte) 1);
    }

    public void switchToFormMode() {
        getMainModule().setMode((byte) 2);
    }

    void fitWindow() {
        this.getContext().getZoom().setLevel(unnamed.ZoomModel.MODE_FIT_WINDOW);
    }

    void fitWidth() {
        this.getContext().getZoom().setLevel(unnamed.ZoomModel.MODE_FIT_WIDTH);
    }

    public void showHelpPage() {
        SwingUtilities.invokeLater(new ShowHelpPageTask(this));
    }

    public void openGuidance() {
        getMainModule().openGuidance();
    }

    /**
     * Description: Opens the Kursliste page if it is available
     */
    public void openKursliste() {
        // The reachability check comes first, so an unreachable page gives a not-ready message
        // instead of opening the URL.
        String url = MainFrameHolder.getInstance().getWebUrl(Messages.getString("Framework", "kurslisteURL.path"));

        if (!DesktopOpener.isUrlReachable(url)) {
            ErrorDialogs.showMessage(Messages.getString("Framework", "Kursliste.NotReady.text"));
        } else {
            DesktopOpener.openUrl(url);
        }
    }

    /**
     * Description: Opens the support page
     */
    public void openSupport() {
        String url = MainFrameHolder.getInstance().getWebUrl(Messages.getResourceString("Resource", "supportURL.path"));
        DesktopOpener.openUrl(url);
    }

    /**
     * Description: Opens contact form
     */
    public void openContactForm() {
        ContactFormDialog contactFormDialog =
            new ContactFormDialog(this.getContext());
        contactFormDialog.open();
    }

    /**
     * Description: Opens the log file.
     */
    public void openLogFile() {
        try {
            DesktopOpener.openUrl(unnamed.AppConfig.getInstance().getLogFilePath());
        }
        catch (Throwable t) {
            ErrorDialogs.showException(this.getMainFrame(), "failed to show log file", t, true);
        }
    }

    /**
     * Description: Opens the feedback page
     */
    public void openFeedback() {
        String url = MainFrameHolder.getInstance().getWebUrl(Messages.getResourceString("Resource", "feedbackURL.path"));
        DesktopOpener.openUrl(url);
    }

    /**
     * Description: Opens the tax office page
     */
    public void openTaxOffice() {
        String url = MainFrameHolder.getInstance().getWebUrl(Messages.getResourceString("Resource", "steueramtURL.path"));
        DesktopOpener.openUrl(url);
    }

    /**
     * Description: Opens the online help, extended by the tax office part if there is one
     */
    public void openOnlineHelp() {
        // The tax office help path is appended directly, with no separator, and only when a tax
        // office is set and the path is not empty.
        String url = MainFrameHolder.getInstance().getOnlineHelpUrl();

        if (getMainModule().hasTaxOffice()) {
            String helpTaxOffice = getMainModule().getTaxOffice().getHelpPath();

            if (TextUtil.isNotEmpty(helpTaxOffice)) {
                url += helpTaxOffice;
            }
        }

        DesktopOpener.openUrl(url);
    }

    /**
     * In embedded mode the declaration view is closed first; the title is then taken from the file
     * storage whether or not prepareTaxData succeeds.
     */
    public void submitTaxData() {
        if (unnamed.AppConfig.getInstance().isEmbedded()) {
            getMainFrame().closeDeclarationView();
        }

        this.prepareTaxData();

        String fileName = getMainModule().getFileStorage().getFileName();
        getMainModule().updateTitle(fileName);
    }

    public void openDataSelection() {
        unnamed.FileStorage storage = getMainModule().getFileStorage();

        // Title and view are refreshed only when open() reports success; a cancelled or failed
        // open leaves both unchanged.
        if (storage.open()) {
            getMainModule().updateTitle(storage.getFileName());

            // refresh with new data
            this.refreshMain();
        }
    }

    public void noopStop1() {
        ;
    }

    public void noopStop2() {
        ;
    }

    public void noopStop3() {
        ;
    }

    public void noopStop4() {
        ;
    }

    public void showSteuerChecker() {
        getMainModule().showSteuerChecker();
    }

    public void hideSteuerChecker() {
        getMainModule().hideSteuerChecker();
    }

    public void toggleTreePosition() {
        getMainModule().toggleTreePosition();
    }

    public void refreshAfterLoad() {
        SwingUtilities.invokeLater(new RefreshAfterLoadTask(this));
    }

    public void refreshPage() {
        SwingUtilities.invokeLater(new RefreshPageTask(this));
    }

    public void logNotImplemented1() {
        LOGGER.log(Level.WARNING, "not implemented!");
    }

    public void showAttachments() {
        SwingUtilities.invokeLater(new ShowAttachmentsTask(this));
    }

    public void showAttachmentsList() {
        SwingUtilities.invokeLater(new ShowAttachmentsListTask(this));
    }

    /**
     * Same as refreshAfterLoad.
     */
    public void refreshAgain() {
        this.refreshAfterLoad();
    }

    public void logNotImplemented2() {
        LOGGER.log(Level.WARNING, "not implemented!");
    }

    /**
     * The name is matched ignoring case; other property changes are ignored.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        if (evt.getPropertyName().equalsIgnoreCase("show_main_page")) {
            getMainFrame().showMainPage();
            return;
        }
    }

    /**
     * Queues ShowDetailsTask, which inserts a note through the main module.
     */
    public void insertNote() {
        SwingUtilities.invokeLater(new ShowDetailsTask(this));
    }

    /**
     * Queues ShowOverviewTask, which deletes a note through the main module.
     */
    public void deleteNote() {
        SwingUtilities.invokeLater(new ShowOverviewTask(this));
    }

    public void importLastYear() {
        SwingUtilities.invokeLater(new CreateSingleFormTask(this));
    }

    public void importLastYearUJ() {
        SwingUtilities.invokeLater(new CreateBatchFormTask(this));
    }

    public void showOpenDialog() {
        SwingUtilities.invokeLater(new ShowOpenDialogTask(this));
    }

    /**
     * Queues ShowReportTask, which shows the main module's save-as dialog.
     */
    public void showSaveAsDialog() {
        SwingUtilities.invokeLater(new ShowReportTask(this));
    }

    /**
     * Queues HideMainTask, which calls the main module's checkForUpdates with false.
     */
    public void checkForUpdates() {
        SwingUtilities.invokeLater(new HideMainTask(this));
    }

    /**
     * Queues ShowUrlTask, which shows a UrlDialog with the actions panel builder's label and URL.
     */
    public void openExportDialog() {
        SwingUtilities.invokeLater(new ShowUrlTask(this));
    }

    public void dispose() {
        this.context = null;
    }

    public void toggleTaxChecker() {
        SwingUtilities.invokeLater(new ToggleCheckerTask(this));
    }

    /**
     * Description: opens dialog for save file
     * @param baseFileName file name preselected in the save dialog
     * @return file object, or <code>null</code> if no file was selected
     */
    public static File chooseSaveFile(ParentFrame parent, String baseFileName) {
        // PDF is the only filter offered. The chooser starts in the last remembered PDF directory;
        // when none is stored it gets null, which JFileChooser treats as the user's default
        // directory.
        PdfFileFilter pdfFilter = new PdfFileFilter();
        JFileChooser endFileChooser = new JFileChooser();
        File baseDir = MainPageActions.lastPrintDirectory();
        endFileChooser.setCurrentDirectory(baseDir);
        File baseFile = new File(baseFileName);
        endFileChooser.setSelectedFile(baseFile);
        endFileChooser.setAcceptAllFileFilterUsed(false);
        endFileChooser.addChoosableFileFilter(pdfFilter);
        endFileChooser.setFileFilter(pdfFilter);

        int returnVal = endFileChooser.showSaveDialog(parent);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File saveFile = endFileChooser.getSelectedFile();
            // The extension is added when missing, for example "report" becomes "report.pdf" while
            // "report.pdf" stays. The directory is remembered only after the overwrite is
            // confirmed; declining returns null, just as a cancel does.
            saveFile = MainPageActions.appendExtension(saveFile, ".pdf");

            if (MainPageActions.confirmOverwrite(saveFile)) {
                MainPageActions.rememberDirectory(saveFile);

                return saveFile;
            }
        }

        return null;
    }

    /**
     * Only closes the current page.
     */
    public void checkAndRefresh() {
        closeCurrentPage();
    }

    public void reloadDeclarationData() {
        getMainModule().reloadDeclarationData();
    }

    public void showCheckResults() {
        getMainModule().checkLicenseAndUpdate();
    }

    public void openAttachmentManager() {
        SwingUtilities.invokeLater(new ToggleAttachmentsTask(this));
    }

    public void chooseOpenFile() {
        // The XML filter is preselected, but the all-files filter stays available; only files, not
        // directories, can be chosen, and the selected absolute path goes to the tax data import.
        JFileChooser fc = new JFileChooser();
        fc.setDialogType(JFileChooser.OPEN_DIALOG);
        fc.setAcceptAllFileFilterUsed(true);
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setFileFilter(new XmlFileFilter());

        if (fc.showOpenDialog(this.getContext().getMainFrame()) == JFileChooser.APPROVE_OPTION) {
            getMainModule().getTaxData().importFile(fc.getSelectedFile().getAbsolutePath());
        }
    }

    public void showAttachmentInfo() {
        getMainModule().getTaxData().showAttachmentInfo();
    }

    public void createTestData(ActionEvent ae) {
        try {
            getMainModule().showImportDialog();
        }
        catch (Exception e) {
            // The event source is cast to Component to parent the error dialog, so this handler
            // expects to be fired by a Swing component.
            ErrorDialogs.showException((Component) ae.getSource(),
            "failed to create test data", e, true);
        }
    }

    /**
     * Description: Remembers the directory containing this file
     */
    private static void rememberDirectory(File file) {
        storeDirectoryPref(file, "PATH_PDF_PRINTOUT");
    }

    /**
     * Stores the canonical path of the file's parent directory, or of the file itself when it has
     * no parent. Any failure, including an I/O error while resolving the canonical path, is
     * dropped, so saving the PDF goes on without it.
     */
    private static void storeDirectoryPref(File file, String key) {
        try {
            File directory = file.getParentFile();

            if (directory == null) {
                directory = file;
            }

            String storeData = directory.getCanonicalPath();
            Preferences p = MainFrameHolder.getPreferences();
            p.put(key, storeData);
        }
        catch (Exception e) {
            // fail silently
            ;
        }
    }

    /**
     * Description:
     * @return the last directory from print dialog saved
     */
    private static File lastPrintDirectory() {
        return loadDirectoryPref("PATH_PDF_PRINTOUT");
    }

    /**
     * A missing or empty preference gives null rather than a File for an empty path.
     */
    private static File loadDirectoryPref(String key) {
        File retFile = null;
        Preferences prefs = MainFrameHolder.getPreferences();
        String dataDirPath = prefs.get(key, "");

        if (TextUtil.isNotEmpty(dataDirPath)) {
            retFile = new File(dataDirPath);
        }

        return retFile;
    }

    /**
     * Cancel leaves the stored entries unchanged; OK with a selection replaces them, and OK with
     * none clears them.
     */
    public void openAnnualDialog(ActionEvent event) {
        PrintOptionsBaseDialog aadialog =
            new PrintOptionsBaseDialog(this.getMainFrame(),
            getMainModule().getExternalStorage().getEntries());
        aadialog.showDialog();

        if (!aadialog.isCancelled()) {
            if (aadialog.hasSelection()) {
                getMainModule().getExternalStorage().setEntries(aadialog.getSelection());
            } else {
                getMainModule().getExternalStorage().clearEntries();
            }
        }
    }

    public void showTaxPreview() {
        getMainModule().showCurrentPageValues();
    }

    public void openPreviewWindow() {
        TaxViewFrame taxView = new TaxViewFrame(getMainModule().getContext(),
            getMainModule().getTaxData().getViewData());
        taxView.setVisible(true);
    }

    public InstanceContext getContext() {
        return this.context;
    }

    public void showMissingDocuments() {
        SwingUtilities.invokeLater(new ShowFormsTask(this));
    }

    /**
     * Adds pendingText as a MissingDocument only when it is not empty. pendingText stays set, so
     * each further call adds another entry with the same text.
     */
    public void appendPendingText() {
        if (TextUtil.isNotEmpty(this.pendingText)) {
            MissingDocument missing = new MissingDocument();
            missing.setText(this.pendingText);
            getMainModule().getTaxData().getMissingDocuments().add((IFehlendeUnterlage) missing);
        }
    }

    private String pendingText;

    /**
     * @param pendingText the pendingText to set
     */
    public void setPendingText(String pendingText) {
        this.pendingText = pendingText;
    }

    /**
     * On the event thread the duplex dialog is shown directly. From any other thread,
     * invokeAndWait runs OpenEditorOnThreadTask, which calls this method again on the event
     * thread, and the caller blocks until that run ends; exceptions from the wait, including
     * interruption, are logged.
     */
    public void configureDuplexPrinter() {
        if (SwingUtilities.isEventDispatchThread()) {
            unnamed.PageTransformer pageTransformer = new unnamed.PageTransformer(this.getContext());
            ConfigureDuplexA3Dialog configureDuplexA3Dialog = new ConfigureDuplexA3Dialog(this.getContext().getMainFrame(), pageTransformer);
            configureDuplexA3Dialog.showDialog();
        } else {
            try {
                SwingUtilities.invokeAndWait(new OpenEditorOnThreadTask(this));
            }
            catch (Exception e) {
                LOGGER.log(Level.WARNING, "unexpected", e);
            }
        }
    }

    /**
     * After the checks, PrintFormDialog supplies the forms, page transformer, info page and
     * whether to ask before each page.
     */
    public void printOriginalsDuplexA3() {
        if (!this.checkBeforePrint()) {
            return;
        }

        PrintFormDialog dialog = new PrintFormDialog(this.getContext());
        dialog.showDialog();
        if (!dialog.isCancelled()) {
            boolean needInfo = dialog.isInfoPageRequested();
            boolean asking = dialog.isAskEachPage();
            unnamed.PageTransformer printerConfig = dialog.getPageTransformer();
            unnamed.PrintForm[] plist = dialog.getForms();
            unnamed.PrintData infopage = dialog.getInfoPage();
            dialog.getSelection();
            unnamed.PrintJob djvmPrintJob = new unnamed.PrintJob(getMainModule().getTaxData(), false, true);

            // With asking on, one PageOptionsDialog appears per copy of each form, numbered from 1
            // within each form; forms with 2 and 1 copies give dialogs 1, 2 and then 1. Cancelling
            // any of them drops the whole print before BatchPrintTask is created.
            if (asking) {
                for (unnamed.PrintForm item : plist) {
                    String title = item.getTitle();
                    String number = item.getNumber();
                    for (int i = 0; i < item.getCopies(); ++i) {
                        PageOptionsDialog printerOptions = new PageOptionsDialog(this.getContext().getMainFrame(), printerConfig, title, number, i + 1);
                        printerOptions.showDialog();
                        if (printerOptions.isCancelled()) {
                            return; // cancelled
                        }
                    }
                }
            }

            // The actual printing runs in BatchPrintTask, which is started only after all options
            // are collected.
            BatchPrintTask printTask =
                new BatchPrintTask(this, this.getContext().getMainFrame(), djvmPrintJob,
                printerConfig, plist, needInfo, infopage);
            printTask.start();
        }
    }

    public void clearPageValues() {
        getMainModule().clearPageValues();
    }

    public void runCurrentFormOperation() {
        getMainModule().runCurrentFormOperation();
    }

    /**
     * Without a first name the default name from MainFrameHolder is kept, and a last name alone is
     * not used. With one, the name is the first name, "_" plus the last name if present, then
     * "_version_variant" or "_" plus the tax year, depending on useExtendedFileName. For example,
     * first name "A", last name "B" and no extended name give "A_B_" followed by the tax year and
     * ".pdf".
     */
    public static String buildPdfFileName(AppContext taxData) {
        String baseName = MainFrameHolder.getInstance().getDefaultFileName();
        String vorname = taxData.getFirstName();
        String name = taxData.getLastName();

        if ((vorname != null) && (vorname.length() > 0)) {
            baseName = vorname;

            if ((name != null) && (name.length() > 0)) {
                baseName += "_" + name;
            }

            if (unnamed.AppConfig.getInstance().useExtendedFileName()) {
                baseName += "_" + unnamed.AppConfig.getInstance().getVersion() + "_" +
                unnamed.AppConfig.getInstance().getVariant();
            } else {
                baseName += "_" + unnamed.AppConfig.getInstance().getTaxYear();
            }

        }

        baseName += ".pdf";
        return baseName;
    }

    /**
     * Nothing is saved when chooseSaveFile returns null, which happens on a cancel or a declined
     * overwrite.
     */
    private void saveDocumentTo(unnamed.PrintJob printJob, unnamed.PrintData printData, String fileName) {
        File chosenFile =
            chooseSaveFile(this.getContext().getMainFrame(), fileName);

        if (chosenFile != null) {
            printJob.saveAs(chosenFile.getAbsolutePath(), printData);
        }
    }

    /**
     * A file that does not exist passes without asking. The path replaces "%s" only when the split
     * gives exactly two parts; split drops trailing empty strings, so a placeholder at the very
     * end, or more than one placeholder, leaves the text unchanged. Any answer other than YES
     * returns false.
     */
    public static boolean confirmOverwrite(File file) {
        if (file.exists()) {
            String message = Messages.getString("Framework",
                    "Message.FileAlreadyExists.text");
            String[] segments = message.split("%s");
            if ((segments != null) && (segments.length == 2)) {
                message = segments[0] + file.getAbsolutePath() + segments[1];
            }

            int answer = ErrorDialogs.showConfirm(message, 0);

            if (JOptionPane.YES_OPTION != answer) { // not confirmed
                return false;
            }
        }

        return true;
    }

    /**
     * The path is made absolute first, so a relative file comes back resolved against the working
     * directory, for example "x" becomes the absolute path of "x.pdf".
     */
    public static File appendExtension(File file, String extension) {
        String path = file.getAbsolutePath();
        if (!TextUtil.endsWith(path, extension)) {
            path += extension;
        }

        return new File(path);
    }
}
