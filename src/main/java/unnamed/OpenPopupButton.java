package unnamed;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Displays a button that allows the User to open a popup.
 */
public final class OpenPopupButton extends JComponent {
    /* Static members */
    private static final Logger LOGGER = Logger.getLogger(OpenPopupButton.class.getName());

    /**
     * Two layers above the modal layer, so the button paints over modal-layer content.
     */
    public static final Integer OPEN_BUTTON_LAYER = new Integer(JLayeredPane.MODAL_LAYER.intValue() + 2);
    /**
     * Layer of the popup buttons of fields: one above the modal layer.
     */
    public static final Integer LAYER = new Integer(JLayeredPane.MODAL_LAYER.intValue() + 1);
    public static final ImageIcon OPEN_ICON = IconLoader.getIcon("open_popup.icon");

    public static final String OPEN_TOOLTIP =
            ResourceBundles.getString("Framework", "NavigationMenu.OpenPopup.text");

    /* Members */

    /**
     * The listener to the events thrown by this button.
     */
    private ChangeListener listener = null;

    /**
     * The shapeNode to which this button is associated with.
     */
    private ShapeNode target = null;

    /**
     * The mode of the button.
     */
    private byte mode = 0;

    /**
     * The event of the last left click on the button.
     */
    MouseEvent lastMouseEvent = null;

    /**
     * Public constructor that associates the listener with this button.
     *
     * @param l the listener for the events thrown by the button.
     */
    public OpenPopupButton(ChangeListener l) {
        listener = l;
        setOpaque(false);
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        setToolTipText(OPEN_TOOLTIP);
        addMouseListener(new OpenPopupClickListener(this));
    }

    /**
     * Custom clear function to remove all the references from this
     * class.
     */
    public void clearReferences() {
        // After this, fireStateChanged fails, because no listener can be set again.
        listener = null;
        target = null;
    }

    /**
     * Sets the listener told about clicks, replacing the one given to the constructor.
     */
    public void setChangeListener(ChangeListener l) {
        listener = l;
    }

    /**
     * Releases the references and takes the button off its parent.
     */
    public void release() {
        clearReferences();
        if (getParent() != null) {
            getParent().remove(this);
        }
    }

    /**
     * Places the button beside a field's design bounds at the field's scale.
     */
    public void setScaledBounds(Rectangle2D bounds, double scaleX, double scaleY) {
        updateBounds(bounds, scaleX, scaleY);
    }

    /**
     * Sets the target shapeNode
     *
     * @param node the shapeNode for which this button is associated with.
     */
    public void setTarget(ShapeNode node) {
        target = node;
    }

    /**
     * Returns a reference to the target
     *
     * @return the target
     */
    public ShapeNode getTarget() {
        return target;
    }

    /**
     * Fires a state change event to the listener.
     */
    public void fireStateChanged() {
        // Requires a non-null listener.
        listener.stateChanged(new ChangeEvent(this));
    }

    /**
     * Paint the button using the given icon
     *
     * @param g the graphics object to use to paint the button
     */
    public void paintComponent(Graphics g) {
        if (isVisible()) {
            // Draws on a copy of the graphics so the caller's settings stay unchanged. The icon is
            // stretched to the full size.
            Graphics2D g2D = (Graphics2D) g.create();
            Dimension dim = getSize();
            g2D.drawImage(OPEN_ICON.getImage(),
                    0, // Top left corner x
                    0, // Top left corner y
                    dim.width, // Width
                    dim.height, // Height
                    null);
            g2D.dispose();
        }
    }

    /**
     * @param bounds the bounds of the associated shape
     * @param xRatio the ratio of the display width to the drawing width
     * @param yRatio the ratio of the display height to the drawing height
     */
    public void updateBounds(Rectangle2D bounds, double xRatio, double yRatio) {
        // A square icon sized by the shape height sits 1.5 drawing units left of the shape, or
        // right of it when mirrored. For example, with x=10, y=20, height=8 and both ratios 2, the
        // bounds are (1, 40, 16, 16). Mirrored with maxX=50, x becomes 103. The int casts
        // truncate.
        double iconSize = bounds.getHeight();
        int xOffset = (int) ((bounds.getX() - iconSize - 1.5) * xRatio);
        int yOffset = (int) ((bounds.getY()) * yRatio);
        int width = (int) (iconSize * xRatio);
        int height = (int) (iconSize * yRatio);
        if (isMirrored())
            xOffset = (int) ((bounds.getMaxX() + 1.5) * xRatio);
        setBounds(xOffset, yOffset, width, height);
    }

    /**
     * Updates the bounds of this component to correspond with its ShapeNode
     * parent's new bound.
     *
     * @param xCoef the ratio of the display width to the drawing width.
     * @param yCoef the ratio of the display height to the drawing height
     */
    public void refreshBounds(double xCoef, double yCoef) {
        // Does nothing until a target is set.
        if (target != null)
            updateBounds(target.getBounds2D(), xCoef, yCoef);
    }

    /**
     * Stored as a byte, so values outside -128..127 wrap. Modes 1 and 3 mirror the placement.
     */
    public void setMode(int mode) {
        this.mode = (byte) mode;
    }

    private boolean isMirrored() {
        return mode == 1 ||
                mode == 3;
    }
}
