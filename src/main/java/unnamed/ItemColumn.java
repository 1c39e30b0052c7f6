package unnamed;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;

/**
 * A column of fields showing one record of a form, together with the marker
 * that is displayed beside the fields.
 */
public class ItemColumn implements ActionListener, FocusListener {

	/**
	 * Logger for this class; none of the methods shown here write to it.
	 */
	private static final Logger logger = Logger.getLogger(ItemColumn.class.getName());

	private float indent = 0;
        /** The form this column belongs to */
	private ControlTable form;
	/** The number of the record shown by this column */
	private int column;
	/** The marker shown beside the fields */
	private Marker marker;
	/** The distance of the marker from the fields */
	private float offset;
	/**
	 * Picks the axis: true puts markers to the left of the fields and shifts copies horizontally,
	 * false puts markers above and shifts copies vertically.
	 */
	private boolean vertical = true;
	/**
	 * getBounds2 returns this when set; setScale clears it because scaling changes every bound.
	 */
	private Rectangle cachedBounds = null;

	/**
	 * Create new ItemColumn for the form at the given offset and selected column.
	 * Specify whether this is a vertically or horizontally oriented column.
	 */
	public ItemColumn(ControlTable form, float indent, int nextIndex, int column, boolean vertical) {
		this.form = form;
		this.indent = indent;
		// A value of -1 leaves the indices of copied fields as they are; any other value renumbers
		// the indexed copies consecutively from it.
		this.nextIndex = nextIndex;
		this.column = column;
		this.vertical = vertical;
	}


	/**
	 * Dispose everything in the column and release occupied resources.
	 */
	public void dispose() {
		// After dispose the field and radio group lists are null, so methods that iterate them
		// must not be called on a disposed column.
		if (radioGroups != null) {
			for (RadioGroup group : radioGroups) {
				group.dispose();
			}
			radioGroups.clear();
			radioGroups = null;
		}
		if (fields != null) {
			for (int i = 0; i < fields.size(); i++) {
				removeListeners((JComponent) fields.get(i));
			}
			fields.clear();
			fields = null;
		}
		form = null;
		// The marker exists only after layout has run, hence the null check.
		if (marker != null) {
                    marker.dispose();
                }
                marker = null;
	}

	/**
	 * Remove all listeners from the given field.
	 */
	private void removeListeners(JComponent field) {
		// Removes every registered focus, key and mouse listener, including ones added by other
		// objects, not only this column.
		FocusListener[] fts = field.getFocusListeners();
		for (int i = 0; i < fts.length; i++) {
                    field.removeFocusListener(fts[i]);
                }
                KeyListener[] kts = field.getKeyListeners();
		for (int i = 0; i < kts.length; i++) {
                    field.removeKeyListener(kts[i]);
                }
                MouseListener[] mts = field.getMouseListeners();
		for (int i = 0; i < mts.length; i++) {
                    field.removeMouseListener(mts[i]);
                }
                if (field instanceof ShapeNode) {
                    ((ShapeNode) field).dispose();
		}
	}

	/**
	 * Assign the column number.
	 */
	public void setColumn(int column) {
		// Only acts on a real change. The marker index is set first because updateEnabled reads
		// the row selection through the marker's index.
		if (this.column != column) {
                    this.column = column;
                    this.marker.setIndex(this.column);
                    this.reloadAll();
                    this.updateEnabled();
		}
	}

	public int getColumn() {
            return column;
	}

	private int nextIndex = -1;

