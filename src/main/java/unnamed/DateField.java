/*
 * A text field whose document filter removes every character but digits and the separators . / -
 * from typed and pasted text. It does not check that the text is a real date.
 */
package unnamed;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.AbstractDocument;

/**
 * A text field for a date: accepts digits and the separators . / - only.
 */
public class DateField extends JTextField {

    public DateField() {
        ((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
            @Override
            public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
                    throws BadLocationException {
                super.insertString(fb, offset, dateChars(text), attr);
            }

            @Override
            public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
                    throws BadLocationException {
                super.replace(fb, offset, length, dateChars(text), attrs);
            }
        });
    }

    /**
     * Null comes back as null; other text keeps its allowed characters in order, e.g. "12a.3b"
     * becomes "12.3".
     */
    static String dateChars(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (char c : text.toCharArray()) {
            // Character.isDigit also lets through digits of other scripts, not only 0 to 9.
            if (Character.isDigit(c) || c == '.' || c == '/' || c == '-') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
