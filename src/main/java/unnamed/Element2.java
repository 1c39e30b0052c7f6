package unnamed;

import com.beltavia.app.tool.InstanceContext;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Design data of one element (control) of a form page: names, position and size in page units,
 * look, flags and the declaration types it shows for (visibility key). Composite elements hold
 * child elements. Links to an element read "page/control".
 */
public class Element2 implements Cloneable {
	private final PageValues form;
	private InstanceContext application;
	private StyleTable styles;
	private List<Element2> children = new ArrayList<Element2>();
	private String name = "";
	private String id = "";
	private String controlId = "";
	private String description = "";
	private String toolTip = "";
	private Help help;
	private float x, y, width, height;
	private int padding;
	private int typeCode, kind, valueType, styleId, group, order, tabOrder, maxLength, visibilityKey;
	private byte type;
	private boolean visible = true, printable = true, readOnly, alwaysReadOnly, required, conditional;
	private boolean keyGroup, useDisplayFormatter, included = true;

	public Element2(PageValues form) {
		this.form = form;
	}

	/** The page part of a link "page/control", or the whole link without a control. */
	public static String pageNameOf(String link) {
		int slash = link == null ? -1 : link.indexOf('/');
		return slash < 0 ? link : link.substring(0, slash);
	}

	/** The control part of a link "page/control", or null when the link names a page only. */
	public static String controlNameOf(String link) {
		int slash = link == null ? -1 : link.indexOf('/');
		return slash < 0 ? null : link.substring(slash + 1);
	}

	/** Whether the form of that name is left out while advanced features are disabled. */
	public static boolean isRestricted(String formName) {
		return AppConfig.isRestricted() && AppConfig.getInstance().isRestrictedForm(formName);
	}

	/**
	 * Whether the value is painted in the alternate font: a value taken over from elsewhere
	 * (linked) or computed in a field the user may change.
	 */
	public static boolean usesAlternateFont(Element2 element, CellValue value) {
		return value != null && (value.isLinked() || (value.isCalculated() && !element.isReadOnly()));
	}

	/** Text styles of a form, by style number. */
	public interface StyleTable {
		TextStyle getStyleAt(int styleId);
	}

	/** Context help of an element. */
	public static final class Help {
		private final String helpId;

		public Help(String helpId) { this.helpId = helpId; }
		public String getHelpId() { return helpId; }
	}

	@Override
	public Object clone() {
		try {
			Element2 copy = (Element2) super.clone();
			copy.children = new ArrayList<Element2>();
			for (Element2 child : children)
				copy.children.add((Element2) child.clone());
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	public PageValues getForm() { return form; }
	public InstanceContext getApplication() { return application; }
	/** The element and its children act in that application. */
	public void setApplication(InstanceContext application) {
		this.application = application;
		for (Element2 child : children)
			child.setApplication(application);
	}
	public StyleTable getStyles() { return styles; }
	public void setStyles(StyleTable styles) { this.styles = styles; }

	public int getChildCount() { return children.size(); }
	public Element2 getChild(int index) { return children.get(index); }
	protected void addChild(Element2 child) { children.add(child); }

	/** Spreads the children evenly over the element's width, at its height. */
	public void refreshLayout() {
		float share = children.isEmpty() ? 0 : width / children.size();
		for (int i = 0; i < children.size(); i++) {
			Element2 child = children.get(i);
			child.setX(x + i * share);
			child.setY(y);
			child.setWidth(share);
			child.setHeight(height);
			child.refreshLayout();
		}
	}

	public Rectangle2D getBounds() { return new Rectangle2D.Float(x, y, width, height); }
	public void setBounds(Rectangle2D r) {
		x = (float) r.getX(); y = (float) r.getY(); width = (float) r.getWidth(); height = (float) r.getHeight();
	}
	public float getX() { return x; }
	public void setX(float x) { this.x = x; }
	public float getY() { return y; }
	public void setY(float y) { this.y = y; }
	public float getWidth() { return width; }
	public void setWidth(float width) { this.width = width; }
	public float getHeight() { return height; }
	public void setHeight(float height) { this.height = height; }
	public int getPadding() { return padding; }
	public void setPadding(int padding) { this.padding = padding; }

	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public String getControlId() { return controlId; }
	public void setControlId(String controlId) { this.controlId = controlId; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	/** Key and label text of a built element: its id and its description. */
	public void setKey(String id) { setId(id); }
	public void setText(String text) { setDescription(text); }
	public String getToolTip() { return toolTip; }
	public void setToolTip(String toolTip) { this.toolTip = toolTip; }
	public Help getHelp() { return help; }
	public void setHelpId(String helpId) { help = helpId == null || helpId.length() == 0 ? null : new Help(helpId); }

	/** Kind of element as painted and printed (e.g. 6 table, 7 error mark, 11 button). */
	public byte getTypeCode() { return (byte) typeCode; }
	public void setTypeCode(int typeCode) { this.typeCode = typeCode; }
	public int getKind() { return kind; }
	public void setKind(int kind) { this.kind = kind; }
	public byte getType() { return type; }
	public void setType(byte type) { this.type = type; }
	public int getValueType() { return valueType; }
	public void setValueType(int valueType) { this.valueType = valueType; }
	public int getStyleId() { return styleId; }
	public void setStyleId(int styleId) { this.styleId = styleId; }
	public int getGroup() { return group; }
	public void setGroup(int group) { this.group = group; }
	public int getOrder() { return order; }
	public void setOrder(int order) { this.order = order; }
	public int getTabOrder() { return tabOrder; }
	public void setTabOrder(int tabOrder) { this.tabOrder = tabOrder; }
	public int getMaxLength() { return maxLength; }
	public void setMaxLength(int maxLength) { this.maxLength = maxLength; }
	/** Bits of the declaration types the element shows for; 0 for all. */
	public int getVisibilityKey() { return visibilityKey; }
	public void setVisibilityKey(int visibilityKey) { this.visibilityKey = visibilityKey; }

	public boolean isVisible() { return visible; }
	public void setVisible(boolean visible) { this.visible = visible; }
	public boolean isPrintable() { return printable; }
	public void setPrintable(boolean printable) { this.printable = printable; }
	public boolean isReadOnly() { return readOnly || alwaysReadOnly; }
	public void setReadOnly(boolean readOnly) { this.readOnly = readOnly; }
	public boolean isAlwaysReadOnly() { return alwaysReadOnly; }
	public void setAlwaysReadOnly(boolean alwaysReadOnly) { this.alwaysReadOnly = alwaysReadOnly; }
	public boolean isRequired() { return required; }
	public void setRequired(boolean required) { this.required = required; }
	public boolean isConditional() { return conditional; }
	public void setConditional(boolean conditional) { this.conditional = conditional; }
	public boolean isKeyGroup() { return keyGroup; }
	public void setKeyGroup(boolean keyGroup) { this.keyGroup = keyGroup; }
	public boolean isUseDisplayFormatter() { return useDisplayFormatter; }
	public void setUseDisplayFormatter(boolean use) { useDisplayFormatter = use; }
	/** Whether a conditional element is part of the form now. */
	public boolean isIncluded() { return included; }
	public void setIncluded(boolean included) { this.included = included; }
}
