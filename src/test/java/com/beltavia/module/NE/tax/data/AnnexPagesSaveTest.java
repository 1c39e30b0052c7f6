/*
 * Checks that saving a declaration keeps the values of the annex building pages. The test fills
 * the income on the first Neuchâtel building page and a cost row in a commercial building's
 * maintenance table. It writes the whole declaration to bytes and reads them into a newly created
 * declaration. It then expects the page, the row and both values to be back, and the computed tax
 * to be present again on the read page.
 */
package com.beltavia.module.NE.tax.data;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import org.junit.Test;

import com.beltavia.app.tool.InstanceContext;

import unnamed.AppConfig;
import unnamed.SteType;
import unnamed.Table;
import unnamed.TaxDataFactory;

/** The values of the annexes' building pages are saved and read back with the declaration. */
public class AnnexPagesSaveTest {
	@Test
	public void buildingPagesKeepTheirValues() throws Exception {
		// The configuration is initialized before the factory builds the declaration, with the
		// same arguments as in AnnexRulesTest.
		AppConfig.initialize("12.3.29", true, (byte) 13, 1, 2012);
		InstanceContext context = new InstanceContext();
		TaxData taxData = (TaxData) TaxDataFactory.createConfiguredTaxData(false, SteType.type_NP, false, context);
		// Adding an owner row is what gives getPage(0) a page to return.
		taxData.getAnnex5Immovables().getOwner().addRow();
		((Annexe5NeuchatelPage) taxData.getAnnex5Immovables().getPage(0)).getField(Annexe5PageKey.INCOME).setAmount(1200000);
		taxData.getAnnex5Commercial().getTable().addRow();
		Table costs = ((Annexe5HorsCantonBuilding) taxData.getAnnex5Commercial().getRow(0)).field(HorsCantonFields.MAINTENANCE_TABLE);
		costs.addRow();
		costs.cell(0, HorsCantonFields.MAINTENANCE_AMOUNT).setValue(6000.0);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		taxData.writeTo(new DataOutputStream(bytes));
		// The declaration read back is built with createTaxData rather than
		// createConfiguredTaxData, so the page and the building row it holds afterwards must come
		// from readFrom.
		TaxData read = (TaxData) TaxDataFactory.createTaxData(false, context);
		read.readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));

		Annexe5NeuchatelPage page = (Annexe5NeuchatelPage) read.getAnnex5Immovables().getPage(0);
		assertEquals(1200000.0, page.getField(Annexe5PageKey.INCOME).getAmount(), 0.001);
		// 45900 is the same tax that AnnexRulesTest expects for an income of 1,200,000, so the tax
		// is expected to be recomputed after reading.
		assertEquals("still computed", 45900.0, page.getField(Annexe5PageKey.COMPUTED_TAX).getAmount(), 0.001);
		Table readCosts = ((Annexe5HorsCantonBuilding) read.getAnnex5Commercial().getRow(0)).field(HorsCantonFields.MAINTENANCE_TABLE);
		assertEquals(1, readCosts.getRowCount());
		assertEquals(6000.0, readCosts.cell(0, HorsCantonFields.MAINTENANCE_AMOUNT).doubleValue(), 0.001);
	}
}
