/*
 * Shows a dialog with the configured printer name and an editable duplex settings table for a
 * PageTransformer, and saves those settings when it closes. The constructors store the settings
 * and build the fixed component tree. installOwnerHandler then starts a refresher chosen by the
 * owner's type, and that refresher's refresh step calls refreshPrinterInfo to fill in the printer
 * label and add the table. createContentPanel sets the localized header, icon and button text and
 * packs the window. Both the close button and releaseResources call settings.save, and dispose
 * drops the settings reference.
 */
package unnamed;

import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.beltavia.app.tool.DateFormats;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class ConfigureDuplexA3Dialog extends BaseDialog  {
    @SuppressWarnings("hiding")
    private static final Logger logger = Logger.getLogger(ConfigureDuplexA3Dialog.class.getName());

    /**
     * Settings whose printer config and duplex values are shown here. refreshPrinterInfo reads
     * them, and they are saved on close and on releaseResources. dispose sets this to null, so
     * none of those may run after disposal.
     */
    private PageTransformer settings;

    public ConfigureDuplexA3Dialog(JFrame parent, PageTransformer settings) {
        super(parent);
        initialize(settings);
    }

    /**
     * Reuses the owner dialog's title; the JFrame constructor sets no title here.
     */
    public ConfigureDuplexA3Dialog(BaseDialog owner, PageTransformer settings) {
        super(owner);
        setTitle(owner.getTitle());
        initialize(settings);
    }

    @Override
    public void dispose() {
        super.dispose();
        settings = null;
    }

    /**
     * Order matters: settings must be stored before the refresher is installed, and the components
     * must exist before refreshPrinterInfo writes into labelPrinterName, textPrinterName and
     * tableHolder.
     */
    private void initialize(PageTransformer settings) {
        this.settings = settings;
        createComponents();
        installOwnerHandler();
        // Because a preferred size is set on the dialog itself, the pack() in createContentPanel
        // sizes the window to 700 by 600 rather than to its contents.
        setPreferredSize(new Dimension(700, 600));
    }

    /**
     * Creates the components.
     */
    private void createComponents() {
        contentPanel = new JPanel();
        dialogHeader = new DialogHeader();
        dialogFooter = new DialogFooter();
        btnClose = new JButton();
        mainPanel = new JPanel();
        panel1 = new JPanel();
        labelPrinterName = new JLabel();
        textPrinterName = new JLabel();
        tableHolder = new JPanel();

        //======== contentPanel ========
        CellConstraints cc = new CellConstraints();
        {
            contentPanel.setName("contentPanel");
            // One column that fills the width; the rows are the header, a main row that takes all
            // extra height, and the footer.
            contentPanel.setLayout(new FormLayout(
                "default:grow",
                "default, fill:default:grow, default"));

            //---- dialogHeader ----
            dialogHeader.setName("dialogHeader");
            contentPanel.add(dialogHeader, cc.xy(1, 1));

            //======== dialogFooter ========
            dialogFooter.setName("dialogFooter");

            //======== buttonPanel ========
            {
                Container buttonPanel = dialogFooter.getButtonPanel();
                // Five columns: the growing middle column pushes btnClose, placed in column 5, to
                // the right edge, and column 1 stays empty.
                buttonPanel.setLayout(new FormLayout(
                    "default, $lcgap, default:grow, $lcgap, default",
                    "default"));

                //---- btnClose ----
                btnClose.setText("btnClose.text");
                btnClose.setName("btnClose");
                // The text set above is a placeholder that createContentPanel replaces; clicks
                // reach onCloseClicked through this listener, which saves the settings before
                // closing.
                btnClose.addActionListener(new ConfigureDuplexA3CloseListener(this));
                buttonPanel.add(btnClose, cc.xy(5, 1));
            }
            contentPanel.add(dialogFooter, cc.xy(1, 3));

            //======== mainPanel ========
            {
                mainPanel.setBackground(Color.white);
                mainPanel.setBorder(Borders.DLU7_BORDER);
                mainPanel.setName("mainPanel");
                // panel1 holds the printer row at the top, a paragraph gap follows, and the table
                // holder below grows to fill the remaining height.
                mainPanel.setLayout(new FormLayout(
                    "default:grow",
                    "default, $pgap, fill:default:grow"));

                //======== panel1 ========
                {
                    panel1.setOpaque(false);
                    panel1.setName("panel1");
                    panel1.setLayout(new FormLayout(
                        "default, $ugap, default:grow",
                        "default"));

                    //---- labelPrinterName ----
                    labelPrinterName.setText("labelPrinterName.text");
                    labelPrinterName.setName("labelPrinterName");
                    panel1.add(labelPrinterName, cc.xy(1, 1));

                    //---- textPrinterName ----
                    textPrinterName.setOpaque(false);
                    // Placeholder until refreshPrinterInfo sets the real printer name.
                    textPrinterName.setText("Sample text");
                    // ORing BOLD into the current style keeps any italic already present while
                    // making the name bold.
                    textPrinterName.setFont(textPrinterName.getFont().deriveFont(textPrinterName.getFont().getStyle() | Font.BOLD));
                    textPrinterName.setName("textPrinterName");
                    panel1.add(textPrinterName, cc.xy(3, 1));
                }
                mainPanel.add(panel1, cc.xy(1, 1));

                //======== tableHolder ========
                {
                    tableHolder.setOpaque(false);
                    tableHolder.setName("tableHolder");
                    // BorderLayout, so the scroll pane that refreshPrinterInfo adds at CENTER
                    // fills the holder.
                    tableHolder.setLayout(new BorderLayout());
                }
                mainPanel.add(tableHolder, cc.xy(1, 3));
            }
            contentPanel.add(mainPanel, cc.xy(1, 2));
        }
    }

    /**
     * Don't show a border for this dialog.
     */
    @Override
    protected Border createBorder() {
        return null;
    }

    /**
     * Picks the refresher by owner type: a JFrame owner gets OwnerFrameRefresher and a JDialog
     * owner gets OwnerDialogRefresher.
     */
    private void installOwnerHandler() {
        if (getOwner() instanceof JFrame) {
            new OwnerFrameRefresher(this, getOwner()).execute();
        } else if (getOwner() instanceof JDialog) {
            new OwnerDialogRefresher(this, (JDialog) getOwner()).execute();
        } else {
            // With any other owner no refresher runs, so the printer label and the table stay
            // unfilled; the new Exception only records a stack trace in the log.
            logger.log(Level.WARNING, "Unexpected.", new Exception());
        }
    }

    /**
     * Shows the printer name (falling back to the default print service) and the duplex settings table.
     */
    void refreshPrinterInfo() {
        labelPrinterName.setText(getMessage("printerName"));
        // Prefers the printer named in the settings; when DateFormats.isEmpty reports that name
        // empty, the name of the system's default print service is used instead.
        String printerName = settings.getPrinterConfig().getPrinterName();
        if (DateFormats.isEmpty(printerName)) {
            PrintService defPs = PrintServiceLookup.lookupDefaultPrintService();
            // With no default print service, the configured value is shown as it is.
            if (defPs != null) {
                printerName = defPs.getName();
            }
        }
        textPrinterName.setText(printerName);
        // Each call builds a fresh model and table from the current settings and adds them to the
        // holder.
        DuplexConfigTableModel tableModel = new DuplexConfigTableModel(settings);
        ColumnWidthTable table = new ColumnWidthTable(tableModel);
        // Standard JTable client property: a cell edit stops when the table loses focus, so the
        // typed value reaches the model before the dialog saves.
        table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        tableHolder.add(TableFactory.createScrollPane(table, 1),
            BorderLayout.CENTER);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void releaseResources() {
        // Saves the settings, then lets the base class release its resources.
        settings.save();
        super.releaseResources();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    protected JComponent createContentPanel() {
        // Replaces the header and button placeholders with localized text looked up through
        // getMessage.
        dialogHeader.setTitle(getMessage("MainTitle"));
        dialogHeader.setDescription(getMessage("Header"));
        dialogHeader.setIcon(IconLoader.loadIcon("configureDuplexA3.icon"));
        initExtras();
        btnClose.setText(getMessage("btnClose"));

        // pack() runs after the texts are set, so the layout is computed with the final strings.
        pack();
        return contentPanel;
    }

    /**
     * Additional initialization beyond the created components; currently none.
     */
    private void initExtras() {
    }

    /**
     * Builds the key from the prefix; for example, getMessage("btnClose") looks up
     * "DlgConfigureDuplexA3.btnClose.text" in the Framework bundle.
     */
    static String getMessage(String key) {
        return Messages.getString("Framework", "DlgConfigureDuplexA3." + key + ".text");
    }

    /**
     * Saves the settings first, then closes the dialog.
     */
    void onCloseClicked(ActionEvent e) {
        settings.save();
        close();
    }

    private JPanel contentPanel;
    private DialogHeader dialogHeader;
    private DialogFooter dialogFooter;
    private JButton btnClose;
    private JPanel mainPanel;
    private JPanel panel1;
    private JLabel labelPrinterName;
    private JLabel textPrinterName;
    private JPanel tableHolder;
}
