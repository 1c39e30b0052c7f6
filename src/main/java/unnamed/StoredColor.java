package unnamed;

import java.awt.Color;

/**
 * A colour of a chapter or page, kept as RGB so it can be stored and changed in place.
 */
public class StoredColor
{
	private int rgb;

	public StoredColor(int red, int green, int blue)
	{
		this(new Color(red, green, blue));
	}

	public StoredColor(Color color)
	{
		this.rgb = (color == null) ? Color.BLACK.getRGB() : color.getRGB();
	}

	public Color getColor()
	{
		return new Color(rgb);
	}

	public void setRgb(int rgb)
	{
		this.rgb = rgb;
	}
}
