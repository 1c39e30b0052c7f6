package unnamed;

/**
 * Keeps a text unit on the non-empty texts of its parts, joined by a separator; for example
 * "Anna" and "Muster" with " " give "Anna Muster".
 */
public class ConcatenationBinding implements NodeChangeListener
{
	private final StringUnit target;
	private final String separator;
	private final StringUnit[] parts;

	public ConcatenationBinding(StringUnit target, String separator, StringUnit... parts)
	{
		this.target = target;
		this.separator = separator;
		this.parts = parts.clone();
		for (StringUnit part : this.parts)
			part.addListener(this);
		update();
	}

	@Override
	public void onEvent(UpdateEvent event)
	{
		update();
	}

	private void update()
	{
		StringBuilder sb = new StringBuilder();
		for (StringUnit part : parts)
		{
			String text = part.getText().trim();
			if (text.length() == 0)
				continue;
			if (sb.length() > 0)
				sb.append(separator);
			sb.append(text);
		}
		if (!sb.toString().equals(target.getText()))
			target.set(sb.toString());
	}
}
