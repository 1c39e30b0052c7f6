package unnamed;

/**
 * A declaration offered for import, with its declaration type if known.
 */
public interface ImportItem {
    boolean hasSteType();

    SteType getSteType();
}
