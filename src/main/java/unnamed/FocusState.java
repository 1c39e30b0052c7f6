package unnamed;

import javax.swing.text.JTextComponent;

/**
 * What a text field showed of its editing when the user left its page: caret and selection. It is
 * put back when the page is shown again.
 */
public class FocusState {
	private final JTextComponent field;
	private final int selectionStart;
	private final int selectionEnd;
	private final int caret;

	public FocusState(JTextComponent field) {
		this.field = field;
		this.selectionStart = field.getSelectionStart();
		this.selectionEnd = field.getSelectionEnd();
		this.caret = field.getCaretPosition();
	}

	/** Puts caret and selection back, limited to the field's current text. */
	public void restore() {
		int length = field.getDocument().getLength();
		if (selectionEnd > selectionStart) {
			field.setCaretPosition(Math.min(caret == selectionStart ? selectionEnd : selectionStart, length));
			field.moveCaretPosition(Math.min(caret, length));
		} else {
			field.setCaretPosition(Math.min(caret, length));
		}
	}
}
