/*
 * Moves the info popup when the mouse enters a ShapeNode. The popup is hidden and taken off the
 * renderer first, then put back on the popup layer at the configured offset, but only if info
 * display is enabled and the node has info.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLayeredPane;

class MouseEnterHandler extends MouseAdapter {
	final PageRenderer2 owner;

	MouseEnterHandler(PageRenderer2 pageRenderer) {
		this.owner = pageRenderer;
	}

	@Override
	public void mouseEntered(MouseEvent event) {
		if (event.getSource() instanceof ShapeNode) {
			this.owner.infoPopup.setVisible(false);
			this.owner.remove(this.owner.infoPopup);
			if (this.owner.isInfoEnabled()) {
				ShapeNode source = (ShapeNode) event.getSource();
				if (source.hasInfo()) {
					this.owner.add(this.owner.infoPopup, JLayeredPane.POPUP_LAYER);
					this.owner.infoPopup.setNode(source);
					this.owner.infoPopup.setOffset(this.owner.infoOffsetX, this.owner.infoOffsetY);
					this.owner.infoPopup.setVisible(true);
				}
			}

		}
	}
}
