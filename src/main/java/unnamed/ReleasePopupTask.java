/*
 * Runs later on the event queue, handing a mouse-release event to the same popup-trigger check
 * that presses use.
 */
package unnamed;

import java.awt.event.MouseEvent;

class ReleasePopupTask implements Runnable {
    final MouseEvent event;
    final TablePopupListener owner;

    ReleasePopupTask(TablePopupListener owner, MouseEvent event) {
        this.owner = owner;
        this.event = event;
    }

    public void run() {
        owner.showPopupIfTriggered(event);
    }
}
