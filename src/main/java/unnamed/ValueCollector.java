package unnamed;

/**
 * Receives the values a module hands out, for example to gather the values of all forms.
 */
public interface ValueCollector
{
	void add(Cell value);
}
