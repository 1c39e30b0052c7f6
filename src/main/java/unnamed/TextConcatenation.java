package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Keeps a value on the texts of its parts, the filled ones joined by a separator, for example
 * "Neuchâtel; Rue 1".
 */
public class TextConcatenation implements PropertyChangeListener
{
	private final CellValue[] parts;
	private final CellValue target;
	private final String separator;

	public TextConcatenation(CellValue[] parts, CellValue target, String separator)
	{
		this.parts = parts;
		this.target = target;
		this.separator = separator;
		for (CellValue part : parts)
			part.addListener(this);
		update();
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		update();
	}

	private void update()
	{
		StringBuilder text = new StringBuilder();
		for (CellValue part : parts)
		{
			String t = part.getTextOrEmpty().trim();
			if (t.length() > 0)
				text.append(text.length() > 0 ? separator : "").append(t);
		}
		if (!text.toString().equals(target.getTextOrEmpty()))
			target.setValue(text.toString());
	}
}
