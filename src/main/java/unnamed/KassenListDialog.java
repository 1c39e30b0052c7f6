/*
 * Modal lookup over the price list. Typing text and searching fills the title list, selecting a
 * title loads its valors into the table, and selecting a valor enables OK. OK writes the valor to
 * the component that had the focus when the dialog was built, and then both OK and cancel close
 * the price list and dispose the dialog. The list is opened on first use and shared by the search
 * and the valor loading.
 */
package unnamed;

import com.beltavia.app.tool.InputAlerts;
import com.beltavia.app.tool.InstanceContext;
import com.beltavia.module.NE.tax.data.GeneralFields;
import com.beltavia.tm.model.CH.ICHKursliste;
import com.beltavia.tm.model.CH.TitelEntry;
import com.beltavia.tm.model.CH.ValorEntry2;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.text.JTextComponent;

/**
 * Looks up securities in the price list by valor or ISIN number or by name, limited to one group
 * of securities (Swiss bonds for the cash bonds) or to none. The chosen valor goes into the
 * securities row whose cell had the focus, else its tax value into the focused field or onto the
 * clipboard.
 */
public class KassenListDialog extends JDialog implements ActionListener, ListSelectionListener {
    /**
     * Formats amounts and rates with grouping and two decimals for the table, the focused field
     * and the clipboard; 1234.5 shows as "1,234.50" under an English locale.
     */
    private static final DecimalFormat AMOUNT = new DecimalFormat("#,##0.00");

    private final InstanceContext context;
    /**
     * Passed to every price-list query, so the search and the valors stay inside one group; 0
     * means all groups.
     */
    private final int titleGroupId;
    /**
     * Read before the dialog is shown, so it is the caller's focused component rather than a
     * component of the dialog; it may be null.
     */
    private final Component target;
    /**
     * Opened lazily by getKursliste and set back to null by release.
     */
    private ICHKursliste kursliste;
    /**
     * Set only by OK and cleared by cancel, so callers can tell after the modal dialog returns
     * whether a valor was taken.
     */
    private boolean confirmed = false;

    private final JTextField searchField = new JTextField(20);
    private final JButton searchButton = new JButton("Rechercher");
    private final DefaultListModel<TitelEntry> titles = new DefaultListModel<TitelEntry>();
    private final JList<TitelEntry> titleList = new JList<TitelEntry>(titles);
    private final ValorTableModel valors = new ValorTableModel();
    private final JTable valorTable = new JTable(valors);
    private final JLabel status = new JLabel(" ");
    private final JButton okButton = new JButton("Reprendre");
    private final JButton cancelButton = new JButton("Annuler");

    /** The lookup of cash bonds (Swiss bonds). */
    public KassenListDialog(InstanceContext context) {
        this(context, TitelGruppe.OBLIGATIONEN_SCHWEIZ.getGroupId(), "Obligations de caisse");
    }

    /** The lookup of a group of securities; 0 for all groups. */
    public KassenListDialog(InstanceContext context, int titleGroupId, String title) {
        super(InputAlerts.getMainFrame(), title, true);
        this.context = context;
        this.titleGroupId = titleGroupId;
        // Must run before pack and setVisible; once the modal dialog takes the focus, the
        // permanent focus owner would be inside it.
        target = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
        buildContent();
        pack();
        setLocationRelativeTo(getOwner());
    }

    private void buildContent() {
        JPanel top = new JPanel(new FlowLayout(FlowLayout.LEFT));
        top.add(new JLabel("N° de valeur, ISIN ou nom :"));
        top.add(searchField);
        top.add(searchButton);
        // Enter in the field and a click on the button both reach actionPerformed, which runs the
        // search.
        searchField.addActionListener(this);
        searchButton.addActionListener(this);

        titleList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        titleList.addListSelectionListener(this);
        valorTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // The title list and the valor table share valueChanged. A title change reloads the
        // valors, and either change updates the OK button.
        valorTable.getSelectionModel().addListSelectionListener(this);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(titleList), new JScrollPane(valorTable));
        split.setResizeWeight(0.4);
        split.setPreferredSize(new Dimension(640, 420));

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        // OK stays disabled until valueChanged sees a selected valor row.
        okButton.setEnabled(false);

        JPanel south = new JPanel(new BorderLayout());
        south.add(status, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.EAST);

