package unnamed;

import com.beltavia.app.tool.InstanceContext;
import com.beltavia.app.tool.MainModule;

import javax.swing.JFrame;

/**
 * Changes the type of the open declaration (whole year or part of the year): the user picks the
 * type; the tax data confirms the change before it is made.
 */
public class DeclarationDialog {

	private final InstanceContext context;
	private SteTypeSelectionDialog dialog;

	public DeclarationDialog(InstanceContext context) {
		this.context = context;
	}

	/** Shows the choice (visible true) and applies the chosen type. */
	public void setVisible(boolean visible) {
		MainModule module = context.getMainModule();
		TaxData data = module.getTaxData();
		if (!visible || data == null) {
			return;
		}
		SteType[] types = data.getSupportedTypes();
		String[] names = new String[types.length];
		for (int i = 0; i < types.length; i++) {
			names[i] = Messages.getString("Framework", "dlgSTEType." + types[i].name() + ".text");
		}
		dialog = new SteTypeSelectionDialog((JFrame) context.getMainFrame(), names, types);
		if (dialog.showDialog(true, String.valueOf(data.getSteType().getNumber()))) {
			return;
		}
		SteType chosen = dialog.getSelectedSteType();
		if (chosen != data.getSteType() && data.confirmTypeChange(dialog)) {
			data.setSteType(chosen);
			module.setSteType(chosen, chosen.getNumber());
			module.saveDocument();
		}
	}

	public void dispose() {
		if (dialog != null) {
			dialog.dispose();
			dialog = null;
		}
	}
}
