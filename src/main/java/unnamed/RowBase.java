package unnamed;

/**
 * A form that is one entry (row) of a multi-row module: it knows its owner, the owner's table and
 * its position there, and keeps an entry number and a label naming the entry.
 */
public abstract class RowBase extends FormModule implements EntryModule
{
	private FormModule owner = null;
	private Table table = null;
	private int index = 0;
	/** The entry number (position + 1), for messages such as "Immeuble {0}". */
	private final IntColumn number = new IntColumn("EntryNumber", 1);
	private LabelColumn label = null;

	public RowBase(AppContext host, byte type)
	{
		super(host, type);
	}

	public FormModule getOwner()
	{
		return owner;
	}

	public void setOwner(FormModule owner)
	{
		this.owner = owner;
	}

	/** The owner's table this entry is a row of, or null. */
	public Table getTable()
	{
		return table;
	}

	public void setTable(Table table)
	{
		this.table = table;
	}

	/** Zero-based position of this entry. */
	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
		number.setNumber(index + 1);
	}

	@Override
	public int getEntryIndex()
	{
		return index;
	}

	/** The kind of an entry is its position among the entries of its module. */
	public int getKind()
	{
		return index;
	}

	public IntColumn ownValue()
	{
		return number;
	}

	/** The value naming this entry in lists, kept among the values of the module. */
	public LabelColumn labelField()
	{
		if (label == null)
		{
			String key = resolveName("EntryLabel");
			Cell existing = hasValue(key) ? getGeneratedValue(key) : null;
			if (existing instanceof LabelColumn)
			{
				label = (LabelColumn) existing;
			}
			else
			{
				label = new LabelColumn(key);
				addAbstractValue(label);
			}
		}
		return label;
	}

	public LabelColumn getSummaryField()
	{
		return labelField();
	}

	/** The key of a value of this form: its name within the form's namespace. */
	protected String resolveName(String name)
	{
		return getKeyFor(name);
	}

	protected AmountValue getAmountValue(String key)
	{
		return (AmountValue) getOrCreateValue(key, (byte) 4);
	}
}
