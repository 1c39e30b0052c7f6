/*
 * Builds a text report for one control from the cell found in the form module of the given
 * namespace and page, and shows it in one non-modal dialog that is created on the first call and
 * refilled on each later call. When the cell has a formula, it is evaluated again with names
 * resolved against the same module, so the shown result can differ from the stored value.
 */
package unnamed;

import com.beltavia.app.tool.InstanceContext;

import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Developer window that shows the formula of the control in focus, its stored value and the value
 * the formula gives now.
 */
public class FormulaViewer {
	private final InstanceContext context;
	/**
	 * Created by the first call to show and kept, so repeated calls reuse one window.
	 */
	private JDialog dialog;
	private final JTextArea text = new JTextArea(8, 60);

	public FormulaViewer(InstanceContext context) {
		this.context = context;
	}

	public void show(ValueInfo info, int pageIndex) {
		StringBuilder lines = new StringBuilder();
		lines.append("Contrôle: ").append(info.getNamespace()).append(" / ").append(info.getId()).append('\n');
		TaxData data = context.getMainModule().getTaxData();
		// Any missing link (no tax data, no module for this namespace and page, or no cell for the
		// id) ends in the "not found" line.
		final FormModule module = data == null ? null : data.findModule(info.getNamespace(), pageIndex);
		Cell cell = module == null ? null : module.getValueOrNull(info.getId());
		if (cell == null) {
			lines.append("Valeur introuvable");
		} else {
			lines.append("Valeur: ").append(cell.getValue()).append('\n');
			// Only a CellValue carries a formula; any other cell shows its value followed by "no
			// formula".
			String formula = cell instanceof CellValue ? ((CellValue) cell).getFormula() : null;
			if (formula == null || formula.trim().length() == 0) {
				lines.append("Pas de formule");
			} else {
				lines.append("Formule: ").append(formula).append('\n');
				try {
					// The resolver passes null for a name that has no cell in this module.
					Object result = context.getFormulaEngine().evaluate(formula, name -> {
						Cell named = module.getValueOrNull(name);
						return named != null ? named.getValue() : null;
					}, true).getValue();
					lines.append("Résultat: ").append(result);
				} catch (FormulaEvaluator.FormulaError e) {
					lines.append("Erreur: ").append(e.getMessage());
				}
			}
		}
		if (dialog == null) {
			dialog = new JDialog(context.getMainFrame(), "Formule", false);
			// The window does not request focus when shown, so the control in focus stays focused.
			dialog.setAutoRequestFocus(false);
			text.setEditable(false);
			text.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
			dialog.getContentPane().add(new JScrollPane(text));
			dialog.pack();
		}
		text.setText(lines.toString());
		if (!dialog.isVisible()) {
			dialog.setVisible(true);
		}
	}
}
