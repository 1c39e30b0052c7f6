package unnamed;

import java.awt.BorderLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;

import com.beltavia.app.tool.InstanceContext;

/**
 * The problem list of the tax checker: a window listing the problems of the connected checker,
 * from which the user jumps to the field to correct.
 */
public class TableCallback {
	private final InstanceContext context;
	private final ProblemTableModel model = new ProblemTableModel();
	private ProblemList results = new ProblemList();
	private final javax.swing.event.ChangeListener refresher = e -> model.fireTableDataChanged();
	private ProblemTable table;
	private JDialog window;

	public TableCallback(InstanceContext context) {
		this.context = context;
		model.setDataSource(results);
	}

	/** Texts of the problem list, read from the "TaxChecker." keys. */
	public static String getString(String key) {
		return ResourceBundles.getString("Framework", "TaxChecker." + key + ".text");
	}

	/** Shows the problems of the checker from now on. */
	public void connect(TaxChecker checker) {
		results.removeChangeListener(refresher);
		results = checker.getProblemList();
		results.addChangeListener(refresher);
		model.setDataSource(results);
		model.fireTableDataChanged();
	}

	/** The problems shown. */
	public ProblemList getResults() {
		return results;
	}

	public boolean isShown() {
		return window != null && window.isVisible();
	}

	public void show() {
		if (window == null) {
			Window owner = context.getMainFrame();
			window = new JDialog(owner, getString("Title"));
			table = new ProblemTable(model, context.getNavigator(), this);
			JButton goTo = new JButton(getString("GoTo"));
			goTo.addActionListener(e -> performProblemAction(table.getSelectedRow(), true));
			window.getContentPane().add(table.buildScrollPane(goTo), BorderLayout.CENTER);
			// The table's viewport is narrow by design; the window keeps a readable width, from its
			// first size on.
			window.setMinimumSize(new java.awt.Dimension(640, 0));
			window.pack();
			window.setLocationRelativeTo(owner);
		}
		model.fireTableDataChanged();
		window.setVisible(true);
	}

	public void hide() {
		if (window != null) {
			window.setVisible(false);
		}
	}

	/**
	 * Acts on the problem of a row: selects it, and with jump shows the field of the value to
	 * correct, marked, on its form page.
	 */
	public void performProblemAction(int row, boolean jump) {
		Object value = row >= 0 && row < model.getRowCount() ? model.getValueAt(row, 0) : null;
		if (!(value instanceof Problem)) {
			return;
		}
		if (table != null) {
			table.getSelectionModel().setSelectionInterval(row, row);
		}
		CellValue cell = ((Problem) value).getFirstValue();
		if (jump && cell != null) {
			if (cell.getConfig() instanceof Element2) {
				ControlPainter.setMarker((Element2) cell.getConfig(), true);
			}
			if (!showPageOf(cell)) {
				context.getNavigator().navigateToLink(cell.getControlId(), -1, cell.getRowIndex());
			}
		}
	}

	/** Shows the form page whose template holds the value's field or table; false when none does. */
	private boolean showPageOf(CellValue cell) {
		for (Form form : context.getMainModule().getFormList().getForms()) {
			FormTemplate template = context.getMainModule().findDocument(form);
			Chapter layout = template == null ? null : template.getLayout();
			for (int page = 0; layout != null && page < layout.getPageCount(); page++) {
				for (int i = 0; i < layout.getPage(page).getElementCount(); i++) {
					if (holds(layout.getPage(page).getElement(i), cell)) {
						context.getNavigator().showForm(form, page);
						return true;
					}
				}
			}
		}
		return false;
	}

	/** Whether the element is the value's field, or the table (of the module the page shows) that holds it. */
	private boolean holds(Element2 element, CellValue cell) {
		if (cell.getControlId().equalsIgnoreCase(element.getId())) {
			return true;
		}
		FormModule module = element instanceof ContextSettings
				? PageFields.findModule(context.getMainModule().getTaxData(), ((ContextSettings) element).getNamespace()) : null;
		Table table = module != null && module.hasTable(element.getId()) ? module.getTableValue(element.getId()) : null;
		for (int row = 0; table != null && row < table.getRowCount(); row++) {
			for (int col = 0; col < table.getColumnCount(); col++) {
				if (table.getCell(row, col) == cell) {
					return true;
				}
			}
		}
		return false;
	}
}
