package unnamed;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicComboBoxUI;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Look of a FormComboBox: its popup is at least as wide as its widest entry, so long labels are
 * readable in narrow form fields.
 */
public class FormComboBoxUI extends BasicComboBoxUI {
	@Override
	protected ComboPopup createPopup() {
		BasicComboPopup popup = new BasicComboPopup(comboBox) {
			@Override
			protected Rectangle computePopupBounds(int px, int py, int pw, int ph) {
				Dimension pref = list.getPreferredSize();
				int width = Math.max(pw, pref.width + scroller.getVerticalScrollBar().getPreferredSize().width + 4);
				return super.computePopupBounds(px, py, width, ph);
			}
		};
		if (comboBox instanceof FormComboBox) {
			((FormComboBox) comboBox).list = popup.getList();
		}
		return popup;
	}
}
