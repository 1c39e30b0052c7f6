package unnamed;

/**
 * A module that is a sub form of another: it loads no item data of its own.
 */
public interface SubformModule {
}
