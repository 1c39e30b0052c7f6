/*
 * Builds a list of municipalities on the first call to getInstance, from the lists of the module
 * that AppConfig names, and keeps it for the rest of the run. Each place entry is paired with the
 * postal code entry that has the same id. The lookups scan the list in order and return the first
 * match.
 */
package unnamed;

import com.beltavia.app.tool.ResourceComboBoxItems;
import com.beltavia.tax.data.IVGemeinde;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The municipalities of the running module, read once from its combo box lists: the place name
 * list gives id and name, the postal code list the postal code of each id.
 */
public final class GemeindeRegistry {

    /**
     * Set on the first call and returned by every later call.
     */
    private static GemeindeRegistry instance = null;

    private final List<IVGemeinde> gemeinden = new ArrayList<IVGemeinde>();

    public static synchronized GemeindeRegistry getInstance() {
        if (instance == null) {
            instance = new GemeindeRegistry(AppConfig.getInstance().getModuleName());
        }
        return instance;
    }

    private GemeindeRegistry(String moduleName) {
        ResourceComboBoxItems orte = load(moduleName + "." + ModuleTaskContext.ORT_GROUP);
        ResourceComboBoxItems plz = load(moduleName + "." + ModuleTaskContext.PLZ_GROUP);
        // The loop stops at the shorter of the place values and items, so an id without a name, or
        // a name without an id, is dropped. For example, 5 values and 4 items give 4
        // municipalities.
        for (int i = 0; i < orte.getValues().size() && i < orte.getItems().size(); i++) {
            String id = orte.getValues().get(i);
            // A place id that is missing from the postal code list gets an empty postal code,
            // which findGemeindeByPlz never matches.
            int p = plz.getValues().indexOf(id);
            gemeinden.add(new Gemeinde(id, orte.getItems().get(i), p == -1 ? "" : plz.getItems().get(p)));
        }
        // Both lists are disposed once the municipalities are built.
        orte.dispose();
        plz.dispose();
    }

    private static ResourceComboBoxItems load(String key) {
        ResourceComboBoxItems items = new ResourceComboBoxItems(key, false);
        items.load();
        return items;
    }

    public List<IVGemeinde> getGemeinden() {
        // A read-only view, so callers cannot add or remove entries.
        return Collections.unmodifiableList(gemeinden);
    }

    public IVGemeinde findGemeindeById(String id) {
        for (IVGemeinde g : gemeinden) {
            if (g.getId().equals(id)) {
                return g;
            }
        }
        return null;
    }

    /** By name (case ignored) or, failing that, by id. */
    public IVGemeinde findGemeinde(String nameOrId) {
        for (IVGemeinde g : gemeinden) {
            // A name match wins over an id match. If one municipality's name equals another's id,
            // the municipality with that name is returned.
            if (g.getName().equalsIgnoreCase(nameOrId)) {
                return g;
            }
        }
        return findGemeindeById(nameOrId);
    }

    /** The first municipality with the postal code, or null. */
    public IVGemeinde findGemeindeByPlz(String plz) {
        for (IVGemeinde g : gemeinden) {
            // Entries with an empty postal code are skipped, so an empty search text returns null
            // rather than the first such entry.
            if (g.getPlz().length() > 0 && g.getPlz().equals(plz)) {
                return g;
            }
        }
        return null;
    }

    private static final class Gemeinde implements IVGemeinde {
        private final String id;
        private final String name;
        private final String plz;

        Gemeinde(String id, String name, String plz) {
            this.id = id;
            this.name = name;
            this.plz = plz;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPlz() {
            return plz;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
