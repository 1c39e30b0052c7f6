/*
 * Sets up one tax annex form with two parallel halves, the TP_ keys and the SP_ keys, which its
 * messages label taxpayer ("Contribuable") and spouse ("Conjoint"). onReset connects the
 * calculators: A021 and A024 row amounts with their totals, meal and canteen deduction columns
 * limited by the limit columns declared here, and shift-work allowances through MealLimitUpdater.
 * Those helpers share state by reading and writing the DoubleColumn and AmountValue fields of this
 * class. onClose registers whole-form rules, plus per-row rule factories that call back into
 * newRowMessage. importFromPrevious and importFromSource each fill section 1 with page-one fields
 * and section 2 with the life-insurance and A012 tables, while canProcess allows block 0 or 1 only
 * while its target cells are empty.
 */
package com.beltavia.module.NE.tax.data;

import java.util.logging.Logger;

import unnamed.AmountValue;
import unnamed.AppConfig;
import unnamed.BarcodeDataWriter;
import unnamed.Binding;
import unnamed.CaseFormCallbacks;
import unnamed.CaseFormLifecycle;
import unnamed.ColumnLimit;
import unnamed.CopyBuilder;
import unnamed.DoubleColumn;
import unnamed.EmptyCondition;
import unnamed.FieldTracker;
import unnamed.FilledCondition;
import unnamed.FormEvent;
import unnamed.FormModule;
import unnamed.ImportLoader;
import unnamed.IntColumn;
import unnamed.RowRuleBinder;
import unnamed.SourceBlock;
import unnamed.SourcePart;
import unnamed.SumExceedsCondition;
import unnamed.SumHelper;
import unnamed.Table;
import unnamed.TableCopyBuilder;
import unnamed.ValidationRule;
import unnamed.ValueMapping;
import unnamed.Workspace;

public class Annexe020 extends FormModule implements CaseFormCallbacks, CaseFormLifecycle {
	
    private static final Logger logger2 = Logger.getLogger(Annexe020.class.getName());
	
	// Getoordnete, bzw. korrigierte Zahlenwerte
	DoubleColumn shiftWorkStPre = new DoubleColumn("SchichtArbeit_ST_pre");
	/**
	 * The St fields belong to the TP_ half and the Eg fields to the SP_ half, as MealLimitUpdater
	 * shows when it picks them by its side flag. shiftWorkStPre receives the shift amount before
	 * the limit column caps it. Suffix 1 goes with the meals table and suffix 2 with the canteen
	 * table in onReset.
	 */
	DoubleColumn foodExpSt1 = new DoubleColumn("FoodExp_ST_1_Calc"); 
	DoubleColumn foodExpSt2 = new DoubleColumn("FoodExp_ST_2_Calc"); 
	/**
	 * Each flag is handed, together with the foodExp column of the same suffix, to the
	 * MealDeductionUpdater of the matching table in onReset.
	 */
	AmountValue hasTwoMealsSt1 = new AmountValue("Has_2_meals_ST_1"); 
	AmountValue hasTwoMealsSt2 = new AmountValue("Has_2_meals_ST_2");
	
	/**
	 * Index 0 is the limit MealLimitUpdater applies to the shift allowance. Indices 1 and 2 become
	 * the ColumnLimit of the meals and canteen deduction columns.
	 */
	DoubleColumn maxMealDeductionSt0 = new DoubleColumn("MaxVerpflAbzug_ST_0");
	DoubleColumn maxMealDeductionSt1 = new DoubleColumn("MaxVerpflAbzug_ST_1");
	DoubleColumn maxMealDeductionSt2 = new DoubleColumn("MaxVerpflAbzug_ST_2");
	
	/**
	 * These mirror the St group field for field and serve the SP_ tables and cells.
	 */
	DoubleColumn shiftWorkEgPre = new DoubleColumn("SchichtArbeit_EG_pre");
	DoubleColumn foodExpEg1 = new DoubleColumn("FoodExp_EG_1_Calc");
	DoubleColumn foodExpEg2 = new DoubleColumn("FoodExp_EG_2_Calc");
	
	AmountValue hasTwoMealsEg1 = new AmountValue("Has_2_meals_EG_1");
	AmountValue hasTwoMealsEg2 = new AmountValue("Has_2_meals_EG_2");
	
	DoubleColumn maxMealDeductionEg0 = new DoubleColumn("MaxVerpflAbzug_EG_0");
	DoubleColumn maxMealDeductionEg1 = new DoubleColumn("MaxVerpflAbzug_EG_1");
	DoubleColumn maxMealDeductionEg2 = new DoubleColumn("MaxVerpflAbzug_EG_2");
	
