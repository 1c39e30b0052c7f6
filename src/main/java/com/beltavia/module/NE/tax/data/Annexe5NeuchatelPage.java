/*
 * Form page for one building's annex page: it configures and wires its fields on reset, binds the
 * person's name lines on show, and registers validation problems on close. onReset attaches
 * listener helpers, among them SurfaceLimitSync, and fills three reference codes from the page
 * index. onClose runs three row factories over the maintenance table and adds four page-level
 * problems, all grouped under one Defaults summary built from the title value. setupFields writes
 * the fields to a DocumentWriter, and loadFields reads them back from page 0 of an ImportDocument
 * under fixed keys.
 */
package com.beltavia.module.NE.tax.data;

import java.util.logging.Logger;

import unnamed.AnyFilledTrigger;
import unnamed.AppContext;
import unnamed.CaseFormCallbacks;
import unnamed.CellValue;
import unnamed.ChangeTracker;
import unnamed.ColumnRules;
import unnamed.Defaults;
import unnamed.DocumentWriter;
import unnamed.FieldJoiner;
import unnamed.FieldProblem;
import unnamed.FilledRequirement;
import unnamed.FormHelper;
import unnamed.FormModule;
import unnamed.FormNumberSource;
import unnamed.FormPage;
import unnamed.FormViewListener;
import unnamed.ImportDocument;
import unnamed.ImportPage;
import unnamed.IntColumn;
import unnamed.OneFilledRequirement;
import unnamed.PageHeaderInfo;
import unnamed.PageHeaderListener;
import unnamed.ProblemGroup;
import unnamed.ProblemMessage;
import unnamed.PropertyBinding;
import unnamed.RowCheck;
import unnamed.StringColumn;
import unnamed.SummaryBuilder;
import unnamed.Table;
import unnamed.TaxConstants;
import unnamed.TaxTariff;

