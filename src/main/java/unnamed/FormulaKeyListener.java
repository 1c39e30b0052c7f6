package unnamed;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import com.beltavia.app.tool.DateFormats;

/**
 * Opens the formula editor of a field: '=' always does, and '+', '*' or '/' typed after a number
 * continue that number as a formula (text "12" and '+' give "12+").
 */
class FormulaKeyListener extends KeyAdapter {
	final NumericTextField owner;

	FormulaKeyListener(NumericTextField field) {
		owner = field;
	}

	@Override
	public void keyTyped(KeyEvent e) {
		char c = e.getKeyChar();
		if (!owner.isEditable() || !owner.canOpenFormula()) {
			return;
		}
		if (c == '=' || ((c == '+' || c == '*' || c == '/') && DateFormats.isNotBlank(owner.getText()))) {
			e.consume();
			owner.openFormulaEditor(c);
		}
	}
}
