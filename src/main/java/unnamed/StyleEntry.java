package unnamed;

import java.awt.Color;
import java.awt.Font;

/**
 * A text style of a chapter, referred to by its index from the elements of the pages.
 */
public class StyleEntry
{
	private final String name;

	private final Font font;

	private final Color color;

	public StyleEntry(String name, Font font, Color color)
	{
		this.name = name;
		this.font = font;
		this.color = color;
	}

	public String getName() { return name; }
	public Font getFont() { return font; }
	public Color getColor() { return color; }
}
