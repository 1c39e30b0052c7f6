package unnamed;

/**
 * Root of the entry tree of a declaration: the master data cache with its blocks and entries.
 */
public class EntryCache extends StammdataCache
{
}
