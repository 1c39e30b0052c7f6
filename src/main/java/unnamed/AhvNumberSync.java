package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Copies the new AHV number into the old AHV number column whenever the new one is filled, so
 * both hold the number in use.
 */
public class AhvNumberSync implements PropertyChangeListener {

    private final StringColumn newNumber;
    private final StringColumn oldNumber;

    public AhvNumberSync(StringColumn newNumber, StringColumn oldNumber) {
        this.newNumber = newNumber;
        this.oldNumber = oldNumber;
        newNumber.addListener(this);
        update();
    }

    public void propertyChange(PropertyChangeEvent evt) {
        update();
    }

    private void update() {
        String text = newNumber.getTextOrEmpty();
        if (text.length() > 0 && !text.equals(oldNumber.getTextOrEmpty())) {
            oldNumber.setRawText(text);
        }
    }
}
