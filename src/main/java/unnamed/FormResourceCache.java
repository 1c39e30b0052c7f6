/*
 * Keeps one shared map from path to loaded resource, reached through the single instance; every
 * access is synchronized so threads can share it.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Resources (images, fonts) shared by the loaded form templates, by path.
 */
public final class FormResourceCache {

	private static final FormResourceCache INSTANCE = new FormResourceCache();

	private final Map<String, Object> resources = new HashMap<String, Object>();

	private FormResourceCache() {
	}

	public static FormResourceCache getInstance() {
		return INSTANCE;
	}

	public synchronized Object get(String path) {
		return resources.get(path);
	}

	/**
	 * Replaces any resource already stored under the path.
	 */
	public synchronized void put(String path, Object resource) {
		resources.put(path, resource);
	}

	public synchronized void clear() {
		resources.clear();
	}
}
