/*
 * Turns mouse clicks on a marker into changes of the form's row selection model, then asks for
 * keyboard focus on the marker; shift extends, control adds and a plain click replaces the
 * selection.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MarkerMouseListener extends MouseAdapter {

	final Marker marker;

	MarkerMouseListener(Marker marker) {
		super();
		this.marker = marker;

	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Clicks on a form that is not renderable are ignored entirely, without touching selection
		// or focus.
		if (!marker.form.isRenderable()) {
			return;
		}

		// Right-Mouse on selected record.
                if (e.getButton() == 3
                                && marker.selectionModel.isSelectedIndex(marker.index)) {
                            // A right click (button 3) on an already selected row returns here,
                            // leaving selection and focus unchanged.
                            return;
                }

                // If we have a modifier key down, override the default action:
                int anchor = marker.index;
                // Shift extends from the anchor, else the lead, else this row; with anchor 2,
                // clicking row 5 adds rows 2 to 5.
                if (e.isShiftDown()) {
                    if (marker.selectionModel.getAnchorSelectionIndex() != -1) {
                        anchor = marker.selectionModel.getAnchorSelectionIndex();
                    } else if (marker.selectionModel.getLeadSelectionIndex() != -1) {
                        anchor = marker.selectionModel.getLeadSelectionIndex();
                    }
                    marker.selectionModel.addSelectionInterval(anchor, marker.index);
                } else if (e.isControlDown()) {
                    marker.selectionModel.addSelectionInterval(marker.index, marker.index);
                } else {
                    // A plain click makes this row the only selected one.
                    marker.selectionModel.setSelectionInterval(marker.index, marker.index);
                }

                marker.requestFocusInWindow();
	}
}
