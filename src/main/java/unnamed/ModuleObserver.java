package unnamed;

import com.beltavia.app.tool.MainModule;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Watches the main module for the task context: which declaration is open, counted by the
 * declarations started or opened since the start.
 */
public class ModuleObserver implements PropertyChangeListener {

	private MainModule module;
	private int declarations = 0;

	public ModuleObserver(MainModule module) {
		this.module = module;
		module.addPropertyChangeListener("new_tax_declaration", this);
		module.addPropertyChangeListener("open_tax_declaration", this);
	}

	public MainModule getModule() {
		return module;
	}

	/** @return the tax data of the open declaration, or null. */
	public TaxData getTaxData() {
		return module != null ? module.getTaxData() : null;
	}

	public int getDeclarationCount() {
		return declarations;
	}

	public void propertyChange(PropertyChangeEvent evt) {
		declarations++;
	}

	public void release() {
		if (module != null) {
			module.removePropertyChangeListener("new_tax_declaration", this);
			module.removePropertyChangeListener("open_tax_declaration", this);
			module = null;
		}
	}
}
