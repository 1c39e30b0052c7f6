/*
 * Models one building entry of annex 5.1 for the spouse outside the canton. Unlike the home-canton
 * annex, country, region and canton stay editable as a location group, and the canton comes from
 * the collection row. An imported canton code is mapped through the code table, and page-1
 * validation adds a check on the location group. bindRow links the entry to a row of a table with
 * SpouseCollectionField columns. setCodes uses prefix 2, and renderPage passes 2 to the renderer.
 * onClose registers per-row checks on the maintenance cost table and four page-1 checks, all
 * sharing one Defaults object.
 */
package com.beltavia.module.NE.tax.data;

import java.util.logging.Logger;

import unnamed.AppContext;
import unnamed.FormModule;
import unnamed.AppConfig;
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
import unnamed.LocationFieldGroup;
import unnamed.GroupRequiredCheck;
import unnamed.ImportRecordSet;
import unnamed.ImportRecord;
import unnamed.ImportValue;

public class SpouseAnnex051d extends EntryRowBase implements CaseFormCallbacks, ImportableForm, FormNumberSource {
	private static final Logger logger = Logger.getLogger(SpouseAnnex051d.class.getName());
	/**
	 * The context cast to TaxData, used to reach the personal data module.
	 */
	protected TaxData taxData;

	public SpouseAnnex051d(AppContext appContext) {
		// The context must be a TaxData, or the cast on the next line throws ClassCastException.
		super(appContext, (byte) -2);
		taxData = (TaxData) appContext;
	}

	public String getFormCode() {
		return "A51EH";
	}

	@Override
	public void setActive(boolean active) {
	}

	/**
	 * Same header bindings as the taxpayer annex, except that the person number comes from the
	 * spouse number field.
	 */
	@Override
	public void onShow() {
		final PersonalDataModule personData = taxData.findPersonNode();
		personData.bind(personData.surnameField(), field(SpouseAnnexField.surname));
		personData.bind(personData.givenNameField(), field(SpouseAnnexField.givenName));
		personData.bind(personData.addressField(), field(SpouseAnnexField.address));
		personData.bind(personData.spouseNumberField(), field(SpouseAnnexField.personNumber));
	}

	/**
	 * Hides both marks, sets the title, and groups country, region and canton with
	 * LocationFieldGroup instead of locking them. The label joins commune and street with "; ".
	 * Codes use ordinal getIndex() + 1, so index 0 gives sequence "201".
	 */
	@Override
	public void onReset() {
		field(SpouseAnnexField.inCantonMark).setVisible(false);
		field(SpouseAnnexField.taxpayerMark).setVisible(false);
		field(SpouseAnnexField.title).setValue("Epouse hors canton 2012 (code 220)");
		new LocationFieldGroup(field(SpouseAnnexField.situationCountry), field(SpouseAnnexField.situationRegion), field(SpouseAnnexField.canton));
		new ColumnJoiner(new StringColumn[]{field(SpouseAnnexField.commune), field(SpouseAnnexField.street)}, labelField(), "; ");
		setCodes(getIndex() + 1);
	}

	/**
	 * Besides reference and commune, canton is bound to the row's canton cell, and the canton
	 * field offers the other-canton selection.
	 */
	public void bindRow(Table table, int rowIndex) {
		new PropertyBinding(table.cell(rowIndex, SpouseCollectionField.reference), field(SpouseAnnexField.reference));
		new PropertyBinding(table.cell(rowIndex, SpouseCollectionField.canton), field(SpouseAnnexField.canton));
		new PropertyBinding(table.cell(rowIndex, SpouseCollectionField.commune), field(SpouseAnnexField.commune));

		field(SpouseAnnexField.canton).setOption(FieldOption.OTHER_CANTON_SELECTION, null);
	}

	@Override
	public void onTrack(ChangeTracker changeTracker) {
		changeTracker.setTracked(SpouseAnnexField.rentalValue, false);
		changeTracker.setTracked(SpouseAnnexField.rentalIncome, false);
		changeTracker.setTracked(SpouseAnnexField.netIncome, false);
		changeTracker.setTracked(SpouseAnnexField.netAssets, false);
	}

