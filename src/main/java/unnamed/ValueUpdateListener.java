/*
 * Routes the model's property changes to the owning painter: "value_updated" refreshes the value
 * and "attachments_count" refreshes the attachments, passing whether the painter is visible. Both
 * names are matched ignoring case.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ValueUpdateListener implements PropertyChangeListener {
    final TextPainter owner;

    ValueUpdateListener(TextPainter owner) {
        this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent pce) {
        // Nothing is done while the painter has no model.
        if (owner.model == null)
            return;
        if ("value_updated".equalsIgnoreCase(pce.getPropertyName()))
            owner.updateValue();
        else if ("attachments_count".equalsIgnoreCase(pce.getPropertyName()))
            owner.updateAttachments(owner.isVisible());
    }

}