	/**
	 * Add a field based on the given template to the column.
	 */
	public void addField(ShapeNode template) {
            // Each column works on its own copy; the template stays where it is.
            ShapeNode copy = (ShapeNode) template.clone();
            // Fields with index -1 stay unindexed. Example: nextIndex 5 and three indexed
            // templates give copies numbered 5, 6 and 7.
            if (nextIndex != -1 && copy.getIndex() != -1) {
                copy.setIndex(nextIndex++);
            }
            // Column 0 keeps the template position. Since branch passes its own fields as
            // templates, each branched column sits one indent further than its source, e.g. indent
            // 40 moves column 2 by 40 from column 1.
            if (column > 0) {
                if (vertical) {
                    copy.indentHorizontally(indent);
            } else {
            	copy.indentVertically(indent);
                }
            }

            // A copy starts empty; its value comes from the data model on the next load.
            copy.setValue2(null);

		// assign listeners
            if (template instanceof JComboBox) {
            	((JComboBox) copy).addActionListener(this);
            } else if (template instanceof AbstractButton) {
            	((AbstractButton) copy).addActionListener(this);
            } else {
            	((JComponent) copy).addFocusListener(this);
            }

            // Combo boxes and buttons commit through actionPerformed; other fields only get the
            // focus listener. The position in this list is the index used by getField, commitField
            // and loadField.
            fields.add(copy);
            form.getParentPanel().add((JComponent) copy);
        }

	/**
	 * Create a new column for the given column number that holds copies of
	 * the fields of this column.
	 */
	public ItemColumn branch(int column) {
		// Starting at 0 makes -1 indices drop out of the maximum. Example: indices 3, -1, 7 give
		// nextIndex 8.
		int currentIndex = 0;
		for (int i = 0; i < getFieldCount(); i++) {
                    ShapeNode field = (ShapeNode) getField(i);
                    currentIndex = Math.max(currentIndex, field.getIndex());
		}
		// Also updates this column's own counter, so later addField calls here continue from the
		// same number.
		nextIndex = currentIndex + 1;
		ItemColumn next = new ItemColumn(form, indent, nextIndex, column, vertical);
		for (int i = 0; i < fields.size(); i++) {
			next.addField((ShapeNode) fields.get(i));
                }
                // The new column places its marker at the same distance as this one.
                next.layout(offset);
		return next;
	}

	/**
	 * Layout the column at the given offset. The offset contains either the
	 * horizontal distance or vertical distance, depending on for what kind
	 * of form we rearrange the column.
	 *
	 * @param offset the distance of the marker from the fields
	 */
	public void layout(float offset) {
            this.offset = offset;
            // Requires at least one field; the marker is aligned to the first field only.
            Rectangle2D bounds = fields.get(0).getBounds2D();
            float height;
            float width;
            float x;
            float y;
            if(vertical) {
                height = (float) bounds.getHeight();
		// Vertical markers are 1.25 times as wide as the field is high, e.g. height 20 gives width
		// 25.
		width = height * 1.25f;
		// In a single row form the marker is measured from the left edge of the form, not from the
		// field.
		if (form.isSingleRow()) {
                    x = (float) form.getBounds2D().getX() - offset - width;
		} else {
                    // Example: field x 100, offset 5, width 25 puts the marker at x 70.
                    x = (float) bounds.getX() - offset - width;
                }
                y = (float) bounds.getY();
            } else {
                width = (float) bounds.getWidth();
                height = (float) bounds.getHeight();
		x = (float) bounds.getX();
		// Horizontal markers copy the field size and sit offset pixels above it.
		y = (float) bounds.getY() - offset - height;
            }
            // Each call creates a new marker for the current column number.
            marker = new Marker(form, x, y, width, height, column);
            // The printed number is getMaxRowCount() plus the column. The parent panel must be a
            // JLayeredPane; the modal layer keeps the marker above the fields.
            marker.setLabelOffset(form.getMaxRowCount());
            ((JLayeredPane) form.getParentPanel()).add(marker, JLayeredPane.MODAL_LAYER);
	}

	/**
	 * Build the internal list of radio groups from ItemColumn. The fields are taken in
	 * their defined order as listed in the contained fields list.
	 */
        public void buildRadioGroups() {
                List groups = new ArrayList();
                // Holds, per field, the one-based number of its button group, or 0 when the field
                // is in none.
                int[] group = new int[getFieldCount()];

                for (int i = 0; i < getFieldCount(); i++) {
                    JComponent component = getField(i);
                    if (component instanceof BarcodePainter) {
                        ButtonGroup buttons = ((BarcodePainter) component).getButtonGroup();
                        if (buttons != null) {
                            // indexOf returns -1 for an unseen group, so result is 0 exactly when
                            // the group is new.
                            int result = groups.indexOf(buttons) + 1;
                            // Groups are numbered in order of first appearance, e.g. fields in
                            // groups A, B, A get 1, 2, 1.
                            if (result == 0) {
                                groups.add(buttons);
                                result = groups.size();
                            }
                            group[i] = result;
                        }
                    }
                }

                for (int i = 0; i < group.length; i++) {
                    int next = group[i];
                    if (next > 0) {
                        // Numbers first appear in ascending order, so next exceeds the size by at
                        // most one and a single add keeps index next-1 valid. Groups already
                        // present from an earlier call are reused.
                        if (next > radioGroups.size()) {
                            radioGroups.add(new RadioGroup());
                        }
                        RadioGroup rg = (RadioGroup) radioGroups.get(next - 1);
                        rg.add((BarcodePainter) getField(i));
                    }
                }
        }

