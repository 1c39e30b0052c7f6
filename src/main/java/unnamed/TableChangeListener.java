/*
 * On every table model change, enables the dialog's print button only while the model reports at
 * least one selected row.
 */
package unnamed;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

class TableChangeListener implements TableModelListener {

	final PrintFormDialog dialog;

	TableChangeListener(PrintFormDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void tableChanged(TableModelEvent e) {
		dialog.btnPrint.setEnabled(dialog.tableModel.hasSelected());
	}

}
