package unnamed;

import javax.swing.UIManager;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.JTextComponent;
import javax.swing.text.PlainDocument;

/**
 * Document that refuses text beyond a maximum length; a refused insert gives the look and feel's
 * error feedback.
 */
public class LimitedLengthDocument extends PlainDocument {
	private final JTextComponent owner;
	private final int maxLength;

	public LimitedLengthDocument(JTextComponent owner, int maxLength) {
		this.owner = owner;
		this.maxLength = maxLength;
	}

	public int getMaxLength() {
		return maxLength;
	}

	@Override
	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		if (str == null) {
			return;
		}
		if (maxLength > 0 && getLength() + str.length() > maxLength) {
			UIManager.getLookAndFeel().provideErrorFeedback(owner);
			return;
		}
		super.insertString(offs, str, a);
	}
}
