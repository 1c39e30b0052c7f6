/*
 * Builds a toolbar with course list, Kassen, valor check and cost buttons and keeps their state in
 * step with the main module. The constructor subscribes to three main-module properties and
 * creates the buttons, createToolBar lays them out, and dispose undoes the subscriptions. Property
 * and selection events lead to refreshSelection, which reloads the current TableHolder, shows the
 * cost button group only for a usable selection and moves the row-change listener onto the
 * selected table. The list actions refuse with an out-of-date message while a configuration flag
 * is set; the cost button builds a popup from the selected table.
 */
package unnamed;

import com.jgoodies.looks.BorderStyle;
import com.jgoodies.looks.HeaderStyle;
import com.jgoodies.uif.component.UIFToolBar;
import com.beltavia.app.tool.InstanceContext;
import com.beltavia.app.tool.MainModule;
import com.beltavia.app.tool.Notifier;
import com.beltavia.app.tool.ToolPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Toolbar controlling course list related actions
 */
public final class CourseListToolBar implements ToolPanel, PropertyChangeListener {
   static final Logger LOGGER = Logger.getLogger(CourseListToolBar.class.getName());;
   /**
    * Loaded once in the static block when the class initializes, and shared by every toolbar
    * instance.
    */
   private static final ImageIcon KURSLISTE_ICON;
   private static final ImageIcon NEUBEWERTUNG_ICON;
   private static final ImageIcon KASSENOBLI_ICON;


   private AbstractButton kurslisteButton;
   private AbstractButton kassenButton;
   private AbstractButton checkValorButton;
   private AbstractButton kostenButton;
   private JToolBar.Separator separator1;
   private JToolBar.Separator separator2;
   private Component spacer1;
   private Component spacer2;
   private Component spacer3;
   private Component spacer4;
   /**
    * The holder last read from the tax data by refreshSelection; null until the first refresh, and
    * kept unchanged when reading it throws.
    */
   private TableHolder selection;
   /**
    * The one table currently carrying this toolbar as row-change listener, remembered so
    * refreshSelection and dispose can detach it.
    */
   private Table listenedTable;
   private InstanceContext context;


   static {
      KURSLISTE_ICON = IconLoader.loadIcon("Kursliste.icon");
      NEUBEWERTUNG_ICON = IconLoader.loadIcon("Neubewertung.icon");
      KASSENOBLI_ICON = IconLoader.loadIcon("Kassenobli.icon");
   }


   /**
    * Creates a new CourseListToolBar.
    */
   public CourseListToolBar(final InstanceContext context) {
      this.context = context;
      // The listeners added here are removed in dispose.
      getMainModule().addPropertyChangeListener("kursliste_table", this);
      getMainModule().addPropertyChangeListener("new_tax_declaration", this);
      getMainModule().addPropertyChangeListener("open_tax_declaration", this);
      // The buttons must exist before createToolBar, which adds these fields directly rather than
      // creating new components.
      createButtons();
   }


   final MainModule getMainModule() {
      // Resolved through the stored context on each call rather than cached.
      return getContext().getMainModule();
   }


   public InstanceContext getContext() {
      return this.context;
   }


   private void createButtons() {
      // Each button gets its own forwarder object holding this toolbar; the course button's
      // forwarder calls openCourseList.
      this.kurslisteButton = createButton(localize("Kursliste"));
      this.kurslisteButton.setIcon(KURSLISTE_ICON);
      this.kurslisteButton.setToolTipText(localize("KurslisteToolTip"));
      this.kurslisteButton.addActionListener(new CourseListActionForwarder(this));

      this.kassenButton = createButton(localize("Kassenobligationen"));
      this.kassenButton.setIcon(KASSENOBLI_ICON);
      this.kassenButton.setToolTipText(localize("KassenobligationenToolTip"));
      this.kassenButton.addActionListener(new KassenListActionForwarder(this));

      this.checkValorButton = createButton(localize("CheckValor"));
      this.checkValorButton.setIcon(NEUBEWERTUNG_ICON);
      this.checkValorButton.addActionListener(new ValorActionForwarder(this));

      this.kostenButton = createButton(localize("Kosten"));
      this.kostenButton.addActionListener(new CostActionForwarder(this));

      // Separators and spacers are kept in fields so updateVisibility and refreshSelection can
      // hide them together with the Kassen and cost buttons, leaving no empty gaps.
      this.separator1 = new JToolBar.Separator();
      this.separator1.setOrientation(SwingConstants.VERTICAL);
      this.separator2 = new JToolBar.Separator();
      this.separator2.setOrientation(SwingConstants.VERTICAL);
      this.spacer1 = Box.createRigidArea(new Dimension(6, 6));
      this.spacer2 = Box.createRigidArea(new Dimension(6, 6));
      this.spacer3 = Box.createRigidArea(new Dimension(6, 6));
      this.spacer4 = Box.createRigidArea(new Dimension(6, 6));
   }


