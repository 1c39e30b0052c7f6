package unnamed;

import java.beans.PropertyChangeEvent;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A module with one entry form per row of its table (for example one page per building). The
 * forms follow the rows of the table: a row added gets a new form, a row deleted drops its form.
 * Each form knows its owner, the table and its position.
 */
public abstract class EntryTableBase extends FormModule implements DirectoryTable, EntryCollection
{
	private final List<FormModule> forms = new ArrayList<FormModule>();
	private TableChangeHandler handler;

	protected EntryTableBase(AppContext host, byte type)
	{
		super(host, type);
	}

	/** A new entry form. */
	public abstract FormModule createModel();

	/** The table with one row per entry. */
	protected abstract Table getHeaderTable();

	/** The highest number of entries. */
	public abstract int getPageCount();

	/** Ties the entry form to its row. */
	public abstract void bindElement(FormModule element, int row, boolean added);

	/** The barcode data of the entries. */
	public abstract String renderRows();

	/** Whether the totals of the entries hold amounts. */
	public abstract boolean hasAmounts();

	/** Whether an entry holds a maintenance cost above 5000. */
	public abstract boolean hasFlaggedRow();

	protected int getMaxEntries()
	{
		return getPageCount();
	}

	/** Whether the entries are signed on their own pages; they are not by default. */
	public boolean isSigningPage()
	{
		return false;
	}

	public boolean isRepeatable()
	{
		return getMaxEntries() > 1;
	}

	/** A module signed on its own pages must be filled in. */
	public boolean isRequired()
	{
		return isSigningPage();
	}

	public AppContext getAppContext()
	{
		return getHost();
	}

	public AppContext getContext()
	{
		return getHost();
	}

	public int getElementCount()
	{
		return forms.size();
	}

	public FormModule getElement(int index)
	{
		return index >= 0 && index < forms.size() ? forms.get(index) : null;
	}

	public Iterator<FormModule> elementIterator()
	{
		return new ArrayList<FormModule>(forms).iterator();
	}

	/** The number of entries that hold data for the output. */
	public int activeCount()
	{
		int count = 0;
		for (FormModule form : forms)
			if (form.isStatusRelevant())
				count++;
		return count;
	}

	public boolean hasIncomeDetails()
	{
		return hasAmounts();
	}

	public boolean hasLargeMaintenanceCosts()
	{
		return hasFlaggedRow();
	}

	@Override
	public String serialize()
	{
		return renderRows();
	}

	public Table getTable()
	{
		return getHeaderTable();
	}

	public FormModule getEntry(int index)
	{
		sync();
		return getElement(index);
	}

	/**
	 * Takes over the entries of the previous declaration: each entry form takes over the values
	 * of the entry at the same position.
	 */
	public void copyFrom(EntryTableBase previous, Workspace workspace)
	{
		Table table = getHeaderTable();
		for (int i = 0; i < previous.getElementCount() && i < getMaxEntries(); i++)
		{
			while (table.getRowCount() <= i)
				table.addRow();
			sync();
			if (getElement(i) != null)
				CaseFormCallbacks.dispatch(getElement(i), previous.getElement(i), workspace);
		}
	}

	// ---- life cycle, passed on to the entries

	@Override
	public void setActive(boolean active)
	{
		for (FormModule form : forms)
			form.setActive(active);
	}

	@Override
	public void onReset()
	{
		if (handler == null && getHeaderTable() != null)
		{
			handler = new TableChangeHandler(this)
			{
				@Override
				protected void onChange(PropertyChangeEvent e)
				{
					onRecalculate(true);
				}
			};
		}
		sync();
	}

	@Override
	public void onShow()
	{
		for (FormModule form : forms)
			form.onShow();
	}

	/** The entries register their rules. */
	@Override
	public void onClose()
	{
		for (FormModule form : forms)
			form.buildAnnexRows();
	}

	/** The entry forms are saved after the module's own state, one per row of its table. */
	@Override
	public void writeState(DataOutputStream stream) throws IOException
	{
		super.writeState(stream);
		sync();
		stream.writeInt(forms.size());
		for (FormModule form : forms)
		{
			form.writeValues(stream);
			form.writeState(stream);
		}
	}

	/** The table's rows are read first, so each entry has its form to read into. */
	@Override
	public void readState(DataInputStream stream, boolean hadorig) throws IOException
	{
		super.readState(stream, hadorig);
		sync();
		int count = stream.readInt();
		for (int i = 0; i < count; i++)
		{
			forms.get(i).readValues(stream);
			forms.get(i).readState(stream, hadorig);
		}
	}

	@Override
	public void dispose()
	{
		for (FormModule form : forms)
			form.dispose();
		forms.clear();
		super.dispose();
	}

	// ---- DirectoryTable

	public Table getValueTable()
	{
		return getHeaderTable();
	}

	public byte getDirectoryType()
	{
		return getValueType().byteValue();
	}

	public int size()
	{
		return forms.size();
	}

	public FormModule getFormAt(int index)
	{
		return getElement(index);
	}

	public FormModule getCurrentForm()
	{
		return createModel();
	}

	public void attachForm(FormModule form)
	{
		insertForm(forms.size(), form);
	}

	public void insertForm(int index, FormModule form)
	{
		forms.add(index, form);
		renumber();
		if (!form.isReady())
		{
			form.onReset();
			// Once the owner's rules exist, a new entry registers its own at once.
			if (isReady())
				form.buildAnnexRows();
			form.setReady(true);
			announce(form, index);
		}
	}

	public void removeFormAt(int index)
	{
		if (index >= 0 && index < forms.size())
		{
			forms.remove(index).dispose();
			renumber();
		}
	}

	public void bindRow(FormModule form, int row, boolean added)
	{
		bindElement(form, row, added);
	}

	/** The entry is reported as long as it holds values. */
	public void updateRow(EntryRowBase row, int index)
	{
		row.setIndex(index);
		row.setStatus(row.hasNonZeroValues());
	}

	public Form getForm()
	{
		return getInstanceContext().getMainModule().getModule(getNamespace(), -1);
	}

	public boolean isDirty()
	{
		Table table = getHeaderTable();
		return table != null && forms.size() != Math.min(table.getRowCount(), getMaxEntries());
	}

	/** Adds forms for rows without one and drops forms without a row. */
	public void sync()
	{
		Table table = getHeaderTable();
		if (table == null)
			return;
		int rows = Math.min(table.getRowCount(), getMaxEntries());
		while (forms.size() > rows)
			removeFormAt(forms.size() - 1);
		while (forms.size() < rows)
		{
			FormModule form = getCurrentForm();
			attachForm(form);
			bindRow(form, forms.size() - 1, true);
		}
	}

	public void refresh()
	{
		sync();
	}

	public void flush()
	{
		for (FormModule form : forms)
			form.onRefresh();
	}

	private void renumber()
	{
		for (int i = 0; i < forms.size(); i++)
		{
			FormModule form = forms.get(i);
			if (form instanceof RowBase)
			{
				RowBase row = (RowBase) form;
				row.setOwner(this);
				row.setTable(getHeaderTable());
				row.setIndex(i);
			}
		}
	}

	/** A new entry takes its header, for example "Immeuble 2". */
	private static void announce(FormModule form, int index)
	{
		PageHeaderInfo info = PageHeaderInfo.forEntry(index);
		if (form instanceof PageHeaderListener)
			((PageHeaderListener) form).setTotal(info);
		if (form instanceof HeaderChangeListener)
			((HeaderChangeListener) form).applyChange(info);
		if (form instanceof ImportableForm)
			((ImportableForm) form).applyInput(info);
	}
}
