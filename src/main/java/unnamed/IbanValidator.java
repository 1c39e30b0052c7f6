package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Checks the IBAN of a column. Strict, it is a rule that reports a filled, invalid IBAN; otherwise
 * it writes every valid IBAN typed into the column in groups of four.
 */
public class IbanValidator extends ValidationRule {

    public IbanValidator(final StringColumn column, final Country country, boolean strict) {
        super("Donn\u00e9es personnelles, Coordonn\u00e9es bancaires - IBAN non valable");
        if (strict) {
            addCheck(new AbstractChecker(column) {
                public boolean isValid() {
                    return !isActive() || column.isEmpty() || new IbanChecker(column.getTextOrEmpty(), country).isValid();
                }
            });
        } else {
            column.addListener(new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    String text = column.getTextOrEmpty();
                    if (new IbanChecker(text, country).isValid()) {
                        String grouped = IbanChecker.normalize(text).replaceAll("(.{4})(?!$)", "$1 ");
                        if (!grouped.equals(text)) {
                            column.setRawText(grouped);
                        }
                    }
                }
            });
        }
    }
}
