package unnamed;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * The input fields of a shown form page: a widget for each element of the page's layout, bound to
 * the value of the module of the element's namespace, at its design bounds scaled to the page.
 */
final class PageFields extends ComponentAdapter {
	private static final String KEY = "pageFields";

	private final PageRenderer2 renderer;
	private final float pageWidth;
	private final float pageHeight;
	private final Map<Component, Rectangle2D> widgets = new LinkedHashMap<Component, Rectangle2D>();
	/** What the tables put on the renderer themselves: their row fields, markers and scroll bars. */
	private final List<Component> tableParts = new ArrayList<Component>();

	private PageFields(PageRenderer2 renderer, Page2 page) {
		this.renderer = renderer;
		this.pageWidth = page.getPageWidth();
		this.pageHeight = page.getPageHeight();
	}

	/** Replaces the fields on the renderer with those of the page; null shows none. */
	static void show(PageRenderer2 renderer, Page2 page, AppContext data) {
		PageFields old = (PageFields) renderer.getClientProperty(KEY);
		if (old != null) {
			old.release();
		}
		renderer.putClientProperty(KEY, null);
		if (page == null || data == null) {
			return;
		}
		PageFields fields = new PageFields(renderer, page);
		TextStyle style = page.getPage(0);
		for (int i = 0; i < page.getElementCount(); i++) {
			fields.add(page.getElement(i), style, data);
		}
		renderer.putClientProperty(KEY, fields);
		renderer.addComponentListener(fields);
		fields.componentResized(null);
	}

	private void add(Element2 element, TextStyle style, AppContext data) {
		Component widget;
		if (element instanceof ContextSettings) {
			widget = table((ContextSettings) element, style, data);
			if (widget == null) {
				return;
			}
		} else if (element instanceof TextElement) {
			widget = new JLabel(((TextElement) element).getText());
			((JLabel) widget).setFont(style.getFont());
		} else if (element instanceof ControlElement && element.getId().length() > 0) {
			FormModule module = findModule(data, ((ControlElement) element).getNamespace());
			// A value the module has not made yet is made of the type the element names.
			Cell cell = null;
			if (module != null && (module.hasValue(element.getId()) || element.getValueType() > 0)) {
				cell = module.hasValue(element.getId()) ? module.getGeneratedValue(element.getId())
						: module.getOrCreateValue(element.getId(), (byte) element.getValueType());
			}
			if (element instanceof ListElement2) {
				NumericTextField field = new NumericTextField(style, (ListElement2) element);
				if (module != null) {
					module.addControl(field, -1);
				}
				// A value read back with the declaration is not a generated one, which the module
				// does not bind to a control: the field takes it as it is.
				if (field.getEntry() == null && cell instanceof CellValue) {
					field.attachValue((CellValue) cell);
				}
				widget = field;
			} else if (element instanceof ListElement) {
				ValuePainter field = new ValuePainter((ListElement) element,
						new SimpleDateFormat(AppSettings.getInstance().getDateFormat()));
				field.bind(cell instanceof CellValue ? (CellValue) cell : null);
				widget = field;
			} else if (element instanceof LabelElement) {
				TextPainter field = new TableTextField(style, (LabelElement) element); // a node of the page's tab order
				field.attachValue(cell instanceof CellValue ? (CellValue) cell : null);
				field.setEditable(cell instanceof CellValue);
				widget = field;
			} else {
				return;
			}
			((JComponent) widget).setToolTipText(element.getToolTip());
		} else {
			return;
		}
		widgets.put(widget, element.getBounds());
		renderer.add(widget);
	}

