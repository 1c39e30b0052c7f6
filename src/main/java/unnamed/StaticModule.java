package unnamed;

/**
 * A module whose pages are fixed text: it loads no stored page data.
 */
public interface StaticModule {
}
