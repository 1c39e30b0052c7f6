package unnamed;

import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

/**
 * The program's texts and images by bundle name ("Framework", "Resource", "TaxData",
 * "VectorForms"...) and key. Bundles are read in French from
 * com/beltavia/app/resources/&lt;name&gt;_fr.properties; image keys give class path resources.
 */
public final class Messages {
    private static final Logger LOGGER = Logger.getLogger(Messages.class.getName());

    static final String BASE = "com.beltavia.app.resources.";

    private static final Map<String, ResourceBundle> BUNDLES = new HashMap<String, ResourceBundle>();

    private Messages() {
    }

    /** The bundle of that name, or null when there is none. */
    static synchronized ResourceBundle bundle(String name) {
        if (!BUNDLES.containsKey(name)) {
            ResourceBundle bundle = null;
            try {
                bundle = ResourceBundle.getBundle(BASE + name, Locale.FRENCH);
            } catch (MissingResourceException e) {
                LOGGER.warning("missing resource bundle '" + name + "'");
            }
            BUNDLES.put(name, bundle);
        }
        return BUNDLES.get(name);
    }

    public static boolean containsKey(String bundleName, String key) {
        ResourceBundle bundle = bundle(bundleName);
        return bundle != null && bundle.containsKey(key);
    }

    /** The text of the key; a missing key gives "!key!" and a warning in the log. */
    public static String getString(String bundleName, String key) {
        if (containsKey(bundleName, key))
            return bundle(bundleName).getString(key);
        LOGGER.warning("missing resource '" + key + "' in bundle '" + bundleName + "'");
        return "!" + key + "!";
    }

    public static String get(String bundleName, String key) {
        return getString(bundleName, key);
    }

    public static String getText(String bundleName, String key) {
        return getString(bundleName, key);
    }

    public static String getMessage(String bundleName, String key) {
        return getString(bundleName, key);
    }

    public static String getQuestion(String bundleName, String key) {
        return getString(bundleName, key);
    }

    public static String getResourceString(String bundleName, String key) {
        return getString(bundleName, key);
    }

    /** The image whose class path location the key holds; a blank image when it is missing. */
    public static ImageIcon getImageIcon(String bundleName, String key) {
        String path = getString(bundleName, key);
        URL url = Messages.class.getResource(path.startsWith("/") ? path : "/" + path);
        if (url != null)
            return new ImageIcon(url);
        LOGGER.fine("missing image '" + path + "' (" + key + ")");
        return new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }

    public static ImageIcon getIcon(String bundleName, String key) {
        return getImageIcon(bundleName, key);
    }

    /** Tells the user how to type a date of the given pattern, e.g. "Format : JJ.MM.AAAA". */
    public static String describe(String datePattern) {
        return getString("Framework", "DateField.Format.text") + " "
                + datePattern.replace('d', 'J').replace('y', 'A').toUpperCase(Locale.FRENCH);
    }
}
