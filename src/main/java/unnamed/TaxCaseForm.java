/*
 * Forms the base of tax case forms whose field cells are supplied by subclass accessors.
 * writeProperties stores each of those cells, plus the time counter, into a property bag.
 * writeAllProperties uses the same property names to load the cells back from a bag.
 * attachDocumentFields adds a subset of the cells to a document helper. The loadMandantsleiter and
 * loadSachbearbeiter methods fill an id and a display name from a bag and then call an overridable
 * hook.
 */
package unnamed;

import com.beltavia.dm.core.PropertyFactory;
import com.beltavia.dm.model.IPropertyBag;

import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Auftrag/Letterbasis der Steuer-Abteilung.
 * 
 */
public abstract class TaxCaseForm extends FormModule implements CaseFormCallbacks, CaseFormLifecycle
{
// Konstanten/Klassenvariable -----------------------------------------------
	
	/**
	 * Logger.
	 */
	private final static Logger log = Logger.getLogger( TaxCaseForm.class.getName() );

// Memberdaten --------------------------------------------------------------
	
// Methoden -----------------------------------------------------------------

	/**
	 * Konstruktor.
	 */
	public TaxCaseForm( AppContext inst )
	{
		// Every tax case form uses this one fixed mode byte, so subclasses cannot pass their own.
		super( inst, (byte) -4 );
	}

// -- Hilfsmethoden zum Zugriff auf die Bezeichnungsfelder der statischen Teile

	@Override
	public void dispose()
	{
	}
	
	
	/**
	 * Subclasses supply these cells, and the write, load and attach methods below depend on all of
	 * them being available.
	 */
	public abstract TextCell getMandantsleiter();
	public abstract TextCell getMandantsleiterId();
	public abstract TextCell getSachbearbeiter();
	public abstract TextCell getSachbearbeiterId();
	public abstract NumericCell getLaufkunde();
	public abstract NumericCell getNebensteuerdomizil();
	public abstract NumericCell getAuftragUndVollmacht();
	public abstract DateCell getStatusErhaltenAm();
	public abstract DateCell getStatusEinzureichenBis();
	public abstract DateCell getStatusAbgabetermin();
	public abstract DateCell getStatusErledigtAm();
	public abstract DateCell getStatusDefinitivVeranlagtAm();
	public abstract DateCell getFuRequestedAm();
	public abstract DateCell getFuReceivedAm();
	public abstract TextCell getFuCategory();
	public abstract TextCell getFuControlNumber();
	public abstract TextCell getTaxOfficeName();
	public abstract TextCell getTaxOfficePhone();
	/**
	 * Feld mit dem Wert der Zeiterfassung.
	 * @return das Feld
	 */
	public DecimalCell getTimeCounterValue()
	{
		// This field is saved under PROP_ZEIT_AUFWAND by saveProperty.
		return getListValue( getKeyFor( "TimeCounterValue" ) );
	}
	
	/**
	 * Flag, ob die Zeiterfassung läuft.
	 * @return
	 */
	public NumericCell getTimeCounterRuns()
	{
		// This flag is not among the properties that writeProperties saves.
		return getBooleanValue( getKeyFor( "TimeCounterRuns" ) );
	}

	/**
	 * Speichert den Feldinhalt von getTimeCounterValue() als Propertyitem
	 * @param strProp
	 * @param propsDest
	 */
	private void saveProperty( String strProp,
	                           IPropertyBag propsDest )
	{
		// result stays null when the counter field is empty, and the property is still put with
		// that null value.
		String result = null;
		if ( !getTimeCounterValue().isEmpty() )
			result = com.beltavia.app.tool.TimeValueFormat.toPropertyValue( getTimeCounterValue().getTextOrEmpty() );
		
		try
		{
			// A PropertyException is only logged, so the bag then lacks the time property and the
			// caller is not told.
			propsDest.putProperty( PropertyFactory.newProperty( strProp, result ) );
		}
		catch ( PropertyException ex )
		{
			log.log( Level.WARNING, "failed to save tax manager property '" + strProp + "': ", ex );
		}
	}


