package unnamed;

import java.awt.Component;

import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * Finds the viewport that shows a component.
 */
final class ViewportFinder {
	private ViewportFinder() {
	}

	/** The nearest JViewport ancestor, the component itself if it is one, or null. */
	static JViewport findViewport(Component c) {
		if (c instanceof JViewport) {
			return (JViewport) c;
		}
		return (JViewport) SwingUtilities.getAncestorOfClass(JViewport.class, c);
	}
}