	/**
	 * Rebuilds the layout on each call. Country and region are included only when the module's
	 * SpouseLinkField.country has text. Canton, commune, street, the property type fields, the
	 * designation and N007 are always included.
	 */
	public void buildFieldLayout(FormModule formModule, FormViewListener formViewListener) {
		final DocumentWriter dw = layoutFor(formModule);
		dw.clear();

		if (ColumnRules.hasText(formModule.field(SpouseLinkField.country))) {
			dw.add(SpouseAnnexField.situationCountry);
			dw.add(SpouseAnnexField.situationRegion);
		}
		dw.add(SpouseAnnexField.canton);
		dw.add(SpouseAnnexField.commune);
		dw.add(SpouseAnnexField.street);
		dw.add(SpouseAnnexField.propertyTypeA006);
		dw.add(SpouseAnnexField.propertyTypeA007);
		dw.add(SpouseAnnexField.propertyTypeA008);
		dw.add(SpouseAnnexField.propertyTypeA009);
		dw.add(SpouseAnnexField.propertyTypeA012);
		dw.add(SpouseAnnexField.designationA010);
		dw.add(SpouseAnnexField.valueN007);
		// R1001 and the end-of-year amortisation are added together with their SpouseLinkField
		// counterparts.
		dw.addLinked(SpouseAnnexField.valueR1001, SpouseLinkField.valueR1001);
		dw.addLinked(SpouseAnnexField.amortisationEndOfYear, SpouseLinkField.amortisationEndOfYear);
		
		// The detailed view adds N011 and N014, plus N012 and N013 when the configuration is also
		// extended.
		if (formViewListener.getOptions().isDetailed()) {
			dw.add(SpouseAnnexField.valueN011);
			if (AppConfig.getInstance().isExtended()) {
				dw.add(SpouseAnnexField.valueN012);
				dw.add(SpouseAnnexField.valueN013);
			}
			dw.add(SpouseAnnexField.valueN014);
		}

		applyLayout(dw, 1);
	}

	/**
	 * Reads only the first record. A null record leaves the importer uncleared and unapplied, so
	 * the form keeps its values.
	 */
	public void loadValues(ImportRecordSet record, FormViewListener formViewListener) {
		ValueImporter edit = importer();

		ImportRecord taxRecord = record.get(0);
		if (taxRecord != null) {
			edit.clear();
			// A001 and A002 feed country and region directly, without the text condition that the
			// layout uses.
			edit.put(field(SpouseAnnexField.situationCountry), taxRecord.get("A001"));
			edit.put(field(SpouseAnnexField.situationRegion), taxRecord.get("A002"));
			// A missing A003 leaves the canton field unchanged.
			ImportValue importValue = taxRecord.get("A003");
			if (importValue != null) {
				// the imported canton code is replaced by its table value when one exists
				final String mappedCode = importValue.getText();
				// When lookup returns null, the raw imported text is stored instead.
				final String value = CodeTable.getInstance().lookup(mappedCode);
				edit.put(field(SpouseAnnexField.canton), value == null ? mappedCode : value);
			}
			edit.put(field(SpouseAnnexField.commune), taxRecord.get("A004"));
			edit.put(field(SpouseAnnexField.street), taxRecord.get("A005"));
			edit.put(field(SpouseAnnexField.propertyTypeA006), taxRecord.get("A006"));
			edit.put(field(SpouseAnnexField.propertyTypeA007), taxRecord.get("A007"));
			edit.put(field(SpouseAnnexField.propertyTypeA008), taxRecord.get("A008"));
			edit.put(field(SpouseAnnexField.propertyTypeA009), taxRecord.get("A009"));
			edit.put(field(SpouseAnnexField.propertyTypeA012), taxRecord.get("A012"));
			edit.put(field(SpouseAnnexField.designationA010), taxRecord.get("A010"));
			// N007 goes to valueN007 and R1001 to valueR1001, the keys this annex uses where the
			// taxpayer annex reads N003 and R1000.
			edit.put(field(SpouseAnnexField.valueN007), taxRecord.get("N007"));
			edit.put(field(SpouseAnnexField.valueR1001), taxRecord.get("R1001"));
			if(AppConfig.getInstance().getTaxYear()>=2011){
				logger.warning("comment in the next line in to import amortisierung end-of-year value");
				edit.put(field(SpouseAnnexField.amortisationEndOfYear), taxRecord.get("???"));
			}

			// All four detailed values are imported without the extended check.
			if (formViewListener.getOptions().isDetailed()) {
				edit.put(field(SpouseAnnexField.valueN011), taxRecord.get("N011"));
				edit.put(field(SpouseAnnexField.valueN012), taxRecord.get("N012"));
				edit.put(field(SpouseAnnexField.valueN013), taxRecord.get("N013"));
				edit.put(field(SpouseAnnexField.valueN014), taxRecord.get("N014"));
			}

			applyImport(edit, 1);
		}
	}

	/**
	 * Sets the codes for this ordinal, then renders with type 2, which matches the prefix in
	 * setCodes.
	 */
	public String renderPage(int ordinal) {
		setCodes(ordinal);

		final PersonalDataModule personalDataModule = taxData.findPersonNode();
		final PageRenderer renderer = new PageRenderer(
				this, personalDataModule, ordinal, field(SpouseAnnexField.title),
				2
		);
		return renderer.render();
	}

