/*
 * Drives the field widgets against a freshly configured tax declaration. Number fields write into
 * a row cell, and the annex total follows. Date fields keep the last valid date, an inline formula
 * dialog evaluates arithmetic, and a control table grows and shrinks its bound table. Each test
 * gets a new declaration from the setup method, and any windows shown are disposed afterwards.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;

import javax.swing.JFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.beltavia.app.tool.InstanceContext;
import com.beltavia.module.NE.tax.data.Annexe020;
import com.beltavia.module.NE.tax.data.Annexe020Keys;

/** Input through the field widgets: numbers, dates, formulas and table rows. */
public class FieldInputTest {
	/**
	 * One plain 12-point text style is shared by every widget the tests create.
	 */
	private final TextStyle style = new TextStyle(new Font("Dialog", Font.PLAIN, 12), null, null, false);
	private Annexe020 annex;
	private Table rows;

	/**
	 * The application is configured before the tax data is created, and each test starts from its
	 * own annex and its own empty A021 table.
	 */
	@Before
	public void newDeclaration() {
		AppConfig.initialize("12.3.29", true, (byte) 13, 1, 2012);
		com.beltavia.module.NE.tax.data.TaxData taxData = (com.beltavia.module.NE.tax.data.TaxData) TaxDataFactory
				.createConfiguredTaxData(false, SteType.type_NP, false, new InstanceContext());
		annex = taxData.getAnnex2();
		rows = annex.table_(Annexe020Keys.TP_TABLE_A021);
	}

	/**
	 * Disposes the frames opened through show and any other window a test left open, so they do
	 * not carry into the next test.
	 */
	@After
	public void closeWindows() {
		for (Window window : Window.getWindows())
			window.dispose();
	}

	/**
	 * Builds a field definition with the given id, placed at x with a width of 100 and a height of
	 * 20; the id decides which column a table control binds to.
	 */
	private static ListElement2 element(String id, int x) {
		ListElement2 element = new ListElement2(null);
		element.setId(id);
		element.setFormatType(2);
		element.setStrictFormat(true);
		element.setBounds(new Rectangle2D.Float(x, 0, 100, 20));
		return element;
	}

	/**
	 * The frame is filled, sized and shown on the event thread, and the caller waits until that is
	 * done before continuing.
	 */
	private static JFrame show(java.awt.Component content) throws Exception {
		JFrame frame = new JFrame();
		SwingUtilities.invokeAndWait(() -> {
			frame.add(content);
			frame.setSize(300, 200);
			frame.setVisible(true);
		});
		return frame;
	}

