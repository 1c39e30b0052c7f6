/*
 * Holds the attachments of one type from an AttachmentSource2 alongside a parallel array of print
 * flags, one per attachment, and exposes them as three columns: name, formatted date and flag.
 * Flags start true in read-only or locked mode and false otherwise. Only the flag column is
 * editable, and not in read-only mode. fillPrintJob later walks both in step and adds each flagged
 * attachment to a PrintData.
 */
package unnamed;

import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.table.AbstractTableModel;

/**
 * Specialized table model for printing attachments.
 * 
 *
 */
public class AttachmentTableModel extends AbstractTableModel
{
	private static final Logger logger = 
	    Logger.getLogger(AttachmentTableModel.class.getName());

	/**
	 * Raw list whose elements are cast to Attachment when read; its order fixes the row order and
	 * the index into checked.
	 */
	private List attachments;
	private Boolean[] checked;

	public AttachmentTableModel(AttachmentSource2 source, byte attachmentType)
	{
		load(source, attachmentType);
	}

	private void load(AttachmentSource2 source, byte attachmentType)
	{
		attachments = source.getAttachments(attachmentType);
		// Sized from the loaded list so that attachment i always has flag checked[i].
		checked = new Boolean[attachments.size()];

        boolean readOnly = AppSettings.getInstance().isReadOnly();
        boolean locked = AppSettings.getInstance().isLocked();

		for (int i = 0; i < checked.length; ++i)
            checked[i] = new Boolean(readOnly || locked);

		fireTableDataChanged();
	}

	public int getRowCount()
	{
		return attachments.size();
	}

	public int getColumnCount()
	{
		return 3;
	}

	public String getColumnName(int columnIndex)
	{
		switch (columnIndex)
		{
			case 0:
				return PrintDialog.localizedText("AttachmentsName");

			case 1:
				return PrintDialog.localizedText("StatusPrinted");

			case 2:
				return " ";

			default:
				break;
		}

		return null;
	}

	public Object getValueAt(int rowIndex, int columnIndex)
	{
		switch (columnIndex)
		{
			case 0:
				return getAttachment(rowIndex).getName();

			case 1:
				return formatDate(rowIndex);

			case 2:
				return checked[rowIndex];

			default:
				break;
		}

		return null;
	}

	private Attachment getAttachment(int index)
	{
		return (Attachment) attachments.get(index);
	}

	private String formatDate(int row)
	{
		// A null date yields an empty string rather than a formatted value.
		Date date = getAttachment(row).getDate();

		if (date != null)
			return com.beltavia.app.tool.DateFormats.format(date);

		return "";
	}

	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex)
	{
		if (columnIndex == 2)
			checked[rowIndex] = (Boolean) aValue;
	}

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        if (AppSettings.getInstance().isReadOnly())
            return false;

        return columnIndex == 2;
    }

	public void setAllChecked(boolean aValue)
	{
		// Replaces every flag and refreshes the whole table; with no attachments only the event
		// fires.
		for (int i = 0; i < checked.length; ++i)
			checked[i] = new Boolean(aValue);

		fireTableDataChanged();
	}

	public void checkAll()
	{
		setAllChecked(true);
	}

	/**
	 * Fill passed print job with all checked attachments.
	 * 
	 * @param printJob
	 */
	public void fillPrintJob(PrintData printJob)
	{
		// Only attachments whose checked flag is set are added.
		int i = 0;
		for (Iterator iter = attachments.iterator(); iter.hasNext();)
		{
			Attachment attachment = (Attachment) iter.next();

			// i advances in step with the iterator, so the nth attachment is matched with
			// checked[n].
			if (checked[i++].booleanValue())
				printJob.addAttachment(attachment);
		}
	}
}
