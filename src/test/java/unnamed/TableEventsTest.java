/*
 * Before each test it builds a new declaration, fills three rows of the annex 2 meals table with
 * days 10, 11 and 12, attaches a ValueTableModel to that table and records each TableModelEvent
 * the model fires. The tests check the type and row range of the last event after copy and paste
 * and after removing selected rows, that no events arrive once the model is attached to another
 * table, and that a column listener removed from a row hears no later change.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.beltavia.app.tool.InstanceContext;
import com.beltavia.module.NE.tax.data.Annexe020Keys;
import com.beltavia.module.NE.tax.data.TaxData;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListSelectionModel;
import javax.swing.event.TableModelEvent;

import org.junit.Before;
import org.junit.Test;

/** What a form table's rows tell their listeners: row changes, copy and paste, listeners removed. */
public class TableEventsTest {
	private Table meals;
	private ValueTableModel model;
	private final List<TableModelEvent> events = new ArrayList<TableModelEvent>();

	@Before
	public void newDeclaration() {
		AppConfig.initialize("12.3.29", true, (byte) 13, 1, 2012);
		TaxData taxData = (TaxData) TaxDataFactory.createConfiguredTaxData(false, SteType.type_NP, false, new InstanceContext());
		meals = taxData.getAnnex2().table_(Annexe020Keys.TP_MEALS_TABLE);
		// The first pass gives row 0 the value 10, the next row 11 and the last 12.
		for (int i = 0; i < 3; i++) {
			meals.addRow();
			meals.cell(i, Annexe020Keys.TP_MEALS_DAYS).setValue(10 + i);
		}
		model = new ValueTableModel(10, meals.getColumnCount(), false);
		model.attachValues(meals);
		model.addTableModelListener(events::add);
	}

	private static DefaultListSelectionModel rows(int first, int last) {
		DefaultListSelectionModel selection = new DefaultListSelectionModel();
		selection.setSelectionInterval(first, last);
		return selection;
	}

	@Test
	public void pastedRowsAreAnnouncedWhereTheyLand() {
		// Copies rows 0 and 1 and pastes them at row 1, so the expected insert event covers rows 1
		// to 2, the two rows counted from where the paste lands.
		model.pasteRows(model.exportRows(rows(0, 1)), rows(1, 1));
		TableModelEvent inserted = events.get(events.size() - 1);
		assertEquals(TableModelEvent.INSERT, inserted.getType());
		assertEquals(1, inserted.getFirstRow());
		assertEquals(2, inserted.getLastRow());
	}

	@Test
	public void clearedRowsAreAnnouncedAsChangedNotDeleted() {
		int count = model.getRowCount();
		// The row count is checked to stay the same: the selected rows are emptied, not taken out,
		// and so the last event is an UPDATE rather than a DELETE.
		model.removeSelected(rows(0, 1));
		assertEquals(count, model.getRowCount());
		assertEquals(TableModelEvent.UPDATE, events.get(events.size() - 1).getType());
	}

	@Test
	public void aTableNoLongerAttachedSendsNoRowEvents() {
		Table other = new Table("OTHER");
		model.attachValues(other);
		// The list is cleared after attaching, so events fired by the attach itself don't count;
		// only the addRow on the old table below is measured.
		events.clear();
		meals.addRow();
		assertEquals(0, events.size());
	}

	@Test
	public void aRemovedColumnListenerHearsNoMore() {
		List<PropertyChangeEvent> heard = new ArrayList<PropertyChangeEvent>();
		PropertyChangeListener listener = heard::add;
		Record row = meals.getRow(0);
		String column = Annexe020Keys.TP_MEALS_DAYS.getName();
		row.addListener(column, listener);
		// Adding and then removing the same listener should leave it unregistered; setting the
		// cell to 99 would otherwise add an event to heard.
		row.removeListener(column, listener);
		meals.cell(0, Annexe020Keys.TP_MEALS_DAYS).setValue(99);
		assertEquals(0, heard.size());
	}
}
