package unnamed;

import javax.swing.JDialog;

/**
 * A background task for a dialog that is the owner of another dialog.
 */
public class DialogRefreshTask extends BackgroundTask {

	public DialogRefreshTask(JDialog owner) {
		super(owner);
	}
}