	/**
	 * Used to look up the person node for header bindings and for the barcode writer.
	 */
	protected TaxData taxData;
	
	public Annexe020(TaxData taxData) {
		super(taxData, (byte) 4);
		this.taxData = taxData;
	}

	public String getCode() {
		return "BA";
	}

	@Override
	public void setActive(boolean active_yn) {
		// Only the ACTIVE_MARKER cell follows the activation flag; no other cell of the form
		// changes here.
		cell(Annexe020Keys.ACTIVE_MARKER).setActiveState(active_yn);
	}
	
	// Hande these only for pre-calculation:
	private void enableFields() {
		// This marks the four pre-calculation cells of each side, and each side's meals and
		// canteen deduction columns, as computed.
		cell(Annexe020Keys.TP_PRECALC_TRAVEL).setComputed(true);
		cell(Annexe020Keys.TP_PRECALC_EXTRA).setComputed(true);
		cell(Annexe020Keys.TP_PRECALC_SHIFT).setComputed(true);
		cell(Annexe020Keys.TP_PRECALC_STAY).setComputed(true);
		
		table_(Annexe020Keys.TP_MEALS_TABLE).setColumnComputed(Annexe020Keys.TP_MEALS_DEDUCTION, true);
		table_(Annexe020Keys.TP_CANTEEN_TABLE).setColumnComputed(Annexe020Keys.TP_CANTEEN_DEDUCTION, true);
		
		cell(Annexe020Keys.SP_PRECALC_TRAVEL).setComputed(true);
		cell(Annexe020Keys.SP_PRECALC_EXTRA).setComputed(true);
		cell(Annexe020Keys.SP_PRECALC_SHIFT).setComputed(true);
		cell(Annexe020Keys.SP_PRECALC_STAY).setComputed(true);
		
		table_(Annexe020Keys.SP_MEALS_TABLE).setColumnComputed(Annexe020Keys.SP_MEALS_DEDUCTION, true);
		table_(Annexe020Keys.SP_CANTEEN_TABLE).setColumnComputed(Annexe020Keys.SP_CANTEEN_DEDUCTION, true);
	}
	
