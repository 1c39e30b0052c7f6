package unnamed;

/**
 * An entry page that takes the header of its entry.
 */
public interface HeaderChangeListener
{
	void applyChange(PageHeaderInfo info);
}
