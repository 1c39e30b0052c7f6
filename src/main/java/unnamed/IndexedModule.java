package unnamed;

/**
 * A module that exists once per index (e.g. per child or per property).
 */
public interface IndexedModule {

	int getIndex();
}
