package unnamed;

import java.util.Iterator;

/**
 * A module made of child modules (indexed modules), which are loaded with it.
 */
public interface CompositeModule {

	Iterator<?> childrenIterator();
}
