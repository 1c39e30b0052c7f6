/*
 * Models one building entry of annex 5.1 for the taxpayer in the home canton. It binds personal
 * data, presets and locks the location fields, lays out and imports fields, renders a page and
 * registers validation rules. bindRow links each instance to one row of a collection entry table,
 * and renderPage receives an ordinal for the page it produces. onReset and renderPage both go
 * through setCodes, which writes the form and page codes from a number with prefix 3. onClose
 * registers per-row checks on the maintenance cost table through the three Annex051a row
 * factories, plus three page-1 checks, all sharing one Defaults object.
 */
package com.beltavia.module.NE.tax.data;

import java.util.logging.Logger;

import unnamed.AppContext;
import unnamed.FormModule;
import unnamed.CodeTable;
import unnamed.FormViewListener;
import unnamed.CaseFormCallbacks;
import unnamed.EntryRowBase;
import unnamed.ColumnRules;
import unnamed.ChangeTracker;
import unnamed.ColumnJoiner;
import unnamed.PropertyBinding;
import unnamed.ImportableForm;
import unnamed.DocumentWriter;
import unnamed.ValueImporter;
import unnamed.FormNumberSource;
import unnamed.PageHeaderInfo;
import unnamed.TableRuleBuilder;
import unnamed.ValidationRule;
import unnamed.AnyFilledCondition;
import unnamed.RequiredFieldCheck;
import unnamed.RowIndex;
import unnamed.Defaults;
import unnamed.Binding;
import unnamed.CellValue;
import unnamed.IntColumn;
import unnamed.StringColumn;
import unnamed.Table;
import unnamed.FieldOption;
import unnamed.OneOfRequiredCheck;
import unnamed.PageRenderer;
import unnamed.AppConfig;
import unnamed.ImportRecordSet;
import unnamed.ImportRecord;

public class ContribuableAnnex051a extends EntryRowBase implements CaseFormCallbacks, ImportableForm, FormNumberSource {

	private static final Logger logger = Logger.getLogger(ContribuableAnnex051a.class.getName());
	/**
	 * The same object as the context handed to the constructor, kept under its TaxData type to
	 * reach the personal data module.
	 */
	protected TaxData taxData;

	public ContribuableAnnex051a(AppContext appContext) {
		// The context must be a TaxData, or the cast on the next line throws ClassCastException.
		super(appContext, (byte) -2);
		taxData = (TaxData) appContext;
	}

	public String getFormCode() {
		return "A51CN";
	}

	@Override
	public void setActive(boolean active) {
	}

	/**
	 * Binds the taxpayer's surname, given name, address and taxpayer number from the personal data
	 * module into this form's header fields. The spouse annex binds the spouse number here
	 * instead.
	 */
	@Override
	public void onShow() {
		final PersonalDataModule personData = taxData.findPersonNode();
		personData.bind(personData.surnameField(), field(ContribuableAnnexField.surname));
		personData.bind(personData.givenNameField(), field(ContribuableAnnexField.givenName));
		personData.bind(personData.addressField(), field(ContribuableAnnexField.address));
		personData.bind(personData.taxpayerNumberField(), field(ContribuableAnnexField.personNumber));
	}

	/**
	 * Shows both marks, presets the title, and fixes the location to the home canton, with
	 * country, region and canton locked against editing.
	 */
	@Override
	public void onReset() {
		field(ContribuableAnnexField.inCantonMark).setVisible(true);
		field(ContribuableAnnexField.taxpayerMark).setVisible(true);
		field(ContribuableAnnexField.title).setValue("Contribuable 2012 (code 240)");
		field(ContribuableAnnexField.situationCountry).setLocked(true);
		field(ContribuableAnnexField.situationCountry).setVisible(true);
		field(ContribuableAnnexField.situationRegion).setLocked(true);
		field(ContribuableAnnexField.canton).setOption(FieldOption.CANTON_SELECTION, null);
		field(ContribuableAnnexField.canton).setLocked(true);
		field(ContribuableAnnexField.canton).setValue(FieldOption.HOME_CANTON);
		// Joins commune and street into the label field with "; ", so commune A and street B give
		// "A; B".
		new ColumnJoiner(new StringColumn[]{field(ContribuableAnnexField.commune), field(ContribuableAnnexField.street)}, labelField(), "; ");
		// Codes are set for ordinal getIndex() + 1, so index 0 gives ordinal 1 and sequence "301".
		setCodes(getIndex() + 1);
	}

