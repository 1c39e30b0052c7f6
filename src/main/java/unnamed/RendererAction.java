/*
 * Forwards each button click to the renderer's onAction hook, labelled with the given text.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class RendererAction extends AbstractAction {
	final ProblemCellRenderer renderer;

	RendererAction(final ProblemCellRenderer renderer, String text) {
		super(text);
		this.renderer = renderer;
	}

	public void actionPerformed(ActionEvent e) {
		renderer.onAction(e);
	}
}
