/*
 * Redisplays the owning painter on each property change, but skips it while the painter reports
 * that it is updating.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ModelChangeListener implements PropertyChangeListener {
    final TextPainter owner;

    ModelChangeListener(TextPainter owner) {
        this.owner = owner;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if (!owner.isUpdating())
            owner.redisplay();
    }
}
