package unnamed;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;

/**
 * The option buttons of one table row that exclude each other; each row has its own group.
 */
public class RadioGroup extends ButtonGroup {
	public void add(BarcodePainter button) {
		super.add(button);
	}

	/** Leaves no button of the group selected. */
	public void resetSelection() {
		clearSelection();
	}

	public void dispose() {
		List<AbstractButton> members = new ArrayList<AbstractButton>();
		for (Enumeration<AbstractButton> e = getElements(); e.hasMoreElements();) {
			members.add(e.nextElement());
		}
		for (AbstractButton b : members) {
			remove(b);
		}
	}
}
