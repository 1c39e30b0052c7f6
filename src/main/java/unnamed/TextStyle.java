package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.text.Document;

/**
 * Look of a form's fields: font, the colours of editable, read-only, calculated and overridden
 * values, borders for the focus states, and the marker and row colours of tables.
 */
public class TextStyle {
	private static final Color EDITABLE_BG = new Color(255, 255, 225);
	private static final Color READ_ONLY_BG = new Color(240, 240, 240);
	private static final Color OUTPUT_BG = new Color(225, 236, 250);
	private static final Color INPUT_BG = new Color(255, 228, 190);
	private static final Color HIGHLIGHT_BG = new Color(255, 250, 140);
	private static final Color FOCUS = new Color(247, 159, 1);
	private static final Color HOVER = new Color(120, 160, 210);
	private static final Color FRAME = new Color(160, 160, 160);

	private Font font;
	private final Font baseFont;
	private final Color background;
	private final Color frameColor;
	private final boolean shrinkToFit;

	/**
	 * @param font        the font of the fields
	 * @param background  the background painted under printed elements, or null for none
	 * @param frameColor  the frame drawn around printed elements, or null for none
	 * @param shrinkToFit whether field text is narrowed to fit the field
	 */
	public TextStyle(Font font, Color background, Color frameColor, boolean shrinkToFit) {
		this.font = font;
		this.baseFont = font;
		this.background = background;
		this.frameColor = frameColor;
		this.shrinkToFit = shrinkToFit;
	}

	public Font getFont() {
		return font;
	}

	/** The font for values shown differently (e.g. taken over from elsewhere): italic. */
	public Font getAlternateFont(Font f) {
		return f.deriveFont(f.getStyle() | Font.ITALIC);
	}

	public Font getScaledFont(double scale) {
		return font.deriveFont((float) (font.getSize2D() * scale));
	}

	public boolean isShrinkToFit() {
		return shrinkToFit;
	}

	public void applyBold() {
		font = baseFont.deriveFont(baseFont.getStyle() | Font.BOLD);
	}

	public void restoreStyle() {
		font = baseFont;
	}

	public CalculationBalloon createBalloon(NumericTextField field) {
		return new CalculationBalloon(field);
	}

	public Document createDocument(LimitedLengthField field) {
		return new LimitedDocument(field);
	}

	/** Paints the style's background and frame over the bounds of a printed element. */
	public void paint(Graphics2D g, Element2 element) {
		Rectangle2D r = element.getBounds();
		Graphics2D g2 = (Graphics2D) g.create();
		if (background != null) {
			g2.setColor(background);
			g2.fill(r);
		}
		if (frameColor != null) {
			g2.setColor(frameColor);
			g2.setStroke(new BasicStroke(0.5f));
			g2.draw(r);
		}
		g2.dispose();
	}

	public Color getSelectionColor() {
		return HOVER;
	}

	public Color getSelectedTextColor() {
		return Color.WHITE;
	}

	public Color getEditableBackground() {
		return EDITABLE_BG;
	}

	public Color getEditableForeground() {
		return Color.BLACK;
	}

	public Color getReadOnlyBackground() {
		return READ_ONLY_BG;
	}

	public Color getReadOnlyForeground() {
		return Color.DARK_GRAY;
	}

	/** Calculated values. */
	public Color getOutputBackground() {
		return OUTPUT_BG;
	}

	public Color getOutputForeground() {
		return Color.BLACK;
	}

	/** Calculated values overridden by the user. */
	public Color getInputBackground() {
		return INPUT_BG;
	}

	public Color getInputForeground() {
		return Color.BLACK;
	}

	public Color getHighlightBackground() {
		return HIGHLIGHT_BG;
	}

	public Color getFocusColor() {
		return FOCUS;
	}

	public Color getGroupFillColor() {
		return new Color(HOVER.getRed(), HOVER.getGreen(), HOVER.getBlue(), 40);
	}

	public Color getGroupBorderColor() {
		return HOVER;
	}

	public Color getMarkerColor() {
		return FRAME;
	}

	public Color getMarkerFocusColor() {
		return FOCUS;
	}

	public Color getMarkerSelectedColor() {
		return HOVER;
	}

	public Border getMarkerBorder() {
		return BorderFactory.createLineBorder(FRAME);
	}

	public Border getDefaultBorder() {
		return getNormalBorder(false);
	}

	/** A thicker frame marks emphasized fields (those with a highlighted border). */
	public Border getNormalBorder(boolean emphasized) {
		return frame(FRAME, emphasized);
	}

	public Border getHoverBorder(boolean emphasized) {
		return frame(HOVER, emphasized);
	}

	public Border getFocusedBorder(boolean emphasized) {
		return frame(FOCUS, emphasized);
	}

	public Border getUnfocusedBorder(boolean emphasized) {
		return emphasized ? frame(FOCUS, true) : frame(FRAME, false);
	}

	private static Border frame(Color c, boolean emphasized) {
		int t = emphasized ? 2 : 1;
		return BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(c, t),
				BorderFactory.createEmptyBorder(0, 3 - t, 0, 3 - t));
	}
}
