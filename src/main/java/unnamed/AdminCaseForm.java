/*
 * Gives each abstract cell accessor of TaxCaseForm a concrete cell for the admin form. Each
 * accessor builds a key from a fixed field name with getKeyFor and fetches the cell through
 * getIntValue, getBooleanValue or getStringValue, so TaxCaseForm's property reading, writing and
 * document attaching all run through these methods.
 */
package unnamed;

import java.util.logging.Logger;

public class AdminCaseForm extends TaxCaseForm
{
// Konstanten/Klassenvariable -----------------------------------------------
	
	/**
	 * Logger.
	 */
	private final static Logger log = Logger.getLogger( AdminCaseForm.class.getName() );

// Memberdaten --------------------------------------------------------------

// Methoden -----------------------------------------------------------------

	/**
	 * Konstruktor.
	 */
	public AdminCaseForm( AppContext inst )
	{
		// The mode byte is not passed on here, because TaxCaseForm always supplies its own fixed
		// one.
		super( inst );
	}

	public String getBundleName()
	{
		// A constant bundle name, independent of any namespace of the instance.
		return "ADMIN";
	}

	// -- Hilfsmethoden zum Zugriff auf die Bezeichnungsfelder der statischen Teile

	@Override
	public TextCell getMandantsleiter()
	{
		return getIntValue( getKeyFor( "Mandantsleiter" ) );
	}
	
	@Override
	public TextCell getMandantsleiterId()
	{
		return getIntValue( getKeyFor( "MandantsleiterId" ) );
	}

	@Override
	public TextCell getSachbearbeiter()
	{
		return getIntValue( getKeyFor( "Sachbearbeiter" ) );
	}
	
	@Override
	public TextCell getSachbearbeiterId()
	{
		return getIntValue( getKeyFor( "SachbearbeiterId" ) );
	}

	@Override
	public NumericCell getLaufkunde()
	{
		// Flag cells such as this one come from getBooleanValue, while the text and id cells come
		// from getIntValue.
		return getBooleanValue( getKeyFor( "Laufkunde" ) );
	}

	@Override
	public NumericCell getNebensteuerdomizil()
	{
		return getBooleanValue( getKeyFor( "Nebensteuerdomizil" ) );
	}

	@Override
	public NumericCell getAuftragUndVollmacht()
	{
		return getBooleanValue( getKeyFor( "AuftragUndVollmacht" ) );
	}

	@Override
	public DateCell getStatusErhaltenAm()
	{
		// Date cells are looked up through getStringValue with the key of the field name.
		return getStringValue( getKeyFor( "StatusErhaltenAm" ) );
	}

	@Override
	public DateCell getStatusEinzureichenBis()
	{
		return getStringValue( getKeyFor( "StatusEinzurechenBis" ) );
	}

	@Override
	public DateCell getStatusAbgabetermin()
	{
		return getStringValue( getKeyFor( "StatusAbgabetermin" ) );
	}

	@Override
	public DateCell getStatusErledigtAm()
	{
		return getStringValue( getKeyFor( "StatusErledigtAm" ) );
	}

	@Override
	public DateCell getStatusDefinitivVeranlagtAm()
	{
		return getStringValue( getKeyFor( "StatusDefinitvVeranlagtAm" ) );
	}

	@Override
	public DateCell getFuRequestedAm()
	{
		// The key strings are used exactly as written, so renaming one points the accessor at a
		// different cell.
		return getStringValue( getKeyFor( "FU_AhgefordetAm" ) );
	}

	@Override
	public DateCell getFuReceivedAm()
	{
		return getStringValue( getKeyFor( "FU_ErhaltenAm" ) );
	}

	@Override
	public TextCell getFuCategory()
	{
		return getIntValue( getKeyFor( "FU_Kategorie" ) );
	}
	
	@Override
	public TextCell getFuControlNumber()
	{
		return getIntValue( getKeyFor( "FU_KontrolNr" ) );
	}

	@Override
	public TextCell getTaxOfficeName()
	{
		return getIntValue( getKeyFor( "KontaktSteueramtName" ) );
	}

	@Override
	public TextCell getTaxOfficePhone()
	{
		return getIntValue( getKeyFor( "KontaktSteueramtTel" ) );
	}

	/**
	 * Overridden to do nothing, so activation requests have no effect on this form.
	 */
	@Override
	public void setActive( boolean isActive )
	{
	}
	
}
