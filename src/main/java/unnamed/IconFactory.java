package unnamed;

import javax.swing.ImageIcon;

/**
 * Icons of the print dialogs, by their resource key (e.g. "printSetup.icon").
 */
public final class IconFactory {
    private IconFactory() {
    }

    public static ImageIcon getIcon(String key) {
        return IconLoader.getIcon(key);
    }
}
