package unnamed;

/**
 * The mapping model with which a form reads the fields of an imported event; each kind of form
 * supplies its own.
 */
public interface EventModel
{
}
