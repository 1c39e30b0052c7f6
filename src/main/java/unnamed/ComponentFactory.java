package unnamed;

import com.beltavia.app.tool.InstanceContext;
import com.beltavia.app.tool.MainModule;

import javax.swing.JLabel;

/**
 * Builds the labels of the declaration selection panel and names the preferences of its size.
 */
public final class ComponentFactory {
	private ComponentFactory() {
	}

	public static String getWidthKey() {
		return "selectPanel.width";
	}

	public static String getHeightKey() {
		return "selectPanel.height";
	}

	/**
	 * The label of the module's data: the store's own label, which follows the data file, or the
	 * data folder when the module has no store.
	 */
	public static JLabel createLabel(MainModule module) {
		if (module.getDataStore() != null) {
			return module.getDataStore().getLabel();
		}
		return new JLabel(AppConfig.getInstance().getDataFolder());
	}

	/** A caption for a value that follows it: the text with a colon. */
	public static JLabel createLabel(InstanceContext context, String text) {
		return new JLabel(text + ": ");
	}
}