	@Override
	public boolean canProcess(int ordinal, int mode) {
		if (mode == 0) {
			return false;
		} else if (mode == 1) {
			return field(SpouseAnnexField.maintenanceCosts).hasEntries();
		} else {
			return true;
		}
	}

	public void applyInput(PageHeaderInfo input) {
		field(SpouseAnnexField.reference).assign(input.getValue());
	}

	/**
	 * Registers the rules in this order: the date, company and cost row factories, then the
	 * location, commune, street and property type checks. All of them use the same Defaults as
	 * their row index.
	 */
	@Override
	public void onClose() {
		final Defaults builder = new Defaults(ownValue());

		new TableRuleBuilder(this, field(SpouseAnnexField.maintenanceCosts)).forEachRow(new SpouseAnnexDateRowFactory(this, builder));
	
		new TableRuleBuilder(this, field(SpouseAnnexField.maintenanceCosts)).forEachRow(new SpouseAnnexCompanyRowFactory(this, builder));
		
		new TableRuleBuilder(this, field(SpouseAnnexField.maintenanceCosts)).forEachRow(new SpouseAnnexCostRowFactory(this, builder));

		// The trigger includes the three location fields as well as the other page-1 fields, so
		// filling only a country already activates the group check.
		final ValidationRule requiredFieldsPage1State = new ValidationRule();
		requiredFieldsPage1State.when(new AnyFilledCondition(new CellValue[]{
				field(SpouseAnnexField.commune),
				field(SpouseAnnexField.street),
				field(SpouseAnnexField.fiscalValue),
				field(SpouseAnnexField.valueN003),
				field(SpouseAnnexField.rentalValue),
				field(SpouseAnnexField.valueN007),
				field(SpouseAnnexField.rentalIncome),
				field(SpouseAnnexField.flatRateDeduction),
				field(SpouseAnnexField.effectiveCosts),
				field(SpouseAnnexField.mortgageDebt),
				field(SpouseAnnexField.debtInterest),
				field(SpouseAnnexField.netIncome),
				field(SpouseAnnexField.netAssets),
				field(SpouseAnnexField.ownershipShare),
				field(SpouseAnnexField.situationCountry),
				field(SpouseAnnexField.situationRegion),
        field(SpouseAnnexField.canton)
		}));
		// The group check spans country, region and canton, and a failure is reported as "Lieu de
		// situation non rempli".
		requiredFieldsPage1State.require(new GroupRequiredCheck(new CellValue[]{
        field(SpouseAnnexField.situationCountry),
        field(SpouseAnnexField.situationRegion),
        field(SpouseAnnexField.canton)
    }));
		requiredFieldsPage1State.useRowIndex((RowIndex) builder);
		requiredFieldsPage1State.setMessage(newMessage("Annexe 5.1, Epouse, Hors canton, Immeuble {0}, page 1, Désignation - Lieu de situation non rempli",
				getIndex()));
		addRule(requiredFieldsPage1State);

		// Commune is required when street or any listed page-1 value is filled. Commune itself is
		// not part of this trigger.
		final ValidationRule requiredFieldsPage1State1 = new ValidationRule();
		requiredFieldsPage1State1.when(new AnyFilledCondition(new CellValue[]{
				field(SpouseAnnexField.street),
				field(SpouseAnnexField.fiscalValue),
				field(SpouseAnnexField.valueN003),
				field(SpouseAnnexField.rentalValue),
				field(SpouseAnnexField.valueN007),
				field(SpouseAnnexField.rentalIncome),
				field(SpouseAnnexField.flatRateDeduction),
				field(SpouseAnnexField.effectiveCosts),
				field(SpouseAnnexField.mortgageDebt),
				field(SpouseAnnexField.debtInterest),
				field(SpouseAnnexField.netIncome),
				field(SpouseAnnexField.netAssets),
				field(SpouseAnnexField.ownershipShare)
		}));
		requiredFieldsPage1State1.require(new RequiredFieldCheck(field(SpouseAnnexField.commune), false, false));
		requiredFieldsPage1State1.useRowIndex((RowIndex) builder);
		requiredFieldsPage1State1.setMessage(newMessage("Annexe 5.1, Epouse, Hors canton, Immeuble {0}, page 1, Désignation - Commune non remplie",
				getIndex()));
		addRule(requiredFieldsPage1State1);

		// Street is required when commune, the cadastral value or any listed page-1 value is
		// filled.
		final ValidationRule requiredFieldsPage1State2 = new ValidationRule();
		requiredFieldsPage1State2.when(new AnyFilledCondition(new CellValue[]{
				field(SpouseAnnexField.commune),
				field(SpouseAnnexField.cadastralValue),
				field(SpouseAnnexField.fiscalValue),
				field(SpouseAnnexField.valueN003),
				field(SpouseAnnexField.rentalValue),
				field(SpouseAnnexField.valueN007),
				field(SpouseAnnexField.rentalIncome),
				field(SpouseAnnexField.flatRateDeduction),
				field(SpouseAnnexField.effectiveCosts),
				field(SpouseAnnexField.mortgageDebt),
				field(SpouseAnnexField.debtInterest),
				field(SpouseAnnexField.netIncome),
				field(SpouseAnnexField.netAssets),
				field(SpouseAnnexField.ownershipShare)
		}));
		requiredFieldsPage1State2.require(new RequiredFieldCheck(field(SpouseAnnexField.street), false, false));
		requiredFieldsPage1State2.useRowIndex((RowIndex) builder);
		requiredFieldsPage1State2.setMessage(newMessage("Annexe 5.1, Epouse, Hors canton, Immeuble {0}, page 1, Désignation - Rue et numéro non rempli",
				getIndex()));
		addRule(requiredFieldsPage1State2);

		final ValidationRule requiredFieldsPage1State3 = new ValidationRule();
		// Any filled street, cadastral value, commune or listed value makes one of the five
		// property type fields A006, A007, A008, A009, A012 required.
		requiredFieldsPage1State3.when(new AnyFilledCondition(new CellValue[]{
				field(SpouseAnnexField.street),
				field(SpouseAnnexField.cadastralValue),
				field(SpouseAnnexField.commune),
				field(SpouseAnnexField.valueN003),
				field(SpouseAnnexField.rentalValue),
				field(SpouseAnnexField.valueN007),
				field(SpouseAnnexField.rentalIncome),
				field(SpouseAnnexField.flatRateDeduction),
				field(SpouseAnnexField.effectiveCosts),
				field(SpouseAnnexField.mortgageDebt),
				field(SpouseAnnexField.debtInterest),
				field(SpouseAnnexField.netIncome),
				field(SpouseAnnexField.netAssets),
				field(SpouseAnnexField.ownershipShare)
		}));
		requiredFieldsPage1State3.require(new OneOfRequiredCheck(new CellValue[]{
				field(SpouseAnnexField.propertyTypeA006), field(SpouseAnnexField.propertyTypeA007),
				field(SpouseAnnexField.propertyTypeA008), field(SpouseAnnexField.propertyTypeA009),
				field(SpouseAnnexField.propertyTypeA012)
		}));
		requiredFieldsPage1State3.setMessage(newMessage("Annexe 5.1, Epouse, Hors canton, Immeuble {0}, page 1, Désignation - Case \"Genre d''immeuble\" non remplie",
				getIndex()));
		requiredFieldsPage1State3.useRowIndex((RowIndex) builder);
		addRule(requiredFieldsPage1State3);

		
	}

