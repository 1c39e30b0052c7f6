package unnamed;

/**
 * A page node placed inside another component of the page (such as a table cell) rather than
 * directly on the page; it still takes part in the page's focus handling.
 */
public interface NestedNode {
}
