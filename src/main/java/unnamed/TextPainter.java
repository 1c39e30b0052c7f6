package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * A text field of a form bound to a text value, and the painting of texts into form areas. The
 * alignments are those of {@link SwingConstants} (LEFT, CENTER, RIGHT, LEADING, TRAILING).
 */
public class TextPainter extends JTextField
{
	/** The value shown; null while unbound. */
	CellValue model = null;
	/** Whether the form allows typing into this field. */
	boolean editable = true;

	private final TextStyle owner;
	private final LabelElement definition;
	private boolean updating = false;
	private boolean editing = false;
	private int attachmentCount = 0;
	private final ValueUpdateListener valueListener = new ValueUpdateListener(this);
	private final ModelChangeListener stateListener = new ModelChangeListener(this);

	public TextPainter(TextStyle owner, LabelElement definition)
	{
		this.owner = owner;
		this.definition = definition;
		if (owner != null)
			setFont(owner.getFont());
		setBorder(owner != null ? owner.getDefaultBorder() : getBorder());
		addKeyListener(new EditOnKeyListener(this));
		addFocusListener(new FocusAdapter()
		{
			@Override
			public void focusLost(FocusEvent e)
			{
				commit();
			}
		});
		addActionListener(e -> commit());
		addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentShown(ComponentEvent e)
			{
				if (editing)
					SwingUtilities.invokeLater(new RequestFocusOnShowTask(TextPainter.this));
			}
		});
	}

	public LabelElement getDefinition()
	{
		return definition;
	}

	/** Binds the value; the field shows it and writes typed text back. */
	public void attachValue(CellValue value)
	{
		detachValue(false);
		model = value;
		if (model != null)
		{
			model.addListener(valueListener);
			model.addStateListener(stateListener);
		}
		updateValue();
		updateAttachments(isVisible());
	}

	public void detachValue(boolean keepText)
	{
		if (model == null)
			return;
		if (keepText)
			commit();
		model.removeListener(valueListener);
		model.removeStateListener(stateListener);
		model = null;
	}

	public boolean isUpdating()
	{
		return updating;
	}

	/** Shows the value of the model. */
	public void updateValue()
	{
		updating = true;
		try
		{
			Object v = (model == null || model.isEmpty()) ? null : shownValue();
			setText(v == null ? "" : String.valueOf(v));
			setEditable(editable && model != null && model.canEdit());
		}
		finally
		{
			updating = false;
		}
		redisplay();
	}

	/** Reads the value again, later on the event thread when called from elsewhere. */
	public void reload()
	{
		if (SwingUtilities.isEventDispatchThread())
			updateValue();
		else
			SwingUtilities.invokeLater(new ReloadTask(this));
	}

	public void redisplay()
	{
		if (owner != null && model != null)
			setBackground(model.isReadOnly() ? owner.getReadOnlyBackground() : owner.getEditableBackground());
		revalidate();
		repaint();
	}

	/** Shows how many attachments the value has; the mark shows only on a visible field. */
	public void updateAttachments(boolean visible)
	{
		attachmentCount = (visible && model != null) ? model.getAttachmentCount() : 0;
		repaint();
	}

	/** Whether typing over the value has started and is not committed yet. */
	public boolean isEditing()
	{
		return editing;
	}

	/** Starts typing over the value: the field takes the focus and keeps the text until committed. */
	public void startEditing()
	{
		editing = true;
		SwingUtilities.invokeLater(new RequestFocusTask(this));
	}

	public void setValue(Object value)
	{
		updating = true;
		try
		{
			setText(value == null ? "" : String.valueOf(value));
		}
		finally
		{
			updating = false;
		}
	}

	/** The value of the model the field shows and compares typed text with. */
	protected Object shownValue()
	{
		return model.getDisplayValue();
	}

	/** Writes the typed text into the model. */
	private void commit()
	{
		editing = false;
		if (model == null || !model.canEdit() || updating)
			return;
		Object old = model.isEmpty() ? "" : shownValue();
		if (!getText().equals(old == null ? "" : String.valueOf(old)))
			model.setEditValue(getText());
	}

	@Override
	protected void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		if (attachmentCount > 0)
		{
			int s = Math.max(4, getHeight() / 4);
			g.setColor(owner != null ? owner.getMarkerColor() : Color.BLUE);
			g.fillPolygon(new int[] { getWidth() - s, getWidth(), getWidth() }, new int[] { 0, 0, s }, 3);
		}
	}

	// ---- painting of texts into form areas

	/** Paints the text of the cell in the area of the label element. */
	public static void paint(Graphics2D g, LabelElement element, TextCell cell)
	{
		TextStyle style = element.getStyles().getStyleAt(element.getStyleId());
		Font font = (style != null) ? style.getFont() : g.getFont();
		drawText(g, element.getBounds(), cell.getText(), font, SwingConstants.LEADING);
	}

	public static void paint(Graphics2D g, Rectangle2D bounds, String text, Font font, int alignment)
	{
		drawText(g, bounds, text, font, alignment);
	}

	/** Paints the text with the font scaled by the factors, as on a zoomed page. */
	public static void drawScaledText(Graphics g, Rectangle2D bounds, double scaleX, double scaleY,
			String text, Font font, int alignment)
	{
		Font scaled = font.deriveFont(AffineTransform.getScaleInstance(scaleX, scaleY));
		drawText((Graphics2D) g, bounds, text, scaled, alignment);
	}

	/** Paints one line of text centred vertically in the area and placed by the alignment. */
	public static void drawText(Graphics2D g, Rectangle2D bounds, String text, Font font, int alignment)
	{
		if (text == null || text.length() == 0)
			return;
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setFont(font);
		FontMetrics fm = g.getFontMetrics(font);
		double width = fm.getStringBounds(text, g).getWidth();
		double x;
		switch (alignment)
		{
			case SwingConstants.CENTER:
				x = bounds.getX() + (bounds.getWidth() - width) / 2;
				break;
			case SwingConstants.RIGHT:
			case SwingConstants.TRAILING:
				x = bounds.getMaxX() - width;
				break;
			default:
				x = bounds.getX();
		}
		double y = bounds.getY() + (bounds.getHeight() - fm.getHeight()) / 2 + fm.getAscent();
		java.awt.Shape clip = g.getClip();
		g.clip(bounds);
		g.drawString(text, (float) x, (float) y);
		g.setClip(clip);
	}
}
