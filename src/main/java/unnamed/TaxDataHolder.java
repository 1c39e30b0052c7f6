package unnamed;

/**
 * Tax data that can be snapshot: gives its header and creates an empty context to restore into.
 */
public interface TaxDataHolder {
    SnapshotHeader getHeader();

    AppContext createAppContext();
}
