/*
 * Refreshes the painter from its model on any property change, whatever property name the event
 * carries.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ValueChangeListener implements PropertyChangeListener {
    final ValuePainter owner;

    ValueChangeListener(ValuePainter owner_) {
        owner = owner_;
    }



    public void propertyChange(PropertyChangeEvent e) {
        owner.refreshFromModel();
    }
}
