package unnamed;

import java.awt.Image;
import java.util.HashMap;
import java.util.Map;

/**
 * Resources (images, fonts) shared by the pages created for one form, kept until the pages are
 * released.
 */
public class PageLayout2 {
    private final Map<String, Object> resources = new HashMap<String, Object>();

    public Object getResource(String key) {
        return resources.get(key);
    }

    public void putResource(String key, Object resource) {
        resources.put(key, resource);
    }

    public void dispose() {
        for (Object resource : resources.values()) {
            if (resource instanceof Image) {
                ((Image) resource).flush();
            }
        }
        resources.clear();
    }
}
