package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/** Listens for changes in the Main Document property and updates the page list, if the document changes. */
class DocumentPropertyListener implements PropertyChangeListener {
    final PageViewPanel panel;

    DocumentPropertyListener(PageViewPanel panel) {
        this.panel = panel;
    }

    public void propertyChange(PropertyChangeEvent e) {
        if ("document".equals(e.getPropertyName())) {
            // Reloading is deferred to the event dispatch thread, since the change may be fired
            // from another thread.
            SwingUtilities.invokeLater(new DocumentChangeTask(this));
        }
    }
}