	/**
	 * Copies each named property of m into its cell via loadValueProperty, using the same names as
	 * writeProperties. A null bag leaves every cell unchanged.
	 */
	public final void writeAllProperties( IPropertyBag m, boolean send2MDF )
	{
		if ( m == null )
			return;

		loadValueProperty( getMandantsleiterId(), "PROP_MANDANTSLEITER_ID", m );
		loadValueProperty( getMandantsleiter(), "PROP_MANDANTSLEITER", m );
		loadValueProperty( getSachbearbeiterId(), "PROP_SACHBEARBEITER_ID", m );
		loadValueProperty( getSachbearbeiter(), "PROP_SACHBEARBEITER", m );
		loadValueProperty( getLaufkunde(), "PROP_LAUFKUNDE", m );
		loadValueProperty( getNebensteuerdomizil(), "PROP_NEBENSTEUERDOMIZIL", m );
		loadValueProperty( getAuftragUndVollmacht(), "PROP_AUFTRAG_UND_VOLLMACHT", m );
		loadValueProperty( getStatusErhaltenAm(), "PROP_STATUS_ERHALTEN_AM", m );
		loadValueProperty( getStatusEinzureichenBis(), "PROP_STATUS_EINZUREICHEN_BIS", m );
		loadValueProperty( getStatusAbgabetermin(), "PROP_STATUS_ABGABETERMIN", m );
		loadValueProperty( getStatusErledigtAm(), "PROP_STATUS_ERLEDIGT_AM", m );
		loadValueProperty( getStatusDefinitivVeranlagtAm(), "PROP_STATUS_DEFINITIV_VERANLAGT_AM", m );
		loadValueProperty( getFuRequestedAm(), "PROP_FEHLENDE_UNTERLAGEN_ANGEFORDET_AM", m );
		loadValueProperty( getFuReceivedAm(), "PROP_FEHLENDE_UNTERLAGEN_ERHALTEN_AM", m );
		loadValueProperty( getFuCategory(), "PROP_FEHLENDE_UNTERLAGEN_KATEGORIE", m );
		loadValueProperty( getFuControlNumber(), "PROP_FEHLENDE_UNTERLAGEN_KONTROL_NR", m );
		loadValueProperty( getTaxOfficeName(), "PROP_KONTAKT_STEUERAMT_NAME", m );
		loadValueProperty( getTaxOfficePhone(), "PROP_KONTAKT_STEUERAMT_TELEFON", m );
	}

	
	public final void writeProperties( IPropertyBag p )
	{
		// Each cell is saved with the helper that matches its kind: text, flag or date. The time
		// counter is written last.
		saveTextProperty( getMandantsleiterId(), "PROP_MANDANTSLEITER_ID", p );
		saveTextProperty( getMandantsleiter(), "PROP_MANDANTSLEITER", p );
		saveTextProperty( getSachbearbeiterId(), "PROP_SACHBEARBEITER_ID", p );
		saveTextProperty( getSachbearbeiter(), "PROP_SACHBEARBEITER", p );
		saveFlagProperty( getLaufkunde(), "PROP_LAUFKUNDE", p );
		saveFlagProperty( getNebensteuerdomizil(), "PROP_NEBENSTEUERDOMIZIL", p );
		saveFlagProperty( getAuftragUndVollmacht(), "PROP_AUFTRAG_UND_VOLLMACHT", p );
		saveDateProperty( getStatusErhaltenAm(), "PROP_STATUS_ERHALTEN_AM", p );
		saveDateProperty( getStatusEinzureichenBis(), "PROP_STATUS_EINZUREICHEN_BIS", p );
		saveDateProperty( getStatusAbgabetermin(), "PROP_STATUS_ABGABETERMIN", p );
		saveDateProperty( getStatusErledigtAm(), "PROP_STATUS_ERLEDIGT_AM", p );
		saveDateProperty( getStatusDefinitivVeranlagtAm(), "PROP_STATUS_DEFINITIV_VERANLAGT_AM", p );
		saveDateProperty( getFuRequestedAm(), "PROP_FEHLENDE_UNTERLAGEN_ANGEFORDET_AM", p );
		saveDateProperty( getFuReceivedAm(), "PROP_FEHLENDE_UNTERLAGEN_ERHALTEN_AM", p );
		saveTextProperty( getFuCategory(), "PROP_FEHLENDE_UNTERLAGEN_KATEGORIE", p );
		saveTextProperty( getFuControlNumber(), "PROP_FEHLENDE_UNTERLAGEN_KONTROL_NR", p );
		saveTextProperty( getTaxOfficeName(), "PROP_KONTAKT_STEUERAMT_NAME", p );
		saveTextProperty( getTaxOfficePhone(), "PROP_KONTAKT_STEUERAMT_TELEFON", p );
		saveProperty( "PROP_ZEIT_AUFWAND", p );
	}

	
	/**
	 * Fields are added only when the configured year is greater than 2012: a year of 2012 adds
	 * nothing, and 2013 adds the nine cells below. Status dates and tax office fields are never
	 * added here.
	 */
	public final void attachDocumentFields( FormModule aField, FormViewListener helper )
	{
		// die Erweiterungen gelten erst ab dem Jahr 2013
		if ( AppConfig.getInstance().getYear() > 2012 )
		{
			DocumentWriter hlp = getSecondaryHelper( aField );

			hlp.addField( getMandantsleiterId() );
			
			hlp.addField( getMandantsleiter() );
			hlp.addField( getSachbearbeiterId() );
			hlp.addField( getSachbearbeiter() );
			hlp.addField( getLaufkunde() );
			hlp.addField( getNebensteuerdomizil() );
			hlp.addField( getAuftragUndVollmacht() );
			hlp.addField( getFuCategory() );
			hlp.addField( getFuControlNumber() );
		}
	}

	
	/**
	 * Events are ignored.
	 */
	public final void handleEvent( FormEvent ev, FormViewListener listener )
	{
		//do nothing.
	}
	
