package unnamed;

/**
 * Design data of a text box (element type 10): free text over several lines.
 */
public class TextElement extends ControlElement
{
	@Override
	public int getElementType() { return 10; }

	private String text = "";
	private int alignment = 10;
	private boolean generic;

	public TextElement(PageValues form)
	{
		super(form);
	}

	/** A text box drawn with the given styles outside of a form, e.g. in a listing. */
	public TextElement(StyleTable styles)
	{
		this((PageValues) null);
		setStyles(styles);
	}

	public String getText() { return text; }
	public void setText(String text) { this.text = text == null ? "" : text; }
	public int getAlignment() { return alignment; }
	public void setAlignment(int alignment) { this.alignment = alignment; }
	/** A generic box takes any text, whatever its kind. */
	public boolean isGeneric() { return generic; }
	public void setGeneric(boolean generic) { this.generic = generic; }
}
