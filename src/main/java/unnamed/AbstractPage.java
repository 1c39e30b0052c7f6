package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.print.attribute.standard.OrientationRequested;

/**
 * Base of a page of a chapter: the elements placed on it, the secondary elements drawn over
 * them, and the page attributes.
 * <p>
 * Elements are read as: count, then per element its element type (int), its properties (count,
 * then name and value as UTF texts, each applied through the element's setter of that name) and
 * its children (count, then the children the same way); the secondary elements follow the same
 * way.
 */
public abstract class AbstractPage
{
	private static final Logger logger = Logger.getLogger(AbstractPage.class.getName());

	private final List<Element2> elements = new ArrayList<>();

	private final List<Element2> secondaryElements = new ArrayList<>();

	private Map<String, String> pageAttributes = new LinkedHashMap<>();

	public int getElementCount() { return elements.size(); }
	public Element2 getElement(int i) { return elements.get(i); }
	public void addElement(Element2 e) { elements.add(e); }
	public int getSecondaryElementCount() { return secondaryElements.size(); }
	public Element2 getSecondaryElement(int i) { return secondaryElements.get(i); }
	public void addSecondaryElement(Element2 e) { secondaryElements.add(e); }
	public Map<String, String> getPageAttributes() { return pageAttributes; }

	/** Takes a copy of the attributes. */
	public void setPageAttributes(Map<String, String> attributes) { pageAttributes = new LinkedHashMap<>(attributes); }

	/** Landscape when the page is wider than high. */
	public OrientationRequested getOrientation() { return getPageWidth() > getPageHeight() ? OrientationRequested.LANDSCAPE : OrientationRequested.PORTRAIT; }

	/**
	 * The 1-based number of the page printed on the other side of this one (attribute "pair"), or
	 * -1 for none.
	 */
	public int getPairIndex()
	{
		try
		{
			return Integer.parseInt(pageAttributes.getOrDefault("pair", "-1").trim());
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	/** The elements and the children of composites, in page order. */
	private List<Element2> allElements()
	{
		List<Element2> all = new ArrayList<>();
		for (Element2 e : elements)
		{
			all.add(e);
			for (int j = 0; j < e.getChildCount(); j++)
				all.add(e.getChild(j));
		}
		return all;
	}

	/** Index of the element that is or holds the field of that id, or -1. */
	public int findField(String name)
	{
		for (int i = 0; i < elements.size(); i++)
		{
			Element2 e = elements.get(i);
			if (name.equalsIgnoreCase(e.getId()))
				return i;
			for (int j = 0; j < e.getChildCount(); j++)
			{
				if (name.equalsIgnoreCase(e.getChild(j).getId()))
					return i;
			}
		}
		return -1;
	}

	/** Ids of the fields (controls) on the page. */
	public List<String> getFieldNames()
	{
		List<String> names = new ArrayList<>();
		for (Element2 e : allElements())
		{
			if (e instanceof KeyBuilder && e.getId().length() > 0)
				names.add(e.getId());
		}
		return names;
	}

	/**
	 * Numbers the check boxes for the barcode: a check box without field number gets the position
	 * of its id in the list of referenced ids.
	 */
	public void updateElementReferences(List references)
	{
		for (Element2 e : allElements())
		{
			if (e instanceof BarcodeElement && ((BarcodeElement) e).getFieldNumber() == -1)
			{
				int pos = references.indexOf(e.getId());
				if (pos != -1)
					((BarcodeElement) e).setFieldNumber(pos);
			}
		}
	}

	public void destroy()
	{
		elements.clear();
		secondaryElements.clear();
	}

	/** Reads the elements and the secondary elements, replacing those the page had. */
	protected void readElements(DataInputStream in) throws IOException
	{
		elements.clear();
		secondaryElements.clear();
		int count = in.readInt();
		for (int i = 0; i < count; i++)
			elements.add(readElement(in));
		count = in.readInt();
		for (int i = 0; i < count; i++)
			secondaryElements.add(readElement(in));
	}

	private static Element2 readElement(DataInputStream in) throws IOException
	{
		Element2 e = createElement(in.readInt());
		int count = in.readInt();
		for (int i = 0; i < count; i++)
			applyProperty(e, in.readUTF(), in.readUTF());
		count = in.readInt();
		for (int i = 0; i < count; i++)
			e.addChild(readElement(in));
		return e;
	}

	/** A new element of the element type, with that type code. */
	private static Element2 createElement(int elementType)
	{
		Element2 e;
		switch (elementType)
		{
		case 0: e = new CompositeElement(null); break;
		case 1: e = new LabelElement(null); break;
		case 2: e = new ListElement2(null); break;
		case 3: e = new BoxElement(null); break;
		case 4: e = new ListElement(null); break;
		case 5: e = new ChartElement(null); break;
		case 6: e = new BarcodeElement(null); break;
		case 8: e = new ImageBoxElement(null); break;
		case 9: e = new ContextSettings(null); break;
		case 10: e = new TextElement((PageValues) null); break;
		case 11: e = new LineElement(null); break;
		case 12: e = new ChoiceElement(null); break;
		case 13: e = new NumberElement(null); break;
		case 14: e = new GroupElement(null); break;
		case 16: e = new RectElement(null); break;
		case 17: e = new ImageElement(null); break;
		default: e = new Element2(null); break;
		}
		e.setTypeCode(elementType);
		return e;
	}

	/** Sets the property through the element's one-argument setter named after it. */
	private static void applyProperty(Element2 e, String name, String value)
	{
		String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
		for (Method m : e.getClass().getMethods())
		{
			if (!m.getName().equals(setter) || m.getParameterCount() != 1)
				continue;
			try
			{
				m.invoke(e, convert(m.getParameterTypes()[0], value.trim()));
				return;
			}
			catch (ReflectiveOperationException | IllegalArgumentException ex)
			{
				// another setter of that name may take the value
			}
		}
		logger.warning("Element property '" + name + "' cannot be set on " + e.getClass().getSimpleName() + ".");
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Object convert(Class<?> type, String value)
	{
		if (type == String.class)
			return value;
		if (type == int.class)
			return Integer.parseInt(value);
		if (type == float.class)
			return Float.parseFloat(value);
		if (type == double.class)
			return Double.parseDouble(value);
		if (type == byte.class)
			return Byte.parseByte(value);
		if (type == boolean.class)
			return Boolean.parseBoolean(value);
		if (type == float[].class)
		{
			String[] parts = value.split(",");
			float[] result = new float[parts.length];
			for (int i = 0; i < parts.length; i++)
				result[i] = Float.parseFloat(parts[i].trim());
			return result;
		}
		if (type.isEnum())
			return Enum.valueOf((Class<Enum>) type, value);
		throw new IllegalArgumentException("unsupported property type " + type);
	}

	public abstract AbstractChapter getContainer();

	public abstract StyleEntry getStyle(int i);

	public abstract ResourceEntry getResource(int i);

	public abstract String getDocumentTitle();

	public abstract String getNote();

	public abstract float getPageWidth();

	public abstract float getPageHeight();
}
