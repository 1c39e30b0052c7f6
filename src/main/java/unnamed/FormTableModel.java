package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import com.beltavia.app.tool.DateFormats;
import com.beltavia.app.tool.MainModule;

/**
 * Base of the table models over forms. Built with a key prefix, it lists the forms of the form
 * layout, one row per form, with texts read under that prefix. Built for a TablePanel, it shows
 * the panel's values by their column keys, with one renderer and editor per column.
 */
public abstract class FormTableModel extends AbstractTableModel implements PropertyChangeListener {
	/** Prefix of the resource keys of column names and texts. */
	protected String keyPrefix = "";
	/** Number of page columns: the largest column span of the listed forms. */
	protected int extraColumns = 0;
	/** Keys of the columns of a panel's model. */
	protected String[] columnKeys = new String[0];
	/** The values of a panel's model. */
	protected TablePanel.Values data;
	/** The renderer and editor of each column of a panel's model. */
	protected BaseCellEditor[] renderers = new BaseCellEditor[0];

	private final boolean fillOnly;
	private final boolean readOnly;
	private final TablePanel panel;
	private final List<Form> forms = new ArrayList<Form>();

	protected FormTableModel(String keyPrefix, boolean fillOnly) {
		this.keyPrefix = keyPrefix;
		this.fillOnly = fillOnly;
		this.readOnly = false;
		this.panel = null;
	}

	protected FormTableModel(TablePanel panel, boolean readOnly) {
		this.panel = panel;
		this.readOnly = readOnly;
		this.fillOnly = false;
		this.columnKeys = panel.columnKeys;
		this.data = panel.values;
	}

	/** The module whose forms are listed; a panel's model uses the module of the panel's page. */
	protected MainModule getTool() {
		return panel.form.getContext().getMainModule();
	}

	public boolean isFillOnly() {
		return fillOnly;
	}

	/** In fill-only mode every page of the listed forms starts selected. */
	public boolean isAutoSelect() {
		return fillOnly;
	}

	public List<Form> getForms() {
		return forms;
	}

	public Form getForm(int row) {
		return row >= 0 && row < forms.size() ? forms.get(row) : null;
	}

	/** Lists the visible forms of the layout, filters them and counts the page columns. */
	protected void reloadRows() {
		forms.clear();
		for (Form f : getTool().getContext().getFormListHolder().getFormLayout().getForms()) {
			if (!f.isHidden() && !f.isDeleted() && !FormLayout2.isExcludedForm(f)) {
				forms.add(f);
			}
		}
		filterRows();
		extraColumns = 0;
		for (Form f : forms) {
			extraColumns = Math.max(extraColumns, columnSpan(f));
		}
	}

	/** In fill-only mode only filled forms are listed. */
	protected void filterRows() {
		if (fillOnly) {
			forms.removeIf(f -> !f.isFilled());
		}
	}

	/** The number of page columns a form takes. */
	protected int columnSpan(Form f) {
		return f != null ? f.getPageCount() : 0;
	}

	protected String translate(String key) {
		return ResourceBundles.getString("Framework", keyPrefix + "." + key + ".text");
	}

	protected String getStatusText(Form form) {
		return translate(form.isPrinted() ? "StatusPrinted" : "StatusEntered");
	}

	/** The print date, or today for a form not printed yet. */
	protected String getDateText(Form form) {
		Date date = form.getPrintDate();
		return DateFormats.format(date != null ? date : new Date());
	}

	public int getRowCount() {
		return forms.size();
	}

	public int getColumnCount() {
		return columnKeys.length;
	}

	@Override
	public String getColumnName(int column) {
		ShapeNode node = panel != null ? panel.form.getNode(columnKeys[column]) : null;
		return node != null && node.getStyle() != null ? node.getStyle().getDescription() : super.getColumnName(column);
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return !readOnly;
	}

	public BaseCellEditor getColumnRenderer(int column) {
		return renderers[column];
	}

	/** A change of a shown value redraws the table. */
	public void propertyChange(PropertyChangeEvent evt) {
		fireTableDataChanged();
	}

	/** Lets go of what the model listens to. */
	public void dispose() {
		forms.clear();
	}
}
