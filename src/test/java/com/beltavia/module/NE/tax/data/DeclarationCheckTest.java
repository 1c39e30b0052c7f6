/*
 * Checks a newly configured declaration through its problem list, the tax checker window and the
 * list of documents to attach. Each test gets fresh tax data from the before method, sets field
 * and cell values, then asks the problem list or buildAttachmentList what follows; reports comes
 * from AnnexRulesTest. One test writes the declaration to bytes and reads it into a second TaxData
 * made with the same context. The window test runs its Swing work on the event thread and disposes
 * every window afterward.
 */
package com.beltavia.module.NE.tax.data;

import static com.beltavia.module.NE.tax.data.AnnexRulesTest.reports;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Test;

import com.beltavia.app.tool.InstanceContext;

import unnamed.AppConfig;
import unnamed.ProblemList;
import unnamed.SteType;
import unnamed.Table;
import unnamed.TableCallback;
import unnamed.TaxDataFactory;

/** The check of a declaration: its problem list, the tax checker window, the documents to add. */
public class DeclarationCheckTest {
	private InstanceContext context;
	private TaxData taxData;
	/**
	 * The problem list of taxData is taken once per test and read again after each change, so its
	 * reports follow the values as they are set.
	 */
	private ProblemList problems;

	@Before
	public void newDeclaration() {
		// The configuration is set before the context and the tax data are made, and again before
		// every test, so each test starts from a fresh declaration.
		AppConfig.initialize("12.3.29", true, (byte) 13, 1, 2012);
		context = new InstanceContext();
		taxData = (TaxData) TaxDataFactory.createConfiguredTaxData(false, SteType.type_NP, false, context);
		problems = taxData.getProblemList();
	}

	@Test
	public void emptyRequiredFieldIsReportedUntilFilled() {
		assertTrue(reports(problems, "Le nom du contribuable manque."));
		taxData.findPersonNode().getNameSt().setValue("Muster");
		assertFalse(reports(problems, "Le nom du contribuable manque."));
	}

	@Test
	public void ahvAndIbanNumbersAreChecked() {
		String ahv = "Num\u00e9ro AVS non valable";
		// The two AHV numbers differ only in the last digit: for 756123456789 the EAN-13 weights
		// 1,3,1,3 and so on give a sum of 123, so the check digit is 7 and only the number ending
		// in 97 passes.
		taxData.findPersonNode().getNeueAhvNummer().setValue("756.1234.5678.90");
		assertTrue(reports(problems, ahv));
		taxData.findPersonNode().getNeueAhvNummer().setValue("756.1234.5678.97");
		assertFalse(reports(problems, ahv));

		String iban = "Annexe 8, page 2, IBAN non valable";
		// The two IBANs also differ only in their last digit, so the report depends on the check
		// of the whole number, not on its form.
		taxData.getAnnex8().getControl(Annexe080Fields.POSTAL_IBAN).setValue("CH93 0076 2011 6238 5295 8");
		assertTrue(reports(problems, iban));
		taxData.getAnnex8().getControl(Annexe080Fields.POSTAL_IBAN).setValue("CH93 0076 2011 6238 5295 7");
		assertFalse(reports(problems, iban));
	}

	@Test
	public void rowRuleFollowsItsRowIntoTheReadDeclaration() throws Exception {
		Table meals = taxData.getAnnex2().table_(Annexe020Keys.TP_MEALS_TABLE);
		meals.addRow();
		meals.cell(0, Annexe020Keys.TP_MEALS_DAYS).setValue(10);
		String message = "Repas pris hors du domicile, en ligne 1, Colonne 2 - \"Forfait\" non rempli";
		assertTrue(reports(problems, message));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		taxData.writeTo(new DataOutputStream(bytes));
		// A second declaration made from the same context reads the bytes; the rule bound to row 0
		// has to come with the row, since filling the flat rate in the read row clears the
		// message.
		TaxData read = (TaxData) TaxDataFactory.createTaxData(false, context);
		read.readFrom(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertTrue(reports(read.getProblemList(), message));
		read.getAnnex2().table_(Annexe020Keys.TP_MEALS_TABLE).cell(0, Annexe020Keys.TP_MEALS_FLAT_RATE).setValue(15.0);
		assertFalse(reports(read.getProblemList(), message));
	}

	@Test
	public void taxCheckerWindowListsTheProblems() throws Exception {
		TableCallback checker = context.getTaxChecker();
		checker.connect(taxData.getTaxChecker());
		SwingUtilities.invokeAndWait(checker::show);
		try {
			assertTrue(checker.isShown());
			// The checker window shows as many problems as the declaration's own list.
			assertEquals(problems.getProblemCount(), checker.getResults().getProblemCount());
			// Every dialog on screen must be at least 640 pixels wide.
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing())
					assertTrue("readable width", window.getWidth() >= 640);
		} finally {
			// Hiding and disposing every window in the finally block leaves no window from this
			// test to later ones, even when an assertion above fails.
			SwingUtilities.invokeAndWait(() -> {
				checker.hide();
				for (Window window : Window.getWindows())
					window.dispose();
			});
		}
		assertFalse(checker.isShown());
	}

	@Test
	public void missingDocumentsFollowTheForms() {
		// A new declaration needs no documents, so the list is the empty string.
		assertEquals("", taxData.buildAttachmentList());

		taxData.getAnnex2().getCell(Annex2Field.PILLAR2_TAXPAYER).setValue(1000.0);
		assertEquals("\u2022 Attestation officielle des cotisations et/ou rachats vers\u00e9s pour la pr\u00e9voyance professionnelle (2e pilier)",
				taxData.buildAttachmentList());

		taxData.getAnnex5Commercial().getTable().addRow();
		// The maintenance costs belong to the first building row, which is cast to its building
		// type to reach its table.
		Table costs = ((Annexe5HorsCantonBuilding) taxData.getAnnex5Commercial().getRow(0)).field(HorsCantonFields.MAINTENANCE_TABLE);
		costs.addRow();
		costs.cell(0, HorsCantonFields.MAINTENANCE_AMOUNT).setValue(5000.0);
		// An amount of exactly 5000.0 adds no invoice line while 5000.5 does, so only amounts
		// above CHF 5'000 ask for an invoice.
		assertFalse(taxData.buildAttachmentList().contains("CHF 5'000"));
		costs.cell(0, HorsCantonFields.MAINTENANCE_AMOUNT).setValue(5000.5);
		// The invoice line comes before the pillar 2 line, and the two are separated by two CRLF
		// pairs.
		assertTrue(taxData.buildAttachmentList().startsWith(
				"\u2022 Facture pour les frais d'entretien d'immeuble(s) sup\u00e9rieures \u00e0 CHF 5'000.-\r\n\r\n\u2022 Attestation"));
	}
}
