/*
 * Builds a dialog for adjusting one page of a form, with one tab for each of two page variants
 * taken from a PageTransformer. The constructors store the document, form name and zero-based page
 * index, create the empty panel tree, build the tabs and buttons, and fill the header with the
 * chooser name and page number. createContentPanel later places the tabbed pane in mainPanel and
 * the buttons in footerPanel, so both must already exist. The document is saved on
 * releaseResources and dropped on dispose.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.component.UIFButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.text.MessageFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.border.Border;

/** dialog for print options (page layout and shift) */
public class PageOptionsDialog extends BaseDialog {

    private static final Logger logger = Logger.getLogger(PageOptionsDialog.class.getName());

    /**
     * Tab i shows variant i; the selected tab starts at document.getSelectedIndex(), and later
     * changes go to a TabChangeListener.
     */
    JTabbedPane tabbedPane;
    private UIFButton printButton;
    private UIFButton cancelButton;
    private UIFButton saveButton;

    public PageOptionsDialog(final BaseDialog dialog, final PageTransformer document, final String formType,
        String chooserName, final int pageNumber) {
        super(dialog);
        setTitle(dialog.getTitle());
        initialize(document, formType, chooserName, pageNumber);
    }

    public PageOptionsDialog(final ParentFrame frame, final PageTransformer document, final String formType,
        final String chooserName, final int pageNumber) {
        super(frame);
        initialize(document, formType, chooserName, pageNumber);
    }

    private void initialize(final PageTransformer document, String formType, final String chooserName, final int pageNumber) {
        this.document = document;
        this.formName = formType;
        // Callers pass a one-based page number; page 1 becomes index 0 here, while the header text
        // still shows the one-based number.
        this.pageIndex = pageNumber - 1;
        // createComponents must run first, because the header set just below and the panels that
        // createContentPanel fills are created there.
        createComponents();
        createTabsAndButtons();
        dialogHeader.setTitle(getMessage("LocalLayoutShift"));
        // MessageFormat passes chooserName and pageNumber as arguments 0 and 1 of the FormAndPage
        // pattern.
        dialogHeader.setDescription(MessageFormat.format(getMessage("FormAndPage"), chooserName, pageNumber));
    }

    /**
     * Set to null by dispose, so variant lookups and save must happen before disposal.
     */
    PageTransformer document;

    private String formName;

    private int pageIndex;

    @Override
    public void dispose() {
        super.dispose();
        document = null;
    }

    private JPanel contentPanel;
    private DialogHeader dialogHeader;
    private JPanel mainPanel;
    private DialogFooter dialogFooter;
    private JPanel footerPanel;

    /**
     * Creates the components.
     */
    private void createComponents() {
        contentPanel = new JPanel();
        dialogHeader = new DialogHeader();
        mainPanel = new JPanel();
        dialogFooter = new DialogFooter();
        footerPanel = new JPanel();

        //======== contentPanel ========
        CellConstraints cc = new CellConstraints();
        {
            contentPanel.setName("contentPanel");
            // Rows are the header, a main row that takes the extra height, and the footer; all
            // three fill their cells vertically.
            contentPanel.setLayout(new FormLayout(
                "default:grow",
                "fill:default, fill:default:grow, fill:default"));

            //---- dialogHeader ----
            dialogHeader.setName("dialogHeader");
            contentPanel.add(dialogHeader, cc.xy(1, 1));

            //======== mainPanel ========
            {
                mainPanel.setBackground(Color.white);
                mainPanel.setName("mainPanel");
                // This BorderLayout is replaced when createTabPanel builds on mainPanel through
                // PanelBuilder, which installs its own FormLayout.
                mainPanel.setLayout(new BorderLayout());
            }
            contentPanel.add(mainPanel, cc.xy(1, 2));

            //======== dialogFooter ========
            dialogFooter.setName("dialogFooter");

            //======== buttonPanel ========
            {
                Container buttonPanel = dialogFooter.getButtonPanel();
                // One growing column, so footerPanel spans the whole footer width for the button
                // bar.
                buttonPanel.setLayout(new FormLayout(
                    "default:grow",
                    "fill:default"));

                //======== footerPanel ========
                {
                    footerPanel.setOpaque(false);
                    footerPanel.setName("footerPanel");
                    footerPanel.setLayout(new BorderLayout());
                }
                buttonPanel.add(footerPanel, cc.xy(1, 1));
            }
            contentPanel.add(dialogFooter, cc.xy(1, 3));
        }
    }

    @Override
    protected Border createBorder() {
        return null;
    }

