/*
 * On a change from a StatusModel, refreshes the selection for the focused node. It then sets the
 * renderer's attention flag to true if any of its status models has status 1, stopping at the
 * first match, and to false otherwise.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class StateChangeListener implements ChangeListener {
	final PageRenderer2 owner;

	StateChangeListener(PageRenderer2 pageRenderer) {
		this.owner = pageRenderer;
	}

	public void stateChanged(ChangeEvent event) {
		if (event.getSource() instanceof StatusModel) {
			boolean attentionRequired = false;
			this.owner.updateSelection(this.owner.focusedNode);

			for (int i = 0; i < this.owner.statusModels.size(); ++i) {
				StatusModel model = (StatusModel) this.owner.statusModels.get(i);
				if (model.getStatus() == 1) {
					attentionRequired = true;
					break;
				}
			}

			this.owner.setAttentionRequired(attentionRequired);
		}

	}
}
