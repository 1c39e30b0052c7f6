package unnamed;

/**
 * A module without stored pages of its own (e.g. computed or summary data); preloading skips it.
 */
public interface VirtualModule {
}
