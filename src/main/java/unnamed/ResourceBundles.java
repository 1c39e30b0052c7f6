package unnamed;

import java.awt.Component;
import java.awt.Container;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Texts and icons of the program's resource bundles (see Messages), and the texts of titled
 * separators.
 */
public final class ResourceBundles {
	private ResourceBundles() {
	}

	public static String getString(String bundle, String key) {
		return Messages.getString(bundle, key);
	}

	/** The text of a menu item or label. */
	public static String getLabel(String bundle, String key) {
		return Messages.getString(bundle, key);
	}

	public static String getMessage(String bundle, String key) {
		return Messages.getMessage(bundle, key);
	}

	public static ImageIcon getIcon(String bundle, String key) {
		return Messages.getIcon(bundle, key);
	}

	/** Sets the title of a titled separator: the text of its first label. */
	public static void setSeparatorText(JComponent separator, String text) {
		JLabel label = findLabel(separator);
		if (label != null) {
			label.setText(text);
		}
	}

	private static JLabel findLabel(Container c) {
		if (c instanceof JLabel) {
			return (JLabel) c;
		}
		for (Component child : c.getComponents()) {
			if (child instanceof Container) {
				JLabel label = findLabel((Container) child);
				if (label != null) {
					return label;
				}
			}
		}
		return null;
	}
}
