package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Ordered elements of a table definition: its columns, or all elements it prints.
 */
public class ElementList
{
	private final List<Element2> elements = new ArrayList<>();

	public void add(Element2 element) { elements.add(element); }
	public int size() { return elements.size(); }
	public Element2 getElement(int index) { return elements.get(index); }

	/** The element at the index as the control it defines. */
	public KeyBuilder get(int index) { return (KeyBuilder) elements.get(index); }
}
