package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The values of a module by name; names are compared without regard to case.
 */
public class ValueStore
{
	private static final Logger log = Logger.getLogger(ValueStore.class.getName());

	private final Map<String, Cell> values = new LinkedHashMap<String, Cell>();

	/** The form of a key used for lookups and inserts. */
	public static String normalizeKey(String key)
	{
		return (key == null) ? "" : key.trim();
	}

	/** The key of a table column value, for example "NE02.Amount". */
	public static String joinKey(String table, String column)
	{
		return KeyBuilder.keyOf(table, column);
	}

	private static String index(String name)
	{
		return normalizeKey(name).toLowerCase();
	}

	public Cell get(String name)
	{
		return values.get(index(name));
	}

	public void put(String name, Cell value)
	{
		values.put(index(name), value);
	}

	public Cell remove(String name)
	{
		return (name == null) ? null : values.remove(index(name));
	}

	public boolean containsName(String name)
	{
		return name != null && values.containsKey(index(name));
	}

	/** Whether the value of a column definition is present. */
	public boolean contains(ColumnNamed definition)
	{
		return containsName(definition.getKey()) || containsName(definition.getName());
	}

	public Cell findByName(String name)
	{
		return get(name);
	}

	/** The value whose id is the alias. */
	public Cell findByAlias(String alias)
	{
		for (Cell cell : values.values())
		{
			if (cell.getId() != null && cell.getId().equalsIgnoreCase(alias))
				return cell;
		}
		return null;
	}

	public Collection<Cell> values()
	{
		return values.values();
	}

	public List<Cell> list()
	{
		return new ArrayList<Cell>(values.values());
	}

	/** Adds the values of the module that this store does not have yet. */
	public void addAll(FormModule module)
	{
		for (Cell cell : module.getValues())
		{
			if (!containsName(cell.getName()))
				put(cell.getName(), cell);
		}
	}

	/** Takes over the values of the module that the writer selected, as copies. */
	public void addSubset(DocumentWriter writer, FormModule module)
	{
		for (Cell cell : module.getValues())
		{
			if (!writer.contains(cell.getName()))
				continue;
			Cell own = get(cell.getName());
			if (own instanceof CellValue && cell instanceof CellValue)
			{
				((CellValue) own).copyFrom((CellValue) cell);
			}
			else if (own == null)
			{
				CellValue copy = cell.copy();
				copy.copyFrom((CellValue) cell);
				put(cell.getName(), copy);
			}
		}
	}

	public void clear()
	{
		values.clear();
	}

	/** Writes the count, then per value its type, its class, its name and its data as a sized block. */
	public void write(DataOutputStream out) throws IOException
	{
		out.writeInt(values.size());
		for (Cell cell : values.values())
		{
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream data = new DataOutputStream(bytes);
			((CellValue) cell).writeCell(data);
			data.flush();
			out.writeByte(cell.getType());
			out.writeUTF(cell.getClass().getName());
			out.writeUTF(cell.getName());
			out.writeInt(bytes.size());
			out.write(bytes.toByteArray());
		}
	}

	/**
	 * Reads values into the present ones of the same name, creating those that are missing of the
	 * class they were written from (several classes share a type, each with its own data).
	 */
	public void read(DataInputStream in) throws IOException
	{
		int count = in.readInt();
		for (int i = 0; i < count; i++)
		{
			byte type = in.readByte();
			String kind = in.readUTF();
			String name = in.readUTF();
			byte[] block = new byte[in.readInt()];
			in.readFully(block);
			Cell cell = get(name);
			if (cell == null)
			{
				try
				{
					cell = Class.forName(kind, false, ValueStore.class.getClassLoader()).asSubclass(Cell.class)
							.getConstructor(String.class).newInstance(name);
				}
				catch (ReflectiveOperationException | ClassCastException e)
				{
					cell = SumHelper.createValue(type, name);
				}
				if (cell == null)
				{
					log.log(Level.WARNING, "value '" + name + "' of type " + type + " cannot be created; skipped");
					continue;
				}
				put(name, cell);
			}
			((CellValue) cell).readCell(new DataInputStream(new ByteArrayInputStream(block)));
		}
	}
}
