/*
 * Checks the rules of the NE annexes on a person-type declaration that TaxDataFactory builds fresh
 * before each test. Each test sets cells and then reads either the derived cells or the messages
 * of the declaration's ProblemList. Both directions are checked: a rule raises its message, and
 * the message goes away once the missing value is filled.
 */
package com.beltavia.module.NE.tax.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import com.beltavia.app.tool.InstanceContext;

import unnamed.AppConfig;
import unnamed.ProblemList;
import unnamed.SteType;
import unnamed.SumHelper;
import unnamed.Table;
import unnamed.TaxDataFactory;

/** The rules of the NE annexes, on a declaration as TaxDataFactory builds it. */
public class AnnexRulesTest {
	private TaxData taxData;

	@Before
	public void newDeclaration() {
		// The configuration is initialized again before each test, with the same arguments as in
		// AnnexPagesSaveTest.
		AppConfig.initialize("12.3.29", true, (byte) 13, 1, 2012);
		taxData = (TaxData) TaxDataFactory.createConfiguredTaxData(false, SteType.type_NP, false, new InstanceContext());
	}

	/**
	 * The message only has to contain the text, so it may be part of a longer message. An empty
	 * list gives false.
	 */
	static boolean reports(ProblemList problems, String text) {
		for (int i = 0; i < problems.getProblemCount(); i++)
			if (problems.getProblem(i).getMessage().contains(text))
				return true;
		return false;
	}

	/**
	 * The method returns row 0 even after adding more rows, so each test calls it only once.
	 */
	private Annexe5HorsCantonBuilding newBuilding() {
		taxData.getAnnex5Commercial().getTable().addRow();
		return (Annexe5HorsCantonBuilding) taxData.getAnnex5Commercial().getRow(0);
	}

	@Test
	public void mealDeductionIsHeldToTheLimitLeftByShiftWork() {
		Annexe020 annex = taxData.getAnnex2();
		Table meals = annex.table_(Annexe020Keys.TP_MEALS_TABLE);
		meals.addRow();
		meals.cell(0, Annexe020Keys.TP_MEALS_FLAT_RATE).setValue(15.0);
		meals.cell(0, Annexe020Keys.TP_MEALS_DAYS).setValue(100);
		assertEquals(1500.0, meals.cell(0, Annexe020Keys.TP_MEALS_DEDUCTION).doubleValue(), 0.001);

		meals.cell(0, Annexe020Keys.TP_MEALS_DAYS).setValue(300);
		assertEquals("one meal a day: at most 3200 a year", 3200.0, meals.cell(0, Annexe020Keys.TP_MEALS_DEDUCTION).doubleValue(), 0.001);

		annex.cell(Annexe020Keys.TP_SHIFT_DAYS).setValue(100);
		assertEquals(1500.0, annex.cell(Annexe020Keys.TP_SHIFT_DEDUCTION).doubleValue(), 0.001);
		assertEquals("shift work comes first", 1700.0, meals.cell(0, Annexe020Keys.TP_MEALS_DEDUCTION).doubleValue(), 0.001);

		annex.cell(Annexe020Keys.TP_SHIFT_DAYS).setValue(300);
		assertEquals("the day count keeps its limit", 220, SumHelper.intValue(annex.cell(Annexe020Keys.TP_SHIFT_DAYS)));
		assertEquals(3200.0, annex.cell(Annexe020Keys.TP_SHIFT_DEDUCTION).doubleValue(), 0.001);
	}