	@Override
	public void onReset() {
		// This runs first, so the computed flags are in place before any calculator, limit or
		// updater below is attached to these cells.
		enableFields();
		
		// Each row's TP_A021_AMOUNT is derived from the base and quantity input columns and the
		// rate column. The TableTotalUpdater ties this calculator's results to TP_A021_TOTAL.
		RowAmountCalculator tpCalculator = new RowAmountCalculator(this,
			table_(Annexe020Keys.TP_TABLE_A021));
		tpCalculator.addInputColumn(Annexe020Keys.TP_A021_BASE);
		tpCalculator.addInputColumn(Annexe020Keys.TP_A021_QUANTITY);
		tpCalculator.setRateColumn(Annexe020Keys.TP_A021_RATE);
		tpCalculator.setResultColumn(Annexe020Keys.TP_A021_AMOUNT);
		new TableTotalUpdater(this, tpCalculator, 
			cell(Annexe020Keys.TP_A021_TOTAL));
		
		Table tpMeals = table_(Annexe020Keys.TP_MEALS_TABLE);
		// The meals deduction column gets a ColumnLimit built from maxMealDeductionSt1, and the
		// canteen column below uses maxMealDeductionSt2. The other ColumnLimit arguments are
		// passed as given.
		tpMeals.setColumnLimit(Annexe020Keys.TP_MEALS_DEDUCTION,
			new ColumnLimit(null, maxMealDeductionSt1, null, true));
		tpMeals.setRowsCalculated(true);
		// This fixes the print position of the deduction column; the position string is passed
		// through unchanged.
		tpMeals.getPrintMapping().forColumn(tpMeals.getColumn(Annexe020Keys.TP_MEALS_DEDUCTION)).setPosition("1/0029/1/R");
		
		Table tpCanteen = table_(Annexe020Keys.TP_CANTEEN_TABLE);
		tpCanteen.setColumnLimit(Annexe020Keys.TP_CANTEEN_DEDUCTION,
			new ColumnLimit(null, maxMealDeductionSt2, null, true));
		tpCanteen.setRowsCalculated(true);
		tpCanteen.getPrintMapping().forColumn(tpCanteen.getColumn(Annexe020Keys.TP_CANTEEN_DEDUCTION)).setPosition("1/0031/1/R");
		
		// The flag true selects the TP_ cells and St fields. MealLimitUpdater runs its first
		// calculation inside its constructor, reading whatever maxMealDeductionSt0 holds at that
		// moment.
		new MealDeductionLimits(this, true);
		new MealLimitUpdater(this, true);
		
		// The meals table, with flag true, pairs with hasTwoMealsSt1 and foodExpSt1. The canteen
		// table, with flag false, pairs with the suffix-2 fields. Keep these pairings in line with
		// the ColumnLimit suffixes above.
		new MealDeductionUpdater(this, table_(Annexe020Keys.TP_MEALS_TABLE),
			Annexe020Keys.TP_MEALS_FLAT_RATE, Annexe020Keys.TP_MEALS_DAYS, Annexe020Keys.TP_MEALS_DEDUCTION, true,
			hasTwoMealsSt1, foodExpSt1);
		new MealDeductionUpdater(this, table_(Annexe020Keys.TP_CANTEEN_TABLE),
			Annexe020Keys.TP_CANTEEN_FLAT_RATE, Annexe020Keys.TP_CANTEEN_DAYS, Annexe020Keys.TP_CANTEEN_DEDUCTION, false,
			hasTwoMealsSt2, foodExpSt2);
		
		// This is the SP_ mirror of the taxpayer setup: the A024 table, the Eg limit columns, the
		// side flag false and the Eg meal fields.
		RowAmountCalculator spCalculator = new RowAmountCalculator(this,
			table_(Annexe020Keys.SP_TABLE_A024));
		spCalculator.addInputColumn(Annexe020Keys.SP_A024_BASE);
		spCalculator.addInputColumn(Annexe020Keys.SP_A024_QUANTITY);
		spCalculator.setRateColumn(Annexe020Keys.SP_A024_RATE);
		spCalculator.setResultColumn(Annexe020Keys.SP_A024_AMOUNT);
		new TableTotalUpdater(this, spCalculator, 
			cell(Annexe020Keys.SP_A024_TOTAL));
		
		Table spMeals = table_(Annexe020Keys.SP_MEALS_TABLE);
		spMeals.setColumnLimit(Annexe020Keys.SP_MEALS_DEDUCTION, 
			new ColumnLimit(null, maxMealDeductionEg1, null, true));
		spMeals.setRowsCalculated(true);
		spMeals.getPrintMapping().forColumn(spMeals.getColumn(Annexe020Keys.SP_MEALS_DEDUCTION)).setPosition("1/0059/1/R");
		
		Table spCanteen = table_(Annexe020Keys.SP_CANTEEN_TABLE);
		spCanteen.setColumnLimit(Annexe020Keys.SP_CANTEEN_DEDUCTION, 
			new ColumnLimit(null, maxMealDeductionEg2, null, true));
		spCanteen.setRowsCalculated(true);
		spCanteen.getPrintMapping().forColumn(spCanteen.getColumn(Annexe020Keys.SP_CANTEEN_DEDUCTION)).setPosition("1/0061/1/R");
		
		new MealDeductionLimits(this, false);
		new MealLimitUpdater(this, false);
		
		new MealDeductionUpdater(this, table_(Annexe020Keys.SP_MEALS_TABLE),
			Annexe020Keys.SP_MEALS_FLAT_RATE, Annexe020Keys.SP_MEALS_DAYS, Annexe020Keys.SP_MEALS_DEDUCTION, true,
			hasTwoMealsEg1, foodExpEg1);
		new MealDeductionUpdater(this, table_(Annexe020Keys.SP_CANTEEN_TABLE),
			Annexe020Keys.SP_CANTEEN_FLAT_RATE, Annexe020Keys.SP_CANTEEN_DAYS, Annexe020Keys.SP_CANTEEN_DEDUCTION, false,
			hasTwoMealsEg2, foodExpEg2);
	}
	