	/**
	 * Load Mandantsleiter Data
	 * @param data_blob
	 */
	public void loadMandantsleiter( IPropertyBag data_blob )
	{
		// A null bag returns before any cell changes and before the hook runs.
		if ( data_blob == null )
			return;

		// The id comes from the "dbItemId" property, and the display text comes from the host's
		// resolver for the same bag.
		loadValueProperty( this.getMandantsleiterId(), "dbItemId", data_blob );
		final String str = getHost().getResolver().resolveKey( data_blob );
		this.getMandantsleiter().setRawText( str );
		// The hook is called only after both the id and the name cells are set.
		afterMandantsleiterLoad();	
	}

	
	/**
	 * Empty by default; subclasses can react once the Mandantsleiter cells are filled.
	 */
	protected void afterMandantsleiterLoad()
	{
	}


	/**
	 * Load Sachbearbeiter Data
	 * @param data_blob
	 */
	public void loadSachbearbeiter( IPropertyBag data_blob )
	{
		// Works like loadMandantsleiter, but for the Sachbearbeiter id and name cells.
		if ( data_blob == null )
			return;

		loadValueProperty( this.getSachbearbeiterId(), "dbItemId", data_blob );
		final String str = getHost().getResolver().resolveKey( data_blob );
		this.getSachbearbeiter().setRawText( str );
		afterSachbearbeiterLoad();	
	}

	
	protected void afterSachbearbeiterLoad()
	{
	}

	public void setFuRequestedDate( Date fuRequestedDate )
	{
		// Passes the date straight to the requested-at cell.
		this.getFuRequestedAm().setDate( fuRequestedDate );
	}

}
