/*
 * Loads a small price list into a temporary database folder through the updater, then exercises it
 * the way the lookup dialog does. The tests search by valor number and by name, and check that a
 * list last changed within its own tax year is refused with a warning. They also take a found
 * valor into the focused row of a securities table, which sets its tax value and yield and opens
 * the costs popup. A last test checks that the toolbar listens only to the securities table of the
 * declaration shown.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beltavia.dm.host.DocumentManagerStandIn;
import com.beltavia.module.NE.app.StartupClass;
import com.beltavia.module.NE.tax.data.GeneralFields;
import com.beltavia.module.NE.tax.data.TaxData;
import com.beltavia.tm.model.CH.ICHKursliste;
import com.beltavia.tm.model.CH.TitelEntry;
import com.beltavia.tm.model.CH.ValorEntry2;

import java.awt.Component;
import java.awt.Container;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The price list as the lookup dialog opens it: a small list loaded by the updater into a temporary
 * database folder, looked up by valor number and by name, and seen as outdated by its date.
 */
public class KurslisteDatabaseTest {
    /**
     * Each test gets its own folder, so every database is built from scratch.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ICHKursliste list;

    /**
     * dm.databaseDir points the database at the temporary folder; tearDown clears the property
     * again.
     */
    @Before
    public void setUp() {
        AppConfig.initialize("12.3.29", true, (byte) 13, 1, 2012);
        System.setProperty("dm.databaseDir", tmp.getRoot().getPath());
    }

    @After
    public void tearDown() {
        // Releases the list that load opened, before the property is cleared.
        KassenListDialog.releaseKursliste(list);
        System.clearProperty("dm.databaseDir");
    }

    private ICHKursliste load(String lastChange) throws Exception {
        // The script is written as UTF-8 so the accented names load intact. It holds one category,
        // two companies, two valors and one parameter row with the last-change date given by the
        // caller.
        File script = tmp.newFile("update.sql");
        Files.write(script.toPath(), ("MERGE INTO CHKL_Kategorie_{n} KEY (Kategorie_Id) VALUES (1, 'Actions');\n"
            + "INSERT INTO CHKL_Gesellschaft_{n} VALUES (10, 'Nestlé SA', 'NESN', '', 'Vevey');\n"
            + "INSERT INTO CHKL_Gesellschaft_{n} VALUES (11, 'Banque Cantonale', 'BCN', '', 'Neuchâtel');\n"
            + "INSERT INTO CHKL_Valor_{n} VALUES (3886335, 0, 10, 2, 1, 1, 'CH0038863350', 'CHF', 'CHF', 0.1, 0, NULL, 59.80, 2000);\n"
            + "INSERT INTO CHKL_Valor_{n} VALUES (1234567, 0, 11, 1, 1, 1, 'CH0012345678', 'CHF', 'CHF', 1000, 2.25, NULL, 1012.50, 2010);\n"
            + "INSERT INTO CHKL_Parameter_{n} VALUES (1, DATE '" + lastChange + "');\n").getBytes("UTF-8"));
        // The update for the year 2012 runs the script into the database folder, and the list is
        // then opened and kept in the field so that tearDown can release it.
        KurslisteUpdater.update(tmp.getRoot(), 2012, script);
        list = KassenListDialog.openKursliste(null);
        return list;
    }

    @Test
    public void findsValorsByNumberAndByName() throws Exception {
        load("2013-01-10");

        // A number search finds the title of company 11, Banque Cantonale; the valor's columns
        // give a tax value of 1012.50 and a rate of 2.25.
        List byNumber = list.getTitelList("1234567", 0, 0);
        assertEquals(1, byNumber.size());
        assertEquals("Banque Cantonale", ((TitelEntry) byNumber.get(0)).getBezeichnung());
        ValorEntry2 valor = (ValorEntry2) list.getOneValor("1234567").get(0);
        assertEquals(1012.50, valor.getTaxValue(), 0.001);
        assertEquals(2.25, valor.getInterestRate(), 0.001);

        // The lowercase part "nestl" finds "Nestlé SA", and that company's valors carry its ISIN.
        List byName = list.getTitelList("nestl", 0, 0);
        assertEquals(1, byName.size());
        List valors = list.getValoren(((TitelEntry) byName.get(0)).getGesellschaftsId(), 0, 0);
        assertEquals("CH0038863350", ((ValorEntry2) valors.get(0)).getIsin());
        // A name with no match gives an empty list rather than null.
        assertTrue(list.getTitelList("Migros", 0, 0).isEmpty());
    }