	@Override
	public void onClose() {
		// {0} in the message is bound to TP_MAX_CONTRIBUTION, so the warning shows the maximum.
		// Because of setWarning(true), the rule is flagged as a warning. Its condition is built
		// from the contribution table and that same maximum cell.
		Binding m = new Binding("La cotisation indiqu\u00e9e est sup\u00e9rieure \u00e0 la cotisation maximale l\u00e9galement admise: {0}. (Le contribuable)",
			cell(Annexe020Keys.TP_MAX_CONTRIBUTION));
		ValidationRule r = new ValidationRule();
		r.setWarning(true);
		r.setMessage(m);
		r.setTable(table_(Annexe020Keys.TP_CONTRIBUTION_TABLE));
		r.addCondition(new SumExceedsCondition(
			table_(Annexe020Keys.TP_CONTRIBUTION_TABLE), null, cell(Annexe020Keys.TP_MAX_CONTRIBUTION)));
		addRule(r);
		
		// This is the same warning for the SP_ contribution table and maximum; the two rules
		// differ only in the keys and the closing label of the message.
		m = new Binding("La cotisation indiqu\u00e9e est sup\u00e9rieure \u00e0 la cotisation maximale l\u00e9galement admise: {0}. (Le conjoint)",
			cell(Annexe020Keys.SP_MAX_CONTRIBUTION));
		r = new ValidationRule();
		r.setWarning(true);
		r.setMessage(m);
		r.setTable(table_(Annexe020Keys.SP_CONTRIBUTION_TABLE));
		r.addCondition(new SumExceedsCondition(
			table_(Annexe020Keys.SP_CONTRIBUTION_TABLE), null, cell(Annexe020Keys.SP_MAX_CONTRIBUTION)));
		addRule(r);
		
		// Assurances-vie
		new RowRuleBinder(this,
			table_(Annexe020Keys.LIFE_INSURANCE_TABLE)).addRowRule(
				new LifeInsuranceValueCheck(this));
		
		// Each RowRuleBinder attaches a single row-rule factory, so the life-insurance table gets
		// two binders, one per check.
		new RowRuleBinder(this,
			table_(Annexe020Keys.LIFE_INSURANCE_TABLE)).addRowRule(
				new LifeInsuranceRowCheck(this));
		
		// Every meals and canteen table on both halves gets two factories, a flat-rate check and a
		// second check, in the same order for each table.
		new RowRuleBinder(this,
			table_(Annexe020Keys.TP_MEALS_TABLE)).addRowRule(
				new TaxpayerMealsFlatRateCheck(this));
		new RowRuleBinder(this,
			table_(Annexe020Keys.TP_MEALS_TABLE)).addRowRule(
				new TaxpayerMealsCheck(this));
		
		new RowRuleBinder(this,
			table_(Annexe020Keys.TP_CANTEEN_TABLE)).addRowRule(
				new TaxpayerCanteenFlatRateCheck(this));
		new RowRuleBinder(this,
			table_(Annexe020Keys.TP_CANTEEN_TABLE)).addRowRule(
				new TaxpayerCanteenCheck(this));
		
		new RowRuleBinder(this,
			table_(Annexe020Keys.SP_MEALS_TABLE)).addRowRule(
				new SpouseMealsFlatRateCheck(this));
		new RowRuleBinder(this,
			table_(Annexe020Keys.SP_MEALS_TABLE)).addRowRule(
				new SpouseMealsCheck(this));
		
		new RowRuleBinder(this,
			table_(Annexe020Keys.SP_CANTEEN_TABLE)).addRowRule(
				new SpouseCanteenFlatRateCheck(this));
		new RowRuleBinder(this,
			table_(Annexe020Keys.SP_CANTEEN_TABLE)).addRowRule(
				new SpouseCanteenCheck(this));
		
		// The SP_ A024 table gets five factories (base, quantity, rate, amount, description). They
		// mirror the TP_ A021 set registered at the end of this method.
		new RowRuleBinder(this,
			table_(Annexe020Keys.SP_TABLE_A024)).addRowRule(
				new SpouseA024BaseCheck(this));
		new RowRuleBinder(this,
			table_(Annexe020Keys.SP_TABLE_A024)).addRowRule(
				new SpouseA024QuantityCheck(this));
		new RowRuleBinder(this,
			table_(Annexe020Keys.SP_TABLE_A024)).addRowRule(
				new SpouseA024RateCheck(this));
		new RowRuleBinder(this,
			table_(Annexe020Keys.SP_TABLE_A024)).addRowRule(
				new SpouseA024AmountCheck(this));
		new RowRuleBinder(this,
			table_(Annexe020Keys.SP_TABLE_A024)).addRowRule(
				new SpouseA024DescriptionCheck(this));
		
		// For each half, the two rules mirror each other. One pairs an empty rent with filled
		// months, the other an empty month count with a filled rent, so each message names the
		// cell that is missing.
		ValidationRule r2 = new ValidationRule(
			"Annexe 2, page 1, Contribuable, S\u00e9jours hors du domicile - \"Loyer mensuel en CHF\" non remplie");
		r2.addCondition(new EmptyCondition(
			cell(Annexe020Keys.TP_MONTHLY_RENT)));
		r2.addCondition(new FilledCondition(
			cell(Annexe020Keys.TP_STAY_MONTHS), false, false));
		addRule(r2);
		
		r2 = new ValidationRule(
			"Annexe 2, page 1, Contribuable, S\u00e9jours hors du domicile - \"Mois\" non remplie");
		r2.addCondition(new EmptyCondition(
			cell(Annexe020Keys.TP_STAY_MONTHS)));
		r2.addCondition(new FilledCondition(
			cell(Annexe020Keys.TP_MONTHLY_RENT), false, false));
		addRule(r2);
		
		r2 = new ValidationRule(
			"Annexe 2, page 1, Conjoint, S\u00e9jours hors du domicile - \"Loyer mensuel en CHF\" non remplie");
		r2.addCondition(new EmptyCondition(
			cell(Annexe020Keys.SP_MONTHLY_RENT)));
		r2.addCondition(new FilledCondition(
			cell(Annexe020Keys.SP_STAY_MONTHS), false, false));
		addRule(r2);
		
		r2 = new ValidationRule(
			"Annexe 2, page 1, Conjoint, S\u00e9jours hors du domicile - \"Mois\" non remplie");
		r2.addCondition(new EmptyCondition(
			cell(Annexe020Keys.SP_STAY_MONTHS)));
		r2.addCondition(new FilledCondition(
			cell(Annexe020Keys.SP_MONTHLY_RENT), false, false));
		addRule(r2);
		
		// A012 is a single table shared by both halves, so it gets one set of three factories.
		new RowRuleBinder(this,
			table_(Annexe020Keys.TABLE_A012)).addRowRule(
				new A012DescriptionCheck(this));
		new RowRuleBinder(this,
			table_(Annexe020Keys.TABLE_A012)).addRowRule(
				new A012DetailCheck(this));
		new RowRuleBinder(this,
			table_(Annexe020Keys.TABLE_A012)).addRowRule(
				new A012AmountCheck(this));
		
		new RowRuleBinder(this,
			table_(Annexe020Keys.TP_TABLE_A021)).addRowRule(
				new TaxpayerA021BaseCheck(this));
		new RowRuleBinder(this,
			table_(Annexe020Keys.TP_TABLE_A021)).addRowRule(
				new TaxpayerA021QuantityCheck(this));
		new RowRuleBinder(this,
			table_(Annexe020Keys.TP_TABLE_A021)).addRowRule(
				new TaxpayerA021RateCheck(this));
		new RowRuleBinder(this,
			table_(Annexe020Keys.TP_TABLE_A021)).addRowRule(
				new TaxpayerA021AmountCheck(this));
		new RowRuleBinder(this,
			table_(Annexe020Keys.TP_TABLE_A021)).addRowRule(
				new TaxpayerA021DescriptionCheck(this));	
	}

