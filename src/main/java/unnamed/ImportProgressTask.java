/*
 * Runs the declaration import inside a progress dialog by passing the module, loaded storage and
 * the dialog's progress bar to DataTransferHandler.importDeclarations; that bar is null when a
 * single declaration is imported.
 */
package unnamed;

import javax.swing.JProgressBar;

class ImportProgressTask extends ProgressTaskDialog
{
	private com.beltavia.app.tool.MainModule module;
	private DataStorage data;
	final DataTransferHandler owner;
	
	public ImportProgressTask(DataTransferHandler handler, com.beltavia.app.tool.MainModule module, DataStorage data, JProgressBar progress)
	{
		super(module.getContext().getMainFrame(), progress);
		this.owner = handler;
		this.module = module;
		this.data = data;
	}
	
	@Override
	protected void runTask()	
	{
		owner.importDeclarations(module, data, getProgressBar());
	}
}
