package unnamed;

/**
 * A form that reads records of imported pages.
 */
public interface FormDataSource
{
	void handleEvent(PageRecord event);

	/** Whether the form may be left out of an import. */
	boolean isSkippable();
}