   public JToolBar createToolBar() {
      // Each call creates a new toolbar but adds the same button and spacer instances; Swing gives
      // a component only one parent, so a second call moves them out of the first toolbar.
      final UIFToolBar kurslisteToolBar = new UIFToolBar("KurslisteToolBar");
      kurslisteToolBar.putClientProperty("jgoodies.headerStyle", HeaderStyle.BOTH);
      kurslisteToolBar.putClientProperty("jgoodies.windows.borderStyle", BorderStyle.SEPARATOR);
      kurslisteToolBar.addSeparator();
      kurslisteToolBar.addGap(6);
      kurslisteToolBar.add(this.kurslisteButton);
      kurslisteToolBar.addGap(6);
      kurslisteToolBar.add(this.separator1);
      // separator1, spacer1, the Kassen button and spacer2 form the group that updateVisibility
      // shows and hides.
      kurslisteToolBar.add(this.spacer1);
      kurslisteToolBar.add(this.kassenButton);
      kurslisteToolBar.add(this.spacer2);
      kurslisteToolBar.addSeparator();
      kurslisteToolBar.addGap(6);
      kurslisteToolBar.add(this.checkValorButton);
      kurslisteToolBar.addGap(6);
      // separator2, spacer3, the cost button and spacer4 form the group that refreshSelection
      // shows and hides.
      kurslisteToolBar.add(this.separator2);
      kurslisteToolBar.add(this.spacer3);
      kurslisteToolBar.add(this.kostenButton);
      kurslisteToolBar.add(this.spacer4);
      kurslisteToolBar.addSeparator();
      kurslisteToolBar.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
      return kurslisteToolBar;
   }


   void openCourseList(final ActionEvent e) {
      // While this configuration flag is true, the action only shows the out-of-date message and
      // stops.
      if (AppConfig.getInstance().getSteTypeNumber()) {
         Notifier.showMessage(KurslisteDatabase.getOutOfDateMessage());
         return;
      }
      // The course list is opened later on the event thread by CourseListRunnable, after this
      // handler has returned.
      SwingUtilities.invokeLater(new CourseListRunnable(this));
   }


   void openKassenList(final ActionEvent e) {
      if (AppConfig.getInstance().getSteTypeNumber()) {
         Notifier.showMessage(KurslisteDatabase.getOutOfDateMessage());
         return;
      }
      // Unlike the other two list actions, this dialog is shown directly within the handler, and
      // cancel runs only when it was not confirmed.
      final KassenListDialog kdialog = new KassenListDialog(getContext());
      kdialog.show();
      if (!kdialog.isConfirmed()) {
         kdialog.cancel();
      }
   }


   final void openValorCheck(final ActionEvent e) {
      if (AppConfig.getInstance().getSteTypeNumber()) {
         Notifier.showMessage(KurslisteDatabase.getOutOfDateMessage());
         return;
      }
      // Deferred to the event thread through ValorCheckRunnable, the same way as the course list.
      SwingUtilities.invokeLater(new ValorCheckRunnable(this));
   }


