package unnamed;

import java.awt.event.MouseListener;
import java.awt.geom.Rectangle2D;

import javax.swing.event.ChangeListener;

/**
 * A drawn node with bounds, label, style and selection and highlight flags, whose value comes
 * through ValueHolder.
 */
public interface ShapeNode extends ValueHolder {
    /**
     * Returns the bounds of the node.
     */
    Rectangle2D getBounds2D();


    int getIndex();

    /**
     * Returns the label for the node
     */
    String getLabel();

    Object getUserObject();

    void setValue2(Object value);

    /**
     * Gets the style for this node
     */
    Element2 getStyle();

    /**
     * State is an int of flags; setState replaces all of them at once.
     */
    int getState();

    /**
     * Sets the state flags for this node to the value of state.
     */
    void setState(int state);

    void setHidden(boolean hide);

    /**
     * Sets the minimal and preferred size of this ShapeNode to the specified values.
     */
    void setSizes(double minW, double minH);

    void setX(float x);

    void setY(float y);

    /**
     * Returns Object, so callers cast the copy.
     */
    Object clone();

    void setChangeListener(ChangeListener listener);

    boolean hasMask();

    void setMask(boolean setMask, MouseListener listener);

    boolean isSelected();

    void setSelected(boolean b);

    boolean isHighlighted();

    void setHighlighted(boolean b);

    boolean isEditable();

    /**
     * Invalidate any cache
     */
    void invalidateCache(AppContext appCtx);

    String getKey();

    void setIndex(int index);

    Object getValue2();

    void setCellValue(CellValue value);

    int getControlKind();

    boolean isVisible();

    boolean isIgnored();

    boolean isAutomated();

    boolean hasInfo();

    boolean hasPopup();

    void setActive(boolean active);

    void setEditable(boolean editable);

    void setReadOnly(boolean readOnly);

    void setScale(double scaleX, double scaleY);

    /** Moves the node one row on in a table whose rows run across (down by offset). */
    void indentHorizontally(float offset);

    void indentVertically(float offset);

    void applyStyle(AppContext context);

    void refresh(int row);

    void dispose();
}
