/*
 * One page of the Neuchâtel property annex (form A51EN), kept as an element of a repeatable table.
 * onReset sets the display defaults and page codes, and onShow binds the person fields from the
 * person node. linkRow ties designation and commune to a row of the owning table. buildAnnexRows
 * installs three per-row rules on the maintenance table and three page-level rules. fillRows and
 * importValues move the property fields out to another module or in from an import record.
 * renderRow refreshes the page codes for its number before writing the page.
 */
package com.beltavia.module.NE.tax.data;

import java.util.logging.Logger;

import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.FormModule;
import unnamed.FormCodes;
import unnamed.FormViewListener;
import unnamed.CaseFormCallbacks;
import unnamed.EntryRowBase;
import unnamed.DateParser;
import unnamed.ChangeSet;
import unnamed.TextConcatenation;
import unnamed.PropertyBinding;
import unnamed.HeaderChangeListener;
import unnamed.DocumentWriter;
import unnamed.ValueImporter;
import unnamed.FormNumberSource;
import unnamed.PageHeaderInfo;
import unnamed.ImportRecord;
import unnamed.ImportRecords;
import unnamed.RowRuleInstaller;
import unnamed.FieldRule;
import unnamed.TriggerFields;
import unnamed.RequiredField;
import unnamed.RowIndex;
import unnamed.Defaults;
import unnamed.Binding;
import unnamed.Cell;
import unnamed.IntegerCell;
import unnamed.TextCell;
import unnamed.Table;
import unnamed.FieldOption;
import unnamed.RequiredOneOf;
import unnamed.PdfPageWriter;

