package unnamed;

/**
 * An entry form numbered by its position among the entries of its module.
 */
public interface FormNumberSource
{
	/** Zero-based position of the entry. */
	int getIndex();
}
