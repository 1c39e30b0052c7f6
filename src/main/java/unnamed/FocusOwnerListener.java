/*
 * While the page renderer is active, reacts to focus moving to a new ShapeNode: it records the
 * node as focusedNode, moves the info popup to it, sets the help context from the node's style and
 * updates the selection. When a Marker gains focus, the selection is updated with the marker's
 * form instead.
 */
package unnamed;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLayeredPane;

class FocusOwnerListener implements PropertyChangeListener {
	final PageRenderer2 owner;

	FocusOwnerListener(PageRenderer2 pageRenderer) {
		this.owner = pageRenderer;
	}

	public void propertyChange(PropertyChangeEvent event) {
		if (this.owner.isActive()) {
			String propertyName = event.getPropertyName();
			// Only focus gains count; a null new value, as when focus leaves, is ignored.
			if (event.getNewValue() != null && ("permanentFocusOwner".equals(propertyName) || "focusOwner".equals(propertyName))) {
				if (event.getNewValue() instanceof ShapeNode) {
					// A second event for the node that already has focus stops here, as when
					// focusOwner and permanentFocusOwner both report it.
					if (event.getNewValue().equals(this.owner.focusedNode)) {
						return;
					}

					this.owner.focusedNode = (ShapeNode) event.getNewValue();
					// focusedNode is assigned before this check, so a node that is neither on this
					// layer nor a NestedNode is still recorded but gets no popup, help or
					// selection update.
					if (this.owner.focusedNode != null && (this.owner.getIndexOf((Component) this.owner.focusedNode) != -1 || this.owner.focusedNode instanceof NestedNode)) {
						this.owner.infoPopup.setVisible(false);
						this.owner.remove(this.owner.infoPopup);
						if (this.owner.isInfoEnabled() && this.owner.focusedNode.hasInfo()) {
							this.owner.add(this.owner.infoPopup, JLayeredPane.POPUP_LAYER);
							this.owner.infoPopup.setNode(this.owner.focusedNode);
							this.owner.infoPopup.setOffset(this.owner.infoOffsetX, this.owner.infoOffsetY);
							this.owner.infoPopup.setVisible(true);
						}

						if (this.owner.focusedNode.getStyle() != null && this.owner.focusedNode.getStyle().getHelp() != null) {
							this.owner.getPageController().setHelpContext(this.owner.focusedNode.getStyle().getHelp().getHelpId());
						} else {
							this.owner.getPageController().setHelpContext((String) null);
						}

						this.owner.updateSelection(this.owner.focusedNode);
						return;
					}
				} else if (event.getNewValue() instanceof Marker) {
					this.owner.updateSelection(((Marker) event.getNewValue()).getForm());
				}

			}
		}
	}
}