    void createTabsAndButtons() {
        // Adds ENTER and shift ENTER as focus keys before the tabs are built.
        configureFocusTraversal();
        tabbedPane = new JTabbedPane();
        // Exactly two variants, indexes 0 and 1, are fetched for the same form and page. Each gets
        // its own ShiftAdjustPanel, padded and titled with the localized Variant word plus 1 or 2.
        for (int i = 0; i < 2; i++) {
            final PageVariant variant = document.getPageVariant(formName, pageIndex, i);
            ShiftAdjustPanel adjustPage = new ShiftAdjustPanel(variant);
            String title = getMessage("Variant") + " " + (i + 1);
            tabbedPane.addTab(title, wrapWithPadding(adjustPage.buildPanel()));
        }
        // The selection is restored before the change listener is added, so this first
        // setSelectedIndex does not notify TabChangeListener.
        tabbedPane.setSelectedIndex(document.getSelectedIndex());
        tabbedPane.addChangeListener(new TabChangeListener(this));
        saveButton = new UIFButton(getMessage("btnSave"));
        // The save button is wired to SelectAllListener.
        saveButton.addActionListener(new SelectAllListener(this));

        printButton = new UIFButton(getMessage("btnPrint"));
        printButton.setFont(printButton.getFont().deriveFont(Font.BOLD));
        // Print is bold and is the dialog's default button; its action goes to ConfirmListener.
        setDefaultButton(printButton);
        printButton.addActionListener(new ConfirmListener(this));

        cancelButton = new UIFButton(getMessage("btnCancel"));
        cancelButton.addActionListener(new CancelListener(this));
    }

    private JComponent wrapWithPadding(final JComponent comp) {
        // One centered column, with 10dlu rows above and below the content, gives each tab panel
        // vertical padding; the wrapper is transparent so the background behind it shows through.
        final FormLayout layout = new FormLayout(
            "center:pref:grow",
            "10dlu, pref, 10dlu");
        final PanelBuilder builder = new PanelBuilder(layout);
        final CellConstraints cc = new CellConstraints();
        builder.add(comp, cc.xy(1, 2));
        builder.getPanel().setOpaque(false);
        return builder.getPanel();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected JComponent createContentPanel() {
        // Both steps build into mainPanel and footerPanel, which are already children of
        // contentPanel, so contentPanel is complete after them.
        createTabPanel();
        createButtonBar();
        pack();
        return contentPanel;
    }

    private JComponent createTabPanel() {
        final FormLayout layout = new FormLayout(
            "250dlu:grow",
            "pref");
        final PanelBuilder builder = new PanelBuilder(layout, mainPanel);
        builder.setBorder(Borders.DLU7_BORDER);
        final CellConstraints cc = new CellConstraints();
        builder.add(tabbedPane, cc.xy(1, 1));
        return builder.getPanel();
    }

    private JComponent createButtonBar() {
        final ButtonBarBuilder builder = new ButtonBarBuilder(footerPanel);
        // Save sits at the left; the glues push print and cancel to the right edge, with a related
        // gap between them.
        builder.addFixed(saveButton);
        builder.addGlue();
        builder.addUnrelatedGap();

        builder.addGlue();
        builder.addFixed(printButton);
        builder.addRelatedGap();
        builder.addFixed(cancelButton);
        return builder.getPanel();
    }

    @Override
    protected void resizeDialog() {
        // Makes the dialog fixed-size; the pack() after setSize replaces defaultSize with the size
        // computed from the preferred sizes.
        super.setResizableDialog(false);
        this.setSize(defaultSize);
        this.pack();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void releaseResources() {
        // Saves the document before the base class releases its resources.
        document.save();
        super.releaseResources();
    }

    static String getMessage(String key) {
        // Keys take the form dlgPagePrintOptions.<key>.text in the Framework bundle; for example,
        // btnPrint gives dlgPagePrintOptions.btnPrint.text.
        return Messages.getString("Framework", "dlgPagePrintOptions." + key + ".text");
    }

    private void configureFocusTraversal() {
        // Copies the current forward keys into a HashSet so the existing keys stay, adds TAB and
        // ENTER, and installs the set back.
        Set set = this.getFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS);
        set = new HashSet(set);
        set.add(KeyStroke.getKeyStroke("TAB"));
        set.add(KeyStroke.getKeyStroke("ENTER"));
        setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, set);
        // Does the same for the backward keys with shift TAB and shift ENTER, so shift ENTER moves
        // focus back.
        set = this.getFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS);
        set = new HashSet(set);
        set.add(KeyStroke.getKeyStroke("shift TAB"));
        set.add(KeyStroke.getKeyStroke("shift ENTER"));
        setFocusTraversalKeys(KeyboardFocusManager.BACKWARD_TRAVERSAL_KEYS, set);
    }

}
