package unnamed;

/**
 * Marks a type that gives out encoded entry indexes (table and row, see IndexCodec).
 */
public interface IndexSource
{
}