	@Override
	public void onShow() {
		// The person node is looked up again on every show, and the header, number, occupation and
		// employer cells are bound to its values.
		PersonNode node 
			= taxData.findPersonNode();
		node.bind(
			node.getHeaderName(), 
			cell(Annexe020Keys.HEADER_NAME));
		node.bind(
			node.getHeaderStreet(), 
			cell(Annexe020Keys.HEADER_STREET));
		node.bind(
			node.getHeaderCity(), 
			cell(Annexe020Keys.HEADER_CITY));
		node.bind(
			node.getTaxpayerNumber(), 
			cell(Annexe020Keys.TAXPAYER_NUMBER));
		node.bind(
			node.getTaxpayerOccupation(), 
			cell(Annexe020Keys.TP_OCCUPATION));
		node.bind(
			node.getSpouseOccupation(), 
			cell(Annexe020Keys.SP_OCCUPATION));
		node.bind(
			node.getTaxpayerEmployer(), 
			cell(Annexe020Keys.TP_EMPLOYER));
		node.bind(
			node.getSpouseEmployer(), 
			cell(Annexe020Keys.SP_EMPLOYER));
	}

	@Override
	public BarcodeDataWriter getBarcodeDataWriter2() {
		return new Annexe020BarcodeWriter(
			this, this, taxData.findPersonNode());
	}