	/**
	 * A table of the module as a ControlTable: a number or text field per column (its row
	 * template), bound to the module's table; null when the module has no such table.
	 */
	private ControlTable table(ContextSettings element, TextStyle style, AppContext data) {
		FormModule module = findModule(data, element.getNamespace());
		List<JComponent> columns = new ArrayList<JComponent>();
		for (int i = 0; i < element.getChildCount(); i++) {
			if (element.getChild(i) instanceof ListElement2) {
				columns.add(new NumericTextField(style, (ListElement2) element.getChild(i)));
			} else if (element.getChild(i) instanceof LabelElement) {
				columns.add(new TableTextField(style, (LabelElement) element.getChild(i)));
			}
		}
		if (module == null || columns.isEmpty() || !module.hasTable(element.getId())) {
			return null;
		}
		for (int i = 0; i < element.getChildCount(); i++) { // a column no rule of the module names yet joins its table
			String name = element.getChild(i).getId();
			Schema schema = new Schema(element.getName());
			if (element.getChild(i) instanceof ListElement2) {
				module.getTableValue(element.getId()).getColumnIndex(new NumberColumnDescriptor(schema, name, name));
			} else if (element.getChild(i) instanceof LabelElement) {
				module.getTableValue(element.getId()).getColumnIndex(new TextColumnDescriptor(schema, name, name));
			}
		}
		List<Component> before = Arrays.asList(renderer.getComponents());
		element.setColumnCount(columns.size());
		ControlTable table = new ControlTable(renderer, style, element);
		for (int i = 0; i < columns.size(); i++) {
			table.attachControl(i, columns.get(i));
		}
		table.initRowControls();
		// the form's table element defines the columns (the row list) of the module's table
		table.attachValue((CellValue) module.getOrReplaceValue(module.getTableValue(element.getId()), table));
		for (Component c : renderer.getComponents()) {
			if (!before.contains(c)) {
				tableParts.add(c);
			}
		}
		return table;
	}

	/** The module whose namespace (or class) the element names. */
	static FormModule findModule(AppContext data, String namespace) {
		for (Iterator<FormModule> it = data.moduleIterator(); it.hasNext();) {
			FormModule module = it.next();
			if (module.isNamedBy(namespace)) {
				return module;
			}
			// A module of rows (annex 6, the buildings of annexes 5 and 5.1) shows its first row; a
			// row keeping its kind apart is named by the page's namespace and its index
			// ("Annexe060_0"), or by its class.
			int rows = module instanceof MultiRowModule ? ((MultiRowModule) module).getRowCount()
					: module instanceof EntryCollection && ((EntryCollection) module).getTable() != null
							? ((EntryCollection) module).getTable().getRowCount() : 0;
			for (int i = 0; i < rows; i++) {
				FormModule row = module instanceof MultiRowModule ? ((MultiRowModule) module).getRowAt(i)
						: ((EntryCollection) module).getEntry(i);
				if (row != null && row.isNamedBy(namespace))
					return row;
			}
		}
		return null;
	}

	/** Places the widgets at their design bounds scaled to the renderer's size. */
	@Override
	public void componentResized(ComponentEvent e) {
		double sx = renderer.getWidth() / (double) pageWidth;
		double sy = renderer.getHeight() / (double) pageHeight;
		for (Map.Entry<Component, Rectangle2D> w : widgets.entrySet()) {
			Rectangle2D r = w.getValue();
			if (w.getKey() instanceof ShapeNode) {
				((ShapeNode) w.getKey()).setScale(sx, sy);
			} else {
				w.getKey().setBounds((int) (r.getX() * sx), (int) (r.getY() * sy), (int) (r.getWidth() * sx),
						(int) (r.getHeight() * sy));
			}
		}
		renderer.revalidate();
		renderer.repaint();
	}

	/** Stores typed text, unbinds and removes the widgets. */
	private void release() {
		renderer.removeComponentListener(this);
		// In the reverse order of binding: a list that drops its empty rows, and with them the pages
		// of those rows, lets go last.
		List<Component> bound = new ArrayList<Component>(widgets.keySet());
		java.util.Collections.reverse(bound);
		for (Component w : bound) {
			if (w instanceof NumericTextField) {
				((NumericTextField) w).detachValue(true);
				((NumericTextField) w).dispose(); // takes its marks off the page
			} else if (w instanceof TextPainter) {
				((TextPainter) w).detachValue(true);
			} else if (w instanceof ValuePainter) {
				((ValuePainter) w).release();
			} else if (w instanceof ControlTable) {
				((ControlTable) w).detachValue(true);
				((ControlTable) w).dispose();
			}
			renderer.remove(w);
		}
		widgets.clear();
		for (Component c : tableParts) {
			renderer.remove(c);
		}
		tableParts.clear();
	}
}
