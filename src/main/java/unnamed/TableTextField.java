package unnamed;

import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;

import javax.swing.event.ChangeListener;

/** A text field of a page, or a text column of a table (ControlTable): a TextPainter at its design bounds, bound to its cell. */
final class TableTextField extends TextPainter implements ShapeNode, InputField {
	private final TextStyle style;
	private int index = -1, state;
	private boolean selected, highlighted;
	private MouseListener mask;

	TableTextField(TextStyle style, LabelElement definition) {
		super(style, definition);
		this.style = style;
		setToolTipText(definition.getToolTip());
	}

	public Rectangle2D getBounds2D() { return getDefinition().getBounds(); }
	public void setScale(double sx, double sy) {
		Rectangle2D r = getBounds2D();
		setBounds((int) (r.getX() * sx), (int) (r.getY() * sy), (int) (r.getWidth() * sx), (int) (r.getHeight() * sy));
	}
	public void setX(float x) { getDefinition().setX(x); }
	public void setY(float y) { getDefinition().setY(y); }
	public void indentHorizontally(float offset) { setY(getDefinition().getY() + offset); }
	public void indentVertically(float offset) { setX(getDefinition().getX() + offset); }
	public Object clone() { return new TableTextField(style, (LabelElement) getDefinition().clone()); }

	public int getIndex() { return index; }
	public void setIndex(int index) { this.index = index; }
	public String getLabel() { return getDefinition().getId(); }
	public String getKey() { return getDefinition().getId(); }
	public String getControlId() { return getDefinition().getControlId(); }
	public Element2 getStyle() { return getDefinition(); }
	public int getControlKind() { return getDefinition().getKind(); }
	public Object getUserObject() { return model; }
	public Cell getEntry() { return model; }
	public int getState() { return state; }
	public void setState(int state) { this.state = state; }
	public void setHidden(boolean hide) { setVisible(!hide); }
	public void setSizes(double minW, double minH) { setMinimumSize(new Dimension((int) minW, (int) minH)); setPreferredSize(getMinimumSize()); }
	public void setChangeListener(ChangeListener listener) { }
	public boolean hasMask() { return mask != null; }
	public void setMask(boolean setMask, MouseListener listener) {
		removeMouseListener(mask);
		mask = setMask ? listener : null;
		addMouseListener(mask);
	}
	public boolean isSelected() { return selected; }
	public void setSelected(boolean b) { selected = b; }
	public boolean isHighlighted() { return highlighted; }
	/** A field of the selected row is highlighted, as the number fields are. */
	public void setHighlighted(boolean b) {
		highlighted = b;
		setBackground(b ? style.getHighlightBackground() : style.getEditableBackground());
	}
	public void setActive(boolean active) { setHighlighted(active); }
	public void invalidateCache(AppContext appCtx) { repaint(); }
	public boolean isIgnored() { return model != null && model.isReadOnly(); }
	public boolean isAutomated() { return false; }
	public boolean hasInfo() { return getToolTipText() != null; }
	public boolean hasPopup() { return false; }
	public void setReadOnly(boolean readOnly) { editable = !readOnly; setEditable(editable && model != null && model.canEdit()); }
	public void applyStyle(AppContext context) { redisplay(); }
	public void refresh(int row) { updateValue(); }
	public void dispose() { detachValue(false); }

	/** A table's text cell (StringColumn) keeps its text apart from its display value. */
	@Override
	protected Object shownValue() { return model.getValue(); }

	/** The typed text, null when empty (an empty row stays empty). */
	public Object getValue2() { return getText().length() == 0 ? null : getText(); }
	public void setValue2(Object value) { setValue(value); }
	/** Binds the row's cell; a text cell a column shows is visible (a StringColumn starts hidden, so not editable). */
	public void setCellValue(CellValue value) {
		if (value != null)
			value.setVisible(true);
		attachValue(value);
	}
}
