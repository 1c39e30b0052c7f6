package unnamed;

import java.util.ResourceBundle;

/**
 * A {@link ResourceLookup} over bundles of {@link Messages}, searched in the given order.
 */
public class Resources implements ResourceLookup {
    private static final Resources DEFAULT = new Resources(new String[] { "Resource", "TaxData", "Framework" });

    private final String[] bundleNames;

    public Resources(String[] bundleNames) {
        this.bundleNames = bundleNames;
    }

    /** The lookup over the program's "Resource", "TaxData" and "Framework" bundles. */
    public static ResourceLookup getDefault() {
        return DEFAULT;
    }

    public String getString(String key) {
        String file = getResourceFile(key);
        return file == null ? null : Messages.bundle(file).getString(key);
    }

    public String getResourceFile(String key) {
        for (String name : bundleNames) {
            ResourceBundle bundle = Messages.bundle(name);
            if (bundle != null && bundle.containsKey(key))
                return name;
        }
        return null;
    }
}
