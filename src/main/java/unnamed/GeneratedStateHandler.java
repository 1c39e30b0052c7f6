package unnamed;

/**
 * Applies a new generated state to a form: the form takes the flag, and its unlocked values become
 * read-only while generated and editable again otherwise.
 */
public class GeneratedStateHandler
{
	public GeneratedStateHandler(boolean generated, FormModule form)
	{
		form.setGenerated(generated);
		for (Cell cell : form.getValues())
		{
			if (!cell.isLocked())
				cell.setReadOnly(generated);
		}
	}
}
