package unnamed;

/**
 * An entry page that takes the header of its entry.
 */
public interface PageHeaderListener
{
	void setTotal(PageHeaderInfo total);
}
