/*
 * Keeps a label showing the configured version and, when the module has a data store, the number
 * of declarations that store holds. It listens to the store and rebuilds the text on each change,
 * so call dispose to stop listening.
 */
package unnamed;

import com.beltavia.app.tool.MainModule;

import javax.swing.JLabel;

/**
 * Shows the version of the module and the declarations its store holds.
 */
public class ModuleInfo extends JLabel implements javax.swing.event.ChangeListener {

	private MainModule module;

	public ModuleInfo(MainModule module) {
		this.module = module;
		if (module.getDataStore() != null) {
			module.getDataStore().addChangeListener(this);
		}
		update();
	}

	private void update() {
		StringBuilder text = new StringBuilder(AppConfig.getInstance().getVersion());
		if (module.getDataStore() != null) {
			text.append("  \u2013  ").append(module.getDataStore().getItemCount()).append(" déclaration(s)");
		}
		setText(text.toString());
	}

	public void stateChanged(javax.swing.event.ChangeEvent e) {
		update();
	}

	public void dispose() {
		if (module != null && module.getDataStore() != null) {
			module.getDataStore().removeChangeListener(this);
		}
		// Once the module is dropped, a second dispose does nothing.
		module = null;
	}
}
