/*
 * Runs later on the event queue, handing a mouse-press event to the listener's popup-trigger
 * check.
 */
package unnamed;

import java.awt.event.MouseEvent;

class PressPopupTask implements Runnable {
    final MouseEvent event;
    final TablePopupListener owner;

    PressPopupTask(TablePopupListener owner, MouseEvent event) {
        this.owner = owner;
        this.event = event;
    }

    public void run() {
        owner.showPopupIfTriggered(event);
    }
}
