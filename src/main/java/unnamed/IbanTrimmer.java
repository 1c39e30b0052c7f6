/*
 * Mirrors one string column into another. The constructor registers as a listener on the source
 * and fills the target at once, and every later change rewrites the target with the normalized
 * IBAN.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps a column with the IBAN of another column without blanks, in upper case.
 */
public class IbanTrimmer implements PropertyChangeListener {

    private final StringColumn iban;
    private final StringColumn trimmed;

    public IbanTrimmer(StringColumn iban, StringColumn trimmed) {
        this.iban = iban;
        this.trimmed = trimmed;
        iban.addListener(this);
        update();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        update();
    }

    private void update() {
        String text = IbanChecker.normalize(iban.getTextOrEmpty());
        // The target is written only when its text differs, so an unchanged value causes no
        // rewrite; for example "ch93 0076" becomes "CH930076".
        if (!text.equals(trimmed.getTextOrEmpty())) {
            trimmed.setText(text);
        }
    }
}
