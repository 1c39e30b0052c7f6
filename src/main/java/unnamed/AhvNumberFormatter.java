package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Writes a new AHV number typed as 13 digits (blanks, dots or dashes allowed) as
 * 756.xxxx.xxxx.xx. Values of a generated form are left as they are.
 */
public class AhvNumberFormatter implements PropertyChangeListener {

    private final FormModule owner;
    private final StringColumn column;

    public AhvNumberFormatter(FormModule owner, StringColumn column) {
        this.owner = owner;
        this.column = column;
        column.addListener(this);
    }

    public void propertyChange(PropertyChangeEvent evt) {
        if (owner.isGenerated()) {
            return;
        }
        String text = column.getTextOrEmpty();
        String formatted = format(text);
        if (!formatted.equals(text)) {
            column.setRawText(formatted);
        }
    }

    /** The dotted form of a 13-digit number starting with 756; any other text unchanged. */
    public static String format(String text) {
        String digits = text.replaceAll("[\\s.\\-]", "");
        if (!digits.matches("756\\d{10}")) {
            return text;
        }
        return digits.substring(0, 3) + "." + digits.substring(3, 7) + "." + digits.substring(7, 11) + "."
                + digits.substring(11);
    }
}
