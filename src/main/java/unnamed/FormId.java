package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The forms of other offices a declaration exchanges data with, and the column mappings of the
 * tables a form of the declaration gives them.
 */
public enum FormId
{
	/** The federal form DA-1 (flat-rate tax credit). */
	DA_1;

	/** The mappings of the forms of a declaration, by form and module. */
	public static class Registry
	{
		private final Map<String, Mapping> mappings = new HashMap<String, Mapping>();

		public Mapping getMapping(FormId form, FormModule module)
		{
			String key = form + "/" + module.getNamespace();
			Mapping mapping = mappings.get(key);
			if (mapping == null)
			{
				mapping = new Mapping(module);
				mappings.put(key, mapping);
			}
			return mapping;
		}
	}

	/** The table column mappings of one module for one form. */
	public static class Mapping
	{
		private final FormModule module;
		private final Map<String, ColumnBinder> tables = new HashMap<String, ColumnBinder>();

		Mapping(FormModule module)
		{
			this.module = module;
		}

		public ColumnBinder getTableMapping(ColumnKey<? extends Table> table)
		{
			ColumnBinder binder = tables.get(table.getKey());
			if (binder == null)
			{
				binder = new ColumnBinder(module.field(table));
				tables.put(table.getKey(), binder);
			}
			return binder;
		}
	}
}
