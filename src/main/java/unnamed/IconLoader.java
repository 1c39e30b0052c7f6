package unnamed;

import javax.swing.ImageIcon;

/**
 * Loads the program's icons by their key in the "Resource" bundle, which gives each key its image
 * on the class path; a missing image gives a blank icon.
 */
public final class IconLoader {
	private IconLoader() {
	}

	public static ImageIcon getIcon(String key) {
		return Messages.getIcon("Resource", key);
	}

	public static ImageIcon load(String key) {
		return getIcon(key);
	}

	public static ImageIcon loadIcon(String key) {
		return getIcon(key);
	}
}
