package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Selects the values a module takes over from another module (the same form of another
 * declaration) and copies them. Values are selected by name; a value may also be taken from a
 * value of another name. Copying happens on commit, or through FormModule.copyFrom, which copies
 * the values the writer contains.
 */
public class DocumentWriter implements CopyBuilder
{
	private final FormModule target;

	private final FormModule source;

	/** Selected values by lower case name: the target name and the source name. */
	private final Map<String, String[]> selection = new LinkedHashMap<>();

	/** Whether table rows may be added while the selection is built. */
	private boolean allowed = false;

	/**
	 * @param target the module the values are copied into
	 * @param source the module the values are copied from
	 */
	public DocumentWriter(FormModule target, FormModule source)
	{
		this.target = target;
		this.source = source;
	}

	@Override
	public FormModule getSource() { return source; }
	@Override
	public FormModule getTarget() { return target; }

	/** Prepares another use; the selection is kept and rows may not be added. */
	public void init() { allowed = false; }

	/** Forgets the selection and forbids adding rows. */
	public void reset()
	{
		selection.clear();
		allowed = false;
	}

	/** Forgets the selection. */
	@Override
	public void clear() { selection.clear(); }

	/** Starts a new selection. */
	public void start() { selection.clear(); }
	public void setAllowed(boolean allowed) { this.allowed = allowed; }
	public boolean isAllowed() { return allowed; }

	private static String norm(String name)
	{
		return name == null ? "" : name.toLowerCase();
	}

	/** Selects the value named key, taken from the source value of the same name. */
	@Override
	public void addField(String key) { copyTo(key, key); }
	public void addField(Cell cell) { addField(cell.getName()); }
	public void write(Cell cell) { addField(cell.getName()); }

	/** Selects the value named to, taken from the source value named from. */
	@Override
	public void copyTo(String from, String to) { selection.put(norm(to), new String[] { to, from }); }

	/** Ends a group of values: the values selected so far are copied and the selection is cleared. */
	public void addSeparator()
	{
		commit();
		selection.clear();
	}

	/**
	 * Whether the writer selected the value. A name "namespace.id" also matches a selected id.
	 */
	public boolean contains(String name)
	{
		String n = norm(name);
		if (selection.containsKey(n))
			return true;
		int dot = n.lastIndexOf(KeyBuilder.SEPARATOR);
		return dot >= 0 && selection.containsKey(n.substring(dot + 1));
	}

	/** Copies every selected value that both modules hold from the source into the target. */
	@Override
	public void commit()
	{
		for (String[] pair : selection.values())
		{
			Cell from = find(source, pair[1]);
			Cell to = find(target, pair[0]);
			// a value that only a shown page makes is made as last year's was
			if (to == null && from instanceof CellValue)
				to = target.getOrCreateValue(pair[0], from.getType());
			if (from instanceof CellValue && to instanceof CellValue && from != to)
				((CellValue) to).copyFrom((CellValue) from);
		}
	}

	/** The module's value of that name, else the value of the control of that id. */
	private static Cell find(FormModule module, String name)
	{
		Cell cell = module.getValueByName(name, -1);
		return cell != null ? cell : module.getValueOrNull(name);
	}
}
