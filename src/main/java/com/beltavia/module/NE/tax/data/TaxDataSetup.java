package com.beltavia.module.NE.tax.data;

import unnamed.DataSetup;

/**
 * The income values of a Neuchâtel declaration: the salaries follow the amounts of the
 * declaration form.
 */
public class TaxDataSetup extends DataSetup
{
	public TaxDataSetup(TaxData owner, TaxData source)
	{
		super(owner, source);
		ChildrenForm declaration = source.getDeclaration();
		if (declaration != null)
		{
			follow(declaration.getCell(ChildrenKeys.MAIN_SALARY_TAXPAYER), getNettolohn_BA_ST());
			follow(declaration.getCell(ChildrenKeys.MAIN_SALARY_SPOUSE), getNettolohn_BA_EG());
			follow(declaration.getCell(ChildrenKeys.SIDE_SALARY_TAXPAYER), getNebenerwerb_BA_ST());
			follow(declaration.getCell(ChildrenKeys.SIDE_SALARY_SPOUSE), getNebenerwerb_BA_EG());
		}
	}
}
