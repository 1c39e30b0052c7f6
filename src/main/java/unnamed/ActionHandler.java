package unnamed;

/**
 * Handles an action the host asks of the declaration and answers with the produced data.
 */
public interface ActionHandler
{
	/**
	 * @return the data produced, or null when there is none
	 */
	byte[] execute(AppContext context, Object argument);
}
