package unnamed;

/**
 * Recomputes the formula driven fields of a form after its generated state changed.
 */
public class GeneratedFieldsHandler
{
	public GeneratedFieldsHandler(FormModule form)
	{
		form.refreshFormulas(true);
	}
}
