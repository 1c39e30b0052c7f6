package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Maintains an active listener for the button clicked events on the OpenPopupButton
 */
class OpenPopupClickListener extends MouseAdapter {
    final OpenPopupButton owner;

    /**
     * Constructor to initialise this listener's parent OpenPopupButton
     *
     * @param owner the parent button this listener is listening to
     */
    OpenPopupClickListener(OpenPopupButton owner) {
        super();
        this.owner = owner;
    }

    /**
     * Ensure that the button is enabled and that the left mouse button was
     * used before it fires a change event response.
     */
    public void mouseClicked(MouseEvent e) {
        // Any left click is recorded, even while the button is disabled. So lastMouseEvent may
        // refer to a click that fired nothing. The event fires only when the button is enabled.
        if (e.getButton() == MouseEvent.BUTTON1) {
            owner.lastMouseEvent = e;
            if (owner.isEnabled())
                owner.fireStateChanged();
        }
    }

}