	/**
	 * Links the reference and commune cells of the given table row to this form's fields, then
	 * turns on commune selection for the commune field.
	 */
	public void bindRow(Table table, int rowIndex) {
		new PropertyBinding(table.cell(rowIndex, ContribuableCollectionField.reference), field(ContribuableAnnexField.reference));
		new PropertyBinding(table.cell(rowIndex, ContribuableCollectionField.commune), field(ContribuableAnnexField.commune));
		field(ContribuableAnnexField.commune).setOption(FieldOption.COMMUNE_SELECTION, null);
	}

	@Override
	public void onTrack(ChangeTracker changeTracker) {
		changeTracker.setTracked(ContribuableAnnexField.rentalValue, false);
		changeTracker.setTracked(ContribuableAnnexField.rentalIncome, false);
		changeTracker.setTracked(ContribuableAnnexField.netIncome, false);
		changeTracker.setTracked(ContribuableAnnexField.netAssets, false);
	}

	/**
	 * clear() runs first, so each call rebuilds the field list instead of adding to it. The fixed
	 * fields come next, then the two fields that are paired with link fields.
	 */
	public void buildFieldLayout(FormModule formModule, FormViewListener formViewListener) {
		final DocumentWriter documentWriter = layoutFor(formModule);
		documentWriter.clear();

		documentWriter.add(ContribuableAnnexField.commune);
		documentWriter.add(ContribuableAnnexField.street);
		documentWriter.add(ContribuableAnnexField.propertyTypeA006);
		documentWriter.add(ContribuableAnnexField.propertyTypeA007);
		documentWriter.add(ContribuableAnnexField.propertyTypeA008);
		documentWriter.add(ContribuableAnnexField.propertyTypeA009);
		documentWriter.add(ContribuableAnnexField.propertyTypeA012);
		documentWriter.add(ContribuableAnnexField.designationA010);
		documentWriter.add(ContribuableAnnexField.valueN003);
		// valueR1000 and the end-of-year amortisation are added together with their
		// ContribuableLinkField counterparts.
		documentWriter.addLinked(ContribuableAnnexField.valueR1000, ContribuableLinkField.valueR1000);
		documentWriter.addLinked(ContribuableAnnexField.amortisationEndOfYear, ContribuableLinkField.amortisationEndOfYear);


		// The detailed view adds N011 and N014. N012 and N013 appear only when the application
		// configuration is also extended.
		if (formViewListener.getOptions().isDetailed()) {
			documentWriter.add(ContribuableAnnexField.valueN011);
			if (AppConfig.getInstance().isExtended()) {
				documentWriter.add(ContribuableAnnexField.valueN012);
				documentWriter.add(ContribuableAnnexField.valueN013);
			}
			documentWriter.add(ContribuableAnnexField.valueN014);
		}

		applyLayout(documentWriter, 1);
	}

	/**
	 * Only the first record of the set is read. When it is null, the importer is neither cleared
	 * nor applied, so the form keeps its current values.
	 */
	public void loadValues(ImportRecordSet record, FormViewListener formViewListener) {
		ValueImporter edit = importer();

		ImportRecord taxRecord = record.get(0);
		if (taxRecord != null) {
			edit.clear();
			// Each import key feeds the field named after the same code: A004 to commune, A005 to
			// street, A006 to A012 to the property type fields, A010 to the designation.
			edit.put(field(ContribuableAnnexField.commune), taxRecord.get("A004"));
			edit.put(field(ContribuableAnnexField.street), taxRecord.get("A005"));
			edit.put(field(ContribuableAnnexField.propertyTypeA006), taxRecord.get("A006"));
			edit.put(field(ContribuableAnnexField.propertyTypeA007), taxRecord.get("A007"));
			edit.put(field(ContribuableAnnexField.propertyTypeA008), taxRecord.get("A008"));
			edit.put(field(ContribuableAnnexField.propertyTypeA009), taxRecord.get("A009"));
			edit.put(field(ContribuableAnnexField.propertyTypeA012), taxRecord.get("A012"));
			edit.put(field(ContribuableAnnexField.designationA010), taxRecord.get("A010"));
			edit.put(field(ContribuableAnnexField.valueN003), taxRecord.get("N003"));
			edit.put(field(ContribuableAnnexField.valueR1000), taxRecord.get("R1000"));
			if(AppConfig.getInstance().getTaxYear()>=2011){
				logger.warning("comment in the next line in to import amortisierung end-of-year value");
				edit.put(field(ContribuableAnnexField.amortisationEndOfYear), taxRecord.get("???"));
			}

			// In detailed mode, all four values N011 to N014 are imported, without the extended
			// check that the layout applies.
			if (formViewListener.getOptions().isDetailed()) {
				edit.put(field(ContribuableAnnexField.valueN011), taxRecord.get("N011"));
				edit.put(field(ContribuableAnnexField.valueN012), taxRecord.get("N012"));
				edit.put(field(ContribuableAnnexField.valueN013), taxRecord.get("N013"));
				edit.put(field(ContribuableAnnexField.valueN014), taxRecord.get("N014"));
			}

			applyImport(edit, 1);
		}
	}

