package unnamed;

import com.beltavia.app.tool.InstanceContext;

/**
 * The dialog that prints the forms of the declaration.
 */
public class PrintFormsDialog extends PrintFormDialog
{
	public PrintFormsDialog(InstanceContext context)
	{
		super(context);
	}

	/** Shows the dialog; it returns once the user has printed or closed it. */
	public void print()
	{
		showDialog();
	}
}