        /**
         * Reset the selection of all radio button groups.
         */
        public void clearRadioGroups() {
            // Fails with a NullPointerException once dispose has run.
            for (int i = 0; i < radioGroups.size(); i++) {
                ((RadioGroup) radioGroups.get(i)).resetSelection();
            }
        }

        /**
	 * Set current scaling level. The scaling level affects all bounds.
	 * @param scaleX the scaling on the X axis
	 * @param scaleY the scaling on the Y axis
	 */
        public void setScale(double scaleX, double scaleY) {
            for (int i = 0; i < fields.size(); i++) {
                ShapeNode element = (ShapeNode) fields.get(i);
                element.setScale(scaleX, scaleY);
            }
            marker.setScale(scaleX, scaleY);
            cachedBounds = null;
        }

        /**
	 * Obtain the field list element.
	 * @param i the list index of the element, or -1 for the marker
         * @return the element component
	 */
	public JComponent getField(int i) {
            // Returns null for any other index outside the list.
            JComponent result = null;
            if (i >= 0 && i < fields.size()) {
                result = (JComponent) fields.get(i);
            } else if (i == -1) {
                result = marker;
            }
            return result;
	}

	public int getFieldCount() {
		return fields.size();
	}

	/**
	 * Commit the value of the field at the given index to the data model.
	 */
	private void commitField(int index) {
            // Nothing is written while the clipboard is busy or the form is read only.
            if (form.isClipboardBusy() || form.isReadOnlyMode()) {
            } else if (index != -1) {
                ShapeNode field = (ShapeNode) this.fields.get(index);
                form.getDataModel().updateValue(this.column, field);
            }
	}

	/**
	 * Load the value of the field at the given index from the data model.
	 */
	private void loadField(int index) {
            if (index != -1) {
                ShapeNode field = (ShapeNode) this.fields.get(index);
                // Every loaded field ends non-editable, overriding the setAllEditable(true) in
                // reloadAll.
                field.setEditable(false);
                CellValue value = form.getDataModel().findValue(this.column, field);
                // Without a stored cell the field keeps its current value.
                if (value != null) {
                    field.setCellValue(value);
                }
                field.refresh(this.column);
            }
	}

	/**
	 * Store the state of all fields back into the data model.
	 */
	public void commitAll() {
            for (int i = 0; i < fields.size(); i++) {
                commitField(i);
            }
	}

	/**
	 * Completely reset the column and reload all fields from the data model.
	 */
	public void reloadAll() {
            // Radio selections are cleared before loading, so only the loaded values decide the
            // selection.
            setAllEditable(true);
            clearRadioGroups();
            loadAllFields();
	}

        /**
	 * Reload all form elements
	 */
	public void loadAllFields() {
            for (int i = 0; i < fields.size(); i++) {
                loadField(i);
            }
	}

	/**
	 * Force a refresh of all shape nodes.
	 */
        public void refreshAll() {
            for (ShapeNode e : fields) {
                e.refresh(column);
            }
	}

	/**
	 * Enabled or disable this column.
	 */
	public void updateEnabled() {
            // Fields are active only while the marker's row is selected.
            boolean b = isMarkerActive();
            for (ShapeNode e : fields) {
                e.setActive(b);
            }
	}

	/**
	 * Check whether the marker itself holds the single selection.
	 */
	public boolean isMarkerSelected() {
            return marker.isSingleSelected();
	}

