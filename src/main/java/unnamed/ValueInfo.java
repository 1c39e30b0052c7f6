package unnamed;

/**
 * What identifies a tax value of a form control: its id, group, namespace (the form), category,
 * barcode field and the help it has.
 */
public class ValueInfo {

	/** The definition of the control: the help id. */
	public static final class Definition {
		private final String helpId;

		Definition(String helpId) {
			this.helpId = helpId;
		}

		public String getHelpId() {
			return helpId;
		}
	}

	private final String id;
	private final String group;
	private final String namespace;
	private final int category;
	private final String barcode;
	private final Definition definition;

	public ValueInfo(String id, String group, String namespace, int category, String barcode, String helpId) {
		this.id = id;
		this.group = group;
		this.namespace = namespace;
		this.category = category;
		this.barcode = barcode;
		this.definition = new Definition(helpId);
	}

	public String getId() { return id; }
	public String getGroup() { return group; }
	public String getNamespace() { return namespace; }
	public int getCategory() { return category; }
	public String getBarcode() { return barcode; }
	public Definition getDefinition() { return definition; }

	/** @return true for a name that stands for any form: "*" or ending with "*". */
	public static boolean isWildcard(String name) {
		return name != null && name.endsWith("*");
	}

	/** @return the name of a reference "NAME¦index", i.e. the part before the broken bar. */
	public static String extractName(String reference) {
		int bar = reference.indexOf('\u00a6');
		return bar == -1 ? reference : reference.substring(0, bar);
	}
}