   /**
    * Präsentiert die Verwaltungskosten-Auswahl durch Popupeingabe.
    *
    * @param e Event
    */
   final void showCostPopup(final ActionEvent e) {
      try {
         // A selection with an id goes to the assistant with a null second argument; only a
         // selection with a table builds the popup. A null selection throws inside the try and
         // ends in the warning log.
         if (this.selection.hasId()) {
            getMainModule().handleAssistantAction(this.selection.getId(), null);
         }
         else if (this.selection.hasTable()) {
            final Table costTable = this.selection.getTable();
            // A missing or unfilled table ends the action quietly, without a log entry.
            if ((costTable == null) || (!costTable.isFilled())) {
               return; // Tabelle noch nicht ausgefüllt
            }

            final int MULTI_COST_COUNT = 2;
            // The table's row count, which decides below whether a third dialog element is added.
            final int cellCount = costTable.getRowCount();
            if (costTable.getAutoFill() == 0) {
               costTable.setAutoFill(true);
            }

            final PageValues values;
            // Page values come from the first page of the current document in form mode, or from
            // the current assistant step in assistant mode; in any other mode a warning is logged
            // and no popup is built.
            if (getMainModule().isFormMode()) { // FormMode
               values = getMainModule().getCurrentDocument().getPageSet().getPage(0);
            }
            else if (getMainModule().isAssistantMode()) { // AssistantMode
               values = getMainModule().getAssistantStep().getPageValues();
            }
            else {
               LOGGER.log(Level.WARNING, "unknown working mode");
               return;
            }

            // The dialog is keyed and labelled by the table id; its elements use row ids, row 0
            // for the caption and row 1 for the cost fields.
            final DefaultValues initDlg = new DefaultValues(values);
            initDlg.setKey(KeyBuilder.forId(costTable.getId()));
            initDlg.setText(KeyBuilder.forLabel(costTable.getId()));
            initDlg.setTitle(localize("KostenTable"));

            final LabelElement captionData = new LabelElement(values);
            captionData.setKey(KeyBuilder.forId(costTable.getRows().getRow(0).getId()));
            captionData.setText(KeyBuilder.forLabel(costTable.getRows().getRow(0).getId()));
            captionData.setWidth(60.0F);
            captionData.setText(costTable.getValues().getItem(0).getValue());

            final ListElement2 costData1 = new ListElement2(values);
            costData1.setKey(KeyBuilder.forId(costTable.getRows().getRow(1).getId()));
            costData1.setText(KeyBuilder.forLabel(costTable.getRows().getRow(1).getId()));
            costData1.setWidth(20.0F);
            costData1.setText(costTable.getValues().getItem(1).getValue());
            final ListElement2 costData2 = new ListElement2(values);
            costData2.setWidth(20.0F);
            costData1.setBinding(costTable.getCell(0, 1).getValueRef());
            costData2.setBinding(costData1.getBinding());
            costData1.setKey(1);
            costData2.setKey(1);

            initDlg.addElement(captionData);
            initDlg.addElement(costData1);

            final PopupDialog popup;
            // With more than two rows the third value item fills a second cost field and the popup
            // gets three painters: three rows give painters 0 to 2, while two rows give only the
            // caption and one numeric field.
            if (cellCount > MULTI_COST_COUNT) {
               costData2.setKey(KeyBuilder.forId(costTable.getRows().getRow(1).getId()));
               costData2.setText(KeyBuilder.forLabel(costTable.getRows().getRow(1).getId()));
               costData2.setText(costTable.getValues().getItem(2).getValue());
               initDlg.addElement(costData2);
               popup = new PopupDialog(null, values.getPage(0), initDlg);
               popup.setPainter(0, new TextPainter(values.getPage(0), captionData));
               popup.setPainter(1, new NumericTextField(values.getPage(0), costData1));
               popup.setPainter(2, new NumericTextField(values.getPage(0), costData2));
            }
            else {
               popup = new PopupDialog(null, values.getPage(0), initDlg);
               popup.setPainter(0, new TextPainter(values.getPage(0), captionData));
               popup.setPainter(1, new NumericTextField(values.getPage(0), costData1));
            }
            // The table is handed to the popup before open is called.
            popup.setTable(costTable);
            popup.open();
            popup.setVisible(false);
         }
      }
      catch (Exception ex) {
         // Every exception from the whole action ends here and is logged with its text only,
         // without the stack trace.
         LOGGER.log(Level.WARNING, "failed to show Verm\u00f6gensverwaltungskosten-Popup: " + ex);
      }
   }