	@Test
	public void buildingOutsideTheCantonTakesFortuneTaxAndMarriageReduction() {
		Annexe5HorsCantonBuilding building = newBuilding();
		building.field(HorsCantonFields.FORTUNE).setAmount(2100000);
		// The expected fortune tax is the sum 800 + 9000 + 13500 + 18000 + 22500 = 63800 for a
		// fortune of 2,100,000.
		assertEquals(800 + 9000 + 13500 + 18000 + 22500, building.field(HorsCantonFields.FORTUNE_TAX).getAmount(), 0.001);

		building.field(HorsCantonFields.TAXABLE_AMOUNT).setAmount(60000);
		// 100 + 400 + 700 + 2000 + 1200 = 4400 for a taxable amount of 60000. Checking the first
		// situation box then gives 4400 × 0.9 = 3960.
		assertEquals(100 + 400 + 700 + 2000 + 1200, building.field(HorsCantonFields.REDUCED_TAX).getAmount(), 0.001);
		building.field(HorsCantonFields.SITUATION_1).setChecked(true);
		assertEquals("married: 10% less", 3960.0, building.field(HorsCantonFields.REDUCED_TAX).getAmount(), 0.001);

		building.field(HorsCantonFields.RENTAL_VALUE).setAmount(30000);
		// The flat rate is 3000 for a rental value of 30000. Actual costs of 5000 are larger, so
		// the flat-rate field is expected to be emptied.
		assertEquals(3000.0, building.field(HorsCantonFields.FLAT_RATE_DEDUCTION).getAmount(), 0.001);
		building.field(HorsCantonFields.ACTUAL_COSTS).setAmount(5000);
		assertEquals(5000.0, building.field(HorsCantonFields.ACTUAL_COSTS_DEDUCTION).getAmount(), 0.001);
		assertTrue("the larger deduction alone is kept", building.field(HorsCantonFields.FLAT_RATE_DEDUCTION).isEmpty());
	}

	@Test
	public void maintenanceRowNeedsACostColumn() {
		Table costs = newBuilding().field(HorsCantonFields.MAINTENANCE_TABLE);
		costs.addRow();
		costs.cell(0, HorsCantonFields.MAINTENANCE_AMOUNT).setValue(6000.0);
		ProblemList problems = taxData.getProblemList();
		// A maintenance row with only an amount is reported until one of the cost columns 6, 7 or
		// 8 is filled. Filling MAINTENANCE_COSTS makes the message go away.
		String message = "Immeuble 1, page 2, Frais d'entretien d'immeuble, en ligne 1, Colonne 6, 7 ou 8";
		assertTrue(reports(problems, message));

		costs.cell(0, HorsCantonFields.MAINTENANCE_COSTS).setValue(6000.0);
		assertFalse(reports(problems, message));
	}

	@Test
	public void aCareBeneficiaryOfTheThirdChildWithoutAmountIsReported() {
		Table care = taxData.getAnnexTotals().getFirstRow().getField(Annexe9SheetKey.CARE_TABLE_3);
		care.addRow();
		// A care row that has a beneficiary but no amount is reported for the third child's table
		// on sheet 1.
		care.cell(0, Annexe9SheetKey.BENEFICIARY_COLUMN_3).setValue("Crèche Les Lutins");
		assertTrue(reports(taxData.getProblemList(), "Annexe 9, feuille 1, Frais de garde - Montant non rempli"));
	}

	@Test
	public void onlyAMaintenanceCostAbove5000CallsForItsInvoice() {
		// 6000 in a column of the meals table does not count. Only an amount above 5000 in the
		// maintenanceCosts table makes hasLargeMaintenanceCosts true.
		Annex51CHModule annex = taxData.getAnnex51CH();
		Table other = annex.field(Annexe020Keys.TP_MEALS_TABLE);
		other.addRow();
		other.cell(0, Annexe020Keys.TP_MEALS_FLAT_RATE).setValue(6000.0);
		assertFalse(annex.hasLargeMaintenanceCosts());

		Table costs = annex.field(ContribuableAnnexField.maintenanceCosts);
		costs.addRow();
		costs.cell(0, ContribuableAnnexField.amount).setValue(6000.0);
		assertTrue(annex.hasLargeMaintenanceCosts());
	}

	@Test
	public void spouseMaintenanceRowWithoutInvoiceDateIsReported() {
		// Adding a row to the spouse annex list creates the form that getFormAt(0) returns. A cost
		// row without an invoice date is reported until the date is set.
		taxData.getAnnex51EH().getTable().addRow();
		Table costs = ((SpouseAnnex051d) taxData.getAnnex51EH().getFormAt(0)).field(SpouseAnnexField.maintenanceCosts);
		costs.addRow();
		costs.cell(0, SpouseAnnexField.maintenanceCost).setValue(800.0);
		String message = "en ligne 1, Colonne 2 - \"Date facture\" non remplie";
		assertTrue(reports(taxData.getProblemList(), message));

		costs.cell(0, SpouseAnnexField.invoiceDate).setValue(new java.util.Date());
		assertFalse(reports(taxData.getProblemList(), message));
	}

