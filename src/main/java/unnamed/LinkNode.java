package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A link of the link map with the links it leads to. Its key is made of field name and the three
 * indexes; a node equals another node, or a key string, with the same key.
 */
public class LinkNode extends Link {

	private List<LinkNode> targets = new ArrayList<LinkNode>();
	private String alias;

	public LinkNode(String fieldName, int instanceId, int parentIndex, int subIndex) {
		super(fieldName, instanceId, parentIndex, subIndex);
	}

	public String getKey() {
		return getFieldName().toUpperCase(Locale.ROOT) + "#" + getInstanceId() + "#" + getParentIndex() + "#" + getSubIndex();
	}

	/** @return the type of the field: the part before the slash. */
	public String getTypeName() {
		return getPageName();
	}

	/** @return true when the name is the field name or the type of this node. */
	public boolean matchesField(String name) {
		return getFieldName().equalsIgnoreCase(name) || getTypeName().equalsIgnoreCase(name);
	}

	public List<LinkNode> getTargets() {
		return targets;
	}

	public void addTarget(LinkNode target) {
		if (!targets.contains(target)) {
			targets.add(target);
		}
	}

	public void removeTarget(LinkNode target) {
		targets.remove(target);
	}

	/**
	 * @return the targets that apply to the given link: those without a sub index, or with its.
	 */
	public List<LinkNode> getTargetsFor(LinkNode link) {
		List<LinkNode> result = new ArrayList<LinkNode>();
		for (LinkNode target : targets) {
			if (target.getSubIndex() == -1 || target.getSubIndex() == link.getSubIndex()) {
				result.add(target);
			}
		}
		return result;
	}

	public LinkNode copy() {
		LinkNode copy = new LinkNode(getFieldName(), getInstanceId(), getParentIndex(), getSubIndex());
		copy.alias = alias;
		copy.targets = new ArrayList<LinkNode>(targets);
		return copy;
	}

	public void setAlias(String pAlias) {
		alias = pAlias;
	}

	public boolean hasAlias() {
		return alias != null && alias.trim().length() > 0;
	}

	/** @return the 0-based instance the alias names (it is 1-based), or -1. */
	public int getAliasInstanceId() {
		try {
			return hasAlias() ? Integer.parseInt(alias.trim()) - 1 : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	public boolean hasInstanceId() {
		return getInstanceId() != -1;
	}

	public boolean hasParentIndex() {
		return getParentIndex() != -1;
	}

	/** A link is complete when it names its instance. */
	public boolean isComplete() {
		return hasInstanceId();
	}

	public void dispose() {
		targets.clear();
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof LinkNode) {
			return getKey().equals(((LinkNode) o).getKey());
		}
		return o instanceof String && getKey().equals(o);
	}

	@Override
	public int hashCode() {
		return getKey().hashCode();
	}
}
