/*
 * Shows the preferences as a modal option dialog: a checkbox for the tree position and two grouped
 * zoom buttons, preset from the main module and the context's zoom model. Nothing changes unless
 * the user presses OK. Then the tree position is toggled only if it differs, the zoom level is
 * set, and the module saves its preferences.
 */
package unnamed;

import com.beltavia.app.tool.InstanceContext;
import com.beltavia.app.tool.MainModule;

import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The preferences: where the tree is and how the page fits the window.
 */
public class SettingsDialog {

	private final InstanceContext context;

	public SettingsDialog(InstanceContext context) {
		this.context = context;
	}

	public void showDialog() {
		MainModule module = context.getMainModule();
		JCheckBox treeLeft = new JCheckBox("Arborescence à gauche", module.isTreeAtLeft());
		JRadioButton fitWindow = new JRadioButton("Afficher la page entière", context.getZoom().getLevel() == ZoomModel.MODE_FIT_WINDOW);
		// Any level other than fit-window preselects this button, so exactly one of the two starts
		// selected.
		JRadioButton fitWidth = new JRadioButton("Afficher la largeur de la page", context.getZoom().getLevel() != ZoomModel.MODE_FIT_WINDOW);
		ButtonGroup zoom = new ButtonGroup();
		zoom.add(fitWindow);
		zoom.add(fitWidth);
		JPanel panel = new JPanel(new GridLayout(0, 1, 4, 4));
		panel.add(treeLeft);
		panel.add(new JLabel("Zoom :"));
		panel.add(fitWindow);
		panel.add(fitWidth);
		String[] buttons = {"OK", "Annuler"};
		// The dialog returns the index of the pressed button, and 0 is "OK"; Cancel or closing the
		// window leaves every setting as it was.
		if (JOptionPane.showOptionDialog(context.getMainFrame(), panel, "Préférences", JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.PLAIN_MESSAGE, null, buttons, buttons[0]) != 0) {
			return;
		}
		// The toggle flips the current state, so calling it when nothing changed would invert the
		// setting.
		if (treeLeft.isSelected() != module.isTreeAtLeft()) {
			module.toggleTreePosition();
		}
		context.getZoom().setLevel(fitWindow.isSelected() ? ZoomModel.MODE_FIT_WINDOW : ZoomModel.MODE_FIT_WIDTH);
		module.savePreferences();
	}
}