	@Test
	public void neuchatelBuildingComputesItsTaxAndFreesTheLinkedAmount() {
		taxData.getAnnex5Immovables().getOwner().addRow();
		Annexe5NeuchatelPage page = (Annexe5NeuchatelPage) taxData.getAnnex5Immovables().getPage(0);
		page.getField(Annexe5PageKey.INCOME).setAmount(1200000);
		assertEquals(45900.0, page.getField(Annexe5PageKey.COMPUTED_TAX).getAmount(), 0.001);
		assertEquals("linked while no box is checked", 45900.0, page.getField(Annexe5PageKey.AMOUNT_A).getAmount(), 0.001);

		page.getField(Annexe5PageKey.FIRST_CHECKBOX).setChecked(true);
		assertTrue(page.getField(Annexe5PageKey.AMOUNT_A).isEmpty());
	}

	@Test
	public void rowsOfTheListBringAndDropTheirPages() {
		// Each row of the building list brings its own entry: two rows give a count of 2. After
		// row 0 is deleted, one row is left and index 1 returns null.
		Table buildings = taxData.getAnnex5Commercial().getTable();
		buildings.addRow();
		buildings.addRow();
		assertEquals(2, taxData.getAnnex5Commercial().getRowCount());
		buildings.deleteRow(0);
		assertEquals(1, taxData.getAnnex5Commercial().getRowCount());
		assertNull(taxData.getAnnex5Commercial().getRow(1));
	}

	@Test
	public void professionalExpenseRowComputesItsAmountAndTotal() {
		Annexe020 annex = taxData.getAnnex2();
		Table rows = annex.table_(Annexe020Keys.TP_TABLE_A021);
		rows.addRow();
		rows.cell(0, Annexe020Keys.TP_A021_BASE).setValue(100.0);
		rows.cell(0, Annexe020Keys.TP_A021_QUANTITY).setValue(3.0);
		rows.cell(0, Annexe020Keys.TP_A021_RATE).setValue(0.5);
		rows.addRow();
		rows.cell(1, Annexe020Keys.TP_A021_BASE).setValue(10.0);
		rows.cell(1, Annexe020Keys.TP_A021_QUANTITY).setValue(2.0);
		rows.cell(1, Annexe020Keys.TP_A021_RATE).setValue(1.0);
		assertEquals(150.0, rows.cell(0, Annexe020Keys.TP_A021_AMOUNT).doubleValue(), 0.001);
		assertEquals(170.0, annex.cell(Annexe020Keys.TP_A021_TOTAL).doubleValue(), 0.001);
	}

	@Test
	public void contributionAboveTheLegalMaximumIsWarned() {
		Annexe020 annex = taxData.getAnnex2();
		annex.cell(Annexe020Keys.TP_MAX_CONTRIBUTION).setValue(6682.0);
		Table rows = annex.table_(Annexe020Keys.TP_CONTRIBUTION_TABLE);
		rows.addRow();
		rows.cell(0, Annexe020Keys.TP_CONTRIBUTION_AMOUNT).setValue(7000.0);
		String warning = "sup\u00e9rieure \u00e0 la cotisation maximale l\u00e9galement admise: 6682";
		assertTrue(reports(taxData.getProblemList(), warning));
		rows.cell(0, Annexe020Keys.TP_CONTRIBUTION_AMOUNT).setValue(6000.0);
		assertFalse(reports(taxData.getProblemList(), warning));
	}

	@Test
	public void securitiesTotalsFollowTheRows() {
		SecuritiesModule securities = taxData.getSecurities();
		Table rows = securities.getTable(GeneralFields.SECURITIES_TABLE);
		rows.addRow();
		rows.cell(0, GeneralFields.COL_TAX_VALUE).setValue(1000.0);
		rows.cell(0, GeneralFields.COL_GROSS_YIELD).setValue(20.0);
		rows.addRow();
		rows.cell(1, GeneralFields.COL_TAX_VALUE).setValue(500.0);
		assertEquals(1500.0, securities.getTotal(SecuritiesFields.FORTUNE_TOTAL).doubleValue(), 0.001);
		assertEquals(20.0, securities.getTotal(SecuritiesFields.YIELD_TOTAL).doubleValue(), 0.001);

		rows.deleteRow(0);
		assertEquals(500.0, securities.getTotal(SecuritiesFields.FORTUNE_TOTAL).doubleValue(), 0.001);
		assertTrue("no yield left", securities.getTotal(SecuritiesFields.YIELD_TOTAL).isEmpty());
	}
}