	@Override
	public void onTrack(FieldTracker validator) {
		// Only the two page totals, the page-2 taxpayer, spouse and result cells, and the
		// life-insurance table are registered with the tracker.
		validator.track(Annexe020Keys.PAGE1_TOTAL);
		validator.track(Annexe020Keys.LIFE_INSURANCE_TABLE);
		validator.track(Annexe020Keys.PAGE2_TOTAL);
		validator.track(Annexe020Keys.PAGE2_TP_TOTAL);
		validator.track(Annexe020Keys.PAGE2_SP_TOTAL);
		validator.track(Annexe020Keys.PAGE2_RESULT);
	}
	
	public void importFromPrevious(FormModule prev,
			Workspace workspace) {
		// The copy runs in two sections. Everything added after this newSection belongs to section
		// 1 and is committed by applyCopy(builder, 1).
		CopyBuilder builder = getSecondaryHelper(
			prev);
		builder.newSection();
		
		builder.add(Annexe020Keys.FIELD_N004);
		builder.add(Annexe020Keys.FIELD_N005);
		builder.add(Annexe020Keys.FIELD_N003);
		// OPTIONAL_FIELD is copied only when AppConfig reports a full transfer.
		if (AppConfig.getInstance().isFullTransfer()) {
			builder.add(Annexe020Keys.OPTIONAL_FIELD);
		}
		
		// The table copies list only input columns. The A021 and A024 result columns, filled by
		// the row calculators, and the deduction columns, marked computed in enableFields, are
		// left out.
		TableCopyBuilder h = new TableCopyBuilder(builder, Annexe020Keys.TP_TABLE_A021);
		h.add(Annexe020Keys.TP_A021_BASE);
		h.add(Annexe020Keys.TP_A021_DESCRIPTION);
		h.add(Annexe020Keys.TP_A021_DETAIL);
		h.add(Annexe020Keys.TP_A021_QUANTITY);
		h.add(Annexe020Keys.TP_A021_RATE);
		h.finish();
		
		builder.add(Annexe020Keys.TP_FIELD_A009);
		builder.add(Annexe020Keys.TP_FIELD_N016);
		builder.add(Annexe020Keys.TP_SHIFT_DAYS);
		
		h = new TableCopyBuilder(builder, Annexe020Keys.TP_MEALS_TABLE);
		h.add(Annexe020Keys.TP_MEALS_FLAT_RATE);
		h.add(Annexe020Keys.TP_MEALS_DAYS);
		h.finish();
		
		h = new TableCopyBuilder(builder, Annexe020Keys.TP_CANTEEN_TABLE);
		h.add(Annexe020Keys.TP_CANTEEN_FLAT_RATE);
		h.add(Annexe020Keys.TP_CANTEEN_DAYS);
		h.finish();
		
		builder.add(Annexe020Keys.TP_MONTHLY_RENT);
		builder.add(Annexe020Keys.TP_STAY_MONTHS);
		builder.add(Annexe020Keys.FIELD_N029);
		builder.add(Annexe020Keys.FIELD_N030);
		builder.add(Annexe020Keys.FIELD_N028);
		
		h = new TableCopyBuilder(builder,
			Annexe020Keys.SP_TABLE_A024);
		h.add(Annexe020Keys.SP_A024_BASE);
		h.add(Annexe020Keys.SP_A024_DESCRIPTION);
		h.add(Annexe020Keys.SP_A024_DETAIL);
		h.add(Annexe020Keys.SP_A024_QUANTITY);
		h.add(Annexe020Keys.SP_A024_RATE);
		h.finish();
		
		builder.add(Annexe020Keys.SP_FIELD_A019);
		builder.add(Annexe020Keys.SP_FIELD_N041);
		builder.add(Annexe020Keys.SP_SHIFT_DAYS);
		
		h = new TableCopyBuilder(builder, Annexe020Keys.SP_MEALS_TABLE);
		h.add(Annexe020Keys.SP_MEALS_FLAT_RATE);
		h.add(Annexe020Keys.SP_MEALS_DAYS);
		h.finish();
		
		h = new TableCopyBuilder(builder, Annexe020Keys.SP_CANTEEN_TABLE);
		h.add(Annexe020Keys.SP_CANTEEN_FLAT_RATE);
		h.add(Annexe020Keys.SP_CANTEEN_DAYS);
		h.finish();
		
		builder.add(Annexe020Keys.SP_MONTHLY_RENT);
		builder.add(Annexe020Keys.SP_STAY_MONTHS);
		
		// Section 1 is committed before newSection starts the life-insurance and A012 section,
		// which is committed as section 2.
		applyCopy(builder, 1);
		
		// final section
		builder.newSection();
		
		h = new TableCopyBuilder(builder, 
			Annexe020Keys.LIFE_INSURANCE_TABLE);
		h.add(Annexe020Keys.LIFE_INSURANCE_TAX_VALUE);
		h.add(Annexe020Keys.LIFE_INSURANCE_POLICY);
		h.add(Annexe020Keys.LIFE_INSURANCE_YEAR);
		h.finish();
		
		h = new TableCopyBuilder(builder, 
			Annexe020Keys.TABLE_A012);
		h.add(Annexe020Keys.A012_DESCRIPTION);
		h.add(Annexe020Keys.A012_DETAIL);
		// A012_AMOUNT is copied only with the extended workspace option. importFromSource switches
		// its A012 index list on the same option.
		if (workspace.getOptions().isExtended()) {
			h.add(Annexe020Keys.A012_AMOUNT);
		}
		h.finish();

		applyCopy(builder, 2);
		
		// drop rows whose year is before 2012
		Table lifeInsurance = table_(Annexe020Keys.LIFE_INSURANCE_TABLE);
		// The loop walks from the last row down, so removing row i never shifts a row that has not
		// been visited yet. For rows 0–3, removing row 2 leaves rows 0 and 1 where they were for
		// the next steps.
		for (int i = lifeInsurance.getRowCount() - 1; i >= 0; i--) {
			IntColumn year =
				lifeInsurance.cell(i, Annexe020Keys.LIFE_INSURANCE_YEAR);
			
			// Rows with a null or empty year cell are always kept; only a filled year is compared.
			if (year != null && !year.isEmpty()) {
				if (SumHelper.intValue(year) < 2012) {
					lifeInsurance.removeRow(i);
				}
			}
		}
	}
	
