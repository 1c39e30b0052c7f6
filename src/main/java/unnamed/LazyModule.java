package unnamed;

/**
 * A module whose page data is loaded only when shown, so missing data is expected.
 */
public interface LazyModule {
}
