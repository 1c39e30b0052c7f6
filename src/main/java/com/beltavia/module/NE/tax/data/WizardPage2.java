/*
 * Shows the securities totals, fortune and gross yield, as two labels under a heading in one
 * vertical column. The constructor takes both total cells from the securities of the tax data,
 * registers the panel as listener on each and fills the labels once. After that, a property change
 * on either cell refills both labels.
 */
package com.beltavia.module.NE.tax.data;

import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.DecimalCell;

/**
 * Second page of the securities assistant: the totals of the list of securities, kept up to date.
 */
public class WizardPage2 extends JPanel implements PropertyChangeListener
{
	private final DecimalCell fortune;
	private final DecimalCell yield;
	private final JLabel fortuneLabel = new JLabel();
	private final JLabel yieldLabel = new JLabel();

	public WizardPage2(TaxData taxData)
	{
		super(new GridLayout(0, 1));
		fortune = taxData.getSecurities().getTotal(SecuritiesFields.FORTUNE_TOTAL);
		yield = taxData.getSecurities().getTotal(SecuritiesFields.YIELD_TOTAL);
		add(new JLabel("Etat des titres"));
		add(fortuneLabel);
		add(yieldLabel);
		fortune.addListener(this);
		yield.addListener(this);
		// Fills the labels with the current values; otherwise they stay empty until a cell reports
		// a change.
		update();
	}

	public void propertyChange(PropertyChangeEvent evt)
	{
		update();
	}

	private void update()
	{
		fortuneLabel.setText("Fortune: " + fortune.getTextOrEmpty());
		yieldLabel.setText("Rendement brut: " + yield.getTextOrEmpty());
	}
}
