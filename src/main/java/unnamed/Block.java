package unnamed;

/**
 * A node of the entry tree whose content is a list of entries of one entry class.
 */
public abstract class Block extends PersonDataCollection
{
}
