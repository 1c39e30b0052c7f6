package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one rule per row of a table registered with the form: each bound factory builds the rule
 * of every row, and the rules are built again whenever rows are added, removed or replaced.
 */
public class RowRuleBinder implements PropertyChangeListener
{
	private final FormModule form;
	private final Table table;
	private final List<RowRuleFactory> factories = new ArrayList<RowRuleFactory>();
	private final List<Problem> rules = new ArrayList<Problem>();

	public RowRuleBinder(FormModule form, Table table)
	{
		this.form = form;
		this.table = table;
		table.addColumnListener(this);
	}

	public void addRowRule(RowRuleFactory factory)
	{
		bind(factory);
	}

	/** Adds the factory and builds its rules for the present rows. */
	protected final void bind(RowRuleFactory factory)
	{
		factories.add(factory);
		rebuild();
	}

	/** Rows added, removed or replaced come as a column change of column -1. */
	public void propertyChange(PropertyChangeEvent evt)
	{
		if (Table.COLUMN_CHANGED.equals(evt.getPropertyName()) && Integer.valueOf(-1).equals(evt.getNewValue()))
			rebuild();
	}

	private void rebuild()
	{
		for (Problem rule : rules)
			form.removePendingAction(rule);
		rules.clear();
		for (int row = 0; row < table.getRowCount(); row++)
		{
			for (RowRuleFactory factory : factories)
			{
				Problem rule = factory.create(row);
				rules.add(rule);
				form.addRule(rule);
			}
		}
	}
}
