package com.beltavia.module.NE.tax.data;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import unnamed.AppConfig;
import unnamed.TextCell;

/**
 * Once an activity in the canton holds data, its company canton is preset to the canton of the
 * program when it is empty.
 */
class ActivityStatusListener implements PropertyChangeListener
{
	final Annexe060Page page;

	ActivityStatusListener(Annexe060Page page)
	{
		this.page = page;
		page.getStatusData().addListener(this);
		update();
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		update();
	}

	private void update()
	{
		TextCell canton = page.getControl(Annexe060Fields.COMPANY_CANTON);
		if (page.getStatusData().isSet() && canton.isEmpty())
			canton.setText(AppConfig.getInstance().getKanton());
	}
}
