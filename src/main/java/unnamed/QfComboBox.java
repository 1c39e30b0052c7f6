package unnamed;

import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComboBox;

/**
 * Combo box of a form whose editor is a compact number field, so a value can be chosen from the
 * list or typed. It also prints a chosen entry into an element's bounds.
 */
public class QfComboBox extends JComboBox<Object> {
	public QfComboBox(TextStyle style, Element2 element, Object[] items) {
		super(items);
		NumericTextField field = new NumericTextField(style, element, true);
		field.setEventHandler(this);
		setEditor(field);
		setEditable(!element.isReadOnly());
	}

	public static void paintEntry(Graphics graphics, ImageBoxElement element, TextCell cell) {
		Object value = cell.getValue();
		if (value == null) {
			return;
		}
		TextStyle style = element.getStyles().getStyleAt(element.getStyleId());
		TextPainter.paint((Graphics2D) graphics, element.getBounds(), String.valueOf(value), style.getFont(), 10);
	}
}
