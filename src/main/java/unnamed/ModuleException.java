package unnamed;

/**
 * Thrown when a module cannot deliver what it is asked for, e.g. its barcode data.
 */
public class ModuleException extends RuntimeException
{
	public ModuleException(String message)
	{
		super(message);
	}
}
