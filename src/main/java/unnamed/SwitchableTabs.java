package unnamed;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

/**
 * Tabbed pane whose selected tab can be chosen before its tabs are added: the selection then
 * waits until that tab exists.
 */
public class SwitchableTabs extends JTabbedPane {
	private int pendingIndex = -1;

	@Override
	public void setSelectedIndex(int index) {
		if (index >= getTabCount()) {
			pendingIndex = index;
		} else {
			pendingIndex = -1;
			super.setSelectedIndex(index);
		}
	}

	@Override
	public void insertTab(String title, Icon icon, Component component, String tip, int index) {
		int pending = pendingIndex;
		super.insertTab(title, icon, component, tip, index);
		pendingIndex = pending;
		if (pendingIndex >= 0 && pendingIndex < getTabCount()) {
			setSelectedIndex(pendingIndex);
		}
	}
}