	/**
	 * Returns true on the first row amount above 5000. An amount of exactly 5000 and an empty
	 * table both give false.
	 */
	public boolean hasLargeAmount() {
		Table costTable = field(SpouseAnnexField.maintenanceCosts);
		for (int i = 0; i < costTable.rowCount(); i++) {
			if (costTable.cell(i, SpouseAnnexField.amount).doubleValue() > 5000) {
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
		return new Binding(message, new CellValue[]{
				ownValue(),
				new IntColumn("row", line + 1)
		});
	}

	@Override
	public String getNamespace() {
		return "Annexe051d_" + getIndex();
	}

    /**
     * Reports the form as forced visible in every case.
     */
    @Override
    public boolean isForcedVisible() {
        return true;
    }

    // page codes: prefix 2 followed by the two-digit ordinal
    private void setCodes(int ordinal) {
		// Ordinal 3 is padded to "003" and cut to "03", so seq becomes "203".
		final String seq = String.valueOf(2) + ColumnRules.right("00" + String.valueOf(ordinal), 2);
		// All three codes use the same sequence and differ only in the second argument to
		// buildCode.
		field(SpouseAnnexField.formCode).setValue(CodeTable.buildCode("120", 7, seq));
		field(SpouseAnnexField.firstPageCode).setValue(CodeTable.buildCode("120", 8, seq));
		field(SpouseAnnexField.secondPageCode).setValue(CodeTable.buildCode("120", 9, seq));
	}

	/** Same as newRowError: the row is shown one-based. */
	final Binding createRowMessage(String message, int mandant, int line) {
		return newRowError(message, mandant, line);
	}
}
