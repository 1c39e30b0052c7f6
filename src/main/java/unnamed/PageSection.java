package unnamed;

/**
 * The data part of a displayed page: its name (substitute pages share the name of the page they
 * replace) and the regions (fields) it holds.
 */
public interface PageSection {
    String getName();

    boolean containsRegion(String regionName);
}