    @Test
    public void aListLastChangedInItsOwnYearIsOutdated() throws Exception {
        // The list was last changed on 30 June 2012, within its own year 2012, so it is expected
        // to be outdated.
        load("2012-06-30");
        final String[] shown = new String[1];
        // A second thread reads and closes the warning while isValid runs on the test thread. It
        // checks every 50 ms for a shown dialog, takes the message from the JOptionPane that is
        // the dialog's first content component, and stops once a message has been seen.
        Thread closer = new Thread(() -> {
            while (shown[0] == null) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        JOptionPane pane = (JOptionPane) ((JDialog) w).getContentPane().getComponent(0);
                        shown[0] = String.valueOf(pane.getMessage());
                        SwingUtilities.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        closer.start();
        // outdated and not activated: the warning is shown and nothing is found any more
        assertFalse(list.isValid(null));
        // Waits at most 5 seconds for the closing thread before the message is compared.
        closer.join(5000);
        assertEquals(KurslisteDatabase.getOutOfDateMessage(), shown[0]);
        assertTrue(list.getTitelList("nestl", 0, 0).isEmpty());
    }

    /** "Reprendre" writes the valor, the holding's tax value and its yield into the securities row of the focused cell. */
    @Test
    public void takesTheValorIntoTheFocusedSecuritiesRow() throws Exception {
        load("2013-01-10");
        // user.home is swapped for a fresh folder and restored in the finally block, even when an
        // assertion fails.
        String home = System.getProperty("user.home");
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        StartupClass program = new StartupClass("test");
        try {
            program.callDocumentEditor("startup.silent", new Object[]{new DocumentManagerStandIn()});
            program.callDocumentEditor("document.new", null);
            PageRenderer2 renderer = new PageRenderer2(program.getMainModule().getContext(), false);
            File form = new File(getClass().getResource("/NE/forms/A1.frm").toURI());
            PageFields.show(renderer, FormTemplate.load(form, null).getLayout().getPage(0), program.getMainModule().getTaxData());
            Table rows = ((TaxData) program.getMainModule().getTaxData()).getSecurities().getTable(GeneralFields.SECURITIES_TABLE);
            ControlTable table = null;
            // Picks the control table bound to the declaration's securities table; if more than
            // one matches, the last one wins.
            for (Component c : renderer.getComponents()) {
                if (c instanceof ControlTable && ((ControlTable) c).getCurrentValue() == rows) {
                    table = (ControlTable) c;
                }
            }
            // While the table has no securities, the costs button stays hidden.
            AbstractButton costs = find(program.getMainModule().getContext().getMainFrame(), AbstractButton.class, "Frais");
            assertFalse("Frais without securities", costs.isVisible());
            rows.setCell(1, GeneralFields.COL_QUANTITY, 5000);
            // Row 1 holds quantity 5000, and its first control is the cell that will count as
            // focused.
            final Component focused = table.getControl(1, 0);
            // The override makes that control the focused owner only while the dialog is built;
            // passing null afterwards restores the default focus manager.
            KeyboardFocusManager.setCurrentKeyboardFocusManager(new DefaultKeyboardFocusManager() {
                @Override
                public Component getPermanentFocusOwner() {
                    return focused;
                }
            });
            KassenListDialog dialog = new KassenListDialog(program.getMainModule().getContext(), 0, "Liste des cours");
            KeyboardFocusManager.setCurrentKeyboardFocusManager(null);
            find(dialog, JTextField.class, null).setText("1234567");
            find(dialog, AbstractButton.class, "Rechercher").doClick();
            find(dialog, JTable.class, null).setRowSelectionInterval(0, 0);
            find(dialog, AbstractButton.class, "Reprendre").doClick();
            assertTrue(dialog.isConfirmed());
            assertEquals("1234567", rows.getCell(1, GeneralFields.COL_SECURITY_NUMBER).getValue());
            assertEquals("Banque Cantonale", rows.getCell(1, GeneralFields.COL_LABEL).getValue());
            // 5000 nominal × 1012.50 / 1000 = 5062.50.
            assertEquals("5000 nominal at 1012.50 per 1000", 5062.50, rows.getCell(1, GeneralFields.COL_TAX_VALUE).doubleValue(), 0.001);
            // 5000 × 2.25 / 100 = 112.50.
            assertEquals("nominal at 2.25 %", 112.50, rows.getCell(1, GeneralFields.COL_GROSS_YIELD).doubleValue(), 0.001);
            // the securities table of the declaration shown, now filled, offers its costs
            assertTrue("Frais", costs.isVisible());
            // Frais opens the costs popup: the caption (the first cell of the first row) and the
            // cost field with the text of the cell it is bound to, cell (0, 1)
            rows.setCell(0, GeneralFields.COL_SECURITY_NUMBER, "1225515");
            // The security number written into row 0 is the caption the popup is expected to show.
            PopupDialog popup = openCosts(costs);
            assertEquals("1225515", find(popup, TextPainter.class, null).getText());
            NumericTextField cost = find(popup, NumericTextField.class, null);
            assertEquals(rows.getCell(0, 1).getTextOrEmpty(), cost.getText());
            // The edit and the click run on the event thread; OK writes "250" into cell (0, 1).
            SwingUtilities.invokeAndWait(() -> cost.setText("250"));
            SwingUtilities.invokeAndWait(find(popup, AbstractButton.class, "OK")::doClick);
            assertEquals("a cost confirmed is in its cell", "250", rows.getCell(0, 1).getTextOrEmpty());
            popup = openCosts(costs);
            NumericTextField again = find(popup, NumericTextField.class, null);
            assertEquals("250", again.getText());
            SwingUtilities.invokeAndWait(() -> again.setText("777"));
            // Cancel discards "777", so the cell keeps "250" and the next popup still shows it.
            SwingUtilities.invokeAndWait(find(popup, AbstractButton.class, "Annuler")::doClick);
            assertEquals("a cost cancelled changes nothing", "250", rows.getCell(0, 1).getTextOrEmpty());
            // Showing no page unbinds the fields before the document is closed in the finally
            // block.
            PageFields.show(renderer, null, null);
        } finally {
            program.callDocumentEditor("document.close", null);
            System.setProperty("user.home", home);
        }
    }

    /** The price list bar stops listening to a securities table once another declaration or none is shown. */
    @Test
    public void theBarLeavesTheTablesItNoLongerShows() throws Exception {
        String home = System.getProperty("user.home");
        System.setProperty("user.home", tmp.newFolder("home").getPath());
        StartupClass program = new StartupClass("test");
        try {
            program.callDocumentEditor("startup.silent", new Object[]{new DocumentManagerStandIn()});
            program.callDocumentEditor("document.new", null);
            // Each new document's securities table gets one toolbar listener. Creating another
            // document moves that listener to the new table, and closing the document removes it.
            Table first = ((TaxData) program.getMainModule().getTaxData()).getSecurities().getTable(GeneralFields.SECURITIES_TABLE);
            assertEquals(1, barListeners(first));
            program.callDocumentEditor("document.new", null);
            Table second = ((TaxData) program.getMainModule().getTaxData()).getSecurities().getTable(GeneralFields.SECURITIES_TABLE);
            assertEquals(0, barListeners(first));
            assertEquals(1, barListeners(second));
            program.callDocumentEditor("document.close", null);
            assertEquals(0, barListeners(second));
        } finally {
            System.setProperty("user.home", home);
        }
    }

    /**
     * Counts only the price-list toolbars among the table's row-change listeners.
     */
    private static int barListeners(Table table) {
        int n = 0;
        for (java.beans.PropertyChangeListener l : table.getRowChangeListeners()) {
            n += l instanceof CourseListToolBar ? 1 : 0;
        }
        return n;
    }

    /** Clicks "Frais" and waits for its costs popup. */
    private static PopupDialog openCosts(AbstractButton costs) throws Exception {
        // The click is posted with invokeLater so that the test thread can keep polling for the
        // popup, every 50 ms for up to 10 seconds.
        SwingUtilities.invokeLater(costs::doClick);
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            for (Window w : Window.getWindows()) {
                if (w instanceof PopupDialog && w.isShowing()) {
                    return (PopupDialog) w;
                }
            }
        }
        throw new AssertionError("costs popup");
    }

    /** The first component of that kind (with that text, for a button) in the dialog. */
    private static <T> T find(Container parent, Class<T> kind, String text) {
        for (Component c : parent.getComponents()) {
            if (kind.isInstance(c) && (text == null || text.equals(((AbstractButton) c).getText()))) {
                return kind.cast(c);
            }
            T inner = c instanceof Container ? find((Container) c, kind, text) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