	/**
	 * Writes the codes for the given ordinal, then renders the page from this form and the
	 * personal data. The 3 passed to the renderer matches the prefix that setCodes uses.
	 */
	public String renderPage(int ordinal) {
		setCodes(ordinal);

		final PersonalDataModule personalDataModule = taxData.findPersonNode();
		final PageRenderer renderer = new PageRenderer(this, personalDataModule, ordinal, field(ContribuableAnnexField.title),
				3
		);
		return renderer.render();
	}

	/**
	 * Mode 0 never processes. Mode 1 processes only when the maintenance cost table has entries.
	 * Any other mode always processes.
	 */
	@Override
	public boolean canProcess(int ordinal, int mode) {
		if (mode == 0) {
			return false;
		} else if (mode == 1) {
			return field(ContribuableAnnexField.maintenanceCosts).hasEntries();
		} else {
			return true;
		}
	}

	/**
	 * Copies the page header value into the reference field.
	 */
	public void applyInput(PageHeaderInfo pageHeaderInfo) {
		field(ContribuableAnnexField.reference).assign(pageHeaderInfo.getValue());
	}

	/**
	 * Registers this form's validation rules. The row factories come first in the order date,
	 * company, cost, each handed to a TableRuleBuilder over the maintenance cost table. All rules
	 * share one Defaults built from ownValue() as their row index.
	 */
	@Override
	public void onClose() {
		final Defaults defaults = new Defaults(ownValue());

		new TableRuleBuilder(this, field(ContribuableAnnexField.maintenanceCosts)).forEachRow(new Annex051aDateRowFactory(this, defaults));

		new TableRuleBuilder(this, field(ContribuableAnnexField.maintenanceCosts)).forEachRow(new Annex051aCompanyRowFactory(this, defaults));

		new TableRuleBuilder(this, field(ContribuableAnnexField.maintenanceCosts)).forEachRow(new Annex051aCostRowFactory(this, defaults));

		// Commune becomes required once street or any other listed page-1 field is filled. Commune
		// itself stays out of the trigger, so an empty page raises nothing.
		final ValidationRule requiredFieldsPage1State = new ValidationRule();
		requiredFieldsPage1State.when(new AnyFilledCondition(new CellValue[]{
				field(ContribuableAnnexField.street), field(ContribuableAnnexField.fiscalValue), field(ContribuableAnnexField.valueN003),
				field(ContribuableAnnexField.rentalValue), field(ContribuableAnnexField.rentalIncome), field(ContribuableAnnexField.flatRateDeduction),
				field(ContribuableAnnexField.effectiveCosts), field(ContribuableAnnexField.mortgageDebt), field(ContribuableAnnexField.debtInterest),
				field(ContribuableAnnexField.netIncome), field(ContribuableAnnexField.netAssets), field(ContribuableAnnexField.ownershipShare)
		}));
		requiredFieldsPage1State.require(new RequiredFieldCheck(field(ContribuableAnnexField.commune), false, false));
		requiredFieldsPage1State.useRowIndex((RowIndex) defaults);
		requiredFieldsPage1State.setMessage(newMessage("Annexe 5.1, Contribuable, Neuchâtel, Immeuble {0}, page 1, Désignation - Commune non remplie",
				getIndex()));
		addRule(requiredFieldsPage1State);

		// Mirrors the commune rule: street is required when commune or any of the listed page-1
		// values is filled.
		final ValidationRule requiredFieldsPage1State2 = new ValidationRule();
		requiredFieldsPage1State2.when(new AnyFilledCondition(new CellValue[]{
				field(ContribuableAnnexField.commune), field(ContribuableAnnexField.fiscalValue), field(ContribuableAnnexField.valueN003),
				field(ContribuableAnnexField.rentalValue), field(ContribuableAnnexField.rentalIncome), field(ContribuableAnnexField.flatRateDeduction),
				field(ContribuableAnnexField.effectiveCosts), field(ContribuableAnnexField.mortgageDebt), field(ContribuableAnnexField.debtInterest),
				field(ContribuableAnnexField.netIncome), field(ContribuableAnnexField.netAssets), field(ContribuableAnnexField.ownershipShare)
		}));
		requiredFieldsPage1State2.require(new RequiredFieldCheck(field(ContribuableAnnexField.street), false, false));
		requiredFieldsPage1State2.useRowIndex((RowIndex) defaults);
		requiredFieldsPage1State2.setMessage(newMessage("Annexe 5.1, Contribuable, Neuchâtel, Immeuble {0}, page 1, Désignation - Rue et numéro non rempli",
				getIndex()));
		addRule(requiredFieldsPage1State2);

		// Whenever street, commune or any listed value is filled, one of the five property type
		// fields (A006, A007, A008, A009, A012) is required.
		final ValidationRule requiredFieldsPage1State3 = new ValidationRule();
		requiredFieldsPage1State3.when(new AnyFilledCondition(new CellValue[]{
				field(ContribuableAnnexField.street), field(ContribuableAnnexField.commune), field(ContribuableAnnexField.fiscalValue), field(ContribuableAnnexField.valueN003),
				field(ContribuableAnnexField.rentalValue), field(ContribuableAnnexField.rentalIncome), field(ContribuableAnnexField.flatRateDeduction),
				field(ContribuableAnnexField.effectiveCosts), field(ContribuableAnnexField.mortgageDebt), field(ContribuableAnnexField.debtInterest),
				field(ContribuableAnnexField.netIncome), field(ContribuableAnnexField.netAssets), field(ContribuableAnnexField.ownershipShare)
		}));
		requiredFieldsPage1State3.require(new OneOfRequiredCheck(new CellValue[]{
				field(ContribuableAnnexField.propertyTypeA006), field(ContribuableAnnexField.propertyTypeA007),
				field(ContribuableAnnexField.propertyTypeA008), field(ContribuableAnnexField.propertyTypeA009),
				field(ContribuableAnnexField.propertyTypeA012)}));
		requiredFieldsPage1State3.useRowIndex((RowIndex) defaults);
		requiredFieldsPage1State3.setMessage(newMessage("Annexe 5.1, Contribuable, Neuchâtel, Immeuble {0}, page 1, Désignation - Case \"Genre d''immeuble\" non remplie",
				getIndex()));
		addRule(requiredFieldsPage1State3);

	}