   /**
    * Removes the same three property listeners the constructor added and detaches the row-change
    * listener, so the main module and the table stop calling this toolbar.
    */
   public void dispose() {
      getMainModule().removePropertyChangeListener("kursliste_table", this);
      getMainModule().removePropertyChangeListener("new_tax_declaration", this);
      getMainModule().removePropertyChangeListener("open_tax_declaration", this);
      if (this.listenedTable != null) {
         this.listenedTable.removeRowChangeListener(this);
         this.listenedTable = null;
      }
      if (this.selection != null) {
         this.selection.clear();
      }
   }


   private static AbstractButton createButton(final String text) {
      // All four buttons are made here as transparent JButtons.
      final JButton b = new JButton(text);
      b.setOpaque(false);
      b.setFocusable(false); // the form field keeps the focus, so the lookup knows where its values go
      return b;
   }


   private static String localize(final String item) {
      // The key is built as toolbarKursliste.<item>.text in the Framework messages; for example
      // "Kursliste" gives toolbarKursliste.Kursliste.text.
      return Messages.get("Framework", "toolbarKursliste." + item + ".text");
   }


   /**
    * An event from the selected table, or a declaration started or opened, only refreshes the
    * selection. A "kursliste_table" change also updates which buttons are enabled.
    */
   public void propertyChange(final PropertyChangeEvent e) {
      // The source check comes first, so any event from the selected table refreshes the selection
      // whatever its property name.
      if ((this.selection != null) && (e.getSource().equals(this.selection.getTable()))) {
         refreshSelection();
      }
      else if ("kursliste_table".equals(e.getPropertyName())) {
         updateEnabled();
         refreshSelection();
      }
      else if (e.getPropertyName().endsWith("_tax_declaration")) {
         refreshSelection();
      }
   }


   private void updateEnabled() {
      // The course list and Kassen buttons are enabled only while the main module has a course
      // list table; the null checks cover calls before the buttons exist.
      final boolean kurslisteExists = getMainModule().hasKurslisteTable();
      if (this.kurslisteButton != null) {
         this.kurslisteButton.setEnabled(kurslisteExists);
      }
      if (this.kassenButton != null) {
         this.kassenButton.setEnabled(kurslisteExists);
      }
   }


   private void updateVisibility(final SelectionEvent e) {
      // The Kassen button with its separator and spacers is shown only when the event reports a
      // selection.
      final boolean isDepotView = e.isSelected();
      this.kassenButton.setVisible(isDepotView);
      this.separator1.setVisible(isDepotView);
      this.spacer1.setVisible(isDepotView);
      this.spacer2.setVisible(isDepotView);
   }


   private void refreshSelection() {
      try {
         // If reading the holder throws, the warning is logged and the previous holder stays in
         // use.
         this.selection = getMainModule().getTaxData().getTableHolder();
      }
      catch (Exception ex) {
         LOGGER.log(Level.WARNING, "unexpected", ex);
      }

      // The cost group is shown only for a selection that hasSelection accepts.
      final boolean selected = hasSelection();
      this.kostenButton.setVisible(selected);
      this.separator2.setVisible(selected);
      this.spacer3.setVisible(selected);
      this.spacer4.setVisible(selected);

      // The old table is always detached first, so at most one table holds this toolbar as
      // listener.
      if (this.listenedTable != null) {
         this.listenedTable.removeRowChangeListener(this);
         this.listenedTable = null;
      }
      if ((this.selection != null) && (this.selection.hasTable())) {
         // the row change listeners hear the rows added and deleted and the cells changed
         this.selection.getTable().removeRowChangeListener(this);
         this.selection.getTable().addRowChangeListener(this);
         this.listenedTable = this.selection.getTable();
      }
   }


   private boolean hasSelection() {
      // A selection with an id always counts; one with only a table counts once that table is
      // filled; a null holder, or one with neither, gives false.
      if (this.selection != null) {
         if (this.selection.hasId()) {
            return true;
         }
         else if (this.selection.hasTable()) {
            return this.selection.getTable().isFilled();
         }
      }
      return false;
   }


   /**
    * Refreshes state.
    */
   public void selectionChanged(final SelectionEvent e) {
      // Visibility is set from the event first, then the selection is reloaded and the cost group
      // updated.
      updateVisibility(e);
      refreshSelection();
   }
}