	/**
	 * Check whether the row of the marker is selected.
	 */
	public boolean isMarkerActive() {
            return marker.isSelectedRow();
	}

	public Rectangle2D getMarkerBounds() {
            return marker.getBounds2D();
	}

        public void focusGained(FocusEvent e) {
        }

	public JComponent getMarker() {
            return marker;
	}

	public void focusLost(FocusEvent e) {
	}

	/**
	 * Selected field yielded an action; commit its value.
	 */
	public void actionPerformed(ActionEvent e) {
                // The combo box handles the event itself before its value is committed.
                if (e.getSource() instanceof QfComboBox) {
                    ((QfComboBox) e.getSource()).actionPerformed(e);
                }
                // indexOf yields -1 for sources outside this column, which commitField ignores.
                commitField(fields.indexOf(e.getSource()));
	}

	// define all fields as editable
	public void setAllEditable(boolean flag) {
            for(ShapeNode e : fields){
                e.setEditable(flag);
            }
	}


	//define all fields as read only
	public void setAllReadOnly(boolean flag){
            for(ShapeNode e : fields){
			// Styles that are always read only stay read only whatever the flag.
			if(e.getStyle().isAlwaysReadOnly())
                            e.setReadOnly(true);
			else
                            e.setReadOnly(flag);
            }
	}

	public void applyStyle(AppContext context) {
            for (ShapeNode e : fields) {
                e.applyStyle(context);
            }
	}

	public void applyFilter(DefaultValues filter) {
            for (ShapeNode shape : fields) {
                Element2 element = shape.getStyle();
                // Only conditional elements take the filter result; others keep their inclusion
                // and visibility.
                boolean ex = element.isConditional();
                boolean in = filter.accepts(element);
                if (ex) {
                    element.setIncluded(in);
                    ((JComponent) shape).setVisible(in);
                }
            }
	}

	public boolean isEmpty() {
		for (ShapeNode e : fields) {
                    // Only check visible fields:
                    if ((e.getIndex() == -1) || !e.isVisible() || e.isIgnored()) {
                        continue;
                    }

                    Object value = e.getValue2();
                    if (value != null) {
                        // Empty strings and false count as empty; any other non-null value counts
                        // as filled.
                        if (value instanceof String) {
                            if (value.toString().length() != 0) {
                                return false;
                            }
                        } else if (value instanceof Boolean) {
                            if ((Boolean) value) {
                                return false;
                            }
                        } else {
                            return false;
                        }
                    }
		}
		// A column without fields is empty.
		return true;
	}

        /**
         * Clears the fields only; the data model keeps its values.
         */
        public void reset() {
            clearRadioGroups();
            for(ShapeNode e : fields){
			e.setEditable(false);
			e.setValue2(null);
            }
	}

	public void sortFields() {
            // Unordered fields move to the end; Collections.sort is stable, so fields with equal
            // order keep their relative order.
            Collections.sort(fields, new ItemOrderComparator());
	}

	public Rectangle getBounds2() {
            if (cachedBounds != null) {
                return cachedBounds;
            }
            // Component.getBounds returns a new Rectangle, so growing it leaves the marker
            // untouched.
            Rectangle r = marker.getBounds();
            for (ShapeNode e : fields) {
                if (e.isVisible()) {
                    r.add(((JComponent) e).getBounds());
                }
            }
            return r;
	}

	/**
	 * Returns the last indexed conditional field, else the last field, which is -1 for an empty
	 * column.
	 */
	public int findLastFilled() {
		for (int i = fields.size() - 1; i >= 0; i--) {
			if ((fields.get(i)).getIndex() != -1
					&& ((fields.get(i)).getStyle()).isConditional()) {
				return i;
			}
		}
		return fields.size() - 1;
	}

	public void setMarkerVisible(boolean flag) {
			boolean b = flag;
			// A form that is not renderable never shows markers. After dispose the form is null
			// and the flag is used as given.
			if (form != null && !form.isRenderable()) {
                            b = false;
                        }
                        marker.setVisible(b);
	}

	private List<ShapeNode> fields = new ArrayList<>();
	private List<RadioGroup> radioGroups = new ArrayList<>();

}
