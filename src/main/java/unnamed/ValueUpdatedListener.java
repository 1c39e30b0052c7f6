/*
 * On a "value_updated" property change, matched in any case, copies the model's value into the
 * painter, then its editability unless the options fix it, then its visibility when the options
 * bind it, and finally updates the view.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

class ValueUpdatedListener implements PropertyChangeListener {
    final ValuePainter owner;

    ValueUpdatedListener(ValuePainter owner_) {
        owner = owner_;
    }



    public void propertyChange(PropertyChangeEvent e) {
        if (owner.model == null) {
            return;
        }

        if ("value_updated".equalsIgnoreCase(e.getPropertyName())) {
            owner.assignValue(owner.model.getValue());
            if (!owner.options.isEditableFixed()) {
                owner.applyEditable(owner.model.isEditable());
            }
            
            if (owner.options.isVisibilityBound()) {
                owner.setVisible(
                    owner.model.isVisible());
            }
            
            owner.updateView();

            // The repaint is queued on the event thread, so it runs after the current event
            // handling.
            SwingUtilities.invokeLater(new RepaintRunnable(this));
        }
    }
}
