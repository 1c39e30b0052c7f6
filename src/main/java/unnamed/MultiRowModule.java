package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A module made of a fixed number of row forms (for example the three sheets of an annex). Each
 * row knows its owner and its position; the life cycle is passed on to the rows.
 */
public abstract class MultiRowModule extends FormModule
{
	private FormModule[] rows;

	protected MultiRowModule(AppContext host, byte type)
	{
		super(host, type);
	}

	public abstract FormModule createRow();

	/** The number of rows. */
	public abstract int getRowCount();

	protected abstract FormModule[] createRowArray(int length);

	/** The declaration the rows belong to. */
	public AppContext getParentData()
	{
		return getHost();
	}

	public FormModule getRowAt(int index)
	{
		return rows()[index];
	}

	private FormModule[] rows()
	{
		if (rows == null)
		{
			FormModule[] created = createRowArray(getRowCount());
			for (int i = 0; i < created.length; i++)
			{
				created[i] = createRow();
				if (created[i] instanceof RowBase)
				{
					((RowBase) created[i]).setOwner(this);
					((RowBase) created[i]).setIndex(i);
				}
			}
			rows = created;
		}
		return rows;
	}

	/** The rows are saved after the module's own state, each with its values. */
	@Override
	public void writeState(DataOutputStream stream) throws IOException
	{
		super.writeState(stream);
		for (FormModule row : rows())
		{
			row.writeValues(stream);
			row.writeState(stream);
		}
	}

	@Override
	public void readState(DataInputStream stream, boolean hadorig) throws IOException
	{
		super.readState(stream, hadorig);
		for (FormModule row : rows())
		{
			row.readValues(stream);
			row.readState(stream, hadorig);
		}
	}

	@Override
	public boolean hasData()
	{
		for (FormModule row : rows())
			if (row.hasData())
				return true;
		return false;
	}

	@Override
	public void setActive(boolean active)
	{
		for (FormModule row : rows())
			row.setActive(active);
	}

	@Override
	public void onShow()
	{
		for (FormModule row : rows())
			row.onShow();
	}

	@Override
	public void onReset()
	{
		for (FormModule row : rows())
			row.onReset();
	}

	@Override
	public void onClose()
	{
		for (FormModule row : rows())
			row.onClose();
	}

	@Override
	public void dispose()
	{
		if (rows != null)
			for (FormModule row : rows)
				row.dispose();
		super.dispose();
	}
}
