package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Watches a field whose column other cells of the row depend on: once its value is committed
 * (focus lost, or an action of a button or combo box), the table refreshes its rows and totals.
 */
class CellChangeHook extends FocusAdapter implements ActionListener, Runnable {
	final ControlTable owner;

	CellChangeHook(ControlTable table, JComponent field) {
		owner = table;
		if (field instanceof AbstractButton) {
			((AbstractButton) field).addActionListener(this);
		} else if (field instanceof JComboBox) {
			((JComboBox) field).addActionListener(this);
		} else {
			field.addFocusListener(this);
		}
	}

	@Override
	public void focusLost(FocusEvent e) {
		SwingUtilities.invokeLater(this);
	}

	public void actionPerformed(ActionEvent e) {
		SwingUtilities.invokeLater(this);
	}

	/** Runs after the field's own listeners have stored the value. */
	public void run() {
		if (owner.getCurrentValue() != null) {
			owner.refreshAll();
		}
	}
}
