package unnamed;

import java.awt.Component;

import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of a number field that accepts at most the field's precision in digits; signs,
 * separators and spaces do not count. The limit can be suspended while the program itself sets a
 * formatted value.
 */
public class LimitedDocument extends PlainDocument {
	private final LimitedLengthField field;
	private boolean suspended = false;

	public LimitedDocument(LimitedLengthField field) {
		this.field = field;
	}

	public void suspendLimit() {
		suspended = true;
	}

	public void resumeLimit() {
		suspended = false;
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (str == null) {
			return;
		}
		int limit = field.getPrecision();
		if (!suspended && limit > 0 && countDigits(getText(0, getLength())) + countDigits(str) > limit) {
			if (field instanceof Component) {
				UIManager.getLookAndFeel().provideErrorFeedback((Component) field);
			}
			return;
		}
		super.insertString(offs, str, a);
	}

	private static int countDigits(String s) {
		int n = 0;
		for (int i = 0; i < s.length(); i++) {
			if (Character.isDigit(s.charAt(i))) {
				n++;
			}
		}
		return n;
	}
}