        JPanel content = new JPanel(new BorderLayout(4, 4));
        content.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        content.add(top, BorderLayout.NORTH);
        content.add(split, BorderLayout.CENTER);
        content.add(south, BorderLayout.SOUTH);
        setContentPane(content);
        // Enter runs the search, not the confirmation, so a search does not close the dialog by
        // accident.
        getRootPane().setDefaultButton(searchButton);
    }

    private ICHKursliste getKursliste() {
        // After release the field is null again, so a later call would open a new list.
        if (kursliste == null) {
            kursliste = openKursliste(context);
        }
        return kursliste;
    }

    /**
     * The price list of the document manager in tax manager mode, else the local database.
     */
    static ICHKursliste openKursliste(InstanceContext context) {
        ICHKursliste list = null;
        // The manager's list for the version year is tried first; a null result falls through to
        // the local database below.
        if (AppConfig.getInstance().isTaxManagerMode()) {
            com.beltavia.app.tool.MainModule module = context.getMainModule();
            list = module.getKursliste(module.getKurslisteTable(), AppConfig.getInstance().getVersionYear());
        }
        if (list == null) {
            // the local list is read only: an installation without one gets the empty tables first
            File dir = AppConfig.getInstance().getDatabaseDirectory();
            if (!new File(dir, "kl/kl.mv.db").exists()) {
                // A failed creation is only logged; the local database object is still built for
                // the version year.
                try {
                    KurslisteUpdater.createDatabase(dir, AppConfig.getInstance().getVersionYear());
                } catch (Exception e) {
                    Logger.getLogger(KassenListDialog.class.getName()).log(Level.WARNING, "cannot create the price list in " + dir, e);
                }
            }
            list = new KurslisteDatabase(0, AppConfig.getInstance().getVersionYear());
        }
        return list;
    }

    /** Closes a list that openKursliste opened locally; the manager's list stays open. */
    static void releaseKursliste(ICHKursliste list) {
        // Only a locally opened database is disposed; null and the manager's list fail the
        // instanceof test, so release may pass null.
        if (list instanceof KurslisteDatabase) {
            list.dispose();
        }
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == searchField || e.getSource() == searchButton) {
            search(searchField.getText().trim());
        } else if (e.getSource() == okButton) {
            confirmed = true;
            // apply must run before release, since it reads the title and valor selections and the
            // focus target of the still existing dialog.
            apply(getSelectedValor());
            setVisible(false);
            release();
        } else if (e.getSource() == cancelButton) {
            cancel();
        }
    }

    private void search(String text) {
        // Both views are emptied before the query so that valors of an earlier title never stay
        // next to new titles.
        titles.clear();
        valors.setRows(new ArrayList<ValorEntry2>());
        // The list is raw, so each element is cast to TitelEntry when it is added.
        List found = getKursliste().getTitelList(text, titleGroupId, 0);
        for (Object o : found) {
            titles.addElement((TitelEntry) o);
        }
        status.setText(found.size() + " titre(s) trouvé(s)");
        // A single hit is selected at once, and through valueChanged its valors load without a
        // further click.
        if (titles.size() == 1) {
            titleList.setSelectedIndex(0);
        }
    }

    public void valueChanged(ListSelectionEvent e) {
        // Intermediate events while a selection is still changing are skipped, so the valors load
        // once per final selection.
        if (e.getValueIsAdjusting()) {
            return;
        }
        if (e.getSource() == titleList) {
            TitelEntry title = titleList.getSelectedValue();
            List<ValorEntry2> rows = new ArrayList<ValorEntry2>();
            if (title != null) {
                for (Object o : getKursliste().getValoren(title.getGesellschaftsId(), titleGroupId, 0)) {
                    rows.add((ValorEntry2) o);
                }
            }
            valors.setRows(rows);
        }
        // Reloading the table fires a data change that clears its selection, so choosing another
        // title disables OK until a valor is picked again.
        okButton.setEnabled(getSelectedValor() != null);
    }

    public ValorEntry2 getSelectedValor() {
        int row = valorTable.getSelectedRow();
        // Without a sorter, the view row is also the index into the model rows.
        return row < 0 ? null : valors.rows.get(row);
    }

    /**
     * Writes the valor into the securities row whose cell had the focus, else puts the tax value into
     * the field that had the focus, or the valor's data on the clipboard.
     */
    private void apply(ValorEntry2 valor) {
        // The outcomes are tried in order: a securities table row, then an editable text field,
        // then the clipboard.
        if (applyToRow(valor)) {
            target.requestFocusInWindow();
        } else if (target instanceof JTextComponent && ((JTextComponent) target).isEditable()) {
            ((JTextComponent) target).setText(AMOUNT.format(valor.getTaxValue()));
            target.requestFocusInWindow();
        } else {
            // Tab-separated so that valor, ISIN, currency, tax value and rate each land in their
            // own cell when pasted into a table.
            String line = valor + "\t" + valor.getIsin() + "\t" + valor.getCurrencyCode() + "\t"
                + AMOUNT.format(valor.getTaxValue()) + "\t" + AMOUNT.format(valor.getInterestRate());
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(line), null);
        }
    }

    /**
     * Number, name, tax value (of the quantity held) and gross yield (quantity at the rate) into
     * the row of the securities table that shows the focused cell; false when the focus was not
     * in such a row.
     */
    private boolean applyToRow(ValorEntry2 valor) {
        // Only the siblings of the focused component are searched for a ControlTable; a null
        // target or parent yields an empty array and so false.
        for (Component c : target == null || target.getParent() == null ? new Component[0] : target.getParent().getComponents()) {
            Table t = c instanceof ControlTable ? ((ControlTable) c).getCurrentValue() : null;
            // Only tables with a tax-value column qualify, and their row controls are visited from
            // 0 until getRowControl returns null.
            for (int v = 0; t != null && t.getColumnIndex(GeneralFields.COL_TAX_VALUE.getName()) >= 0 && ((ControlTable) c).getRowControl(v) != null; v++) {
                ItemColumn cells = ((ControlTable) c).getRowControl(v);
                for (int f = 0; f < cells.getFieldCount(); f++) {
                    // Identity comparison finds the row control that owns the focused field; its
                    // getColumn gives the table row to write.
                    if (cells.getField(f) == target) {
                        int row = cells.getColumn();
                        t.setCell(row, GeneralFields.COL_SECURITY_NUMBER, valor.toString());
                        // A title is selected whenever OK is enabled, since valor rows are only
                        // loaded for a selected title.
                        t.setCell(row, GeneralFields.COL_LABEL, titleList.getSelectedValue().getBezeichnung());
                        double quantity = t.getCell(row, GeneralFields.COL_QUANTITY).doubleValue();
                        // the holding's value; a bond's quantity is its nominal amount, priced per
                        // nominal value
                        TitelGruppe group = TitelGruppe.findByGroupId(valor.getTitleGroupId());
                        boolean bond = group == TitelGruppe.OBLIGATIONEN_SCHWEIZ || group == TitelGruppe.OBLIGATIONEN_AUSLAND;
                        // For a bond with nominal value 1000, a quantity of 5000 is 5 units, and
                        // at a tax value of 101.5 the result is 507.5. For other groups, or a
                        // nominal value of 0, the quantity counts as units, so 20 at 30 gives 600.
                        double units = bond && valor.getNominalValue() > 0 ? quantity / valor.getNominalValue() : quantity;
                        t.setCell(row, GeneralFields.COL_TAX_VALUE, units * valor.getTaxValue());
                        // The yield uses the quantity, not the units; 5000 at a 2.5 rate gives
                        // 125.
                        t.setCell(row, GeneralFields.COL_GROSS_YIELD, quantity * valor.getInterestRate() / 100);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    /** Closes the dialog without taking a valor. */
    public void cancel() {
        // Reset so that isConfirmed reports false even if OK had been handled before.
        confirmed = false;
        setVisible(false);
        release();
    }

    /**
     * Shared end of OK and cancel: it closes a locally opened list, forgets it and disposes the
     * dialog.
     */
    private void release() {
        releaseKursliste(kursliste);
        kursliste = null;
        dispose();
    }

    /** The valors of the chosen issuer. */
    static final class ValorTableModel extends AbstractTableModel {
        private static final String[] COLUMNS = {"N° de valeur", "ISIN", "Monnaie", "Taux %", "Valeur fiscale"};
        /**
         * Package-private so that getSelectedValor can read it directly; setRows replaces the list
         * as a whole.
         */
        List<ValorEntry2> rows = new ArrayList<ValorEntry2>();

        void setRows(List<ValorEntry2> rows) {
            this.rows = rows;
            // Makes the table reread every row and drop its selection.
            fireTableDataChanged();
        }

        public int getRowCount() {
            return rows.size();
        }

        public int getColumnCount() {
            return COLUMNS.length;
        }

        @Override
        public String getColumnName(int column) {
            return COLUMNS[column];
        }

        /**
         * Column 0 shows the valor's text form, the same text applyToRow writes as the security
         * number; the default branch serves column 4, the tax value.
         */
        public Object getValueAt(int row, int column) {
            ValorEntry2 v = rows.get(row);
            switch (column) {
                case 0:
                    return v.toString();
                case 1:
                    return v.getIsin();
                case 2:
                    return v.getCurrencyCode();
                case 3:
                    return AMOUNT.format(v.getInterestRate());
                default:
                    return AMOUNT.format(v.getTaxValue());
            }
        }
    }
}
