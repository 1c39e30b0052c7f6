package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * The actions that work on an open declaration. After a declaration is started or opened, update
 * enables them once the event queue is quiet (after a short delay), or disables them without data.
 */
public final class ActionSet {

	private static final String[] DECLARATION_ACTIONS = {
		"exportData", "importData", "importLastYear", "importLastYearUJ", "importXml", "attachmentAdd",
		"showFehlendeUnterlagen", "addTextToFehlendeUnterlagen", "insertNote", "deleteNote", "cleanupPage", "viewUtd",
		"taxCheckerStatus", "setPassword", "configureDeclaration"
	};

	private ActionManager actionManager;
	private Timer pending;

	public ActionSet(ActionManager actionManager) {
		this.actionManager = actionManager;
	}

	public void update(final TaxData data) {
		cancelPending();
		pending = new Timer(200, new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				apply(data != null);
			}
		});
		pending.setRepeats(false);
		pending.start();
	}

	private void apply(boolean enabled) {
		if (actionManager == null) {
			return;
		}
		for (int i = 0; i < DECLARATION_ACTIONS.length; i++) {
			actionManager.getAction(DECLARATION_ACTIONS[i]).setEnabled(enabled);
		}
		// the module may switch the exchange of data off
		if (AppSettings.getInstance().isImportDisabled()) {
			actionManager.getAction("importData").setEnabled(false);
		}
		if (AppSettings.getInstance().isExportDisabled()) {
			actionManager.getAction("exportData").setEnabled(false);
		}
		pending = null;
	}

	public void cancelPending() {
		if (pending != null) {
			pending.stop();
			pending = null;
		}
	}

	public void dispose() {
		cancelPending();
		actionManager = null;
	}
}
