package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Rectangle2D;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.ListSelectionModel;
import javax.swing.SingleSelectionModel;

/**
 * Marker shown beside a column of fields. It prints the record number, reflects
 * the selection state of its row and selects the row when clicked.
 */
public class Marker extends JComponent {

	private final static Logger LOG = Logger.getLogger(Marker.class.getName());

	double scaleX = 1, scaleY = 1;
	final Rectangle2D.Float bounds;
	int index;
	/**
	 * Glyphs are rescaled in paintComponent, so the size only fixes the glyph shape.
	 */
	static Font labelFont = new Font("Tachoma", Font.PLAIN, 10);
	ListSelectionModel selectionModel;
	SingleSelectionModel singleSelection;
	TextStyle theme;
	String prefix = null;
	ControlTable form;
	int labelOffset = 0;

	/**
	 * Create a new marker element for the given form.
	 */
	public Marker(ControlTable form,float x, float y, float width, float height, int index) {
		this.form = form;
		this.theme = this.form.getFormDefinition();
		this.selectionModel = this.form.getRowSelectionModel();
		this.singleSelection = this.form.getCellSelectionModel();
		// Unscaled bounds. setScale derives the component bounds from them, truncating each value,
		// e.g. x 10 at scale 1.5 gives 15.
		this.bounds = new Rectangle2D.Float(x, y, width, height);
		this.index = index;
		this.prefix = this.form.getLabelText();

		addMouseListener(new MarkerMouseListener(this));
		// Forms that are not renderable get no border.
		if (this.form.isRenderable()) {
			setBorder(theme.getMarkerBorder());
		}
	}

	/**
	 * Also removes the MarkerMouseListener added by the constructor.
	 */
	public void dispose() {
		selectionModel = null;
		singleSelection = null;
		theme = null;
		form = null;
		FocusListener[] fts = getFocusListeners();
		for (int i = 0; i < fts.length; i++) {
			removeFocusListener(fts[i]);
		}
		KeyListener[] kts = getKeyListeners();
		for (int i = 0; i < kts.length; i++) {
			removeKeyListener(kts[i]);
		}
		MouseListener[] mts = getMouseListeners();
		for (int i = 0; i < mts.length; i++) {
			removeMouseListener(mts[i]);
		}
	}

	/**
	 * Obtain the bounds of the marker element (always two dimensional).
	 */
	public Rectangle2D getBounds2D() {
		return bounds;
	}

	/**
	 * Determine if the row of the marker is selected.
	 */
	public boolean isSelectedRow() {
		// The column number is used as the row index in the row selection model.
		return selectionModel.isSelectedIndex(index);
	}

	/**
	 * Determine if marker itself is selected or someone else.
	 */
	public boolean isSingleSelected() {
		return singleSelection.isSelected()
				&& singleSelection.getSelectedIndex() == index;
	}

	/**
	 * Assign the column number.
	 */
	public void setIndex(int index) {
		if (this.index != index) {
			this.index = index;
			repaint();
		}
	}

	/**
	 * Read the column index of this marker.
	 * @return column index in table.
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * Set current scaling level. The scaling level affects all bounds.
	 * @param scaleX the scaling on the X axis
	 * @param scaleY the scaling on the Y axis
	 */
	public void setScale(double scaleX, double scaleY) {
		int x = (int) (bounds.getX() * scaleX);
		int y = (int) (bounds.getY() * scaleY);
		int width = (int) (bounds.getWidth() * scaleX);
		int height = (int) (bounds.getHeight() * scaleY);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
		super.setBounds(x, y, width, height);
	}

	/**
	 * Build text of label. The label contains the row number.
         * @return the label text
	 */
	String buildLabel() {
		if (prefix != null) {
                    // Example: prefix "Row", label offset 10 and index 2 give "Row 12".
                    return prefix + " " + String.valueOf(labelOffset + index);
                }
                return String.valueOf(labelOffset + index);
	}

	/**
	 * Paint the entire marker.
	 */
	@Override
        public void paintComponent(Graphics g) {
		if (!form.isRenderable() || !isVisible()) {
			return;
		}
		// Works on a copy so the rendering hints do not leak into the caller's graphics.
		Graphics2D gg = (Graphics2D) g.create();

		// apply basic rendering hints
		gg.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		gg.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		gg.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		fillBackground(gg);

		Rectangle r = new Rectangle(0, 0, getWidth(), getHeight());
		// Leaves a margin of one sixth of the width and one quarter of the height on each side,
		// e.g. 30 by 20 becomes 20 by 10 at (5, 5).
		r.grow(-r.width / 6, -r.height / 4);

		GlyphVector gv = labelFont.createGlyphVector(gg.getFontRenderContext(), buildLabel());
		GeneralPath gp = new GeneralPath(gv.getOutline(0, 0));

		Rectangle2D r2 = gp.getBounds2D();
		// The text is first scaled to fill the inner height.
		double ratio = r.getHeight() / r2.getHeight();
		gp.transform(AffineTransform.getScaleInstance(ratio, ratio));
		// Text that is then too wide is squeezed horizontally only.
		if (gp.getBounds2D().getWidth() > r.getWidth()) {
                    AffineTransform scaleAT = AffineTransform.getScaleInstance(r.getWidth()
                            / gp.getBounds2D().getWidth(), 1);
                    gp.transform(scaleAT);
                }

                // Centres the outline in the inner rectangle.
                AffineTransform translateAT = AffineTransform.getTranslateInstance(
                                r.getX() - gp.getBounds2D().getX() + (r.getWidth() - gp.getBounds2D().getWidth()) / 2,
                                r.getY() - gp.getBounds2D().getY() + (r.getHeight() - gp.getBounds2D().getHeight()) / 2);
                gp.transform(translateAT);
                // White text contrasts with the selected row background.
                gg.setColor(isSelectedRow() ? Color.WHITE : Color.BLACK);
                gg.fill(gp);
                gg.dispose();
	}

	/**
	 * Fill the background with the color for the current selection state.
	 * @param g the graphics context
	 */
	void fillBackground(Graphics2D g) {
                Color bg = theme.getMarkerColor();
                if (isSingleSelected()) {
                    bg = theme.getMarkerFocusColor();
                }
                // A selected row overrides the focus colour.
                if (isSelectedRow()) {
                    bg = theme.getMarkerSelectedColor();
                }
                g.setColor(bg);
                g.fillRect(0, 0, getWidth(), getHeight());
	}

	/**
	 * Paint the border for the marker element.
	 */
	@Override
        protected void paintBorder(Graphics g) {
		if (!form.isRenderable() || !isVisible()) {
			return;
		}
                super.paintBorder(g);
	}

	public ControlTable getForm() {
            return form;
	}

	public void setLabelOffset(int offset) {
            this.labelOffset = offset;
	}
}