	public void importFromSource(FormEvent e,
		Workspace workspace) {
		// Without a "BAL" block the method returns before any section is opened, so nothing is
		// imported and no earlier data is touched.
		SourceBlock src = e.getBlock("BAL");
		if (src == null) {
			return;
		}
		
		// The same loader serves both parts; each part opens its own section and commits it with
		// its own applyImport number.
		ImportLoader loader = getFormHelper();
		
		// build section 0
		SourcePart blk = src.getPart(0);
		// Either part may be missing independently. A missing part 0 skips section 1, but part 1
		// is still read.
		if (blk != null) {
			loader.newSection();
			
			// Most cells take the source key matching their key suffix. The shift days, meals,
			// canteen, rent and month cells read N023–N027 for TP_ and N048–N052 for SP_.
			loader.loadValue(cell(Annexe020Keys.FIELD_N004), 
				blk.getValue("N004"));
			loader.loadValue(cell(Annexe020Keys.FIELD_N005), 
				blk.getValue("N005"));
			loader.loadValue(cell(Annexe020Keys.FIELD_N003), 
				blk.getValue("N003"));
			// The int array argument is passed to the loader as given; A024 below uses the same
			// one.
			loader.loadTable(table_(Annexe020Keys.TP_TABLE_A021), 
				blk.getValue("A021"), 
				new int[] {5});
			loader.loadValue(cell(Annexe020Keys.TP_FIELD_A009), 
				blk.getValue("A009"));
			loader.loadValue(cell(Annexe020Keys.TP_FIELD_N016), 
				blk.getValue("N016"));
			loader.loadValue(cell(Annexe020Keys.TP_SHIFT_DAYS), 
				blk.getValue("N023"));
			// The meals tables pass {2} as the third argument, while the canteen tables pass null
			// there. Each table has its own ValueMapping, pairing two source strings with two
			// numbers.
			loader.loadMappedTable(table_(Annexe020Keys.TP_MEALS_TABLE), 
				blk.getValue("N024"), new int[] {2},
				new int[] {1, 2}, null,
				new ValueMapping(1,
					new String[] {"15", "30"},
					new int[] {2, 3}));
			loader.loadMappedTable(table_(Annexe020Keys.TP_CANTEEN_TABLE), 
				blk.getValue("N025"), null,
				new int[] {1, 2}, null,
				new ValueMapping(1,
					new String[] {"7.50", "22.50"},
					new int[] {2, 3}));
			loader.loadValue(cell(Annexe020Keys.TP_MONTHLY_RENT),
				blk.getValue("N026"));
			loader.loadValue(cell(Annexe020Keys.TP_STAY_MONTHS), 
				blk.getValue("N027"));
			loader.loadValue(cell(Annexe020Keys.FIELD_N029),
				blk.getValue("N029"));
			loader.loadValue(cell(Annexe020Keys.FIELD_N030),
				blk.getValue("N030"));
			loader.loadValue(cell(Annexe020Keys.FIELD_N028),
				blk.getValue("N028"));
			// This is the SP_ counterpart of the TP_ loads above, with A024, A019, N041 and
			// N048–N052 as its source keys.
			loader.loadTable(table_(Annexe020Keys.SP_TABLE_A024), 
				blk.getValue("A024"), new int[] {5});
			loader.loadValue(cell(Annexe020Keys.SP_FIELD_A019),
				blk.getValue("A019"));
			loader.loadValue(cell(Annexe020Keys.SP_FIELD_N041),
				blk.getValue("N041"));
			loader.loadValue(cell(Annexe020Keys.SP_SHIFT_DAYS),
				blk.getValue("N048"));
			loader.loadMappedTable(table_(Annexe020Keys.SP_MEALS_TABLE), 
				blk.getValue("N049"), new int[] {2},
				new int[] {1, 2}, null,
				new ValueMapping(1,
					new String[] {"15", "30"},
					new int[] {2, 3}));
			loader.loadMappedTable(table_(Annexe020Keys.SP_CANTEEN_TABLE), 
				blk.getValue("N050"), null,
				new int[] {1, 2}, null,
				new ValueMapping(1,
					new String[] {"7.50", "22.50"},
					new int[] {2, 3}));
			loader.loadValue(cell(Annexe020Keys.SP_MONTHLY_RENT),
				blk.getValue("N051"));
			loader.loadValue(cell(Annexe020Keys.SP_STAY_MONTHS), 
				blk.getValue("N052"));
			
			applyImport(loader, 1);
		}
		
		// build final section
		SourcePart bl = src.getPart(1);
		if (bl != null) {
			loader.newSection();
			
			// The life-insurance rows are loaded and filtered by year before applyImport(loader,
			// 2) commits the section.
			loader.loadTable(table_(Annexe020Keys.LIFE_INSURANCE_TABLE),
				bl.getValue("A000"), 
				new int[] {3});
			
			// drop rows whose year is before 2012
			Table lifeInsurance = table_(Annexe020Keys.LIFE_INSURANCE_TABLE);
			for (int i = lifeInsurance.getRowCount() - 1; i >= 0; i--) {
				IntColumn year =
					lifeInsurance.cell(i, Annexe020Keys.LIFE_INSURANCE_YEAR);
				
				if (year != null && !year.isEmpty()) {
					if (SumHelper.intValue(year) < 2012) {
						lifeInsurance.removeRow(i);
					}
				}
			}
			
			// The extended workspace option selects the longer index list, matching
			// importFromPrevious, which copies A012_AMOUNT only in extended mode.
			int[] cellIdx = workspace.getOptions().isExtended() ? 
				new int[] {3, 0, -1, 2} : 
				new int[] {3, 0};
			
			loader.loadTableColumns(table_(Annexe020Keys.TABLE_A012), 
				bl.getValue("A012"), null, cellIdx);	
			
			applyImport(loader, 2);
		}
	}
	
	@Override
	public boolean canProcess(int docId, 
		int blockId) {
		// Block 0 can be processed only while PAGE1_TOTAL is empty.
		if (blockId == 0) {
			return cell(
				Annexe020Keys.PAGE1_TOTAL).isEmpty();
		} else {
			if (blockId == 1) {
				// Block 1 needs all four targets empty. One filled table row or one filled total
				// is enough to make this return false.
				return table_(
					Annexe020Keys.LIFE_INSURANCE_TABLE).isEmpty() &&
					table_(
					Annexe020Keys.TABLE_A012).isEmpty() &&
					cell(
					Annexe020Keys.PAGE2_TOTAL).isEmpty() &&
					cell(
					Annexe020Keys.PAGE2_RESULT).isEmpty();
			}
			
			// Any block id other than 0 or 1 is never processable by this form.
			return false;
		}
	}
	
	final Binding newRowMessage(
		String pattern, int rowIndex) {
		// The "row" value is one-based for display. rowIndex 0 makes the bound value 1, so a
		// message reads "en ligne 1".
		return new Binding(
			pattern, 
			new IntColumn(
				"row", rowIndex + 1));
	}	
	
	@Override
	public String getNamespace() {
		return "Annexe020";
	}
}