	/**
	 * Sets the text and commits it in one event-thread step, as a user typing and then leaving the
	 * field would.
	 */
	private void type(NumericTextField field, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			field.setText(text);
			field.commitAndStore();
		});
	}

	@Test
	public void typedNumberReachesItsCellAndTheTotal() throws Exception {
		rows.addRow();
		rows.cell(0, Annexe020Keys.TP_A021_QUANTITY).setValue(2.0);
		rows.cell(0, Annexe020Keys.TP_A021_RATE).setValue(1.0);
		NumericTextField field = new NumericTextField(style, element("TP_A021_BASE", 0));
		field.attachValue(rows.cell(0, Annexe020Keys.TP_A021_BASE));
		show(field);
		SwingUtilities.invokeAndWait(field::requestFocusInWindow);
		// Waits up to 100 × 50 ms, about 5 seconds, for focus to arrive and the field to switch to
		// its editing formatter.
		for (int i = 0; i < 100 && !(field.getFormatter() instanceof NumberEditFormatter); i++)
			Thread.sleep(50);
		assertTrue("edits while focused", field.getFormatter() instanceof NumberEditFormatter);

		// The apostrophe is the grouping mark, so "1'234.50" is read as 1234.5. With quantity 2
		// and rate 1, the expected total is 1234.5 × 2 × 1 = 2469.
		type(field, "1'234.50");
		assertEquals(1234.5, rows.cell(0, Annexe020Keys.TP_A021_BASE).doubleValue(), 0.001);
		assertEquals(2469.0, annex.cell(Annexe020Keys.TP_A021_TOTAL).doubleValue(), 0.001);
		// A negative entry with grouping is accepted too: -1000 with the same quantity and rate
		// gives an expected total of -2000.
		type(field, "-1'000");
		assertEquals(-1000.0, rows.cell(0, Annexe020Keys.TP_A021_BASE).doubleValue(), 0.001);
		assertEquals(-2000.0, annex.cell(Annexe020Keys.TP_A021_TOTAL).doubleValue(), 0.001);
	}

	@Test
	public void badDateIsRefused() throws Exception {
		DateField2 field = new DateField2("date", "dd.MM.yyyy");
		field.setText("29.02.2012");
		// 2012 is a leap year, so 29.02.2012 is a real date and becomes the edited value.
		assertEquals(new SimpleDateFormat("dd.MM.yyyy").parse("29.02.2012"), field.getEditedValue());
		// 31 February does not exist, so the field keeps 29.02.2012 rather than rolling over into
		// March.
		field.setText("31.02.2012");
		assertEquals("the last good date stays", new SimpleDateFormat("dd.MM.yyyy").parse("29.02.2012"), field.getEditedValue());
		// Empty text clears the value to null instead of keeping the last date.
		field.setText("");
		assertNull(field.getEditedValue());
	}

	@Test
	public void formulaGivesItsSum() throws Exception {
		JScrollPane pane = new JScrollPane(new JPanel());
		JFrame frame = show(pane);
		// The results are collected on the event thread, where the dialog must live, and checked
		// afterwards on the test thread.
		Object[] results = new Object[4];
		SwingUtilities.invokeAndWait(() -> {
			InlineFormulaDialog dialog = new InlineFormulaDialog(frame, new FormulaEngine(), pane.getViewport(),
					new Rectangle(0, 0, 100, 20), "100+23.5*2");
			// Multiplication binds first: 23.5 × 2 = 47, and 100 + 47 = 147.
			results[0] = dialog.getResult();
			// The dangling "+" is ignored both for the result, (1+2) × 3 = 9, and for the formula
			// read back.
			dialog.formulaField.setText("(1+2)*3+");
			results[1] = dialog.getResult();
			results[2] = dialog.getFormula();
			// Division by zero gives no result (null) rather than an infinite value.
			dialog.formulaField.setText("1/0");
			results[3] = dialog.getResult();
		});
		assertEquals(147.0, results[0]);
		assertEquals("a trailing operator waits for its operand", 9.0, results[1]);
		assertEquals("(1+2)*3", results[2]);
		assertNull(results[3]);
	}

	@Test
	public void rowIsAddedAndDeletedInTheTable() {
		// The table definition has two columns and three visible rows of height 20, laid out
		// horizontally within 200 × 60.
		DefaultValues definition = new DefaultValues(null);
		definition.setColumnCount(2);
		definition.setRowCount(3);
		definition.setRowHeight(20);
		definition.setHorizontal(true);
		definition.setBounds(new Rectangle2D.Float(0, 0, 200, 60));
		ControlTable table = new ControlTable(new JLayeredPane(), style, definition);
		table.attachControl(0, new NumericTextField(style, element("TP_A021_BASE", 0)));
		table.attachControl(1, new NumericTextField(style, element("TP_A021_QUANTITY", 100)));
		// Row controls are built after both column controls are attached, and the value is
		// attached last, so every control finds its column.
		table.initRowControls();
		table.attachValue(rows);
		// Attaching fills the empty table up to the three rows the control shows.
		assertEquals("the visible rows", 3, rows.getRowCount());

		assertTrue(table.insertRow());
		assertEquals(4, rows.getRowCount());
		rows.cell(3, Annexe020Keys.TP_A021_BASE).setValue(7.0);
		table.selectRow(0);
		// Deleting row 0 shifts the later rows up, so the 7.0 set in row 3 ends up in row 2.
		table.deleteSelectedRows();
		assertEquals(3, rows.getRowCount());
		assertEquals(7.0, rows.cell(2, Annexe020Keys.TP_A021_BASE).doubleValue(), 0.001);
	}
}
