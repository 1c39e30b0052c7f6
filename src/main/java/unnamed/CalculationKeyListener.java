package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.event.ChangeEvent;

/**
 * Escape in a calculated field whose value the user overrode gives the calculated value back: the
 * balloon returns to state 0 and the field handles the change as a click on the balloon would.
 */
class CalculationKeyListener extends KeyAdapter {
	final NumericTextField owner;

	CalculationKeyListener(NumericTextField field) {
		owner = field;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		CalculationBalloon balloon = owner.getValueModel();
		CellValue value = owner.getBoundValue();
		if (e.getKeyCode() != KeyEvent.VK_ESCAPE || balloon == null || value == null || owner.isReadOnly()
				|| !value.isCalculated() || !value.isOverridden()) {
			return;
		}
		balloon.setState(0);
		owner.stateChanged(new ChangeEvent(balloon));
		e.consume();
	}
}