	/**
	 * Returns true as soon as one row amount exceeds 5000. An amount of exactly 5000 does not
	 * count, and an empty table gives false. The collection's anyHasLargeAmount relies on this.
	 */
	public boolean hasLargeAmount() {
		Table costTable = field(ContribuableAnnexField.maintenanceCosts);
		for (int i = 0; i < costTable.rowCount(); i++) {
			if (costTable.cell(i, ContribuableAnnexField.amount).doubleValue() > 5000) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Binds {0} of the page-1 messages to ownValue().
	 */
	private Binding newMessage(String message, int mandant) {
		return new Binding(message, ownValue());
	}

	final Binding newRowError(String message, int mandant, int line) {
		return new Binding(message, new CellValue[]{ownValue(), new IntColumn("row", line + 1)});
	}

	/**
	 * Index 2 gives "Annexe051a_2", so the namespace differs for each index.
	 */
	@Override
	public String getNamespace() {
		return "Annexe051a_" + getIndex();
	}

	// page codes: prefix 3 followed by the two-digit ordinal
	private void setCodes(int ordinal) {
		// Ordinal 7 is padded to "007", and keeping the two rightmost characters gives "07", so
		// seq becomes "307". Ordinal 12 gives "312".
		final String seq = String.valueOf(3) + ColumnRules.right("00" + String.valueOf(ordinal), 2);
		// The form code and both page codes are built from the same sequence and differ only in
		// the second argument to buildCode.
		field(ContribuableAnnexField.formCode).setValue(CodeTable.buildCode("120", 7, seq));
		field(ContribuableAnnexField.firstPageCode).setValue(CodeTable.buildCode("120", 8, seq));
		field(ContribuableAnnexField.secondPageCode).setValue(CodeTable.buildCode("120", 9, seq));
	}


}