public class Annexe5NeuchatelPage extends FormPage
												implements CaseFormCallbacks, PageHeaderListener, FormNumberSource {
	private static final Logger LOGGER = Logger.getLogger( Annexe5NeuchatelPage.class.getName() );

	/**
	 * Same object as the constructor's context, cast to TaxData; any other AppContext makes the
	 * constructor throw ClassCastException.
	 */
	protected TaxData taxData;

	public Annexe5NeuchatelPage( final AppContext statusOfTax ) {
		super( statusOfTax, (byte) -2 );
		taxData = (TaxData)statusOfTax;
	}

    public String getFormCode() {
		return "A5N";
	}

	@Override
    public void setActive( final boolean active ) {
	}

	@Override
    public void onShow() {
		// Runs on every show, binding the person's three name lines and reference number to the
		// matching page fields.
		final PersonNode person = taxData.findPersonNode();
		person.bind( person.getNameLine1(), field( NeuchatelFields.NAME_LINE_1 ) );
		person.bind( person.getNameLine2(), field( NeuchatelFields.NAME_LINE_2 ) );
		person.bind( person.getNameLine3(), field( NeuchatelFields.NAME_LINE_3 ) );
		person.bind( person.getReferenceNumber(), field( NeuchatelFields.REFERENCE_NUMBER ) );
	}

	@Override
    public void onReset() {
		field( NeuchatelFields.TITLE ).setText( "Annexe 5, Neuchâtel" );
		field( NeuchatelFields.OPTIONAL_NOTE ).setOptional( true );
		// FIXED_VALUE_1 is both locked and optional, FIXED_VALUE_2 only locked, and TAX_VALUE gets
		// amount validation and formatting while staying locked.
		field( NeuchatelFields.FIXED_VALUE_1 ).setLocked( true );
		field( NeuchatelFields.FIXED_VALUE_1 ).setOptional( true );
		field( NeuchatelFields.FIXED_VALUE_2 ).setLocked( true );
		field( NeuchatelFields.TAX_VALUE ).setValidator( TaxConstants.AMOUNT_VALIDATOR, null );
		field( NeuchatelFields.TAX_VALUE ).setLocked( true );
		field( NeuchatelFields.TAX_VALUE ).setFormat( TaxConstants.AMOUNT_FORMAT );
		// municipality and street joined into the address field
		new FieldJoiner(
				new StringColumn[] {
						field( NeuchatelFields.MUNICIPALITY ), field( NeuchatelFields.STREET ) }, getAddressValue(),  "; " );
		// These helpers are built only for what their constructors do; SurfaceLimitSync, for one,
		// registers listeners on this page's fields and computes its result at once, so no
		// reference to them is kept.
		new DependentFieldUpdater( this );
		new TaxAmountCalculator( this );
		new SurfaceLimitSync( this );
		// Uses the one-based position getIndex() + 1; describeRow later overwrites the codes with
		// whatever index its caller passes.
		fillReferenceCodes( getIndex() + 1 );
	}

    public void bindRowColumns( final Table row, final int index ) {
		// Ties the table row's LABEL and MUNICIPALITY cells to this page's BUILDING_LABEL and
		// MUNICIPALITY fields; the text validator is set again on each call.
		new PropertyBinding( row.getCell( index,
				NeuchatelListFields.LABEL ),
			field( NeuchatelFields.BUILDING_LABEL ) );
		new PropertyBinding( row.getCell( index,
				NeuchatelListFields.MUNICIPALITY ),
			field( NeuchatelFields.MUNICIPALITY ) );
		field( NeuchatelFields.MUNICIPALITY ).setValidator( TaxConstants.TEXT_VALIDATOR, null );
	}

	@Override
    public void onTrack( final ChangeTracker handler ) {
		// daten protokollieren
		handler.track( NeuchatelFields.FIELD_N003, false );
		// Registers the four fields with the tracker, each with the flag false.
		handler.track( NeuchatelFields.OFFICIAL_VALUE, false );
		handler.track( NeuchatelFields.TRACKED_AMOUNT_1, false );
		handler.track( NeuchatelFields.TRACKED_AMOUNT_2, false );
	}

	@Override
    public void onClose() {
		// One summary object collects every problem below; each setGroup casts it to ProblemGroup,
		// so it must also be a ProblemGroup at run time or ClassCastException follows.
		final Defaults summary = new Defaults(
			getTitleValue() );

		// Three separate passes over the maintenance table, one per factory: missing cost column,
		// missing invoice date and missing company.
		new RowCheck( this, field( NeuchatelFields.MAINTENANCE_TABLE ) ).forEachRow( new FraisEntretienRowsA(
				this, summary ) );
		new RowCheck( this, field( NeuchatelFields.MAINTENANCE_TABLE ) ).forEachRow( new FraisEntretienDateRows(
				this, summary ) );
		new RowCheck( this, field( NeuchatelFields.MAINTENANCE_TABLE ) ).forEachRow( new FraisEntretienCompanyRows(
				this, summary ) );

		FieldProblem problem = new FieldProblem();
		// Each page-level problem fires when any field in its trigger list is filled, then checks
		// its requirement; for example, a filled street with an empty municipality raises this
		// first message.
		problem.setTrigger( new AnyFilledTrigger(
				field( NeuchatelFields.STREET ),
				field( NeuchatelFields.DETAIL_VALUE_1 ),
				field( NeuchatelFields.FIELD_N003 ),
				field( NeuchatelFields.OFFICIAL_VALUE ),
				field( NeuchatelFields.DETAIL_VALUE_2 ),
				field( NeuchatelFields.TRACKED_AMOUNT_2 ),
				field( NeuchatelFields.TRACKED_AMOUNT_1 ),
				field( NeuchatelFields.DETAIL_VALUE_3 ) ) );
		problem.requireField( new FilledRequirement(
				field( NeuchatelFields.MUNICIPALITY ),
				false,
				false ) );
		problem.setGroup( (ProblemGroup) summary );

		problem.setMessage( createHeaderText(
				"Annexe 5, Neuchâtel, Immeuble {0}, page 1, Désignation - Commune non remplie",
				getIndex() ) );
		addProblem( problem );

		problem = new FieldProblem();
		// Mirror of the previous check: MUNICIPALITY is now a trigger and STREET the required
		// field.
		problem.setTrigger( new AnyFilledTrigger(
				field( NeuchatelFields.MUNICIPALITY ),
				field( NeuchatelFields.DETAIL_VALUE_1 ),
				field( NeuchatelFields.FIELD_N003 ),
				field( NeuchatelFields.OFFICIAL_VALUE ),
				field( NeuchatelFields.DETAIL_VALUE_2 ),
				field( NeuchatelFields.TRACKED_AMOUNT_2 ),
				field( NeuchatelFields.TRACKED_AMOUNT_1 ),
				field( NeuchatelFields.DETAIL_VALUE_3 ) ) );
		problem.requireField( new FilledRequirement(
				field( NeuchatelFields.STREET ),
				false,
				false ) );
		problem.setGroup( (ProblemGroup) summary );

		problem.setMessage( createHeaderText(
				"Annexe 5, Neuchâtel, Immeuble {0}, page 1, Désignation - Rue et numéro non rempli",
				getIndex() ) );
		addProblem( problem );

		problem = new FieldProblem();
		problem.setTrigger( new AnyFilledTrigger(
				field( NeuchatelFields.STREET ),
				field( NeuchatelFields.MUNICIPALITY ),
				field( NeuchatelFields.FIELD_N003 ),
				field( NeuchatelFields.OFFICIAL_VALUE ),
				field( NeuchatelFields.DETAIL_VALUE_2 ),
				field( NeuchatelFields.TRACKED_AMOUNT_1 ),
				field( NeuchatelFields.TRACKED_AMOUNT_2 ),
				field( NeuchatelFields.DETAIL_VALUE_3 ) ) );
		// Satisfied by the five building-type boxes taken as a group rather than by any single one
		// of them.
		problem.requireOneOf( new OneFilledRequirement( new CellValue[] {
				field( NeuchatelFields.BUILDING_TYPE_1 ),
				field( NeuchatelFields.BUILDING_TYPE_2 ),
				field( NeuchatelFields.BUILDING_TYPE_3 ),
				field( NeuchatelFields.BUILDING_TYPE_4 ),
				field( NeuchatelFields.BUILDING_TYPE_5 ) } ) );
		problem.setMessage( createHeaderText(
				"Annexe 5, Neuchâtel, Immeuble {0}, page 1, Désignation - Case \"Genre d''immeuble\" non remplie",
				getIndex() ) );
		problem.setGroup( (ProblemGroup) summary );
		addProblem( problem );

		problem = new FieldProblem();
		// OFFICIAL_VALUE is both a trigger and the required field, so this problem can only report
		// when some other trigger field is filled and the official value is still empty.
		problem.setTrigger( new AnyFilledTrigger(
				field( NeuchatelFields.STREET ),
				field( NeuchatelFields.MUNICIPALITY ),
				field( NeuchatelFields.DETAIL_VALUE_4 ),
				field( NeuchatelFields.DETAIL_VALUE_1 ),
				field( NeuchatelFields.FIELD_N003 ),
				field( NeuchatelFields.OFFICIAL_VALUE ),
				field( NeuchatelFields.DETAIL_VALUE_2 ),
				field( NeuchatelFields.TRACKED_AMOUNT_1 ),
				field( NeuchatelFields.TRACKED_AMOUNT_2 ),
				field( NeuchatelFields.DETAIL_VALUE_3 ) ) );
		problem.requireField( new FilledRequirement(
				field( NeuchatelFields.OFFICIAL_VALUE ),
				false,
				false ) );
		problem.setMessage( createHeaderText(
				"Annexe 5, Neuchâtel, Immeuble {0}, page 1, Désignation - Valeur officielle non rempli",
				getIndex() ) );
		problem.setGroup( (ProblemGroup) summary );
		addProblem( problem );
	}

    public void setTotal( final PageHeaderInfo total ) {
		// Uses the header title as the default building label, which shows only while the user has
		// typed no label of their own.
		field( NeuchatelFields.BUILDING_LABEL ).setDefaultText(
				total.getTitle() );
	}

	@Override
    public boolean canProcess( final int action, final int numPagesPerCaseForm ) {
		// Zero pages per case form never processes, exactly one processes only when the
		// maintenance table has rows, and two or more always process.
		if ( numPagesPerCaseForm == 0 ) {
			return false;
		}
		if ( numPagesPerCaseForm == 1 ) {
			return field( NeuchatelFields.MAINTENANCE_TABLE ).hasRows();
		}
		return true;
	}

	public void setupFields( final FormModule data, final FormViewListener checkSubDataObject ) {
		// The first block ends with a separator; FIELD_N006 to FIELD_N009 are written only when
		// the listener's options are detailed, and finishWriting closes with page count 1.
		final DocumentWriter df = createWriter( data );
		df.writeField(
				NeuchatelFields.FIELD_A006 );
		df.writeField(
				NeuchatelFields.FIELD_A007 );
		df.writeField(
				NeuchatelFields.FIELD_A014 );
		df.writeField(
				NeuchatelFields.FLAT_RATE_20 );
		df.writeField(
				NeuchatelFields.FLAT_RATE_10 );
		df.addSeparator();
		df.writeField(
				NeuchatelFields.MUNICIPALITY );
		df.writeField(
				NeuchatelFields.STREET );
		df.writeField(
				NeuchatelFields.BUILDING_TYPE_1 );
		df.writeField(
				NeuchatelFields.BUILDING_TYPE_2 );
		df.writeField(
				NeuchatelFields.BUILDING_TYPE_3 );
		df.writeField(
				NeuchatelFields.BUILDING_TYPE_4 );
		df.writeField(
				NeuchatelFields.BUILDING_TYPE_5 );
		df.writeField(
				NeuchatelFields.FIELD_N003 );
		if ( checkSubDataObject.getOptions().isDetailed() ) {
			df.writeField(
					NeuchatelFields.FIELD_N006 );
			df.writeField(
					NeuchatelFields.FIELD_N007 );
			df.writeField(
					NeuchatelFields.FIELD_N008 );
			df.writeField(
					NeuchatelFields.FIELD_N009 );
		}
		finishWriting( df, 1 );
	}

	public void loadFields( final ImportDocument data, final FormViewListener checkSubDataObject ) {
		final FormHelper fh = getFormHelper();
		final ImportPage df = data.getPage( 0 );
		// Without a page 0 nothing is read and finishReading is not called.
		if ( df != null ) {
			// Separators are skipped before the first block and after the flat-rate fields.
			fh.skipSeparator();
			fh.readField( field( NeuchatelFields.FIELD_A006 ),
					df.getValue(
							"A006" ) );
			fh.readField( field( NeuchatelFields.FIELD_A007 ),
					df.getValue(
							"A007" ) );
			fh.readField( field( NeuchatelFields.FIELD_A014 ),
					df.getValue(
							"A014" ) );
			// Import keys do not follow field names: FLAT_RATE_20 reads A012, FLAT_RATE_10 reads
			// A013, and BUILDING_TYPE_5 below reads A015.
			fh.readField( field( NeuchatelFields.FLAT_RATE_20 ),
					df.getValue(
							"A012" ) );
			fh.readField( field( NeuchatelFields.FLAT_RATE_10 ),
					df.getValue(
							"A013" ) );
			fh.skipSeparator();
			fh.readField( field( NeuchatelFields.MUNICIPALITY ),
					df.getValue(
							"A004" ) );
			fh.readField( field( NeuchatelFields.STREET ),
					df.getValue(
							"A005" ) );

			fh.readField( field( NeuchatelFields.BUILDING_TYPE_1 ),
					df.getValue(
							"A008" ) );
			fh.readField( field( NeuchatelFields.BUILDING_TYPE_2 ),
					df.getValue(
							"A009" ) );
			fh.readField( field( NeuchatelFields.BUILDING_TYPE_3 ),
					df.getValue(
							"A010" ) );
			fh.readField( field( NeuchatelFields.BUILDING_TYPE_4 ),
					df.getValue(
							"A011" ) );
			fh.readField( field( NeuchatelFields.BUILDING_TYPE_5 ),
					df.getValue(
							"A015" ) );
			fh.readField( field( NeuchatelFields.FIELD_N003 ),
					df.getValue(
							"N003" ) );
			if ( checkSubDataObject.getOptions().isDetailed() ) {
				// In detailed mode FIELD_N006 is enabled and read only when the page contains
				// D001; N007 to N009 are read regardless.
				if ( df.contains( "D001" ) ) {
					field( NeuchatelFields.FIELD_N006 ).enableInput();
					fh.readField( field( NeuchatelFields.FIELD_N006 ),
							df.getValue( "N006" ) );
				}
				fh.readField( field( NeuchatelFields.FIELD_N007 ),
						df.getValue(
								"N007" ) );
				fh.readField( field( NeuchatelFields.FIELD_N008 ),
						df.getValue(
								"N008" ) );
				fh.readField( field( NeuchatelFields.FIELD_N009 ),
						df.getValue(
								"N009" ) );
			}
			finishReading( fh, 1 );
		}
	}

    public String describeRow( final int index ) {
		// Overwrites the reference codes with the caller's index before building the summary, so
		// the codes match the caller's numbering rather than getIndex() + 1.
		fillReferenceCodes( index );
		final SummaryBuilder env = new SummaryBuilder( this, taxData.findPersonNode(), index, 1 );
		return env.build();
	}

	public boolean hasHighValueRow() {
		final Table table = field( NeuchatelFields.MAINTENANCE_TABLE );
		for (int counter = 0; counter < table.getRowCount(); ++counter) {
			// Strictly greater: a row total of exactly 5000 does not count, 5000.01 does.
			if ( table.getCell( counter, NeuchatelFields.ROW_TOTAL ).getAmount() > 5000 ) {
				return true;
			}
		}
		return false;
	}

	private ProblemMessage createHeaderText( final String messageText, final int line ) {
		// The message gets the title value as its only value.
		return new ProblemMessage( messageText,
				getTitleValue() );
	}

	final ProblemMessage createRowText( final String messageText, final int line, final int column ) {
		// The third argument receives the table row from the row factories and is shown one-based,
		// so row 0 is reported as 1.
		return new ProblemMessage( messageText,
				new CellValue[] {
						getTitleValue(),
						new IntColumn( "row", column + 1 ) } );
	}

	@Override
    public String getAnnexeCode() {
		// Page index 2 gives "Annexe050a_2".
		return "Annexe050a_" + getIndex();
	}


	private void fillReferenceCodes(final int rowIndex) {
	    // Prepends "00" and keeps the two rightmost characters before adding a leading "1": index
	    // 3 gives "003", then "03", then "103"; index 12 gives "112"; index 123 keeps only "23"
	    // and also gives "123".
	    String idProjetAnnexe = "1" + ColumnRules.rightmost("00" + String.valueOf(rowIndex), 2);

	    // The three codes share the "110" prefix and the annex id and differ only in the second
	    // argument, 4, 5 or 6.
	    field(NeuchatelFields.REFERENCE_CODE_1).setText(TaxTariff.buildFieldCode("110", 4, idProjetAnnexe));
	    field(NeuchatelFields.REFERENCE_CODE_2).setText(TaxTariff.buildFieldCode("110", 5, idProjetAnnexe));
	    field(NeuchatelFields.REFERENCE_CODE_3).setText(TaxTariff.buildFieldCode("110", 6, idProjetAnnexe));
	}

}
