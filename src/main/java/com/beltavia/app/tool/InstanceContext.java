package com.beltavia.app.tool;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.beltavia.dm.model.IDocumentListener;

import unnamed.ActionManager;
import unnamed.AttachmentManager;
import unnamed.ContextHelpEditor;
import unnamed.ContextHelpPanel;
import unnamed.FormLayout2;
import unnamed.FormList;
import unnamed.FormulaEngine;
import unnamed.FormulaViewer;
import unnamed.MainController;
import unnamed.Navigator;
import unnamed.PageNumberModel;
import unnamed.TableCallback;
import unnamed.ZoomModel;

/**
 * The objects one running module instance shares: host (tax manager), main module and window,
 * navigation, actions, page and zoom state, form list, attachments, tax checker and the
 * developer tools. The application sets the first ones at start; the others are made on first
 * use.
 */
public class InstanceContext {
    private IDocumentListener taxManager;
    private ActionManager actionManager;
    private MainModule mainModule;
    private MainFrame mainFrame;
    private Navigator navigator;
    private final FormListHolder formListHolder = new FormListHolder();
    private PageNumberModel pageNumbers;
    private ZoomModel zoom;
    private FormulaEngine formulaEngine;
    private TableCallback taxChecker;
    private AttachmentManager attachmentsManager;
    private MainController mainController;
    private ContextHelpPanel contextHelp;
    private ContextHelpEditor contextHelpEditor;
    private FormulaViewer formulaViewer;

    /** The document manager hosting the module, or null when the program runs on its own. */
    public IDocumentListener getTaxManager() {
        return taxManager;
    }

    public void setTaxManager(IDocumentListener taxManager) {
        this.taxManager = taxManager;
    }

    public ActionManager getActionManager() {
        return actionManager;
    }

    public void setActionManager(ActionManager actionManager) {
        this.actionManager = actionManager;
    }

    public MainModule getMainModule() {
        return mainModule;
    }

    public void setMainModule(MainModule mainModule) {
        this.mainModule = mainModule;
    }

    public MainFrame getMainFrame() {
        return mainFrame;
    }

    public void setMainFrame(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public Navigator getNavigator() {
        return navigator;
    }

    public void setNavigator(Navigator navigator) {
        this.navigator = navigator;
    }

    public FormListHolder getFormListHolder() {
        return formListHolder;
    }

    public synchronized PageNumberModel getPageNumbers() {
        if (pageNumbers == null)
            pageNumbers = new PageNumberModel();
        return pageNumbers;
    }

    public synchronized ZoomModel getZoom() {
        if (zoom == null)
            zoom = new ZoomModel();
        return zoom;
    }

    public synchronized FormulaEngine getFormulaEngine() {
        if (formulaEngine == null)
            formulaEngine = new FormulaEngine();
        return formulaEngine;
    }

    /** The problem list of the tax checker. */
    public synchronized TableCallback getTaxChecker() {
        if (taxChecker == null)
            taxChecker = new TableCallback(this);
        return taxChecker;
    }

    public synchronized AttachmentManager getAttachmentsManager() {
        if (attachmentsManager == null)
            attachmentsManager = new AttachmentManager(this);
        return attachmentsManager;
    }

    public synchronized MainController getMainController() {
        if (mainController == null)
            mainController = new MainController(this);
        return mainController;
    }

    public synchronized ContextHelpPanel getContextHelp() {
        if (contextHelp == null)
            contextHelp = new ContextHelpPanel(this);
        return contextHelp;
    }

    public synchronized ContextHelpEditor getContextHelpEditor() {
        if (contextHelpEditor == null)
            contextHelpEditor = new ContextHelpEditor(this);
        return contextHelpEditor;
    }

    public synchronized FormulaViewer getFormulaViewer() {
        if (formulaViewer == null)
            formulaViewer = new FormulaViewer(this);
        return formulaViewer;
    }

    /**
     * The lists of a combo box group: the shown items, then their values. A plain instance has
     * no module lists, so both are empty.
     */
    public List<?> getListsForComboBox(String group) {
        return Arrays.asList(Collections.emptyList(), Collections.emptyList());
    }

    /** Drops all objects of the instance; it is not used afterwards. */
    public void dispose() {
        taxManager = null;
        actionManager = null;
        mainModule = null;
        mainFrame = null;
        navigator = null;
        formListHolder.setFormList(null);
        pageNumbers = null;
        zoom = null;
        formulaEngine = null;
        taxChecker = null;
        attachmentsManager = null;
        mainController = null;
        contextHelp = null;
        contextHelpEditor = null;
        formulaViewer = null;
    }

    /** Holds the form list of the open declaration. */
    public static final class FormListHolder {
        private FormList formList;

        public FormList getFormList() {
            return formList;
        }

        public void setFormList(FormList formList) {
            this.formList = formList;
        }

        /** The forms of the list as loaded from the forms file, or null without a list. */
        public FormLayout2 getFormLayout() {
            return formList == null ? null : formList.getFormLayout();
        }
    }
}
