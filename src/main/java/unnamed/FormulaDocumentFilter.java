/*
 * Strips from incoming text every character that cannot be part of a formula, so only digits,
 * parentheses, the four arithmetic operators, spaces and the locale's decimal separator reach the
 * formula field's document.
 */
package unnamed;

import java.text.DecimalFormatSymbols;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * remove undesired chars!
 */
class FormulaDocumentFilter extends DocumentFilter {
    private Pattern pattern = null;
    final InlineFormulaDialog owner;

    public FormulaDocumentFilter(InlineFormulaDialog owner_) {
        super();

        owner = owner_;
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        pattern = Pattern.compile("[^\\d\\(\\)+\\-*/"+symbols.getDecimalSeparator()+" ]");
    }



    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
            throws BadLocationException
    {
        // A null replacement becomes empty, which turns the call into a plain deletion of the
        // given range.
        if (text == null)
            text = "";

        super.replace(fb, offset, length,
            pattern.matcher(text).replaceAll(""), attrs);
    }
}
