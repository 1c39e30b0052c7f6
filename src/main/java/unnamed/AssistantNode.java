package unnamed;

/**
 * A node of an assistant page that starts an action: the reference it leads to and the value it
 * belongs to.
 */
public class AssistantNode {

	private final String target;
	private final ValueInfo valueInfo;

	public AssistantNode(String target, ValueInfo valueInfo) {
		this.target = target;
		this.valueInfo = valueInfo;
	}

	public String getTarget() {
		return target;
	}

	public ValueInfo getValueInfo() {
		return valueInfo;
	}
}