public class NeuchatelAnnexPage
	extends EntryRowBase
	implements CaseFormCallbacks, HeaderChangeListener, FormNumberSource
{
	private final static Logger logger = Logger.getLogger(NeuchatelAnnexPage.class.getName());
	/**
	 * Holds the constructor's context, cast once so that TaxData calls such as findPersonNode are
	 * available; a context that is not a TaxData fails the cast in the constructor.
	 */
	protected TaxData taxData;

	public NeuchatelAnnexPage(AppContext context)
	{
		super(context, (byte) -2);
		this.taxData = (TaxData) context;
	}

	public String getFormCode()
	{
		return "A51EN";
	}

	@Override
	public void setLocked(boolean isLocked)
	{
		// ignore
	}

	/**
		Die Personenfelder werden aus dem Personennode übernommen.
	*/
	@Override
	public void onShow()
	{
		// The person node is looked up again on every show, so the bindings always go to the node
		// current at that moment.
		PersonalDataModule personalData = taxData.findPersonNode();

		personalData.bindField(personalData.getLastNameField(), field(NeuchatelPageFields.LAST_NAME));
		personalData.bindField(personalData.getFirstNameField(), field(NeuchatelPageFields.FIRST_NAME));
		personalData.bindField(personalData.getSalutationField(), field(NeuchatelPageFields.SALUTATION));
		personalData.bindField(personalData.getPersonNumberField(), field(NeuchatelPageFields.PERSON_NUMBER));
	}

	@Override
	public void onReset()
	{
		// Only the cantonal form block is made visible; the federal block is hidden.
		field(NeuchatelPageFields.FEDERAL_FORM).setVisible(false);
		field(NeuchatelPageFields.CANTONAL_FORM).setVisible(true);
		field(NeuchatelPageFields.FORM_TITLE).setValue("Epouse 2012 (code 240)");

		field(NeuchatelPageFields.ARCHIVED).setValue(true);
		field(NeuchatelPageFields.ARCHIVED).setVisible(true);

		field(NeuchatelPageFields.COMPLETE).setValue(true);

		field(NeuchatelPageFields.OWNER_OCCUPIED).setOption(FieldOption.PRINT, null);
		field(NeuchatelPageFields.OWNER_OCCUPIED).setValue(true);
		field(NeuchatelPageFields.OWNER_OCCUPIED).setValue(FieldOption.PRESET);

		// Ort und Strasse werden verbunden.
		new TextConcatenation(new TextCell[] {
			field(NeuchatelPageFields.COMMUNE), 
			field(NeuchatelPageFields.STREET) 
		}, getSummaryField(), "; ");

		// Page codes use one more than the element index, so the element at index 0 gets the codes
		// for page 1.
		updateCodes(getIndex()+1);
	}

	public void linkRow(Table target, int row)
	{
		// The owning table's row cells for designation and commune are bound to this page's
		// fields, so the header row and the page share these values. COMMUNE then gets the CHECK
		// option.
		new PropertyBinding(target.getCell(row, NeuchatelTableFields.DESIGNATION), field(NeuchatelPageFields.DESIGNATION));
		new PropertyBinding(target.getCell(row, NeuchatelTableFields.COMMUNE), field(NeuchatelPageFields.COMMUNE));

		field(NeuchatelPageFields.COMMUNE).setOption(FieldOption.CHECK, null);
	}

	@Override
	public void applyDefaults(ChangeSet changes)
	{
		// The four deduction and income fields are set to false in the change set, with the page
		// field identifiers used as the change keys.
		changes.set(NeuchatelPageFields.RENTAL_VALUE, false);
		changes.set(NeuchatelPageFields.RENTAL_INCOME, false);
		changes.set(NeuchatelPageFields.FLAT_RATE_DEDUCTION, false);
		changes.set(NeuchatelPageFields.EFFECTIVE_COSTS, false);
	}

	public void fillRows(FormModule target, FormViewListener context)
	{
		// The writer is started before any copy and committed by commitCopy at the end. copy keeps
		// a field's own identifier, while copyTo maps tax value and year-end amortization onto
		// TransferFields identifiers.
		DocumentWriter drw = createWriter(target);

		drw.start();

		drw.copy(NeuchatelPageFields.COMMUNE);
		drw.copy(NeuchatelPageFields.STREET);
		drw.copy(NeuchatelPageFields.KIND_HOUSE);
		drw.copy(NeuchatelPageFields.KIND_APARTMENT);
		drw.copy(NeuchatelPageFields.KIND_COMMERCIAL);
		drw.copy(NeuchatelPageFields.KIND_LAND);
		drw.copy(NeuchatelPageFields.KIND_OTHER);
		drw.copy(NeuchatelPageFields.KIND_DESCRIPTION);

		drw.copy(NeuchatelPageFields.OWNERSHIP_SHARE);
		drw.copyTo(NeuchatelPageFields.TAX_VALUE, TransferFields.TAX_VALUE);

		drw.copyTo(NeuchatelPageFields.AMORTIZATION_END_OF_YEAR, TransferFields.AMORTIZATION_END_OF_YEAR);

		// The mortgage block is written only when the listener's settings are active. Interest and
		// creditor also need detail mode, while debt and total are written in either mode.
		if (context.getSettings().isActive()) {
			drw.copy(NeuchatelPageFields.MORTGAGE_DEBT);
			if (AppConfig.getInstance().isDetailMode()) {
				drw.copy(NeuchatelPageFields.DEBT_INTEREST);
				drw.copy(NeuchatelPageFields.DEBT_CREDITOR);
			}
			drw.copy(NeuchatelPageFields.DEBT_TOTAL);
		}

		commitCopy(drw, 1);
	}

	public void importValues(ImportRecords rows, FormViewListener context)
	{
		ValueImporter writer = createImporter();
		// Only the first import record is read; when it is null, nothing is started or committed.
		ImportRecord row = rows.get(0);

		if (row != null) {
			writer.start();

			writer.put(field(NeuchatelPageFields.COMMUNE), row.get("A004"));
			writer.put(field(NeuchatelPageFields.STREET), row.get("A005"));
			writer.put(field(NeuchatelPageFields.KIND_HOUSE), row.get("A006"));
			writer.put(field(NeuchatelPageFields.KIND_APARTMENT), row.get("A007"));
			writer.put(field(NeuchatelPageFields.KIND_COMMERCIAL), row.get("A008"));
			writer.put(field(NeuchatelPageFields.KIND_LAND), row.get("A009"));
			writer.put(field(NeuchatelPageFields.KIND_OTHER), row.get("A012"));
			writer.put(field(NeuchatelPageFields.KIND_DESCRIPTION), row.get("A010"));
		
			writer.put(field(NeuchatelPageFields.OWNERSHIP_SHARE), row.get("N003"));
			writer.put(field(NeuchatelPageFields.TAX_VALUE), row.get("R1000"));

			if (AppConfig.getInstance().getTaxYear() >= 2011) {
				logger.warning("comment in the next line in to import amortisierung end-of-year value");
				writer.put(field(NeuchatelPageFields.AMORTIZATION_END_OF_YEAR), row.get("???"));
			}

			// Unlike fillRows, the import writes all four mortgage fields whenever settings are
			// active and does not check detail mode.
			if (context.getSettings().isActive()) {
				writer.put(field(NeuchatelPageFields.MORTGAGE_DEBT), row.get("N011"));
				writer.put(field(NeuchatelPageFields.DEBT_INTEREST), row.get("N012"));
				writer.put(field(NeuchatelPageFields.DEBT_CREDITOR), row.get("N013"));
				writer.put(field(NeuchatelPageFields.DEBT_TOTAL), row.get("N014"));
			}

			commitImport(writer, 1);
		}
	}

	public String renderRow(int number)
	{
		// Codes are refreshed first so that the rendered page carries the codes for the number it
		// is given. That number can differ from getIndex()+1 when renderRows has skipped earlier
		// pages.
		updateCodes(number);

		return new PdfPageWriter(this, taxData.findPersonNode(), number, field(NeuchatelPageFields.FORM_TITLE), 4).render();
	}

	@Override
	public boolean isEnabled(int tag, int part)
	{
		// Part 0 is always disabled, and part 1 is enabled only while the maintenance table has
		// rows. Every other part is enabled, and tag is not consulted.
		if (part == 0) {
			return false;
		} else if (part == 1) {
			return field(NeuchatelPageFields.MAINTENANCE_TABLE).hasRows();
		}
		return true;
	}

	public void applyChange(PageHeaderInfo info)
	{
		// A header change replaces the page's designation with the header value.
		field(NeuchatelPageFields.DESIGNATION).assign(info.getValue());
	}

	@Override
	public void buildAnnexRows()
	{
		// gemeinsamer Kontext aller Prüfungen dieses Formulars
		Defaults parameter = new Defaults(getTable());

		// Kosten ohne Rechnungsdatum
		new RowRuleInstaller(this, field(NeuchatelPageFields.MAINTENANCE_TABLE)).install(
			new NeuchatelMaintenanceDateRow(this, parameter));

		// Kosten ohne Unternehmen
		new RowRuleInstaller(this, field(NeuchatelPageFields.MAINTENANCE_TABLE)).install(
			new NeuchatelMaintenanceCompanyRow(this, parameter));

		// Kosten ohne Betrag in Spalte 6, 7 oder 8
		new RowRuleInstaller(this, field(NeuchatelPageFields.MAINTENANCE_TABLE)).install(
			new NeuchatelImprovementRow(this, parameter));

		{
		// Commune rule: fires when the street, estimate year, share, any rental or lease income,
		// any usage box, either deduction field or the net income is filled, and then requires the
		// commune. The commune itself is not a trigger, so an empty page raises nothing.
		FieldRule c = new FieldRule();
			
		c.addCondition(new TriggerFields(
			field(NeuchatelPageFields.STREET),
			field(NeuchatelPageFields.ESTIMATE_YEAR),
			field(NeuchatelPageFields.OWNERSHIP_SHARE),
			field(NeuchatelPageFields.RENTAL_VALUE),
			field(NeuchatelPageFields.RENTAL_INCOME),
			field(NeuchatelPageFields.LEASE_INCOME),
			field(NeuchatelPageFields.USAGE_BUSINESS),
			field(NeuchatelPageFields.USAGE_RENTED),
			field(NeuchatelPageFields.USAGE_PRIVATE),
			field(NeuchatelPageFields.FLAT_RATE_DEDUCTION),
			field(NeuchatelPageFields.EFFECTIVE_COSTS),
			field(NeuchatelPageFields.NET_INCOME)
		));

		c.addRequirement(new RequiredField(field(NeuchatelPageFields.COMMUNE), false, false));
		// parameter is cast to RowIndex as in the per-row rules. No setRow call is made for these
		// page-level rules.
		c.setContext((RowIndex) parameter);

		c.setMessage(createMessage("Annexe 5.1, Epouse, Neuch\u00e2tel, Immeuble {0}, page 1, " +
			"D\u00e9signation - Commune non remplie", getIndex()));

		addRule(c);
		}

		{
		// Street rule: the same trigger list with the roles swapped, so the commune is a trigger
		// and the street is the required field.
		FieldRule c = new FieldRule();

		c.addCondition(new TriggerFields(
			field(NeuchatelPageFields.COMMUNE),
			field(NeuchatelPageFields.ESTIMATE_YEAR),
			field(NeuchatelPageFields.OWNERSHIP_SHARE),
			field(NeuchatelPageFields.RENTAL_VALUE),
			field(NeuchatelPageFields.RENTAL_INCOME),
			field(NeuchatelPageFields.LEASE_INCOME),
			field(NeuchatelPageFields.USAGE_BUSINESS),
			field(NeuchatelPageFields.USAGE_RENTED),
			field(NeuchatelPageFields.USAGE_PRIVATE),
			field(NeuchatelPageFields.FLAT_RATE_DEDUCTION),
			field(NeuchatelPageFields.EFFECTIVE_COSTS),
			field(NeuchatelPageFields.NET_INCOME)
		));

		c.addRequirement(new RequiredField(field(NeuchatelPageFields.STREET), false, false));
		c.setContext((RowIndex) parameter);

		c.setMessage(createMessage("Annexe 5.1, Epouse, Neuch\u00e2tel, Immeuble {0}, page 1, " +
			"D\u00e9signation - Rue et num\u00e9ro non rempli", getIndex()));

		addRule(c);
		}
		
		{
		// Kind rule: triggered by street, commune and the financial fields (the estimate year is
		// not among them), and satisfied when at least one of the five property-kind checkboxes is
		// set.
		FieldRule c = new FieldRule();

		c.addCondition(new TriggerFields(
			field(NeuchatelPageFields.STREET),
			field(NeuchatelPageFields.COMMUNE),
			field(NeuchatelPageFields.OWNERSHIP_SHARE),
			field(NeuchatelPageFields.RENTAL_VALUE),
			field(NeuchatelPageFields.RENTAL_INCOME),
			field(NeuchatelPageFields.LEASE_INCOME),
			field(NeuchatelPageFields.USAGE_BUSINESS),
			field(NeuchatelPageFields.USAGE_RENTED),
			field(NeuchatelPageFields.USAGE_PRIVATE),
			field(NeuchatelPageFields.FLAT_RATE_DEDUCTION),
			field(NeuchatelPageFields.EFFECTIVE_COSTS),
			field(NeuchatelPageFields.NET_INCOME)
		));

		c.addAnyRequirement(new RequiredOneOf(new Cell[] {
			field(NeuchatelPageFields.KIND_HOUSE),
			field(NeuchatelPageFields.KIND_APARTMENT),
			field(NeuchatelPageFields.KIND_COMMERCIAL),
			field(NeuchatelPageFields.KIND_LAND),
			field(NeuchatelPageFields.KIND_OTHER)}));
			
		c.setContext((RowIndex) parameter);

		c.setMessage(createMessage("Annexe 5.1, Epouse, Neuchâtel, Immeuble {0}, page 1, " +
				"Désignation - Case \"Genre d''immeuble\" non remplie", getIndex()));

		addRule(c);
		}
	}

	/**
		Liefert true, wenn eine Zeile der Unterhaltskosten mehr als 5000 enthält.
	*/
	public boolean hasLargeAmount()
	{
		// Checks every row's ROW_TOTAL. A total of exactly 5000 does not count while 5000.01 does,
		// and an empty table gives false.
		Table rows = field(NeuchatelPageFields.MAINTENANCE_TABLE);
		for (int i=0; i < rows.getRowCount(); i++) {
			if (rows.getCell(i, NeuchatelPageFields.ROW_TOTAL).doubleValue() > 5000) {
				return true;
			}
		}
		return false;
	}

	private Binding createMessage(String template, int number)
	{
		// The Binding is built from the template and getTable() alone.
		return new Binding(template, getTable());
	}

	/**
		Konstruiere eine Fehlermeldung
	*/
	final Binding createRowMessage(String template, int code, int row)
	{
		return new Binding(template, 
			new Cell[] { getTable(), new IntegerCell("row", row + 1) });
	}

	@Override
	public String getCode()
	{
		// Combines the fixed prefix with the zero-based index, giving "Annexe051c_0" for the first
		// element.
		return "Annexe051c_" + getIndex();
	}

	@Override
	public boolean isRepeatable()
	{
		return true;
	}

	/**
		Generiere die Codenummer aufgrund
		der Nummer
	*/
	private void updateCodes(int row)
	{
		// Builds a three-character suffix: "4" followed by the row number, prefixed with "00" and
		// cut by DateParser.right to its rightmost two characters. Row 3 gives "403", row 12 gives
		// "412", and row 103 also gives "403".
		String code = String.valueOf(4);
		code += DateParser.right("00" + String.valueOf(row), 2);
	
		// The three page codes share the suffix and differ only in the middle argument: 7, 8 and
		// 9.
		field(NeuchatelPageFields.PAGE_CODE_1).setValue(FormCodes.compose("120", 7, code));
		field(NeuchatelPageFields.PAGE_CODE_2).setValue(FormCodes.compose("120", 8, code));
		field(NeuchatelPageFields.PAGE_CODE_3).setValue(FormCodes.compose("120", 9, code));
	}

	/** An active page is unlocked. */
	@Override
	public void setActive(boolean active)
	{
		setLocked(!active);
	}
}
