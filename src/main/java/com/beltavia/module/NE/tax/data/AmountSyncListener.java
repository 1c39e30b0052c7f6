/*
 * Reformats the watched cell whenever it changes: when its digits number exactly nine, the text is
 * rewritten as "CHE-" and three dot-separated groups, and any other count leaves the text as
 * typed.
 */
package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.CellValue;

/**
 * Keeps an IDE number in its written form: nine digits become "CHE-123.456.789".
 */
class AmountSyncListener implements PropertyChangeListener
{
	final Annexe060Page page;
	private final CellValue number;
	private boolean updating;

	AmountSyncListener(Annexe060Page page, CellValue number)
	{
		this.page = page;
		this.number = number;
		number.addListener(this);
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		// setValue below fires this listener again, and the flag drops that nested call.
		if (updating)
			return;
		String digits = number.getTextOrEmpty().replaceAll("[^0-9]", "");
		if (digits.length() != 9)
			return;
		// For example, "123 456 789" gives "CHE-123.456.789". Text already in that form gives an
		// equal string, so nothing is set.
		String written = "CHE-" + digits.substring(0, 3) + "." + digits.substring(3, 6) + "." + digits.substring(6);
		if (!written.equals(number.getTextOrEmpty()))
		{
			updating = true;
			try
			{
				number.setValue(written);
			}
			finally
			{
				updating = false;
			}
		}
	}
}
