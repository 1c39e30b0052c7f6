package unnamed;

/**
 * An indexed module inside another indexed module: its form index combines both indexes.
 */
public interface NestedModule extends IndexedModule {

	int getParentIndex();
}
