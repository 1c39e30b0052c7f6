/*
 * A Swing label that marks a form page carrying a user note and implements the node interfaces, so
 * the page renderer can place, show and delete it like its other controls. Whether the note still
 * applies is read from its form for the page index fixed at construction: isIgnored reports it and
 * refresh shows or hides the label by it. Value calls throw or do nothing, since the note binds no
 * cell.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.event.ChangeListener;

/**
 * The note the user put on a form page, shown on the page; its context menu deletes it. It holds
 * no value and takes no focus.
 */
class PageNote extends JLabel implements ShapeNode, NoteNode {
	private final Form form;
	private final int page;
	private final Element2 style = new Element2(null);
	private int state;
	private boolean selected, highlighted, readOnly, active = true;
	private ChangeListener changeListener;
	private MouseListener mask;

	PageNote(Form form, int page) {
		super("Note");
		this.form = form;
		this.page = page;
		style.setName("NOTE");
		style.setDescription(null);
		setOpaque(true);
		setForeground(Color.RED);
		setBackground(new Color(255, 255, 200));
		setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.RED), BorderFactory.createEmptyBorder(2, 6, 2, 6)));
		// Sized here because a layered pane lays out nothing itself; without it the note would
		// stay zero-sized and unseen.
		setSize(getPreferredSize());
	}

	/** Removes the notes of the note's form (a fixed note stays). */
	public void delete() { form.clearNotes(); }

	public Rectangle2D getBounds2D() { return getBounds(); }
	public int getIndex() { return page; }
	/**
	 * The page is fixed because getKey, isIgnored and refresh all depend on it.
	 */
	public void setIndex(int index) { throw new UnsupportedOperationException("a note stays on its page"); }
	public String getLabel() { return getText(); }
	public Object getUserObject() { return form; }
	public Element2 getStyle() { return style; }
	public int getState() { return state; }
	public void setState(int state) { this.state = state; }
	public void setHidden(boolean hide) { setVisible(!hide); }
	/**
	 * Fractions are truncated, so 40.7 by 12.2 gives 40 by 12; the preferred size follows the
	 * minimum, which setScale then applies.
	 */
	public void setSizes(double minW, double minH) { setMinimumSize(new Dimension((int) minW, (int) minH)); setPreferredSize(getMinimumSize()); }
	public void setX(float x) { setLocation((int) x, getY()); }
	public void setY(float y) { setLocation(getX(), (int) y); }
	/**
	 * A fresh note for the same form and page: state, selection and mask are not carried over.
	 */
	public Object clone() { return new PageNote(form, page); }
	public void setChangeListener(ChangeListener listener) { changeListener = listener; }
	public boolean hasMask() { return mask != null; }
	public void setMask(boolean setMask, MouseListener listener) {
		// Adding or removing a null listener does nothing in AWT, so passing false clears the mask
		// without a null check.
		removeMouseListener(mask);
		mask = setMask ? listener : null;
		addMouseListener(mask);
	}
	public boolean isSelected() { return selected; }
	public void setSelected(boolean b) { selected = b; repaint(); }
	public boolean isHighlighted() { return highlighted; }
	public void setHighlighted(boolean b) { highlighted = b; repaint(); }
	public void invalidateCache(AppContext appCtx) { repaint(); }
	/**
	 * Joins the style name set in the constructor with the page, so page 3 gives that name
	 * followed by "#3"; getControlId returns the same key.
	 */
	public String getKey() { return style.getName() + "#" + page; }
	public String getControlId() { return getKey(); }
	public int getControlKind() { return style.getKind(); }
	/**
	 * True once the form no longer notes this page, for example after its notes were cleared.
	 */
	public boolean isIgnored() { return !form.isPageNoted(page); }
	public boolean isAutomated() { return false; }
	public boolean hasInfo() { return false; }
	public boolean hasPopup() { return false; }
	public void setActive(boolean active) { this.active = active; setEnabled(active); }
	public void applyStyle(AppContext context) { setEnabled(active); }
	public void setScale(double scaleX, double scaleY) { setSize(getPreferredSize()); }
	public void indentHorizontally(float offset) { setY(getY() + offset); }
	public void indentVertically(float offset) { setX(getX() + offset); }
	public void refresh(int row) { setVisible(form.isPageNoted(page)); }
	public void dispose() { removeMouseListener(mask); changeListener = null; }

	public boolean isEditable() { return !readOnly; }
	public void setEditable(boolean editable) { readOnly = !editable; }
	public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }

	// A note has no value and binds no cell.
	public Object getValue2() { return getText(); }
	public void setValue2(Object value) { throw new UnsupportedOperationException("a note holds no value"); }
	public void setCellValue(CellValue value) { throw new UnsupportedOperationException("a note holds no value"); }
	public Cell getEntry() { return null; }
	public void attachValue(CellValue value) { throw new UnsupportedOperationException("a note holds no value"); }
	public void detachValue(boolean keepValue) { changeListener = null; }
}
