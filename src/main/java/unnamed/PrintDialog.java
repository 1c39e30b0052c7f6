/*
 * Swing dialog where the user marks forms (and attachments, when AppConfig enables them), fills in
 * date and place, picks print options, then prints or previews. The constructor runs initLayout,
 * which creates contentPanel, mainPanel and footerPanel; buildContent needs those to exist,
 * because it creates every control and model and then lays them straight into mainPanel and
 * footerPanel. Button clicks reach actionPerformed, which sets the preview flag and the attachment
 * choice, pushes date and place into the app context and calls doAccept. Callers then read the
 * choices through the getters and getPrintData. getPrintData runs a PrintDataTask that reads the
 * package-visible fields printAll, attachmentsModel, attachmentsMode and printAttachments.
 */
package unnamed;

import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.jgoodies.forms.builder.PanelBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.uif.component.UIFButton;
import com.jgoodies.util.Utilities;
import com.beltavia.app.tool.InstanceContext;
import com.beltavia.app.tool.OptionDialogs;
import com.beltavia.app.tool.PrintOptionsProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Logger;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Dialog for selecting what to print.
 */
public class PrintDialog 
    extends BaseDialog
    implements PrintOptionsProvider, ActionListener 
{

    // Obligatory logger for this class.
    private static final Logger log = Logger.getLogger(
        PrintDialog.class.getName());

    // Fields ************************************************************

    private FormSelectionTable formsTable;
    /**
     * Forms selection model. PrintDataTask and getSelection read it through fillPrintJob, and the
     * mark buttons change it.
     */
    FormSelectionModel printAll;

    private AttachmentTable attachmentsTable;
    /**
     * Created only when attachments are enabled, otherwise it stays null. For that reason every
     * use of it in this class and in PrintDataTask is guarded by isAttachmentsEnabled.
     */
    AttachmentTableModel attachmentsModel;
    
    private UIFButton printButton;
    private UIFButton previewButton;
    private UIFButton pageSetupButton;
    private UIFButton closeButton;

    private DateField2 dateField;
    private JTextField placeField;
    private JCheckBox labelOnlyIfBox;

    private UIFButton markNotPrintedButton;
    private UIFButton markAllButton;
    private UIFButton removeMarksButton;

    /**
     * These two checkboxes are package-visible so that PrintCopySyncListener can read the PDF box
     * and set the color box.
     */
    JCheckBox colorPrintBox;
    JCheckBox pdfPrintBox;
    private JCheckBox taxCopyBox;
    private JCheckBox skipHeaderFooterBox;
    
    private AppContext appContext;
    private SimpleDateFormat dateFormat;

    /**
     * Set to false by the print button and to true by the preview button before doAccept.
     * isPreview, isPdfSelected and isPrinterSelected read it, and PrintDataTask reads it through
     * isPreview.
     */
    private boolean preview = false;
    
    // boolean switches that decide what to print
    boolean printAttachments = true;
    /**
     * Only setAttachmentMode changes this flag. When it is true, the print button prints
     * attachments only and PrintDataTask skips the forms.
     */
    boolean attachmentsMode = false;
    
    /**
     * Passed unchanged to the AttachmentTableModel constructor.
     */
    private byte attachmentLimit = 7;
    
    private InstanceContext context;
    
    
    // Instance Creation **************************************************

    public PrintDialog(InstanceContext context)
   {
        super(context.getMainFrame());
        this.context = context;
        // Must run before buildContent, which adds components to the panels created here.
        initLayout();
    }

    public InstanceContext getContext() {
      return context;
    }

    @Override
    public void dispose() {
      super.dispose();
    }

    
    
    private JPanel contentPanel;
    private JPanel mainPanel;
    
    private DialogFooter dialogFooter;
    private JPanel footerPanel;
    
    /**
    * Builds and lays out the content panel with a main area and a footer.
    */
   private void initLayout() {
       contentPanel   = new JPanel();
       mainPanel      = new JPanel();

       dialogFooter = new DialogFooter();
       footerPanel    = new JPanel();

       CellConstraints cc = new CellConstraints();

       // Assemble ContentPanel ***********************************

       contentPanel.setName("contentPanel");
       
       // One growing column and two rows: the main area stretches to fill the height, and the
       // footer keeps its default height underneath it.
       contentPanel.setLayout(new FormLayout(
               "default:grow",
               "fill:default:grow, default"));
       mainPanel.setBackground(Color.white);
       mainPanel.setName("mainPanel");
       mainPanel.setLayout(new BorderLayout());
       contentPanel.add(mainPanel, cc.xy(1, 1));
       dialogFooter.setName("dialogFooter");
       
       Container dfContainer = dialogFooter.getContentContainer();
       // The footer content is a single row. footerPanel fills it and later receives the button
       // bar from buildFooter.
       dfContainer.setLayout(new FormLayout("default:grow", "fill:default"));
       footerPanel.setOpaque(false);
       footerPanel.setName("footerPanel");
       footerPanel.setLayout(new BorderLayout());
       dfContainer.add(footerPanel, cc.xy(1, 1));
       
       contentPanel.add(dialogFooter, cc.xy(1, 2));
   }
   
   
    @Override
    protected Border createBorder() {
        return null;
    }
    
    
   // Building ***********************************************************
    
    /**
    * Builds and returns the content pane for this dialog.
    */
   @Override
   public JComponent buildContent()
   {
     // The controls are created before buildMainPanel and buildFooter run, because those methods
     // only place existing fields. For example, buildFormsTabs reads formsTable's row count.
     setTitle(localizedText("MainTitle"));
     appContext = getContext().getMainModule().getAppContext();

     // init controls
     
     printButton   = new UIFButton(localizedText("btnPrint"));
     printButton.setFont(printButton.getFont().deriveFont(Font.BOLD));
     printButton.addActionListener(this);
     Dimension printButtonSize = printButton.getPreferredSize();
     // Doubles the preferred width so the main action stands out, e.g. 75 px becomes 150 px; the
     // height stays as it was.
     printButtonSize.width *= 2;
     printButton.setPreferredSize(printButtonSize);
     setDefaultButton(printButton);
     
     previewButton = new UIFButton(localizedText("btnPreview"));
     previewButton.addActionListener(this);

     pageSetupButton = new UIFButton(localizedText("btnPageSetup"));
     pageSetupButton.addActionListener(this);

     closeButton = new UIFButton(localizedText("btnClose"));
     closeButton.addActionListener(this);

     dateField = new DateField2("date");
     placeField = new JTextField(100);

     labelOnlyIfBox = new JCheckBox(localizedText("LabelOnlyIf"));
     labelOnlyIfBox.setOpaque(false);
     
     String dateSubstitute = AppConfig.getInstance().getFormatSettings()
         .getDatePattern();
     dateFormat = new SimpleDateFormat(dateSubstitute);
     // Prefills today's date in the configured pattern. The place field gets the context's place,
     // and "label only if" starts checked.
     dateField.setText(dateFormat.format(new Date()));
     placeField.setText(appContext.getPlace());
     labelOnlyIfBox.setSelected(true);

     markNotPrintedButton = new UIFButton(localizedText("MarkNotPrinted"));
     markNotPrintedButton.addActionListener(this);

     markAllButton = new UIFButton(localizedText("MarkAll"));
     markAllButton.addActionListener(this);

     removeMarksButton = new UIFButton(localizedText("RemoveMarks"));
     removeMarksButton.addActionListener(this);

     colorPrintBox = new JCheckBox(localizedText("ColorPrint"));
     colorPrintBox.setOpaque(false);
     
     // disable color print box if it's not available
     if (!AppSettings.getInstance().isColorPrintAvailable()) {
       colorPrintBox.setSelected(false);
       colorPrintBox.setEnabled(false);
       colorPrintBox.setVisible(false);
     }
     
     pdfPrintBox = new JCheckBox(localizedText("PDFPrint"));
     pdfPrintBox.setOpaque(false);
     pdfPrintBox.setSelected(AppSettings.getInstance().isPdfPrintDefault());
     
     taxCopyBox = new JCheckBox(localizedText("PrintCopyForTaxPayer"));
     taxCopyBox.setOpaque(false);
     
     skipHeaderFooterBox = new JCheckBox(localizedText("SkipHeaderFooter"));
     skipHeaderFooterBox.setOpaque(false);
     
     // some subpanels
     printAll = new FormSelectionModel(getContext().getMainModule(), "dlgPrintAll");
     formsTable = new FormSelectionTable(printAll);

     // When attachments are disabled, both attachmentsModel and attachmentsTable stay null.
     if (AppConfig.getInstance().isAttachmentsEnabled()) {
       attachmentsModel = new AttachmentTableModel(
           getContext().getAttachmentsManager(),
           attachmentLimit);
       attachmentsTable = new AttachmentTable(attachmentsModel);
     }
     
     // keep the color print box selected whenever PDF print is selected
     if (AppSettings.getInstance().isColorPrintAvailable() && colorPrintBox.isEnabled()) {
       colorPrintBox.setSelected(AppSettings.getInstance().isPdfPrintDefault());
       pdfPrintBox.addActionListener(new PrintCopySyncListener(this));
     }

     // layout
     buildMainPanel();
     buildFooter();
     
     setPreferredSize(new Dimension(800, 600));

     // contentPanel holds mainPanel above the dialog footer, as set up in initLayout.
     return contentPanel;
   }
    
   
   /**
    * Swaps the title and the print button text between the attachments wording and the normal
    * wording. revalidate lets the button resize to the new text. Only TabSwitchListener calls
    * this, and it is registered on the Windows tab pane only.
    */
   void setAttachmentMode(boolean on) {
     if (on) {
       setTitle(localizedText("btnPrintAttachments"));
       printButton.setText(localizedText("btnPrintAttachments"));
       attachmentsMode = true;
     } else {
       setTitle(localizedText("MainTitle"));
       printButton.setText(localizedText("btnPrint"));
       attachmentsMode = false;
     }
     printButton.revalidate();
   }

   /**
    * The tab titles carry the row count at build time, e.g. "Forms (12)". The counts are computed
    * once here.
    */
   private JComponent buildFormsTabs() {
     if (AppConfig.getInstance().isAttachmentsEnabled()) {
       // show a tab selector for forms and attachments
       String formsTitle = localizedText("FormsListTitle") 
         + " ("
         + formsTable.getRowCount()
         + ")";
       String attachmentsTitle = localizedText("AttachmentsListTitle") 
         + " ("
         + attachmentsTable.getRowCount()
         + ")";
       
       // On Windows the SwitchableTabs pane gets a TabSwitchListener, so choosing the second tab
       // switches to attachment mode. The plain JTabbedPane used elsewhere has no listener, so
       // attachmentsMode stays false there.
       if (Utilities.IS_OS_WINDOWS) {
         SwitchableTabs ret = new SwitchableTabs();
         ret.setOpaque(false);
         ret.setSelectedIndex(0);
         ret.addTab(formsTitle, createFormsListPanel());
         ret.addTab(attachmentsTitle, createAttachmentsListPanel());
         ret.addChangeListener(new TabSwitchListener(this, ret));
         return ret;
       } else {
         JTabbedPane ret = new JTabbedPane();
         ret.setOpaque(false);
         ret.addTab(formsTitle, createFormsListPanel());
         ret.addTab(attachmentsTitle, createAttachmentsListPanel());
         return ret;
       }
     }
       
     // *** default: just forms without a tabbed pane
     
     FormLayout layout = new FormLayout(
         "fill:pref:grow",
         "pref, 1dlu, fill:1dlu:grow");
     PanelBuilder builder = new PanelBuilder(layout);
     CellConstraints cc = new CellConstraints();

     builder.addSeparator(localizedText("FormsListTitle") 
         + " ("
         + formsTable.getRowCount()
         + ")", cc.xy(1, 1));
     builder.add(createFormsListPanel(), cc.xy(1, 3));
     
     builder.getPanel().setOpaque(false);
     return builder.getPanel();
  }
   
   private JComponent buildMainPanel() {
     // One column at least 380dlu wide. Each section uses a separator row, a 1dlu gap, a content
     // row and a 6dlu gap. Row 1 holds the lists and rows 3, 7, 11 and 15 hold separators.
     FormLayout layout = new FormLayout(
         "fill:380dlu:grow",
          "fill:pref:grow, 6dlu," //table
         + "pref, 1dlu, top:pref, 6dlu," //mark forms
         + "pref, 1dlu, top:pref, 6dlu," //date/place
         + "pref, 1dlu, top:pref, 6dlu," //options
         + "pref, 1dlu, fill:pref,6dlu,"); //originals
     
     PanelBuilder builder = new PanelBuilder(layout, mainPanel);
     builder.setBorder(Borders.DLU4_BORDER);
     CellConstraints cc = new CellConstraints();
     
     String title = localizedText("TitleDatePlace");
     // The section title drops "place" whenever the place field is not shown by
     // buildDatePlacePanel.
     if (!AppSettings.getInstance().isPlaceEnabled()) {
       title = localizedText("TitleDate");
     }
     builder.add(buildFormsTabs(), cc.xy(1, 1));
     
     // When the mark section is hidden, rows 3 and 5 stay empty, so only their gaps remain.
     if (!AppSettings.getInstance().isMarkFormsHidden()) {
       builder.addSeparator(localizedText("MarkForms"), cc.xy(1, 3));
       builder.add(buildMarkButtons(), cc.xy(1, 5));
     }
     builder.addSeparator(title, cc.xy(1, 7));
     builder.add(buildDatePlacePanel(), cc.xy(1, 9));
     builder.addSeparator(localizedText("Miscellaneous"), cc.xy(1, 11));
     
     builder.add(buildOptionsPanel(), cc.xy(1, 13));

     // An untitled separator sets the originals area off from the options above it.
     builder.addSeparator("", cc.xy(1, 15));
     builder.add(buildOriginalsPanel(), cc.xy(1, 17));
     
     return builder.getPanel();
   }

   /**
    * Uses the originals component from the app context. If there is none, it shows a red, bold,
    * centered HTML label instead.
    */
   private JComponent buildOriginalsPanel() {
     JComponent ret = appContext.getOriginalsComponent();
     if (ret == null) {
        // display a warning
        JLabel warning = new JLabel();
        warning.setOpaque(false);
        warning.setHorizontalAlignment(SwingConstants.CENTER);
        warning.setForeground(Color.RED);
        warning.setFont(warning.getFont().deriveFont(Font.BOLD));
        // "|" is escaped because replaceAll takes a regex, where "|" means alternation. Each bar
        // becomes an HTML line break, so "A|B" renders on two lines.
        String message = localizedText("NoOriginals")
            .replaceAll("\\|", "<br>");
        warning.setText("<html><center>" 
            + message
            + "</center></html>");
        ret = warning;
     }

     return ret;
   }
   
   private JComponent buildDatePlacePanel() {
     // Columns: date label, gap, date field at least 70dlu wide, gap, place label, gap, growing
     // place field. The second row is reserved for the "label only if" box.
     FormLayout layout = new FormLayout(
         "right:pref, 2dlu, fill:max(pref;70dlu), 6dlu, " +
         "right:pref, 2dlu, left:default:grow",
         "pref, 2dlu, pref");
     
     PanelBuilder builder = new PanelBuilder(layout);
     CellConstraints cc = new CellConstraints();

     if (AppSettings.getInstance().isPlaceEnabled()) {
       // insert place together with date field
       builder.addLabel(localizedText("LabelDate"), cc.xy(1, 1));
       builder.add(dateField, cc.xy(3, 1));
       builder.addLabel(localizedText("LabelPlace"), cc.xy(5, 1));
       builder.add(placeField, cc.xy(7, 1));
       
       if (!AppSettings.getInstance().isLabelOnlyIfOptionHidden()) {
         // Spans columns 3 to 7, so the checkbox sits under both fields and not under the date
         // label.
         builder.add(labelOnlyIfBox, cc.xyw(3, 3, 5));
       }
     } else {
       // only insert date field
       builder.addLabel(localizedText("LabelDate"), cc.xy(1, 1));
       builder.add(dateField, cc.xy(3, 1));
     }
     
     builder.getPanel().setOpaque(false);
     return builder.getPanel();
   }
   
   private JComponent buildOptionsPanel() {
     // Four slots for color, PDF, taxpayer copy and skip header/footer. The last two appear only
     // when extended options are enabled and the feature is available. Otherwise they are never
     // shown and never checked, so their getters return false.
     FormLayout layout = new FormLayout(
         "pref, 10dlu, pref, 10dlu, pref, 10dlu, pref",
         "pref");
     
     PanelBuilder builder = new PanelBuilder(layout);
     CellConstraints cc = new CellConstraints();

     builder.add(colorPrintBox, cc.xy(1, 1));
     
     builder.add(pdfPrintBox, cc.xy(3, 1));

     if (AppConfig.getInstance().isExtendedOptionsEnabled()) {
       if (AppSettings.getInstance().isTaxPayerCopyAvailable()) {
         builder.add(taxCopyBox, cc.xy(5, 1));
       }
       if (AppSettings.getInstance().isSkipHeaderFooterAvailable()) {
         builder.add(skipHeaderFooterBox, cc.xy(7, 1));
       }
     }
     
     builder.getPanel().setOpaque(false);
     return builder.getPanel();
   }

   private JComponent buildMarkButtons() {
     JPanel panel = ButtonBarFactory.buildCenteredBar(
         markAllButton,
         markNotPrintedButton,
         removeMarksButton
     );
     panel.setOpaque(false);
     return panel;
   }
   

   /**
    * Builds and configures the footer panel.
    */
   private JComponent buildFooter() 
   {
       // Glue pushes the buttons to the right edge in the order page setup, preview, print, close,
       // with related gaps between them.
       ButtonBarBuilder builder = new ButtonBarBuilder(footerPanel);

       builder.addUnrelatedGap();
       builder.addGlue();
       builder.addFixed(pageSetupButton);
       builder.addRelatedGap();
       builder.addFixed(previewButton);
       builder.addRelatedGap();
       builder.addFixed(printButton);
       builder.addRelatedGap();
       builder.addFixed(closeButton);

       return builder.getPanel();
   }
   
   private JComponent createFormsListPanel() {

     // Column reordering is turned off so the column layout from configureColumns stays in place.
     formsTable.getTableHeader().setReorderingAllowed(false);
     
     // scroller
     JScrollPane pane = new JScrollPane(formsTable);
     // Asks for only 75 px of height; a width of 1 lets the layout decide the real width, and the
     // grow row enlarges the table.
     formsTable.setPreferredScrollableViewportSize(new Dimension(1, 75));
     formsTable.configureColumns();
     
     Color bg = UIManager.getColor("window");
     pane.getViewport().setOpaque(false);
     pane.getViewport().setBackground(bg);
     pane.setOpaque(false);
     // Plain panels fill the scrollbar corners so nothing odd shows through the transparent
     // viewport.
     pane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, new JPanel());
     pane.setCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER, new JPanel());
     
     // main panel
     JPanel panel = new FormsListPanel(this, new GridLayout(0, 1));
     panel.add(pane);
     
     return panel;
   }

   /**
    * Same setup as createFormsListPanel, for the attachments table; callers use it only when
    * attachments are enabled.
    */
   private JComponent createAttachmentsListPanel() {

     attachmentsTable.getTableHeader().setReorderingAllowed(false);
     
     // scroller
     JScrollPane pane = new JScrollPane(attachmentsTable);
     attachmentsTable.setPreferredScrollableViewportSize(new Dimension(1, 75));
     attachmentsTable.configureColumns();
     
     Color bg = UIManager.getColor("window");
     pane.getViewport().setOpaque(false);
     pane.getViewport().setBackground(bg);
     pane.setOpaque(false);
     pane.setCorner(ScrollPaneConstants.UPPER_RIGHT_CORNER, new JPanel());
     pane.setCorner(ScrollPaneConstants.LOWER_RIGHT_CORNER, new JPanel());
     
     // main panel
     JPanel panel = new AttachmentsListPanel(this, new GridLayout(0, 1));
     panel.add(pane);
     
     return panel;
   }

   
   // Event handling *****************************************************
   
   public void actionPerformed(ActionEvent e) {
     // Dispatches by event source; each button this dialog created has exactly one branch.
     if (e.getSource() == closeButton) {
       close();
         
     } else if (e.getSource() == pageSetupButton) {
       PageSetupLauncher.showPageSetup();
       
     } else if (e.getSource() == printButton) {
       preview = false;

       // In attachment mode, clicking print with an empty attachments list does nothing. This path
       // skips applyPrintOptions, so date and place are not pushed.
       if (AppConfig.getInstance().isAttachmentsEnabled() && attachmentsMode) {
         if (attachmentsModel.getRowCount() > 0) {
           // print attachments only!
           doAccept();
         }
         
       } else if (printAll.hasSelection()) {
         // Asks only when forms are marked and there are attachment rows. Answer 0 prints
         // attachments too; 2 or -1 aborts; any other answer, e.g. 1, prints forms only. If nobody
         // is asked, printAttachments keeps its last value.
         if (AppConfig.getInstance().isAttachmentsEnabled() && attachmentsModel.getRowCount() > 0) {
           // question what to print: 0 = yes, 2 = cancel, -1 = closed
           int answer = OptionDialogs.showConfirmDialog(this,
               localizedText("QuestionPrintAttachments"),
               1);
           
           if (answer == 2 || answer == -1) {
             return;
           }
           printAttachments = (answer == 0);
         }
         
         // Date and place go into the app context before doAccept, so the print job built
         // afterwards sees them.
         applyPrintOptions();
         doAccept();
       }
         
     } else if (e.getSource() == previewButton) {
       // The preview button never asks about attachments and prints only when forms are marked.
       // preview stays true even when nothing was marked.
       preview = true;
       if (printAll.hasSelection()) {
         applyPrintOptions();
         doAccept();
       }
       
     } else if (e.getSource() == markNotPrintedButton) {
       markNotPrinted();

     } else if (e.getSource() == markAllButton) {
       markAll();

     } else if (e.getSource() == removeMarksButton) {
       removeMarks();

     }
   }

   public boolean isPreview() {
      return preview;
   }

   /**
    * Both texts are trimmed, so input that is only spaces reaches the context as an empty string.
    */
   private void applyPrintOptions() {
      PrinterTrays.applyPlaceAndDate(
          appContext, 
          placeField.getText().trim(), 
          dateField.getText().trim(),
          labelOnlyIfBox.isSelected());
   }
   
   private PrintData createPrintData() {
       // The result is read right after execute returns, so this relies on execute having finished
       // buildResult by then. The task's copy is cleared and the task disposed, leaving the caller
       // as the only holder of the result.
       PrintDataTask task = new PrintDataTask(this);
       task.execute();
       
       PrintData ret = task.getResult();
       task.clearResult();
       task.dispose();
       task = null;

       return ret;
   }
   
   public PrintData getPrintData() {
       return createPrintData();
   }

   /**
    * Forms return to the model's default marks, while every attachment is checked.
    */
   private void markNotPrinted() {
      printAll.resetToDefaults();
      if (AppConfig.getInstance().isAttachmentsEnabled()) {
        attachmentsModel.checkAll();
      }
   }
   
   private void markAll() {
      printAll.selectAll(true);
      if (AppConfig.getInstance().isAttachmentsEnabled()) {
        // check ALL attachments
        attachmentsModel.setAllChecked(true);
      }
   }
   
   private void removeMarks() {
      printAll.selectAll(false);
      if (AppConfig.getInstance().isAttachmentsEnabled()) {
        // uncheck ALL attachments
        attachmentsModel.setAllChecked(false);
      }
   }

   /**
    * Inverted on purpose: returns true when the box is unchecked, which includes the case where
    * color printing is unavailable and the box is hidden.
    */
   public boolean isColorPrintDisabled() {
     return (colorPrintBox.isSelected() == false);
   }
   
   public boolean isPdfPrint() {
     return (pdfPrintBox.isSelected() == true);
   }
   
   public boolean isTaxPayerCopy() {
     return (taxCopyBox.isSelected() == true);
   }
   
   public boolean isSkipHeaderFooter() {
     return (skipHeaderFooterBox.isSelected() == true);
   }
   
   // Helper Methods *****************************************************

   /**
    * localize a string
    * @param key string key
    * @return string
    */
   static String localizedText(String key) {
     // Keys are scoped to this dialog: "btnPrint" is looked up as "dlgPrintAll.btnPrint.text" in
     // the "Framework" messages.
     return Messages.getString(
         "Framework", "dlgPrintAll." + key + ".text");
   }

   /**
    * The forms marked in the forms list, each once, in list order.
    */
   public java.util.List<Form> getSelection() {
     // Reuses the same fillPrintJob path as printing, into a throwaway PrintData, then collapses
     // pages to forms. Pages A, A, B give [A, B]. contains is a linear search.
     PrintData data = new PrintData();
     printAll.fillPrintJob(data);
     java.util.List<Form> forms = new java.util.ArrayList<Form>();
     for (PrintData.FormPage page : data.getFormPages()) {
       if (!forms.contains(page.getForm())) {
         forms.add(page.getForm());
       }
     }
     return forms;
   }

   /**
    * Two copies when a copy for the taxpayer is asked for, else one.
    */
   public int getCopies() {
     return isTaxPayerCopy() ? 2 : 1;
   }

   /**
    * PDF output was chosen (and not the preview).
    */
   public boolean isPdfSelected() {
     // Checking preview first matters because the PDF box may stay checked while the user
     // previews.
     return !preview && isPdfPrint();
   }

   /**
    * Printing goes straight to the forms printer of the printer setup, when one is set up and
    * neither PDF nor the preview was chosen.
    */
   public boolean isPrinterSelected() {
     // An empty printer name in the forms printer settings means no printer is set up. Example:
     // not preview, PDF unchecked and name "" gives false. Each call builds a new PageTransformer.
     return !preview && !isPdfPrint()
         && new PageTransformer(context).getFormsPrinterSettings().getPrinterName().length() > 0;
   }

   /**
    * The printer used prints on both sides of the sheet.
    */
   public boolean isDuplex() {
     // Looks up the print service by the configured forms printer name. It does not check the
     // preview or PDF choice.
     return FormPrinter.supportsDuplex(FormPrinter.findPrintService(
         new PageTransformer(context).getFormsPrinterSettings().getPrinterName()));
   }
}
