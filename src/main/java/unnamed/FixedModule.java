package unnamed;

/**
 * Marks a module bound to the first form of the main module, whatever its namespace and index.
 */
public interface FixedModule
{
}
