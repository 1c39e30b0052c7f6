/*
 * Models the master data of a natural person's tax declaration. It covers the taxpayer and a
 * partner, the mailing address, the tax place, the tax period, a representative and bank details.
 * Most values live in columns looked up by keys that columnKey prefixes with "PD", while derived
 * text and flag columns are plain fields filled by joiners and bindings. onShow wires those
 * helpers through initSubcomponents, and onClose registers the validation rules. Data enters
 * through updateFromModule, updateFromEvent and several property-bag loaders, and leaves through
 * readProperties and exportProperties. The gemeinde and tax-place bindings are the only helpers
 * kept in fields; they are released in dispose and before each rewiring.
 */
package unnamed;

import com.beltavia.app.tool.ComboBoxListContext;
import com.beltavia.app.tool.DateFormats;
import com.beltavia.dm.core.PropertyBag;
import com.beltavia.dm.core.PropertyFactory;
import com.beltavia.dm.model.IPropertyBag;
import com.beltavia.tax.data.IVGemeinde;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.logging.Logger;

/**
 * Subclasses must supply onActiveChanged and may override the hooks onGeneratedHook,
 * onUpdateFromModule, onUpdateFromEvent, loadExtraFields, loadExtraTaxFields, getExtraValues and
 * mapGemeindeId. They may also override the list-index getters, so their lists can use a different
 * order without changing the parsing code.
 */
public abstract class AbstractStammdataNP extends DocumentFormBase implements StammdataProvider, AddressProvider, CaseFormCallbacks, CaseFormLifecycle, VertreterTarget {
	
	/**
	 * Used only for failures when writing properties into a bag, in createDefaultProperties and
	 * writeProperties; those failures are logged and not rethrown.
	 */
	private static final Logger LOG = Logger.getLogger(AbstractStammdataNP.class.getName());
	
	/**
	 * Created by initSubcomponents when usesGemeindeBinding returns true, refreshed in onReset,
	 * and released and set to null both in dispose and before initSubcomponents creates a
	 * replacement. A repeated onShow therefore releases the earlier instance first.
	 */
	private GemeindeBinding gemeindeBinding;
	/**
	 * Built lazily by getFractions from the SteuerVon and SteuerBis columns on its first call;
	 * nothing in this class clears it again.
	 */
	private TaxYearFractions fractions;
	/**
	 * Created by initSubcomponents only when allowsPrint returns true, and handled like
	 * gemeindeBinding in onReset and dispose.
	 */
	private TaxPlaceBinding taxPlaceBinding;
	
	
	/**
	 * Every key goes through columnKey, so it carries the same "PD" prefix that getTypePrefix
	 * reports. The quoted names are the lookup names for stringColumn, listColumn, dateColumn,
	 * checkColumn and labelColumn, so editing one changes which column the getter resolves.
	 */
	private static final String KEY_ZIVILSTAND 									= columnKey("Zivilstand");
	private static final String KEY_ZIVILSTAND_SEIT 							= columnKey("ZivilstandSeit");
	private static final String KEY_NAME_ST 									= columnKey("Name_ST");
	private static final String KEY_VORNAME_ST 									= columnKey("Vorname_ST");
	private static final String KEY_AHV_NUMMER_ST 								= columnKey("AHVNummer_ST");
	private static final String KEY_NEUE_AHV_NUMMER_ST 							= columnKey("NeueAHVNummer_ST");
	private static final String KEY_GEBURTSDATUM_ST 							= columnKey("Geburtsdatum_ST");
	private static final String KEY_KONFESSION_ST 								= columnKey("Konfession_ST");
	private static final String KEY_BERUF_ST 									= columnKey("Beruf_ST");
	private static final String KEY_ARBEITGEBER_ST 								= columnKey("Arbeitgeber_ST");
	private static final String KEY_ARBEITGEBER2_ST 							= columnKey("Arbeitgeber2_ST");
	private static final String KEY_ARBEITSORT_ST 								= columnKey("Arbeitsort_ST");
	private static final String KEY_ARBEIT_SEIT_ST 							= columnKey("ArbeitSeit_ST");
	private static final String KEY_TELEFON_G_ST 								= columnKey("TelefonG_ST");
	private static final String KEY_TELEFON_P_ST 								= columnKey("TelefonP_ST");
	private static final String KEY_GESCHLECHT_ST 								= columnKey("Geschlecht_ST");
	private static final String KEY_EMAIL_ST 									= columnKey("EMail_ST");
	private static final String KEY_PENSIONSKASSE_JA_ST 						= columnKey("Pensionskasse_Ja_ST");
	private static final String KEY_PENSIONSKASSE_NEIN_ST 						= columnKey("Pensionskasse_Nein_ST");
	private static final String KEY_SELBSTAENDIG_ST 							= columnKey("Selbstaendig_ST");
	private static final String KEY_NAME_EG 									= columnKey("Name_EG");
	private static final String KEY_VORNAME_EG 									= columnKey("Vorname_EG");
	private static final String KEY_AHV_NUMMER_EG 								= columnKey("AHVNummer_EG");
	private static final String KEY_NEUE_AHV_NUMMER_EG 							= columnKey("NeueAHVNummer_EG");
	private static final String KEY_GEBURTSDATUM_EG								= columnKey("Geburtsdatum_EG");
	private static final String KEY_KONFESSION_EG 								= columnKey("Konfession_EG");
	private static final String KEY_BERUF_EG 									= columnKey("Beruf_EG");
	private static final String KEY_ARBEITGEBER_EG 								= columnKey("Arbeitgeber_EG");
	private static final String KEY_ARBEITGEBER2_EG 							= columnKey("Arbeitgeber2_EG");
	private static final String KEY_ARBEITSORT_EG 								= columnKey("Arbeitsort_EG");
	private static final String KEY_ARBEIT_SEIT_EG 								= columnKey("ArbeitSeit_EG");
	private static final String KEY_TELEFON_G_EG 								= columnKey("TelefonG_EG");
	private static final String KEY_GESCHLECHT_EG 								= columnKey("Geschlecht_EG");
	private static final String KEY_EMAIL_EG 									= columnKey("EMail_EG");
	private static final String KEY_PENSIONSKASSE_JA_EG 						= columnKey("Pensionskasse_Ja_EG");
	private static final String KEY_PENSIONSKASSE_NEIN_EG 						= columnKey("Pensionskasse_Nein_EG");
	private static final String KEY_SELBSTAENDIG_EG 							= columnKey("Selbstaendig_EG");
	private static final String KEY_POST_ANREDE 								= columnKey("Post_Anrede");
	private static final String KEY_POST_ADRESSE_NAME 							= columnKey("Post_AdresseName");
	private static final String KEY_POST_ZUSATZ_NAME 							= columnKey("Post_ZusatzName");
	private static final String KEY_POST_POSTFACH 								= columnKey("Post_Postfach");
	private static final String KEY_POST_STRASSE 								= columnKey("Post_Strasse");
	private static final String KEY_POST_HAUS_NUMMER 							= columnKey("Post_HausNummer");	
	private static final String KEY_POST_STRASSE_NUMMER 						= columnKey("Post_StrasseNummer");
	private static final String KEY_POST_PLZ 									= columnKey("Post_PLZ");
	private static final String KEY_POST_WOHNORT 								= columnKey("Post_Wohnort");
	private static final String KEY_POST_LAND 									= columnKey("Post_Land");
	private static final String KEY_NR_PID 										= columnKey("Nr_PID");
	private static final String KEY_NR_REG 										= columnKey("Nr_REG");
	private static final String KEY_STEUERGEMEINDE_PLZ 							= columnKey("SteuergemeindePLZ");
	private static final String KEY_STEUERGEMEINDE_ORT 							= columnKey("SteuergemeindeOrt");
	private static final String KEY_STEUERGEMEINDE_BFS_NR 						= columnKey("SteuergemeindeBFSNr");
	private static final String KEY_STEUER_VON 									= columnKey("SteuerVon");
	private static final String KEY_STEUER_BIS 									= columnKey("SteuerBis");
	private static final String KEY_STEUER_VON_EG 								= columnKey("SteuerVon_EG");
	private static final String KEY_STEUER_BIS_EG 								= columnKey("SteuerBis_EG");
	private static final String KEY_VERTRETUNG 									= columnKey("Vertretung");
	private static final String KEY_VERTRETUNG_NEU 								= columnKey("VertretungNeu");
	private static final String KEY_VERTRETER_ANREDE 							= columnKey("Vertreter_Anrede");
	private static final String KEY_VERTRETER_FIRMA 							= columnKey("Vertreter_Firma");
	private static final String KEY_VERTRETER_NAME 								= columnKey("Vertreter_Name");
	private static final String KEY_VERTRETER_VORNAME 							= columnKey("Vertreter_Vorname");
	private static final String KEY_VERTRETER_ADRESSE 							= columnKey("Vertreter_Adresse");
	private static final String KEY_VERTRETER_HAUS_NR 							= columnKey("Vertreter_Haus_Nr");
	private static final String KEY_VERTRETER_PLZ 								= columnKey("Vertreter_PLZ");
	private static final String KEY_VERTRETER_ORT 								= columnKey("Vertreter_Ort");
	private static final String KEY_VERTRETER_TEL 								= columnKey("Vertreter_Tel");
	private static final String KEY_VERTRETER_EMAIL 							= columnKey("Vertreter_EMail");
	private static final String KEY_VERTRETER_FAX 								= columnKey("Vertreter_Fax");
	private static final String KEY_VERTRETER_PID 								= columnKey("Vertreter_Pid");
	private static final String KEY_VERTRETER_MWST_NT 							= columnKey("Vertreter_MwstNt");
	private static final String KEY_VERTRETER_INFO_NAME 						= columnKey("VertreterInfo_Name");
	private static final String KEY_VERTRETER_INFO_ADRESSE      = columnKey("VertreterInfo_Adresse");
	private static final String KEY_BANK_NAME 									= columnKey("BankName");
	private static final String KEY_ZWEIGSTELLE 								= columnKey("Zweigstelle");
	private static final String KEY_CLEARING_NR 								= columnKey("ClearingNr");
	private static final String KEY_BIC 										= columnKey("Bic");
	private static final String KEY_POST_NR_BANK 								= columnKey("PostNrBank");
	private static final String KEY_BANKKONTO_NR 								= columnKey("BankkontoNr");
	private static final String KEY_IBAN_KONTO_NR 								= columnKey("IBANkontoNr");
	/**
	 * The two Trimmed keys are the targets of the IbanTrimmer instances set up at the end of
	 * initSubcomponents; their source columns are IBANkontoNr and IBANPostkontoNr.
	 */
	private static final String KEY_IBAN_KONTO_NR_TRIMMED 						= columnKey("IBANkontoNrTrimmed");
	private static final String KEY_POSTKONTO_NR 								= columnKey("PostkontoNr");
	private static final String KEY_IBAN_POSTKONTO_NR 							= columnKey("IBANPostkontoNr");
	private static final String KEY_IBAN_POSTKONTO_NR_TRIMMED 					= columnKey("IBANPostkontoNrTrimmed");
	private static final String KEY_KONTO_AUF 									= columnKey("KontoAuf");
	private static final String KEY_KONTO_STRASSE_NR 							= columnKey("KontoStrasseNr");
	private static final String KEY_KONTO_PLZ 									= columnKey("KontoPlz");
	private static final String KEY_KONTO_ORT 									= columnKey("KontoOrt");
	private static final String KEY_RUECKFRAGEN_1 								= columnKey("Rückfragen_1");
	private static final String KEY_RUECKFRAGEN_2 								= columnKey("Rückfragen_2");
	private static final String KEY_RUECKFRAGEN_TEL 							= columnKey("Rückfragen_Tel");
	private static final String KEY_HAS_PARTNER 								= columnKey("HasPartner");
	private static final String KEY_SEKUNDAERE_STEUERPFLICHT 					= columnKey("SekundaereSteuerpflicht");
	private static final String KEY_NEUES_KONTO									= columnKey("NeuesKonto");
	private static final String KEY_LABEL_EG 									= columnKey("Label_EG");
	private static final String KEY_KANTON										= columnKey("Kanton");
	private static final String KEY_LB_SEC_STEUERPFLICHT						= columnKey("LbSecSteuerpflicht");
	
	
	/**
	 * Derived columns are plain fields and are not resolved by key; each instance gets fresh ones,
	 * and the joiners created in initSubcomponents write their combined text into them.
	 */
	private StringColumn strasseUndPostfach = new StringColumn("StrasseUndPostfach");
	private StringColumn wohnortPlzAndOrt = new StringColumn("WohnortPlzAndOrt");
	private StringColumn completeName = new StringColumn("CompleteName");
	private StringColumn bankNameUndZweigstelle = new StringColumn("BankNameUndZweigstelle");
	private StringColumn vertreterNameAddresse = new StringColumn("VertreterNameAddresse");
	private StringColumn vertreterStrasseNummer = new StringColumn("VertreterStrasseNummer");
	private StringColumn vertreterPlzOrt = new StringColumn("VertreterPlzOrt");
	private StringColumn nameUndZusatzname = new StringColumn("NameUndZusatzname");
	private StringColumn vornameOnlyStEg = new StringColumn("VornameOnly_ST_EG");
	private StringColumn nameOnlyStEg = new StringColumn("NameOnly_ST_EG");
	private StringColumn nameAndVornameSt = new StringColumn("_NameAndVorname_ST_");
	private StringColumn nameAndVornameEg = new StringColumn("_NameAndVorname_EG_");
	private StringColumn anredeSt = new StringColumn("_Anrede_ST_");
	private StringColumn anredeEg = new StringColumn("_Anrede_EG_");

	// Auxiliary Tokens
	private StringColumn completeAdresse = new StringColumn("CompleteAdresse");
	/**
	 * The name-and-address columns are chained: CompleteAdresse is joined first, then combined
	 * with the single names or CompleteName using ", ".
	 */
	private StringColumn nameUndAdresseSt = new StringColumn("NameUndAdresse_ST");
	private StringColumn nameUndAdresseEg = new StringColumn("NameUndAdresse_EG");
	private StringColumn completeNameUndAdresse = new StringColumn("CompleteNameUndAdresse");
	/**
	 * Read-only AHV columns; buildIdentifierText prints the taxpayer's, and readProperties and
	 * loadBasicFields use both under the "ahvNr" and "partnerAhvNr" keys.
	 */
	private StringColumn ahvRoSt = new StringColumn("AHV_RO_ST");
	private StringColumn ahvRoEg = new StringColumn("AHV_RO_EG");
	// ---
	private AmountValue isMaleSt = new AmountValue("_IsMale_ST_");
	private AmountValue isMaleEg = new AmountValue("_IsMale_EG_");
	/**
	 * Target of the CheckboxOrBinding over both partners' Pensionskasse Ja boxes;
	 * getPensionskasseFlag exposes it.
	 */
	private AmountValue hasPensionKasse = new AmountValue("_hasPensionKasse_");
	/**
	 * The retired and senior flags are outputs of the RetiredCitizenBinding and
	 * SeniorCitizenBinding created in initSubcomponents from birth date, tax period end and the
	 * isUJ flag.
	 */
	private AmountValue retiredCitizenSt = new AmountValue("__retiredCitizen_ST__");
	private AmountValue retiredCitizenEg = new AmountValue("__retiredCitizen_EG__");
	private AmountValue seniorCitizenSt = new AmountValue("__seniorCitizen_ST__");
	private AmountValue seniorCitizenEg = new AmountValue("__seniorCitizen_EG__");
	
	// address line fields
	private StringColumn addr61 = new StringColumn("Addr_6_1");
	/**
	 * Address line columns grouped by the number and letter in their names; they are exposed by
	 * the getAddr getters for the AddressLineBuilder that attachAddressLineBuilder constructs with
	 * this form.
	 */
	private StringColumn addr62 = new StringColumn("Addr_6_2");
	private StringColumn addr63 = new StringColumn("Addr_6_3");
	private StringColumn addr64 = new StringColumn("Addr_6_4");
	private StringColumn addr65 = new StringColumn("Addr_6_5");
	private StringColumn addr66 = new StringColumn("Addr_6_6");
	
	private StringColumn addr5a1 = new StringColumn("Addr_5a_1");
	private StringColumn addr5a2 = new StringColumn("Addr_5a_2");
	private StringColumn addr5a3 = new StringColumn("Addr_5a_3");
	private StringColumn addr5a4 = new StringColumn("Addr_5a_4");
	private StringColumn addr5a5 = new StringColumn("Addr_5a_5");
	
	private StringColumn addr5b1 = new StringColumn("Addr_5b_1");
	private StringColumn addr5b2 = new StringColumn("Addr_5b_2");
	private StringColumn addr5b3 = new StringColumn("Addr_5b_3");
	private StringColumn addr5b4 = new StringColumn("Addr_5b_4");
	private StringColumn addr5b5 = new StringColumn("Addr_5b_5");
	
	private StringColumn addr4a1 = new StringColumn("Addr_4a_1");
	private StringColumn addr4a2 = new StringColumn("Addr_4a_2");
	private StringColumn addr4a3 = new StringColumn("Addr_4a_3");
	private StringColumn addr4a4 = new StringColumn("Addr_4a_4");
	
	private StringColumn addr4b1 = new StringColumn("Addr_4b_1");
	private StringColumn addr4b2 = new StringColumn("Addr_4b_2");
	private StringColumn addr4b3 = new StringColumn("Addr_4b_3");
	private StringColumn addr4b4 = new StringColumn("Addr_4b_4");
	
	private StringColumn addr31 = new StringColumn("Addr_3_1");
	private StringColumn addr32 = new StringColumn("Addr_3_2");
	private StringColumn addr33 = new StringColumn("Addr_3_3");
	
	/**
	 * Returns the same literal prefix that columnKey passes to ColumnDescriptor.buildKey; the two
	 * must agree for keys and type prefix to describe the same columns.
	 */
	public final String getTypePrefix()
	{
		return "PD";
	}
	
	/**
	 * Static so that the static key constants above can call it during class initialisation.
	 */
	protected static String columnKey(String key)
	{
	    return ColumnDescriptor.buildKey("PD", key);
	}
	
	/**
	 * Only forwards to the base form; the bindings stay null until onShow runs initSubcomponents.
	 */
	protected AbstractStammdataNP(AppContext host, byte type)
	{
		super(host, type);
	}
	
	
	/**
	 * Only the base state is taken from source; this class's derived columns are new instances
	 * from the field initialisers, and both bindings and fractions start as null.
	 */
	protected AbstractStammdataNP(AbstractStammdataNP source) {
		super(source);
	}

	/**
	 * Casts the host set in the base class; a host that is not a TaxDataNP throws
	 * ClassCastException here and in every method that relies on it, such as isUJ checks and
	 * getResultForm.
	 */
	public TaxDataNP getStammdata()
	{
		return (TaxDataNP) super.getHost();
	}
	
	
	/**
	 * Returns {@code true} if the genders of the taxpayer and his/her spouse are both set and differ.
	 * Returns {@code false} if they are equal or if one of them is empty.
	 */
	public boolean isDifferentGender()
	{
		StringColumn sexSt = getGeschlecht();
		StringColumn sexEg = getGeschlechtEg();
		
		if(sexSt.isEmpty() || sexEg.isEmpty())
		{
			return false;
		}
		
		// Compares the displayed texts of both gender list columns, ignoring case, rather than
		// their list indices.
		if(SumHelper.textOf(sexSt).equalsIgnoreCase(SumHelper.textOf(sexEg)))
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the marital status of the taxpayer.
	 */
	public StringColumn getZivilstand() {
		// Marital status is a list column whose indices are given by getLegacyTypeDefault and the
		// other getLegacyType getters; setActive, readFromEvent and collectValues select entries
		// by those indices.
		return listColumn(KEY_ZIVILSTAND);
	}
	
	/**
	 * The date since when the marital status of the taxpayer applies.
	 */
	public BoundValueModel getZivilstandSeit() {
		return dateColumn(KEY_ZIVILSTAND_SEIT);
	}

	/**
	 * The name of the taxpayer.
	 */
	public StringColumn getNameSt() {
		return stringColumn(KEY_NAME_ST);
	}

	/**
	 * The first name of the taxpayer.
	 */
	public StringColumn getVorname() {
		return stringColumn(KEY_VORNAME_ST);
	}

	/**
	 * The new AHV number of the taxpayer.
	 */
	public StringColumn getNeueAhvNummer() {
		return stringColumn(KEY_NEUE_AHV_NUMMER_ST);	}

	/**
	 * The old AHV number of the taxpayer.
	 */
	public StringColumn getAhvNummer() {
		return stringColumn(KEY_AHV_NUMMER_ST);
	}

	/**
	 * The date of birth of the taxpayer.
	 */
	public BoundValueModel getGeburtsdatum() {
		return dateColumn(KEY_GEBURTSDATUM_ST);
	}

	/**
	 * The confession of the taxpayer.
	 */
	public StringColumn getKonfession() {
		return listColumn(KEY_KONFESSION_ST);
	}

	/**
	 * The job (aka occupation) of the taxpayer.
	 */
	public StringColumn getBeruf() {
		return stringColumn(KEY_BERUF_ST);
	}

	/**
	 * The employer (No. 1) of the taxpayer.
	 */
	public StringColumn getArbeitgeber() {
		return stringColumn(KEY_ARBEITGEBER_ST);
	}

	/**
	 * The employer (No. 2) of the taxpayer.
	 */
	public StringColumn getArbeitgeber2() {
		return stringColumn(KEY_ARBEITGEBER2_ST);
	}

	/**
	 * The place of employment of the taxpayer.
	 */
	public StringColumn getArbeitsort() {
		return stringColumn(KEY_ARBEITSORT_ST);
	}

	/**
	 * The starting date of the employment of the taxpayer.
	 */
	public BoundValueModel getArbeitSeit() {
		return dateColumn(KEY_ARBEIT_SEIT_ST);
	}

	/**
	 * The private telephone number of the taxpayer.
	 */
	public StringColumn getTelefonP() {
		return stringColumn(KEY_TELEFON_P_ST);
	}

	/**
	 * The business telephone number of the taxpayer.
	 */
	public StringColumn getTelefonG() {
		return stringColumn(KEY_TELEFON_G_ST);
	}

	/**
	 * The gender of the taxpayer.
	 */
	public StringColumn getGeschlecht() {
		return listColumn(KEY_GESCHLECHT_ST);
	}

	/**
	 * The email address of the taxpayer.
	 */
	public StringColumn getEmail() {
		return stringColumn(KEY_EMAIL_ST);
	}

	
	/**
	 * A check column; setPensionskasseDefaults marks this box and the partner's as default-checked
	 * when the form is deactivated, and CheckboxOrBinding combines both into getPensionskasseFlag.
	 */
	public AmountValue getPensionskasseJa() {
		return checkColumn(KEY_PENSIONSKASSE_JA_ST);
	}

	/**
	 * The taxpayer's "Pensionskasse Ja" box as the income data reads it.
	 */
	public AmountValue getPensionskasseJaSt() {
		return getPensionskasseJa();
	}

	public AmountValue getPensionskasseNein() {
		return checkColumn(KEY_PENSIONSKASSE_NEIN_ST);
	}

	public AmountValue getSelbstaendig() {
		return checkColumn(KEY_SELBSTAENDIG_ST);
	}

	public StringColumn getNameEg() {
		return stringColumn(KEY_NAME_EG);
	}

	public StringColumn getVornameEg() {
		return stringColumn(KEY_VORNAME_EG);
	}

	public StringColumn getNeueAhvNummerEg() {
		return stringColumn(KEY_NEUE_AHV_NUMMER_EG);
	}

	public StringColumn getAhvNummerEg() {
		return stringColumn(KEY_AHV_NUMMER_EG);
	}

	public BoundValueModel getGeburtsdatumEg() {
		return dateColumn(KEY_GEBURTSDATUM_EG);
	}

	public StringColumn getKonfessionEg() {
		return listColumn(KEY_KONFESSION_EG);
	}

	public StringColumn getBerufEg() {
		return stringColumn(KEY_BERUF_EG);
	}

	public StringColumn getArbeitgeberEg() {
		return stringColumn(KEY_ARBEITGEBER_EG);
	}

	public StringColumn getArbeitgeber2Eg() {
		return stringColumn(KEY_ARBEITGEBER2_EG);
	}

	public StringColumn getArbeitsortEg() {
		return stringColumn(KEY_ARBEITSORT_EG);
	}

	public BoundValueModel getArbeitSeitEg() {
		return dateColumn(KEY_ARBEIT_SEIT_EG);
	}
	
	public StringColumn getTelefonGEg() {
		return stringColumn(KEY_TELEFON_G_EG);
	}

	public StringColumn getGeschlechtEg() {
		return listColumn(KEY_GESCHLECHT_EG);
	}

	public StringColumn getEmailEg() {
		return stringColumn(KEY_EMAIL_EG);
	}

	public AmountValue getPensionskasseJaEg() {
		return checkColumn(KEY_PENSIONSKASSE_JA_EG);
	}

	public AmountValue getPensionskasseNeinEg() {
		return checkColumn(KEY_PENSIONSKASSE_NEIN_EG);
	}

	public AmountValue getSelbstaendigEg() {
		return checkColumn(KEY_SELBSTAENDIG_EG);
	}

	public StringColumn getPostAnrede() {
		return stringColumn(KEY_POST_ANREDE);
	}

	public StringColumn getPostAdresseName() {
		return stringColumn(KEY_POST_ADRESSE_NAME);
	}

	public StringColumn getPostZusatzName() {
		return stringColumn(KEY_POST_ZUSATZ_NAME);
	}
	
	/**
	 * Return the post box ('Postfach') of the mailing address of the taxpayer.
	 */
	public StringColumn getPostfach() {
		return stringColumn(KEY_POST_POSTFACH);
	}

	/**
	 * Return the street ('Strasse') of the mailing address of the taxpayer.
	 */
	public StringColumn getPostStrasse() {
		return stringColumn(KEY_POST_STRASSE);
	}

	/**
	 * Return the house number ('Hausnummer') of the mailing address of the taxpayer.
	 */
	public StringColumn getPostHausNummer() {
		return stringColumn(KEY_POST_HAUS_NUMMER);
	}

	/**
	 * Return the combination of 'Strasse und Hausnummer' of the mailing address of the taxpayer.
	 */
	public StringColumn getPostStrasseNummer() {
		return stringColumn(KEY_POST_STRASSE_NUMMER);
	}

	/**
	 * Return the zip ('Postleitzahl') of the mailing address of the taxpayer.
	 */
	public StringColumn getPostPlz() {
		return stringColumn(KEY_POST_PLZ);
	}

	/**
	 * Return the place ('Ort') of the mailing address of the taxpayer.
	 */
	public StringColumn getPostWohnort() {
		return stringColumn(KEY_POST_WOHNORT);
	}

	/**
	 * Return the country ('Land') of the mailing address of the taxpayer.
	 */
	public StringColumn getPostLand() {
		return stringColumn(KEY_POST_LAND);
	}

	/**
	 * Return the PID number of the taxpayer.
	 */
	public StringColumn getPidNr() {
		return stringColumn(KEY_NR_PID);
	}

	/**
	 * Return the register number (REG) of the taxpayer.
	 */
	public StringColumn getRegNr() {
		return stringColumn(KEY_NR_REG);
	}

	/**
	 * Return the zip of the tax place of the taxpayer.
	 */
	public StringColumn getSteuergemeindePlz() {
		// The tax place PLZ and Ort are list columns whose entries come from the module task
		// context; readFromEvent and writeToDocument set them by the context's position plus one.
		return listColumn(KEY_STEUERGEMEINDE_PLZ);
	}
	
	/**
	 * Return the name/ort der Steuergemeinde des Steuerpflichtigen.
	 */
	public StringColumn getSteuergemeindeOrt() {
		return listColumn(KEY_STEUERGEMEINDE_ORT);
	}
	
	/**
	 * Return the BFS nr of der Steuergemeinde des Steuerpflichtigen.
	 */
	public StringColumn getSteuergemeindeBfsNr() {
		return stringColumn(KEY_STEUERGEMEINDE_BFS_NR);
	}
	
	/**
	 * Return the begin of the 'Steuerperiode' for taxpayer.
	 */
	public BoundValueModel getSteuerVon() {
		return dateColumn(KEY_STEUER_VON);
	}

	/**
	 * Return the end of the 'Steuerperiode' for taxpayer.
	 */
	public BoundValueModel getSteuerBis() {
		return dateColumn(KEY_STEUER_BIS);
	}

	/**
	 * Return the begin of the 'Steuerperiode' for the partner. 
	 * Returns {@link #getSteuerVon()} if there is no separate tax period for the partner.
	 */
	public BoundValueModel getSteuerVonEg() {
		// Unless a subclass makes hasPartnerTaxPeriod return true, this returns the taxpayer's
		// SteuerVon column itself, so a value written through it, as in resetTaxPeriodDefaults or
		// loadPropertyFields, lands in SteuerVon.
		return hasPartnerTaxPeriod() ? dateColumn(KEY_STEUER_VON_EG) : getSteuerVon();
	}

	/**
	 * Return the end of the 'Steuerperiode' for the partner.
	 * Returns {@link #getSteuerBis()} if there is no separate tax period for the partner.
	 */
	public BoundValueModel getSteuerBisEg() {
		// Same aliasing as getSteuerVonEg: without a separate partner period, reads and writes
		// through this getter reach SteuerBis, and the retired and senior bindings for the partner
		// use the taxpayer's period end.
		return hasPartnerTaxPeriod() ? dateColumn(KEY_STEUER_BIS_EG) : getSteuerBis();
	}

	public AmountValue getVertretung() {
		return checkColumn(KEY_VERTRETUNG);
	}

	public StringColumn getVertreterFirma() {
		return stringColumn(KEY_VERTRETER_FIRMA);
	}

	public StringColumn getVertreterAnrede() {
		return stringColumn(KEY_VERTRETER_ANREDE);
	}

	public StringColumn getVertreterName() {
		return stringColumn(KEY_VERTRETER_NAME);
	}

	public StringColumn getVertreterVorname() {
		return stringColumn(KEY_VERTRETER_VORNAME);
	}

	public StringColumn getVertreterAdresse() {
		return stringColumn(KEY_VERTRETER_ADRESSE);
	}

	public StringColumn getVertreterHausNr() {
		return stringColumn(KEY_VERTRETER_HAUS_NR);
	}

	public StringColumn getVertreterPlz() {
		return stringColumn(KEY_VERTRETER_PLZ);
	}

	public StringColumn getVertreterOrt() {
		return stringColumn(KEY_VERTRETER_ORT);
	}

	public StringColumn getVertreterTel() {
		return stringColumn(KEY_VERTRETER_TEL);
	}

	public StringColumn getVertreterEmail() {
		return stringColumn(KEY_VERTRETER_EMAIL);
	}

	public StringColumn getVertreterFax() {
		return stringColumn(KEY_VERTRETER_FAX);
	}
	
	public StringColumn getVertreterPid() {
		return stringColumn(KEY_VERTRETER_PID);
	}
	
	public StringColumn getVertreterMwstNt() {
		return stringColumn(KEY_VERTRETER_MWST_NT);
	}
	
	/**
	 * Filled by syncVertreterInfo during loadTaxFields and then possibly overwritten by the
	 * "PROP_VERTRETER_INFO_NAME" property.
	 */
	protected final StringColumn getVertreterInfoName()
	{
	    return stringColumn(KEY_VERTRETER_INFO_NAME);
	}
	
	protected final StringColumn getVertreterInfoAdresse()
	{
	    return stringColumn(KEY_VERTRETER_INFO_ADRESSE);
	}
	
	public StringColumn getBankName() {
		return stringColumn(KEY_BANK_NAME);
	}

	public StringColumn getZweigstelle() {
		return stringColumn(KEY_ZWEIGSTELLE);
	}

	public StringColumn getClearingNr() {
		return stringColumn(KEY_CLEARING_NR);
	}

	public StringColumn getBic() {
		return stringColumn(KEY_BIC);
	}

	public StringColumn getPostNrBank() {
		return stringColumn(KEY_POST_NR_BANK);
	}

	public StringColumn getBankkontoNr() {
		return stringColumn(KEY_BANKKONTO_NR);
	}

	public StringColumn getIbanKontoNr() {
		return stringColumn(KEY_IBAN_KONTO_NR);
	}

	public StringColumn getIbanKontoNrTrimmed() {
		return stringColumn(KEY_IBAN_KONTO_NR_TRIMMED);
	}

	public StringColumn getPostkontoNr() {
		return stringColumn(KEY_POSTKONTO_NR);
	}

	public StringColumn getIbanPostkontoNr() {
		return stringColumn(KEY_IBAN_POSTKONTO_NR);
	}

	public StringColumn getIbanPostkontoNrTrimmed() {
		return stringColumn(KEY_IBAN_POSTKONTO_NR_TRIMMED);
	}

	public StringColumn getKontoAuf() {
		return stringColumn(KEY_KONTO_AUF);
	}

	public StringColumn getKontoStrasseNr() {
		return stringColumn(KEY_KONTO_STRASSE_NR);
	}

	public StringColumn getKontoPlz() {
		return stringColumn(KEY_KONTO_PLZ);
	}

	public StringColumn getKontoOrt() {
		return stringColumn(KEY_KONTO_ORT);
	}

	public StringColumn getRueckfragen1() {
		return stringColumn(KEY_RUECKFRAGEN_1);
	}

	public StringColumn getRueckfragen2() {
		return stringColumn(KEY_RUECKFRAGEN_2);
	}

	public StringColumn getRueckfragenTel() {
		return stringColumn(KEY_RUECKFRAGEN_TEL);
	}

	/**
	 * Return the derived flag fields, not keyed columns; their values come from the age bindings
	 * wired in initSubcomponents.
	 */
	public AmountValue getBtRetiredCitizen() {
		return retiredCitizenSt;
	}

	public AmountValue getBtRetiredCitizenEg() {
		return retiredCitizenEg;
	}

	public AmountValue getSeniorCitizen() {
		return seniorCitizenSt;
	}

	public AmountValue getSeniorCitizenEg() {
		return seniorCitizenEg;
	}
	
	/**
	 * Label column for the partner section, resolved by key like the data columns.
	 */
	public LabelColumn getLabelEg() {
		return labelColumn(KEY_LABEL_EG);
	}
	
	/**
	 * Final so that subclasses react through onActiveChanged instead. The order is: base state,
	 * Pensionskasse defaults, and for a deactivated form the canton from AppConfig and the default
	 * Zivilstand and Geschlecht indices (both 1). Then the subclass hook runs, and last the empty
	 * tax period dates are filled.
	 */
	@Override
	public final void setActive(boolean isActive)
	{
		super.setActive(isActive);
		setPensionskasseDefaults(isActive);
		if (!isActive)
		{
			stringColumn(KEY_KANTON).setObjectValue(AppConfig.getInstance().getKanton());
			getZivilstand().selectIndex(getLegacyTypeDefault());
			getGeschlecht().selectIndex(getTypeCodeDefault());
		}
		onActiveChanged(isActive);
		resetTaxPeriodDefaults();
	}
	
	/**
	 * Acts only when isActive is false; activating the form leaves the default-checked state of
	 * both Ja boxes as it was.
	 */
	private void setPensionskasseDefaults(boolean isActive)
	{
		if(isActive == false)
		{
			checkColumn(KEY_PENSIONSKASSE_JA_ST).setDefaultChecked(true);
			checkColumn(KEY_PENSIONSKASSE_JA_EG).setDefaultChecked(true);
		}
	}

	/**
	 * Runs after the base defaults but before resetTaxPeriodDefaults, which only fills empty
	 * dates, so tax period values set here are kept.
	 */
	protected abstract void onActiveChanged(boolean isActive);
	
	/**
	 * Whether the taxpayer has a partner.
	 */
	public AmountValue getHasPartner()
	{
		// The check column that drives every PartnerNameJoiner and decides whether the
		// descriptions include the partner's name.
		return checkColumn(KEY_HAS_PARTNER);
	}
	
	/**
	 * Returns wether a 'sekundaere Steuerpflicht' exists.
	 * @return 'Sekund[ae]re Steuerpflicht'
	 */
	public AmountValue getSekundaereSteuerpflicht() {
		return checkColumn(KEY_SEKUNDAERE_STEUERPFLICHT);
	}
	
	/**
	 * True when SumHelper.isSet reports the HasPartner box as set; buildFullDescription and
	 * buildShortDescription branch on it.
	 */
	public boolean hasPartner()
	{
		return SumHelper.isSet(getHasPartner());
	}
	
	// Gender list indices
	public int getTypeCode7() { return 2; }
	/**
	 * Gender list indices: parseTypeCode maps event code 7 to getTypeCode7 (2) and any other or
	 * unparsable code to this default (1), which setActive also selects on deactivation.
	 */
	public int getTypeCodeDefault() { return 1; }
	
	// Marital status list indices
	public int getLegacyType9() { return 2; }
	/**
	 * Marital status list indices; parseLegacyType maps event codes 9, 10, 11, 12, 82, 83, 84 and
	 * 86 to indices 2 through 9 and falls back to this default of 1.
	 */
	public int getLegacyTypeDefault() { return 1; }

	public int getLegacyType10() { return 3; }
	public int getLegacyType11() { return 4; }
	public int getLegacyType12() { return 5; }
	public int getLegacyType82() { return 6; }
	public int getLegacyType83() { return 7; }
	public int getLegacyType84() { return 8; }
	public int getLegacyType86() { return 9; }

	// Konfession list indices
	public int getCivilCode1() { return 1; }
	/**
	 * Konfession list indices: codes 1, 2, 3, 5 and 85 map to indices 1, 2, 3, 5 and 6, and the
	 * default is 4, not 1. A code of "4" or an unparsable code therefore also gives index 4.
	 */
	public int getCivilCode2() { return 2; }
	public int getCivilCode3() { return 3; }
	public int getCivilCodeDefault() { return 4; }
	public int getCivilCode5() { return 5; }
	public int getCivilCode85() { return 6; }
	
	/**
	 * The combined Pensionskasse flag written by the CheckboxOrBinding, not a keyed column.
	 */
	public AmountValue getPensionskasseFlag()
	{
		return hasPensionKasse;
	}
	
	public String getTextHerrUndFrau()
	{
		// All address texts come from the "TaxData" bundle under "StammdataNP.<name>.text" keys;
		// getTextUnd is passed to every PartnerNameJoiner as the word placed between two names.
		return Messages.getString("TaxData", "StammdataNP.Address_Herr_und_Frau.text");
	}

	public String getTextHerr()
	{
		return Messages.getString("TaxData", "StammdataNP.Address_Herr.text");
	}

	public String getTextFrau()
	{
		return Messages.getString("TaxData", "StammdataNP.Address_Frau.text");
	}

	public String getTextHerren()
	{
		return Messages.getString("TaxData", "StammdataNP.Address_Herren.text");
	}

	public String getTextDamen()
	{
		return Messages.getString("TaxData", "StammdataNP.Address_Damen.text");
	}

	public String getTextUnd()
	{
		return Messages.getString("TaxData", "StammdataNP.Address_und.text");
	}

	public String getTextPidNummer()
	{
		return Messages.getString("TaxData", "StammdataNP.PIDNummer.text");
	}

	public String getTextRegisterNummer()
	{
		return Messages.getString("TaxData", "StammdataNP.RegisterNummer.text");
	}

	public String getTextAhvNummer()
	{
		return Messages.getString("TaxData", "StammdataNP.AHVNummer.text");
	}

	public String getTextStpEhefrau()
	{
		return Messages.getString("TaxData", "StammdataNP.Stp_Ehefrau.text");
	}

	public String getTextStpPartner()
	{
		return Messages.getString("TaxData", "StammdataNP.Stp_Partner.text");
	}

	/** The text of a message of the master data, e.g. a validation error. */
	protected final String message(String key)
	{
		// Builds the key the same way as the text getters above, for example
		// message("ErrMsg_Empty_NameST") looks up "StammdataNP.ErrMsg_Empty_NameST.text"; onClose
		// uses it for every rule message.
		return Messages.getString("TaxData", "StammdataNP." + key + ".text");
	}

	/** The canton of the declaration. */
	public StringColumn getKanton()
	{
		return stringColumn(KEY_KANTON);
	}

	public boolean isKantonSet()
	{
		// True as soon as the canton column is not empty; setActive(false) fills it from
		// AppConfig.
		return !getKanton().isEmpty();
	}

	/** The shares of the tax year the tax period covers. */
	public TaxYearFractions getFractions()
	{
		// Built once from the two date columns current at the first call and then reused; the
		// field is not reset when the dates change.
		if (fractions == null)
			fractions = new TaxYearFractions(getSteuerVon(), getSteuerBis());
		return fractions;
	}

	/** The result values of the declaration: the net incomes for the state and federal tax. */
	protected IncomeDataSource getResultForm()
	{
		// Returns the host's income data; onGeneratedChanged binds its primary and secondary
		// values into the cache, so an override here changes those two bindings.
		return getStammdata().getIncomeData();
	}

	/** The model with which imported events are read; subclasses may supply their own. */
	protected EventModel getEventModel()
	{
		// Returns a new empty anonymous instance on every call, so updateFromEvent hands two
		// different model objects to readFromEvent and onUpdateFromEvent.
		return new EventModel() { };
	}
	
	public boolean usesGemeindeBinding()
	{
		// When a subclass returns false, initSubcomponents creates no GemeindeBinding at all, and
		// onReset and dispose skip it.
		return true;
	}
	
	@Override
	public boolean allowsSave()
	{
		// Selects the GemeindeBinding variant: true binds the post PLZ and Ort together with the
		// tax place PLZ and Ort, false binds only the post PLZ and Ort.
		return true;
	}

	@Override
	public boolean allowsPrint()
	{
		// Controls three things: whether a TaxPlaceBinding is created, whether writeToDocument
		// resolves the tax place PLZ, and whether onReset looks up a missing gemeinde object from
		// the Ort text (only when false).
		return true;
	}
	
	protected void attachAddressLineBuilder() {
		
		// The builder is not stored; it receives this form and works on the getAddr columns
		// through it. A subclass can override this to attach a different builder or none.
		new AddressLineBuilder(this);
	}
	
	protected void attachVertreterAddressBuilder() {
		
		// Counterpart for the representative's address lines exposed by the getVertAddr getters;
		// like attachAddressLineBuilder, it keeps no reference in this class.
		new VertreterAddressBuilder(this);
	}
	
	@Override
	public void dispose() {
		// The base form is disposed first; then each binding is released once and set to null, so
		// a second dispose skips both.
		super.dispose();
		if (gemeindeBinding != null) {
			gemeindeBinding.release();
			gemeindeBinding = null;
		}
		if (taxPlaceBinding != null)
		{
			taxPlaceBinding.release();
			taxPlaceBinding = null;
		}
		
	}
	
	/**
	 * Called on every onShow. Only the two bindings kept in fields are released before new ones
	 * are made; the joiners, proposals and other helpers are constructed again each time.
	 */
	private void initSubcomponents() {
		
		// Joins name and Vorname into the _NameAndVorname_ columns, which later feed CompleteName,
		// NameUndAdresse and the descriptions.
		new ColumnJoiner(getNameSt(), getVorname(), getNameAndVornameSt());
		new ColumnJoiner(getNameEg(), getVornameEg(), getNameAndVornameEg());
		// Combines street and house number into Post_StrasseNummer; the validation, the
		// descriptions and readProperties read that combined column.
		new StreetNumberJoiner(getPostStrasse(), getPostHausNummer(), getPostStrasseNummer());
		
		// PROPOSALS ---------------------------------
		new PostAnredeProposal(this);
		// The proposals receive the whole form and read whichever columns they need from it.
		new PostNameProposal(this);
		new PostAddressProposal(this);
		
		// The AHV formatters are attached only when the private address mode is off, the same
		// switch that decides where the IBAN validators are attached.
		if (!AppConfig.getInstance().isPrivateAddressEnabled())
		{
			new AhvNumberFormatter(this, getNeueAhvNummer());
			new AhvNumberFormatter(this, getNeueAhvNummerEg());
		}
		
		// One PersonProposal per person: true for the taxpayer, false for the partner.
		new PersonProposal(this, true);
		new PersonProposal(this, false);
		// Links each person's new and old AHV number only when showsSteuerpflicht returns true,
		// which is the default here.
		if (showsSteuerpflicht())
		{
			new AhvNumberSync(getNeueAhvNummer(), getAhvNummer());
			new AhvNumberSync(getNeueAhvNummerEg(), getAhvNummerEg());
		}
		// Feeds both partners' Pensionskasse Ja boxes into the single flag returned by
		// getPensionskasseFlag.
		new CheckboxOrBinding(new AmountValue[] { getPensionskasseJa(), getPensionskasseJaEg() }, getPensionskasseFlag());
		
		// isUJ is read once here, and the boolean is passed by value, so these four bindings keep
		// the value they got even if the host's state changes later.
		boolean bUJ = getStammdata().isUJ();
		// The leading true or false selects taxpayer or partner. The partner binding uses
		// getSteuerBisEg, which is the taxpayer's SteuerBis column unless hasPartnerTaxPeriod is
		// true.
		new RetiredCitizenBinding(true, getGeburtsdatum(), getSteuerBis(), getBtRetiredCitizen(), bUJ);
		new RetiredCitizenBinding(false, getGeburtsdatumEg(), getSteuerBisEg(), getBtRetiredCitizenEg(), bUJ);
		new SeniorCitizenBinding(getGeburtsdatum(), getSteuerBis(), getSeniorCitizen(), bUJ);
		new SeniorCitizenBinding(getGeburtsdatumEg(), getSteuerBisEg(), getSeniorCitizenEg(), bUJ);
		
		// Fetched before the old bindings are released; getModuleTaskContext casts the list
		// context, so a context of another type fails here before any binding is replaced.
		ModuleTaskContext context = getModuleTaskContext();
		if (gemeindeBinding != null) {
			gemeindeBinding.release();
			gemeindeBinding = null;
		}
		if (taxPlaceBinding != null)
		{
			taxPlaceBinding.release();
			taxPlaceBinding = null;
		}
		// With both defaults true, the four-column binding is created; with allowsSave false, only
		// the post PLZ and Ort are bound; with usesGemeindeBinding false, the field stays null.
		if(usesGemeindeBinding())
		{
			if(allowsSave())
			{
				gemeindeBinding = new GemeindeBinding(context, getPostPlz(), getPostWohnort(), getSteuergemeindePlz(), getSteuergemeindeOrt());
			}
			else
			{
				gemeindeBinding = new GemeindeBinding(context, getPostPlz(), getPostWohnort());
			}
		}
		if(allowsPrint())
		{
			// Binds the tax place PLZ, Ort and BFS number together for printing.
			taxPlaceBinding = new TaxPlaceBinding(context, getSteuergemeindePlz(), getSteuergemeindeOrt(),
				getSteuergemeindeBfsNr());
		}
		
		// The local name shadows the field of the same name; setTarget still receives the field
		// through getNameUndZusatzname. Each joiner is told about HasPartner and the "und" text.
		PartnerNameJoiner nameUndZusatzname = new PartnerNameJoiner(getHasPartner(), getTextUnd());
		nameUndZusatzname.setSources(getPostAdresseName(), getPostZusatzName());
		nameUndZusatzname.setTarget(getNameUndZusatzname());
		
		// Three more joiners pair taxpayer and partner columns: first names, last names, and the
		// full names from the _NameAndVorname_ columns.
		PartnerNameJoiner vornameOnly = new PartnerNameJoiner(getHasPartner(), getTextUnd());
		vornameOnly.setSources(getVorname(), getVornameEg());
		vornameOnly.setTarget(getVornameOnlyStEg());
		PartnerNameJoiner nameOnly = new PartnerNameJoiner(getHasPartner(), getTextUnd());
		nameOnly.setSources(getNameSt(), getNameEg());
		nameOnly.setTarget(getNameOnlyStEg());
		
		PartnerNameJoiner completeName = new PartnerNameJoiner(getHasPartner(), getTextUnd());
		completeName.setSources(getNameAndVornameSt(), getNameAndVornameEg());
		completeName.setTarget(getCompleteName());
		

		// Joins the post box and the combined street line into StrasseUndPostfach, the first half
		// of CompleteAdresse below.
		LineJoiner strasseUndPostfach = new LineJoiner();
		strasseUndPostfach.setSources(getPostfach(), getPostStrasseNummer());
		strasseUndPostfach.setTarget(getStrasseUndPostfach());

		// The three-argument ColumnJoiner form passes no separator, whereas the joins further down
		// pass ", " explicitly.
		new ColumnJoiner(getPostPlz(), getPostWohnort(), getWohnortPlzAndOrt());
		new ColumnJoiner(getVertreterAdresse(), getVertreterHausNr(), getVertreterStrasseNummer());
		new ColumnJoiner(getVertreterName(), getVertreterStrasseNummer(), getVertreterNameAddresse());
		new ColumnJoiner(getVertreterPlz(), getVertreterOrt(), getVertreterPlzOrt());
		
		// The address line builders are attached after the name and street joiners above have been
		// set up.
		attachAddressLineBuilder();
		attachVertreterAddressBuilder();
		
		// Builds CompleteAdresse from StrasseUndPostfach and PLZ-Ort, then prefixes each person's
		// full name to it. All three joins use ", ".
		new ColumnJoiner(getStrasseUndPostfach(), getWohnortPlzAndOrt(), getCompleteAdresse(), ", ");
		new ColumnJoiner(getNameAndVornameSt(), getCompleteAdresse(), getNameUndAdresseSt(), ", ");
		new ColumnJoiner(getNameAndVornameEg(), getCompleteAdresse(), getNameUndAdresseEg(), ", ");
		
		// Combines the partner-aware CompleteName with CompleteAdresse; the getter for the target
		// is named getCompleteNameAndAddress.
		new ColumnJoiner(getCompleteName(), getCompleteAdresse(), getCompleteNameAndAddress(), ", ");
		
		new ColumnJoiner(getBankName(), getZweigstelle(), getBankNameUndZweigstelle(), ", ");
		
		if (!AppConfig.getInstance().isPrivateAddressEnabled())
		{
			// The editing-time validators get false as their third argument; onClose adds
			// validators with true under the opposite private-address condition.
			new IbanValidator(getIbanKontoNr(), getCountry(), false);
			new IbanValidator(getIbanPostkontoNr(), getCountry(), false);
		}
		
		// Keeps the Trimmed columns derived from the entered IBANs.
		new IbanTrimmer(getIbanKontoNr(), getIbanKontoNrTrimmed());
		new IbanTrimmer(getIbanPostkontoNr(), getIbanPostkontoNrTrimmed());
	}
	
	@Override
	public void onReset() {
		// Refreshes whichever bindings exist.
		if (gemeindeBinding != null) {
			gemeindeBinding.refresh();
		}
		if (taxPlaceBinding != null)
		{
			taxPlaceBinding.refresh();
		}
		
		// Applies only when allowsPrint is false and the tax place Ort has text but no object. The
		// gemeinde is then looked up by that text; if findGemeinde returns null, the object simply
		// stays null.
		if(allowsPrint() == false && !getSteuergemeindeOrt().isEmpty() && getSteuergemeindeOrt().getObjectValue() == null)
		{
			IVGemeinde tp = GemeindeRegistry.getInstance().findGemeinde(getSteuergemeindeOrt().getTextOrEmpty());
			getSteuergemeindeOrt().setObjectValue(tp);
		}
	}
	
	public boolean isPrivateAddressEnabled() {
		// Reads the global configuration on every call; onClose uses it to decide whether to add
		// the final IBAN validators.
		return AppConfig.getInstance().isPrivateAddressEnabled();
	}
	
	@Override
	public final void onShow() {
		// Final; the base show logic runs before this form rewires its helpers, so every show
		// rebuilds the derived columns' sources and both bindings.
		super.onShow();
		initSubcomponents();
	}

	protected final ModuleTaskContext getModuleTaskContext()
	{
		// Throws ClassCastException if the list context is not a ComboBoxListContext;
		// initSubcomponents, readFromEvent and writeToDocument all depend on it.
		return ((ComboBoxListContext) getListContext()).getTaskContext();
	}
	
	@Override
	public final void onGeneratedChanged(boolean isNewRo) {
			// The two handlers get the new read-only state and the form; neither instance is kept.
			new GeneratedStateHandler(isNewRo, this);
			new GeneratedFieldsHandler(this);

			TaxDataNP stammdata = getStammdata();
			StammdataCache cache = stammdata.getCache();

			CacheBinder	binding = new CacheBinder();

			// Set some properties
			cache.documentKey.set(stammdata.getDocumentKey());
			cache.formYear.set(stammdata.getFormYear());
			binding.bind(getHasPartner(), cache.hasPartner);
			binding.bind(getPeriodStart(), cache.periodStart);
			binding.bind(getPeriodEnd(), cache.periodEnd);
			binding.bind(getResultForm().getPrimaryValue(), cache.primaryValue);
			binding.bind(getResultForm().getSecondaryValue(), cache.secondaryValue);
			// Reads the income code straight from the host's income data rather than through
			// getResultForm, so an override of getResultForm affects the two lines above but not
			// this one.
			binding.bind(stammdata.getIncomeData().getCode(), cache.incomeCode);
			
			// Runs after the cache is filled, so a subclass hook sees the bound values.
			onGeneratedHook(isNewRo);
	}
	
	/**
	 * Empty default; subclasses add their own generated-state handling here.
	 */
	protected void onGeneratedHook(boolean isNewRo)
	{
	}
	
	@Override
	public void onClose() {
		
		// Each rule pairs a bundle message with one or more checks and is registered with
		// addValidation. The partner's name, birth date and Konfession rules are added without a
		// hasPartner condition.
		ValidationRule el1 = new ValidationRule(message("ErrMsg_Empty_NameST"));
		el1.addCheck(new EmptyCheck(getNameSt(), false));
		addValidation(el1);
		
		ValidationRule el2 = new ValidationRule(message("ErrMsg_Empty_VornameST"));
		el2.addCheck(new EmptyCheck(getVorname(), false));
		addValidation(el2);

		ValidationRule el3 = new ValidationRule(message("ErrMsg_Empty_Geburtsdatum_ST"));
		el3.addCheck(new EmptyCheck(getGeburtsdatum(), false));
		addValidation(el3);

		ValidationRule el4 = new ValidationRule(message("ErrMsg_Empty_Konfession_ST"));
		el4.addCheck(new EmptyCheck(getKonfession(), false));
		addValidation(el4);

		ValidationRule el5 = new ValidationRule(message("ErrMsg_Empty_NameEG"));
		el5.addCheck(new EmptyCheck(getNameEg(), false));
		addValidation(el5);

		ValidationRule el6 = new ValidationRule(message("ErrMsg_Empty_VornameEG"));
		el6.addCheck(new EmptyCheck(getVornameEg(), false));
		addValidation(el6);

		ValidationRule el7 = new ValidationRule(message("ErrMsg_Empty_Geburtsdatum_EG"));
		el7.addCheck(new EmptyCheck(getGeburtsdatumEg(), false));
		addValidation(el7);

		ValidationRule el8 = new ValidationRule(message("ErrMsg_Empty_Konfession_EG"));
		el8.addCheck(new EmptyCheck(getKonfessionEg(), false));
		addValidation(el8);

		// Only the new AHV numbers get the format check; the old numbers have no rule here.
		addValidation(new AhvNumberCheck(getNeueAhvNummer()));
		addValidation(new AhvNumberCheck(getNeueAhvNummerEg()));
		
		// Post Address
		ValidationRule el13 = new ValidationRule(message("ErrMsg_Empty_Post_AdresseName"));
		el13.addCheck(new EmptyCheck(getPostAdresseName(), false));
		addValidation(el13);

		ValidationRule el14 = new ValidationRule(message("ErrMsg_Empty_Post_StrasseNummer"));
		el14.addCheck(new EmptyCheck(getPostStrasseNummer(), false));
		addValidation(el14);

		ValidationRule el15 = new ValidationRule(message("ErrMsg_Empty_Post_PLZ"));
		el15.addCheck(new EmptyCheck(getPostPlz(), false));
		addValidation(el15);

		ValidationRule el16 = new ValidationRule(message("ErrMsg_Empty_Post_Wohnort"));
		el16.addCheck(new EmptyCheck(getPostWohnort(), false));
		addValidation(el16);

		// TAX GEMEINDE
		ValidationRule el16s = new ValidationRule(message("ErrMsg_Empty_SteuergemeindeOrt"));
		el16s.addCheck(new EmptyCheck(getSteuergemeindeOrt(), false));
		addValidation(el16s);

		// PostKonto
		ValidationRule el20 = new ValidationRule(message("ErrMsg_Wrong_PostkontoNr"));
		// Expects two digits, a hyphen, one to six digits, a hyphen and one digit. For example
		// "12-34567-8", the value collectValues uses, matches, while "1-234-5" fails because the
		// first group needs two digits.
		el20.addCheck(new PatternCheck(getPostkontoNr(), "\\d\\d-\\d{1,6}-\\d"));
		addValidation(el20);

		// Steuer
		ValidationRule el17 = new ValidationRule(message("ErrMsg_Empty_SteuerVon"));
		el17.addCheck(new EmptyCheck(getSteuerVon(), false));
		addValidation(el17);

		ValidationRule el18 = new ValidationRule(message("ErrMsg_Empty_SteuerBis"));
		el18.addCheck(new EmptyCheck(getSteuerBis(), false));
		addValidation(el18);

		// The partner period rules reuse the taxpayer's messages and are added only when
		// hasPartnerTaxPeriod is true; by default they are not added.
		if (hasPartnerTaxPeriod())
		{
			ValidationRule el22 = new ValidationRule(message("ErrMsg_Empty_SteuerVon"));
			el22.addCheck(new EmptyCheck(getSteuerVonEg(), false));
			addValidation(el22);

			ValidationRule el23 = new ValidationRule(message("ErrMsg_Empty_SteuerBis"));
			el23.addCheck(new EmptyCheck(getSteuerBisEg(), false));
			addValidation(el23);
		}

		// check if steuer period im UJ
		if (getStammdata().isUJ())
		{
			// The UJ-specific period check receives the whole form, so it can read whichever
			// period columns it needs.
			addValidation(new TaxPeriodCheck(this, message("ErrMsg_Wrong_TaxPeriod_UJ")));
		}
		
		if (isPrivateAddressEnabled())
		{
			// These validators pass true and are added only in private address mode, while
			// initSubcomponents attaches the false variant only outside it.
			addValidation(new IbanValidator(getIbanKontoNr(), getCountry(), true));
			addValidation(new IbanValidator(getIbanPostkontoNr(), getCountry(), true));
		}
	}
	
	protected CellValue[] getExtraValues()
	{
		// Returning null or an empty array adds nothing in getAllProperties; subclasses list their
		// own cells here.
		return null;
	}
	
	public final CellValue[] getAllProperties()
	{
		
		// The order below is the order of the returned array. applyDefaultProperties clears every
		// cell in it before reloading.
		List<CellValue> retList = new ArrayList<CellValue>();
		
		retList.add(getZivilstand());
		
		retList.add(getNameSt());
		retList.add(getVorname());

		retList.add(getNeueAhvNummer());
		retList.add(getAhvNummer());

		retList.add(getGeburtsdatum());
		retList.add(getKonfession());

		retList.add(getBeruf());
		retList.add(getArbeitgeber());
		retList.add(getArbeitsort());
		
		retList.add(getArbeitSeit());

		retList.add(getTelefonG());
		retList.add(getTelefonP());
		
		retList.add(getGeschlecht());

		retList.add(getEmail());

		retList.add(getNameEg());
		retList.add(getVornameEg());
		
		retList.add(getNeueAhvNummerEg());
		retList.add(getAhvNummerEg());
		
		retList.add(getGeburtsdatumEg());
		retList.add(getKonfessionEg());

		retList.add(getBerufEg());
		retList.add(getArbeitgeberEg());
		retList.add(getArbeitsortEg());

		retList.add(getArbeitSeitEg());

		retList.add(getTelefonGEg());
		retList.add(getEmailEg());
		
		retList.add(getPostAnrede());
		
		retList.add(getPostAdresseName());
		retList.add(getPostZusatzName());

		retList.add(getPostfach());
		retList.add(getPostStrasseNummer());

		retList.add(getPostPlz());
		retList.add(getPostWohnort());
		retList.add(getPostLand());

		retList.add(getPidNr());
		retList.add(getRegNr());
		
		retList.add(getSteuergemeindePlz());
		retList.add(getSteuergemeindeOrt());

		retList.add(getSteuerVon());
		retList.add(getSteuerBis());
		// Without a separate partner period, these two calls add the same objects already added
		// for SteuerVon and SteuerBis; the base list is not deduplicated.
		retList.add(getSteuerVonEg());
		retList.add(getSteuerBisEg());
		
		// Vertreter
		retList.add(getVertreterAnrede());
		retList.add(getVertreterName());
		retList.add(getVertreterVorname());
		
		retList.add(getVertreterAdresse());
		retList.add(getVertreterPlz());
		retList.add(getVertreterOrt());
		
		retList.add(getVertreterTel());
		retList.add(getVertreterEmail());
		retList.add(getVertreterFax());
		
		// Bank
		retList.add(getBankkontoNr());
		retList.add(getIbanKontoNr());
		retList.add(getPostkontoNr());
		retList.add(getIbanPostkontoNr());
		retList.add(getBankName());
		retList.add(getZweigstelle());
		retList.add(getClearingNr());
		retList.add(getBic());
		retList.add(getPostNrBank());

		// Konto
		retList.add(getKontoAuf());
		retList.add(getKontoStrasseNr());
		retList.add(getKontoPlz());
		retList.add(getKontoOrt());
		
		// additional values from derived classes
		CellValue[] extraValues = getExtraValues();
		// Only extras are checked with contains (equals), so an extra that is already in the list
		// is skipped rather than added twice.
		if(extraValues != null && extraValues.length > 0)
		{
			for (CellValue extra : extraValues) {
				
				if(retList.contains(extra) == false)
				{
					retList.add(extra);
				}
			}
		}
		
		// Passing a zero-length array lets toArray allocate one of the right size and type.
		return retList.toArray(new CellValue[0]);
	}
	
	public StringColumn getAnredeEg() {
		return anredeEg;
	}

	public StringColumn getAnredeSt() {
		return anredeSt;
	}

	public AmountValue getIsMaleEg() {
		return isMaleEg;
	}

	public AmountValue getIsMaleSt() {
		return isMaleSt;
	}
	
	public StringColumn getNameAndVornameEg() {
		return nameAndVornameEg;
	}

	public StringColumn getNameAndVornameSt() {
		return nameAndVornameSt;
	}
	
	/**
	 * Aliases for the tax period columns; onGeneratedChanged binds them into the cache.
	 */
	public BoundValueModel getPeriodStart() {
		return getSteuerVon();
	}
	
	public BoundValueModel getPeriodEnd() {
		return getSteuerBis();
	}
	
	public StringColumn getCompleteName() {
		return completeName;
	}
	
	public StringColumn getWohnortPlzAndOrt() {
		return wohnortPlzAndOrt;
	}

	/**
	 * Returns the combined street line column, the same one the mandatory-field check in onClose
	 * uses.
	 */
	public StringColumn getPostAddressFieldX() {
		return getPostStrasseNummer();
	}
	
	//--- Vertreter Adresse -----------------------------------
	public StringColumn getStrasseUndPostfach() {
		return strasseUndPostfach;
	}

	public StringColumn getNameUndZusatzname() {
		return nameUndZusatzname;
	}

	public StringColumn getVertreterNameAddresse() {
		return vertreterNameAddresse;
	}

	public StringColumn getVertreterStrasseNummer() {
		return vertreterStrasseNummer;
	}

	public StringColumn getVertreterPlzOrt() {
		return vertreterPlzOrt;
	}

	public StringColumn getVornameOnlyStEg() {
		return vornameOnlyStEg;
	}

	public StringColumn getNameOnlyStEg() {
		return nameOnlyStEg;
	}
	
	public StringColumn getCompleteAdresse() {
		return completeAdresse;
	}

	public StringColumn getNameUndAdresseSt() {
		return nameUndAdresseSt;
	}

	public StringColumn getNameUndAdresseEg() {
		return nameUndAdresseEg;
	}

	public StringColumn getCompleteNameAndAddress() {
		return completeNameUndAdresse;
	}

	//--- Vertreter Bank --------------------------------------
	public StringColumn getBankNameUndZweigstelle() {
		return bankNameUndZweigstelle;
	}
	
	/**
	 * Returns the read-only AHV field, not the editable AHV columns, as used for identifiers and
	 * property export.
	 */
	public StringColumn getAhvNrRo() {
		return ahvRoSt;
	}
	
	public StringColumn getAhvNrRoEg() {
		return ahvRoEg;
	}

	public StringColumn getAddr61() {
		return addr61;
	}

	public StringColumn getAddr62() {
		return addr62;
	}

	public StringColumn getAddr63() {
		return addr63;
	}

	public StringColumn getAddr64() {
		return addr64;
	}

	public StringColumn getAddr65() {
		return addr65;
	}

	public StringColumn getAddr66() {
		return addr66;
	}
	
	public StringColumn getAddr5a1() {
		return addr5a1;
	}

	public StringColumn getAddr5a2() {
		return addr5a2;
	}

	public StringColumn getAddr5a3() {
		return addr5a3;
	}

	public StringColumn getAddr5a4() {
		return addr5a4;
	}

	public StringColumn getAddr5a5() {
		return addr5a5;
	}
	
	public StringColumn getAddr5b1() {
		return addr5b1;
	}

	public StringColumn getAddr5b2() {
		return addr5b2;
	}

	public StringColumn getAddr5b3() {
		return addr5b3;
	}

	public StringColumn getAddr5b4() {
		return addr5b4;
	}

	public StringColumn getAddr5b5() {
		return addr5b5;
	}
	
	public StringColumn getAddr4a1() {
		return addr4a1;
	}

	public StringColumn getAddr4a2() {
		return addr4a2;
	}

	public StringColumn getAddr4a3() {
		return addr4a3;
	}

	public StringColumn getAddr4a4() {
		return addr4a4;
	}
	
	public StringColumn getAddr4b1() {
		return addr4b1;
	}

	public StringColumn getAddr4b2() {
		return addr4b2;
	}

	public StringColumn getAddr4b3() {
		return addr4b3;
	}

	public StringColumn getAddr4b4() {
		return addr4b4;
	}

	public StringColumn getAddr31() {
		return addr31;
	}

	public StringColumn getAddr32() {
		return addr32;
	}

	public StringColumn getAddr33() {
		return addr33;
	}

	/**
	 * These getters return fields declared further down. Instance field initialisers all run
	 * before the constructor body continues after super, so the order of declaration relative to
	 * the methods does not matter for them.
	 */
	public StringColumn getVertAddr31() {
		return vertAddr31;		
	}

	public StringColumn getVertAddr32() {
		return vertAddr32;		
	}

	public StringColumn getVertAddr33() {
		return vertAddr33;		
	}

	public StringColumn getVertAddr51() {
		return vertAddr51;
	}

	public StringColumn getVertAddr52() {
		return vertAddr52;
	}

	public StringColumn getVertAddr53() {
		return vertAddr53;
	}

	public StringColumn getVertAddr54() {
		return vertAddr54;
	}

	public StringColumn getVertAddr55() {
		return vertAddr55;
	}

	// Vertreter address line fields
	
	private StringColumn vertAddr31 = new StringColumn("VertAddr_3_1");
	/**
	 * Columns for the representative's address lines, read through the getVertAddr getters by
	 * whatever attachVertreterAddressBuilder wires up.
	 */
	private StringColumn vertAddr32 = new StringColumn("VertAddr_3_2");
	private StringColumn vertAddr33 = new StringColumn("VertAddr_3_3");
	
	private StringColumn vertAddr51    = new StringColumn("VertAddr_5_1");
	private StringColumn vertAddr52    = new StringColumn("VertAddr_5_2");
	private StringColumn vertAddr53    = new StringColumn("VertAddr_5_3");
	private StringColumn vertAddr54  = new StringColumn("VertAddr_5_4");
	private StringColumn vertAddr55 = new StringColumn("VertAddr_5_5");
	
	protected String buildIdentifierText()
	{
		// Appends each identifier that ColumnRules.hasValue finds, as label, ": " and value, with
		// ", " only between present parts. For example, PID "1" and AHV "2" with REG empty give
		// "<PID label>: 1, <AHV label>: 2", and nothing present gives "".
		StringBuffer value = new StringBuffer();
		if (ColumnRules.hasValue(getPidNr()))
		{
			value.append(getTextPidNummer());
			value.append(": ");
			value.append(SumHelper.textOf(getPidNr()));
		}
		
		if (ColumnRules.hasValue(getRegNr()))
		{
			if(DateFormats.hasText(value.toString()))
			{
				value.append(", ");
			}
			
			value.append(getTextRegisterNummer());
			value.append(": ");
			value.append(SumHelper.textOf(getRegNr()));
		}
		
		if (ColumnRules.hasValue(getAhvNrRo()))
		{
			if(DateFormats.hasText(value.toString()))
			{
				value.append(", ");
			}
			
			value.append(getTextAhvNummer());
			value.append(": ");
			value.append(SumHelper.textOf(getAhvNrRo()));
		}
		
		return value.toString();
	}
	
	public String buildFullDescription()
	{
		StringBuffer value = new StringBuffer();
		
		// Prefixes the identifier text and follows it with ", " when it is not empty.
		value.append(buildIdentifierText());
		
		if(value.length() > 0)
		{
			value.append(", ");
		}
		
		if (ColumnRules.hasValue(getNameAndVornameSt()))
		{
			value.append(SumHelper.textOf(getNameAndVornameSt()));
		}
		
		// With a partner, " & " is added only when the buffer already holds text. For example,
		// identifier "PID: 1", names "A B" and "C D", and place "8000 X" give "PID: 1, A B & C D,
		// 8000 X".
		if (hasPartner())
		{
			if(value.length() > 0)
			{
				value.append(" & ");
			}
			
			if (ColumnRules.hasValue(getNameAndVornameEg()))
			{
				value.append(SumHelper.textOf(getNameAndVornameEg()));
			}
		}
		
		// The separator before the place depends only on the buffer not being empty, not on the
		// place having a value.
		if(value.length() > 0)
		{
			value.append(", ");
		}
		
		if (ColumnRules.hasValue(getWohnortPlzAndOrt()))
		{
			value.append(SumHelper.textOf(getWohnortPlzAndOrt()));
		}
	
		return value.toString();
	}
	
	public String buildShortDescription()
	{
		 // Same name, partner and place steps as buildFullDescription, without the identifier: for
		 // example "A B & C D, 8000 X", or just "8000 X" when no name is set.
		 StringBuffer value = new StringBuffer();
		
		if (ColumnRules.hasValue(getNameAndVornameSt()))
		{
			value.append(SumHelper.textOf(getNameAndVornameSt()));
		}
		
		if (hasPartner())
		{
			if(value.length() > 0)
			{
				value.append(" & ");
			}
			
			if (ColumnRules.hasValue(getNameAndVornameEg()))
			{
				value.append(SumHelper.textOf(getNameAndVornameEg()));
			}
		}
		
		if(value.length() > 0)
		{
			value.append(", ");
		}
		
		if (ColumnRules.hasValue(getWohnortPlzAndOrt()))
		{
			value.append(SumHelper.textOf(getWohnortPlzAndOrt()));
		}
		
		return value.toString();
	}
	
	
	public final void updateFromModule(FormModule module, FormViewListener proxy)
	{
		// write standard from module
		writeToDocument(module, proxy, createWriter(module));
		
		// write fields specific for this type
		onUpdateFromModule(module, proxy, createWriter(module));
	}
	
	/**
	 * Empty default; subclasses write their extra columns here with the fresh writer passed in.
	 */
	protected void onUpdateFromModule(FormModule module, FormViewListener proxy, DocumentWriter w)
	{
		// do nothing here
	}
	
	public final void updateFromEvent(FormEvent event, FormViewListener proxy) {

		// The base mapping runs before the subclass hook, so the hook can overwrite any column the
		// base set.
		readFromEvent(event, proxy, getEventModel());

		// read fields specific for this type
		onUpdateFromEvent(event, proxy, getEventModel());
	}
	
	protected void onUpdateFromEvent(FormEvent event, FormViewListener proxy, EventModel eventModel) {
	}
	
	
	public void readFromEvent(FormEvent event, FormViewListener proxy, EventModel eventModel) {

		// Reset columns we don't know how to map from event
		getZivilstand().clear();
		getKonfession().clear();
		getKonfessionEg().clear();
		
		// Only the taxpayer's gender is read from the event; GeschlechtEg is not touched by this
		// method.
		setCellInt(getGeschlecht(), parseTypeCode(event.getValue("GeschlechtID")));
		
		// Steuerpflichtiger
		setCellText(getNameSt(), event.getValue("NameSt"));
		
		setCellText(getVorname(), event.getValue("VornameSt"));

		setCellText(getNeueAhvNummer(), event.getValue("NeueAHVNrST"));
		setCellText(getAhvNummer(), event.getValue("AHVNrSt"));

		setCellText(getGeburtsdatum(), event.getValue("GeburtsDSt"));

		setCellText(getBeruf(), event.getValue("BerufSt"));

		setCellText(getArbeitgeber(), event.getValue("ArbeitgeberSt"));

		setCellText(getArbeitsort(), event.getValue("ArbeitsortSt"));

		setCellText(getTelefonG(), event.getValue("TelGSt"));

		setCellText(getTelefonP(), event.getValue("TelPrivat"));

		setCellText(getEmail(), event.getValue("EmailSt"));

		setCellInt(getZivilstand(), parseLegacyType(event.getValue("ZivilstandID")));

		setCellInt(getKonfession(), parseCivilCode(event.getValue("KonfStID")));
		
		// The self-employment check columns receive the raw event text through setCellText; how
		// that text turns into a checked state is up to the column.
		setCellText(getSelbstaendig(), event.getValue("SelbstSt"));

		// Ehepartner
		setCellText(getNameEg(), event.getValue("NameEG"));

		setCellText(getVornameEg(), event.getValue("VornameEG"));
		
		setCellText(getNeueAhvNummerEg(), event.getValue("NeueAHVNrEG"));
		setCellText(getAhvNummerEg(), event.getValue("AHVNrEG"));

		setCellText(getGeburtsdatumEg(), event.getValue("GeburtsDEG"));
		
		setCellText(getBerufEg(), event.getValue("BerufEG"));
		
		setCellText(getArbeitgeberEg(), event.getValue("ArbeitgeberEG"));
		
		setCellText(getArbeitsortEg(), event.getValue("ArbeitsortEG"));
		
		setCellText(getTelefonGEg(), event.getValue("TelGEG"));
		
		setCellText(getEmailEg(), event.getValue("EmailEG"));
		
		setCellInt(getKonfessionEg(), parseCivilCode(event.getValue("KonfEGID")));
		
		setCellText(getSelbstaendigEg(), event.getValue("SelbstEG"));

		setCellText(getPostAnrede(), event.getValue("Adr1"));
		setCellText(getPostAdresseName(), event.getValue("Adr2"));
		
		setCellText(getPostZusatzName(), event.getValue("Adr3"));
		
		setCellText(getPostfach(), event.getValue("Postfach"));
		// The event's "Strasse" goes into the combined street-and-number column, not into the
		// separate street and house number columns.
		setCellText(getPostStrasseNummer(), event.getValue("Strasse"));
		
		setCellText(getPostPlz(), event.getValue("PLZ"));
		setCellText(getPostWohnort(), event.getValue("Ort"));
		
		setCellText(getPostLand(), event.getValue("Land"));
		
		setCellText(getPidNr(), event.getValue("PID"));
		setCellText(getRegNr(), event.getValue("RegNr"));

		GemeindeRegistry gemeindeRegistry = GemeindeRegistry.getInstance();
		ModuleTaskContext context = getModuleTaskContext();

		// When no gemeinde matches the event's id, both tax place columns are left unchanged.
		IVGemeinde vGemeinde = gemeindeRegistry.findGemeindeById(event.getValue("VGmdID"));
		if(vGemeinde != null)
		{
			// The +1 turns the context's position into the list index; for example, position 0
			// becomes index 1. PLZ and Ort are looked up separately because each list has its own
			// order.
			int index = context.plzIndexOf(vGemeinde.getId());
			setCellInt(getSteuergemeindePlz(), index + 1);
			
			index = context.ortIndexOf(vGemeinde.getId());
			setCellInt(getSteuergemeindeOrt(), index + 1);
		}
		
		setCellText(getVertreterName(), event.getValue("VerName"));
		
		setCellText(getVertreterVorname(), event.getValue("VerVorname"));
		
		setCellText(getVertreterAdresse(), event.getValue("VerAdresse"));

		setCellText(getVertreterHausNr(), event.getValue("VerHausNr"));
		
		setCellText(getVertreterPlz(), event.getValue("VerPLZ"));
		setCellText(getVertreterOrt(), event.getValue("VerOrt"));

		setCellText(getVertreterTel(), event.getValue("VerTel"));
		setCellText(getVertreterEmail(), event.getValue("VerEmail"));
		
		String iban = event.getValue("IBANNr");
		// The event IBAN is checked against CH, the fixed country of getCountry; if it is invalid,
		// the column keeps its previous value instead of being cleared.
		IbanChecker validator = new IbanChecker(iban, getCountry());
		if(validator.isValid())
		{
			setCellText(getIbanKontoNr(), iban);
		}

		// Bank
		setCellText(getBankName(), event.getValue("Bank"));
		
		setCellText(getZweigstelle(), event.getValue("Filiale"));

		setCellText(getClearingNr(), event.getValue("ClearNr"));
		setCellText(getPostNrBank(), event.getValue("PostNrBank"));
		
		setCellText(getBankkontoNr(), event.getValue("BankkontoNr"));
		setCellText(getPostkontoNr(), event.getValue("PostkontoNr"));

		// Kontoinhaber
		setCellText(getKontoAuf(), event.getValue("KontoInhaber"));
	}
	
	/**
	 * Translates a gender code into a list index.
	 * Unknown or unparsable codes give {@code getTypeCodeDefault()}.
	 */
	protected int parseTypeCode(String code) {
		// Integer.parseInt throws NumberFormatException for null or non-numeric input, and the
		// catch of any Exception turns that into the default. For example, "7" gives 2, while "3",
		// null and "x" give 1.
		int result = getTypeCodeDefault();
		
		try {
			int code_int = Integer.parseInt(code);
			
			switch (code_int) {

			case 7:
				result = getTypeCode7();
				break;
			}
		} catch (Exception e) {}
		
		return result;
	}
	
	protected int parseLegacyType(String code) {
		// For example, "82" gives getLegacyType82 (6) and "9" gives 2; "1", "" or null fall back
		// to 1.
		int result = getLegacyTypeDefault();
		
		try {
			int code_int = Integer.parseInt(code);
			
			switch (code_int) {
			
			case 9:
				result = getLegacyType9();
				break;
			case 10:
				result = getLegacyType10();
				break;
			case 11:
				result = getLegacyType11();
				break;
	
			case 12:
				result = getLegacyType12();
				break;
	
			case 82:
				result = getLegacyType82();
				break;
	
			case 83:
				result = getLegacyType83();
				break;
	
			case 84:
				result = getLegacyType84();
				break;
				
			case 86:
				result = 	getLegacyType86();
				break;
			}
		} catch (Exception e) {}
		
		return result;
	}
	
	protected int parseCivilCode(String code) {
		// For example, "85" gives 6 and "5" gives 5; "4", which has no case, and unparsable input
		// both stay at the default of 4.
		int result = getCivilCodeDefault();
		
		try {
			int code_int = Integer.parseInt(code);
			
			switch (code_int) {
			
			case 1:
				result = getCivilCode1();
				break;
				
			case 2:
				result = getCivilCode2();
				break;
			case 3:
				result = getCivilCode3();
				break;
	
			case 5:
				result = getCivilCode5();
				break;
	
			case 85:
				result = getCivilCode85();
				break;
			}
		} catch (Exception e) {}
		
		return result;
	}
	
	protected void setCellText(CellValue value, String text) {
		// A null target is skipped silently; the text, including null, is handed to setValue as an
		// Object so that the column's own conversion applies, for example for date or check cells.
		if (value != null) {
			value.setValue((Object) text);
		}
	}
	
	protected void setCellInt(StringColumn column, int index)
	{
		// A null column is skipped silently; otherwise the index is applied as is, without a range
		// check here.
		if(column != null)
		{
			column.setListIndex(index);
		}
	}
	
	
	public void writeToDocument(FormModule _module, FormViewListener proxy, DocumentWriter w) {
		
		// The module must be an AbstractStammdataNP, otherwise ClassCastException. The columns
		// written are this form's own getters, each passed to the writer from updateFromModule.
		AbstractStammdataNP module = (AbstractStammdataNP) _module;

		// Reset columns
		getZivilstand().clear();
		getKonfession().clear();
		getKonfessionEg().clear();

		w.write(getGeschlecht());
		w.write(getGeschlechtEg());

		w.write(getNameSt());
		w.write(getVorname());
		w.write(getNeueAhvNummer());
		w.write(getAhvNummer());
		w.write(getGeburtsdatum());
		w.write(getBeruf());
		w.write(getArbeitgeber());
		w.write(getArbeitgeber2());
		w.write(getArbeitsort());
		w.write(getArbeitSeit());
		w.write(getTelefonG());
		w.write(getTelefonP());
		w.write(getZivilstand());
		w.write(getZivilstandSeit());
		w.write(getKonfession());		
		w.write(getEmail());
		w.write(getPensionskasseJa());
		w.write(getPensionskasseNein());
		w.write(getSelbstaendig());
		
		w.write(getNameEg());
		w.write(getVornameEg());
		w.write(getNeueAhvNummerEg());
		w.write(getAhvNummerEg());
		w.write(getGeburtsdatumEg());
		w.write(getBerufEg());
		w.write(getArbeitgeberEg());
		w.write(getArbeitgeber2Eg());
		w.write(getArbeitsortEg());
		w.write(getArbeitSeitEg());
		w.write(getTelefonGEg());
		w.write(getKonfessionEg());
		w.write(getEmailEg());
		w.write(getPensionskasseJaEg());
		w.write(getPensionskasseNeinEg());
		w.write(getSelbstaendigEg());
		
		w.write(getPostAnrede());
		w.write(getPostAdresseName());
		w.write(getPostZusatzName());
		w.write(getPostfach());
		w.write(getPostStrasseNummer());
		w.write(getPostPlz());
		w.write(getPostWohnort());
		w.write(getPostLand());
		
		w.write(getPidNr());
		w.write(getRegNr());
		
		// Gemeinde
		AbstractStammdataNP old_module = module;
		GemeindeRegistry doc = GemeindeRegistry.getInstance();
		ModuleTaskContext context = getModuleTaskContext();
		if(old_module.getSteuergemeindeOrt() != null)
		{
			// The module's Ort text goes through mapGemeindeId first, which returns it unchanged
			// unless a subclass maps ids; a null lookup result leaves both tax place columns
			// untouched.
			IVGemeinde gemeinde = doc.findGemeinde(mapGemeindeId(old_module.getSteuergemeindeOrt().getTextOrEmpty()));
			if(gemeinde != null)
			{
				int index = context.ortIndexOf(gemeinde.getId());
				// -1 means the gemeinde is not in the context's Ort list; Ort is then left as is,
				// but the PLZ lookup below still runs.
				if(index != -1)
				{
					// Object, list index and raw text are all set, so the column holds the
					// gemeinde, its list position plus one and its name together.
					getSteuergemeindeOrt().setObjectValue(gemeinde);
					getSteuergemeindeOrt().setListIndex(index + 1);
					getSteuergemeindeOrt().setRawText(gemeinde.getName());
				}
				
				// The PLZ is resolved only when allowsPrint is true, again skipping a -1 position.
				if(allowsPrint())
				{
					index = context.plzIndexOf(gemeinde.getId());
					if(index != -1)
					{
						getSteuergemeindePlz().setObjectValue(gemeinde);
						getSteuergemeindePlz().setListIndex(index + 1);
						getSteuergemeindePlz().setRawText(gemeinde.getPlz());
					}
				}
			}
		}
		
		w.write(getVertreterAnrede());
		w.write(getVertreterName());
		w.write(getVertreterVorname());
		w.write(getVertreterAdresse());
		w.write(getVertreterHausNr());
		w.write(getVertreterPlz());
		w.write(getVertreterOrt());
		w.write(getVertreterTel());
		w.write(getVertreterEmail());
		
		w.write(getBankName());
		w.write(getZweigstelle());
		w.write(getClearingNr());
		w.write(getBic());
		w.write(getPostNrBank());
		w.write(getBankkontoNr());
		w.write(getIbanKontoNr());
		w.write(getPostkontoNr());
		w.write(getIbanPostkontoNr());
		w.write(getKontoAuf());
		w.write(getKontoStrasseNr());
		w.write(getKontoPlz());
		w.write(getKontoOrt());
		
		w.write(getRueckfragen1());
		w.write(getRueckfragen2());
		w.write(getRueckfragenTel());
		
		// Written last, after the bank and contact fields.
		w.write(getSekundaereSteuerpflicht());
	}
	
	protected String mapGemeindeId(String id)
	{
		return id;
	}
	
	public void connectZivilstand(AmountValue[] bindings) {
		// A null array only prints a warning to standard error and wires nothing.
		if (bindings == null) {
			System.err.println("WARN! AbstractStammdataNP.connectZivilstand: Array of checkboxes is null!");
			return;
		}
		// Checkbox i is tied to Zivilstand list index i+1. For example, three boxes give
		// {{1},{2},{3}}, so the first box stands for index 1 (getLegacyTypeDefault) and the second
		// for index 2 (getLegacyType9); an empty array creates a binding with no boxes.
		int[][] indices = new int[bindings.length][];
		for (int i = 0; i < bindings.length; i++) {
			indices[i] = new int[]{i + 1};
		}
		new CheckboxBinding(getZivilstand(), bindings, indices);
	}
	
	protected void resetTaxPeriodDefaults()
	{
		// Applies only when isUJ is false, and fills only empty dates, so existing values are
		// kept. With the configured tax year, SteuerVon becomes its first day and SteuerBis its
		// last day.
		if(!getStammdata().isUJ())
		{
			if(getSteuerVon().isEmpty())
			{
				getSteuerVon().setValue(ColumnRules.firstDayOf(AppConfig.getInstance().getTaxYear()));
			}
			
			if(getSteuerBis().isEmpty())
			{
				getSteuerBis().setValue(ColumnRules.lastDayOf(AppConfig.getInstance().getTaxYear()));
			}
			
			// Without a separate partner period, these getters return the taxpayer's columns,
			// which the lines above have just filled, so the isEmpty checks skip them.
			if(getSteuerVonEg().isEmpty())
			{
				getSteuerVonEg().setValue(ColumnRules.firstDayOf(AppConfig.getInstance().getTaxYear()));
			}
			
			if(getSteuerBisEg().isEmpty())
			{
				getSteuerBisEg().setValue(ColumnRules.lastDayOf(AppConfig.getInstance().getTaxYear()));
			}
		}
	}
	
	/**
	 * Default true; a subclass returning false stops initSubcomponents from linking new and old
	 * AHV numbers.
	 */
	protected boolean showsSteuerpflicht() { return true; }
	
	public final Country getCountry() {
		// Final and fixed; every IBAN validation and check in this class uses this country.
		return Country.CH;
	}

//--- document manager properties ------------------------------------
	/** Takes the declaration properties of the document manager into the columns. */
	public void applyProperties(IPropertyBag bag, boolean setTmpShortId)
	{
		// Every call is a full read, whatever setTmpShortId holds.
		loadPropertyFields(bag, true);
	}

	/** Puts the taxpayer's data into the properties, under the keys loadBasicFields reads. */
	protected void readProperties(IPropertyBag bag)
	{
		// Writes into the bag rather than reading from it: the 25 names pair with the 25 cells by
		// position, under the same keys loadBasicFields reads. The two lists must stay equal in
		// length and order, since writeProperties indexes cells by the names' positions.
		writeProperties(bag, new String[] { "lastName", "firstName", "addressStrasse", "addressHausNr",
			"addressPostfach", "addressPlz", "addressOrt", "addressLand", "phone", "phoneBusiness", "email",
			"birthDate", "ahvNr", "regNr", "pidNr", "partnerLastName", "partnerFirstName", "partnerBirthDate",
			"partnerAhvNr", "ibanNr", "postkontoNr", "kontoinhaber", "bankName", "bankKontoNr", "bankClearingNr" },
			getNameSt(), getVorname(), getPostStrasseNummer(), getPostHausNummer(), getPostfach(), getPostPlz(),
			getPostWohnort(), getPostLand(), getTelefonP(), getTelefonG(), getEmail(), getGeburtsdatum(),
			getAhvNrRo(), getRegNr(), getPidNr(), getNameEg(), getVornameEg(), getGeburtsdatumEg(), getAhvNrRoEg(),
			getIbanKontoNr(), getPostkontoNr(), getKontoAuf(), getBankName(), getBankkontoNr(), getClearingNr());
	}

	/** Puts the representative's data into the properties, under the keys loadVertreterPerson reads. */
	public void exportProperties(IPropertyBag bag)
	{
		// Eleven names paired with eleven cells by position; the keys match those
		// loadVertreterPerson and loadFields read back.
		writeProperties(bag, new String[] { "title", "lastName", "firstName", "addressStrasse", "addressHausNr",
			"addressPlz", "addressOrt", "phone", "email", "fax", "vertreterPidNe" },
			getVertreterAnrede(), getVertreterName(), getVertreterVorname(), getVertreterAdresse(),
			getVertreterHausNr(), getVertreterPlz(), getVertreterOrt(), getVertreterTel(), getVertreterEmail(),
			getVertreterFax(), getVertreterPid());
	}

	/** Takes the tax data of the properties into the columns. */
	public void importProperties(IPropertyBag bag)
	{
		// A thin wrapper that routes to the tax variant of the loaders.
		loadTaxFields(bag);
	}

	/** The default properties: the whole tax year as tax period. */
	public IPropertyBag createDefaultProperties()
	{
		IPropertyBag bag = new PropertyBag();
		// The default period is the whole configured tax year. If putProperty fails, the warning
		// is logged and the bag is returned with whatever properties were added before the
		// failure.
		int year = AppConfig.getInstance().getTaxYear();
		try
		{
			bag.putProperty(PropertyFactory.newProperty("taxPeriodStart", ColumnRules.firstDayOf(year)));
			bag.putProperty(PropertyFactory.newProperty("taxPeriodEnd", ColumnRules.lastDayOf(year)));
		}
		catch (PropertyException e)
		{
			LOG.warning("default properties incomplete: " + e);
		}
		return bag;
	}

	/** Empties the columns, then takes the given properties. */
	public void applyDefaultProperties(IPropertyBag bag)
	{
		// Clears every cell from getAllProperties, including subclass extras, then does a full
		// read, so cells the bag does not fill stay cleared.
		for (CellValue cell : getAllProperties())
			cell.clear();
		loadPropertyFields(bag, true);
	}

	private void writeProperties(IPropertyBag bag, String[] names, CellValue... cells)
	{
		// Loops over the names, so cells must hold at least as many entries; a shorter cells array
		// throws ArrayIndexOutOfBoundsException, and extra cells are ignored.
		for (int i = 0; i < names.length; i++)
		{
			// Date cells go through saveDateProperty. Other cells are stored as text, or as null
			// when empty, so an empty column writes a null-valued property rather than skipping
			// the key.
			if (cells[i] instanceof DateCell)
				saveDateProperty((DateCell) cells[i], names[i], bag);
			else
			{
				try
				{
					bag.putProperty(PropertyFactory.newProperty(names[i], cells[i].isEmpty() ? null : cells[i].getTextOrEmpty()));
				}
				catch (PropertyException e)
				{
					// A failing property is logged and the loop carries on with the next name.
					LOG.warning("failed to save property '" + names[i] + "': " + e);
				}
			}
		}
	}

//--- bulk loader -----------------------------------------------------
	public void loadBasicFields(IPropertyBag propertyBag)
	{
		// Uses the plain keys that readProperties writes. This differs from loadPropertyFields,
		// which uses "PROP_" keys and lowercase address keys for the same columns.
		readProperty(getNameSt(), "lastName", propertyBag);
		readProperty(getVorname(), "firstName", propertyBag);
		readProperty(getPostStrasseNummer(), "addressStrasse", propertyBag);
		readProperty(getPostHausNummer(), "addressHausNr", propertyBag);
		readProperty(getPostfach(), "addressPostfach", propertyBag);
		readProperty(getPostPlz(), "addressPlz", propertyBag);
		readProperty(getPostWohnort(), "addressOrt", propertyBag);
		readProperty(getPostLand(), "addressLand", propertyBag);
		readProperty(getTelefonP(), "phone", propertyBag);
		readProperty(getTelefonG(), "phoneBusiness", propertyBag);
		readProperty(getEmail(), "email", propertyBag);
		readProperty(getGeburtsdatum(), "birthDate", propertyBag);
		readProperty(getAhvNrRo(), "ahvNr", propertyBag);
		readProperty(getRegNr(), "regNr", propertyBag);
		readProperty(getPidNr(), "pidNr", propertyBag);
		readProperty(getNameEg(), "partnerLastName", propertyBag);
		readProperty(getVornameEg(), "partnerFirstName", propertyBag);
		readProperty(getGeburtsdatumEg(), "partnerBirthDate", propertyBag);
		readProperty(getAhvNrRoEg(), "partnerAhvNr", propertyBag);
		readProperty(getIbanKontoNr(), "ibanNr", propertyBag);
		readProperty(getPostkontoNr(), "postkontoNr", propertyBag);
		readProperty(getKontoAuf(), "kontoinhaber", propertyBag);
		readProperty(getBankName(), "bankName", propertyBag);
		readProperty(getBankkontoNr(), "bankKontoNr", propertyBag);
		readProperty(getClearingNr(), "bankClearingNr", propertyBag);
		readProperty(getPostkontoNr(), "bankPostkontoNr", propertyBag);
	}

	public final void loadPropertyFields(IPropertyBag propertyBag, boolean doFullRead)
	{
		// A null bag is ignored without clearing anything.
		if (propertyBag == null)
			return;
		
		// A partial read, with doFullRead false, only takes the PID and REG numbers, the tax place
		// and the subclass extras below.
		if(doFullRead)
		{
			readProperty((CellValue) getNameSt(), "lastName", propertyBag);
			readProperty((CellValue) getVorname(), "firstName", propertyBag);
			readProperty((CellValue) getAhvNummer(), "PROP_AHV_OLD", propertyBag);
			readProperty((CellValue) getNeueAhvNummer(), "PROP_AHV_NEW", propertyBag);
			readProperty((CellValue) getGeburtsdatum(), "PROP_BIRTHDAY", propertyBag);
			// The list columns go through StammdataPropertyReader together with this form, rather
			// than through readProperty.
			StammdataPropertyReader.readKonfession(this, getKonfession(), "PROP_KONFESSION", propertyBag);
			readProperty((CellValue) getBeruf(), "PROP_PROFESSION", propertyBag);
			readProperty((CellValue) getArbeitgeber(), "PROP_EMPLOYER", propertyBag);
			readProperty((CellValue) getArbeitgeber2(), "PROP_EMPLOYER_2", propertyBag);
			readProperty((CellValue) getArbeitsort(), "PROP_WORKING_PLACE", propertyBag);
			readProperty((CellValue) getArbeitSeit(), "PROP_WORKING_SINCE", propertyBag);
			readProperty((CellValue) getTelefonG(), "PROP_PHONE_WORK", propertyBag);
			readProperty((CellValue) getTelefonP(), "PROP_PHONE_HOME", propertyBag);
			StammdataPropertyReader.readGender(this, getGeschlecht(), "PROP_GENDER", propertyBag);
			readProperty((CellValue) getEmail(), "PROP_EMAIL", propertyBag);
			readProperty((CellValue) getSelbstaendig(), "PROP_SELFEMPLOYED", propertyBag);
			readProperty((CellValue) getPensionskasseJa(), "PROP_PENSIONSKASSE_YES", propertyBag);
			readProperty((CellValue) getPensionskasseNein(), "PROP_PENSIONSKASSE_NO", propertyBag);
			StammdataPropertyReader.readZivilstand(this, getZivilstand(), "PROP_CIVILSTATUS", propertyBag);
			readProperty((CellValue) getZivilstandSeit(), "PROP_CIVILSTATUS_SINCE", propertyBag);			
			readProperty((CellValue) getNameEg(), "PROP_PARTNER_LASTNAME", propertyBag);
			readProperty((CellValue) getVornameEg(), "PROP_PARTNER_FIRSTNAME", propertyBag);
			readProperty((CellValue) getAhvNummerEg(), "PROP_PARTNER_AHV_OLD", propertyBag);
			readProperty((CellValue) getNeueAhvNummerEg(), "PROP_PARTNER_AHV_NEW", propertyBag);
			readProperty((CellValue) getGeburtsdatumEg(), "PROP_PARTNER_BIRTHDAY", propertyBag);
			StammdataPropertyReader.readKonfession(this, getKonfessionEg(), "PROP_PARTNER_KONFESSION", propertyBag);
			readProperty((CellValue) getBerufEg(), "PROP_PARTNER_PROFESSION", propertyBag);
			readProperty((CellValue) getArbeitgeberEg(), "PROP_PARTNER_EMPLOYER", propertyBag);
			readProperty((CellValue) getArbeitgeber2Eg(), "PROP_PARTNER_EMPLOYER_2", propertyBag);
			readProperty((CellValue) getArbeitsortEg(), "PROP_PARTNER_WORKING_PLACE", propertyBag);
			readProperty((CellValue) getArbeitSeitEg(), "PROP_PARTNER_WORKING_SINCE", propertyBag);
			readProperty((CellValue) getTelefonGEg(), "PROP_PARTNER_PHONE_WORK", propertyBag);
			StammdataPropertyReader.readGender(this, getGeschlechtEg(), "PROP_PARTNER_GENDER", propertyBag);
			readProperty((CellValue) getEmailEg(), "PROP_PARTNER_EMAIL", propertyBag);
			readProperty((CellValue) getSelbstaendigEg(), "PROP_PARTNER_SELFEMPLOYED", propertyBag);
			readProperty((CellValue) getPensionskasseJaEg(), "PROP_PARTNER_PENSIONSKASSE_YES", propertyBag);
			readProperty((CellValue) getPensionskasseNeinEg(), "PROP_PARTNER_PENSIONSKASSE_NO", propertyBag);
			// The partner period keys are read through the Eg getters, which by default return the
			// taxpayer's columns, so those values replace the taxpayer period just read.
			readProperty((CellValue) getSteuerVon(), "taxPeriodStart", propertyBag);
			readProperty((CellValue) getSteuerBis(), "taxPeriodEnd", propertyBag);
			readProperty((CellValue) getSteuerVonEg(), "PROP_PARTNER_TAXPERIODSTART", propertyBag);
			readProperty((CellValue) getSteuerBisEg(), "PROP_PARTNER_TAXPERIODEND", propertyBag);
			readProperty((CellValue) getPostAnrede(), "PROP_POST_ANREDE", propertyBag);
			readProperty((CellValue) getPostAdresseName(), "PROP_POST_NAME", propertyBag);
			readProperty((CellValue) getPostZusatzName(), "PROP_POST_ZUSATZ_NAME", propertyBag);
			readProperty((CellValue) getPostStrasse(), "strasse", propertyBag);
			readProperty((CellValue) getPostHausNummer(), "hausNr", propertyBag);
			readProperty((CellValue) getPostfach(), "postfach", propertyBag);
			readProperty((CellValue) getPostPlz(), "plz", propertyBag);
			readProperty((CellValue) getPostWohnort(), "ort", propertyBag);
			readProperty((CellValue) getPostLand(), "land", propertyBag);
			readProperty((CellValue) getIbanKontoNr(), "IBAN", propertyBag);
			readProperty((CellValue) getPostkontoNr(), "postkontoNr", propertyBag);
			readProperty((CellValue) getKontoAuf(), "kontoinhaber", propertyBag);
			readProperty((CellValue) getBankName(), "bankName", propertyBag);
			readProperty((CellValue) getBankkontoNr(), "bankKontoNr", propertyBag);
			readProperty((CellValue) getClearingNr(), "bankClearingNr", propertyBag);
			readProperty((CellValue) getPostNrBank(), "bankPostkontoNr", propertyBag);
			readProperty((CellValue) getVertreterFirma(), "PROP_VERTRETER_FIRMA", propertyBag);
			readProperty((CellValue) getVertreterAnrede(), "PROP_VERTRETER_ANREDE", propertyBag);
			readProperty((CellValue) getVertreterName(), "PROP_VERTRETER_NAME", propertyBag);
			readProperty((CellValue) getVertreterVorname(), "PROP_VERTRETER_VORNAME", propertyBag);
			readProperty((CellValue) getVertreterAdresse(), "PROP_VERTRETER_ADRESSE", propertyBag);
			readProperty((CellValue) getVertreterHausNr(), "PROP_VERTRETER_HAUS_NR", propertyBag);
			readProperty((CellValue) getVertreterPlz(), "PROP_VERTRETER_PLZ", propertyBag);
			readProperty((CellValue) getVertreterOrt(), "PROP_VERTRETER_ORT", propertyBag);
			readProperty((CellValue) getVertreterTel(), "PROP_VERTRETER_PHONE", propertyBag);
			readProperty((CellValue) getVertreterEmail(), "PROP_VERTRETER_EMAIL", propertyBag);
			readProperty((CellValue) getVertreterFax(), "PROP_VERTRETER_FAX", propertyBag);
			readProperty((CellValue) getVertreterPid(), "PROP_VERTRETER_PID", propertyBag);
			readProperty((CellValue) getVertreterMwstNt(), "PROP_VERTRETER_MWST_NR", propertyBag);
			// Runs after Firma, Name and Vorname are read, so the company fold uses the values
			// just loaded.
			syncVertreterNames();	
			readProperty((CellValue) getRueckfragen1(), "PROP_RUECKFRAGEN_1", propertyBag);
			readProperty((CellValue) getRueckfragen2(), "PROP_RUECKFRAGEN_2", propertyBag);
			readProperty((CellValue) getRueckfragenTel(), "PROP_RUECKFRAGEN_TEL", propertyBag);
		}
		// Read in both modes. The tax place id reader runs before taxPlacePlz and taxPlace are
		// read into the list columns.
		readProperty((CellValue) getPidNr(), "PROP_ID_PID", propertyBag);
		readProperty((CellValue) getRegNr(), "PROP_ID_REG", propertyBag);
		StammdataPropertyReader.readTaxPlaceId(this, "PROP_TAXPLACE_ID", propertyBag);
		
		readProperty((CellValue) getSteuergemeindePlz(), "taxPlacePlz", propertyBag);
		readProperty((CellValue) getSteuergemeindeOrt(), "taxPlace", propertyBag);
		
		// The subclass hook receives the same doFullRead flag.
		loadExtraFields(propertyBag, doFullRead);
	}
	
	protected void loadExtraFields(IPropertyBag bag, boolean doFullRead) {
		// do nothing here
	}

	public final void loadTaxFields(IPropertyBag propertyBag)
	{
		// Same keys as the full branch of loadPropertyFields, with some differences. The list
		// columns use the Tax variants of the readers, and the tax place PLZ is read through a
		// reader after the Ort. The representative's Firma, PID and MWST number are not read, and
		// syncVertreterInfo is used instead of syncVertreterNames.
		readProperty(getNameSt(), "lastName", propertyBag);
		readProperty(getVorname(), "firstName", propertyBag);
		readProperty(getAhvNummer(), "PROP_AHV_OLD", propertyBag);
		readProperty(getNeueAhvNummer(), "PROP_AHV_NEW", propertyBag);
		readProperty(getGeburtsdatum(), "PROP_BIRTHDAY", propertyBag);
		StammdataPropertyReader.readKonfessionTax(this, getKonfession(), "PROP_KONFESSION", propertyBag);
		readProperty(getBeruf(), "PROP_PROFESSION", propertyBag);
		readProperty(getArbeitgeber(), "PROP_EMPLOYER", propertyBag);
		readProperty(getArbeitgeber2(), "PROP_EMPLOYER_2", propertyBag);
		readProperty(getArbeitsort(), "PROP_WORKING_PLACE", propertyBag);
		readProperty(getArbeitSeit(), "PROP_WORKING_SINCE", propertyBag);
		readProperty(getTelefonG(), "PROP_PHONE_WORK", propertyBag);
		readProperty(getTelefonP(), "PROP_PHONE_HOME", propertyBag);
		StammdataPropertyReader.readGenderTax(this, getGeschlecht(), "PROP_GENDER", propertyBag);
		readProperty(getEmail(), "PROP_EMAIL", propertyBag);
		readProperty(getSelbstaendig(), "PROP_SELFEMPLOYED", propertyBag);
		readProperty(getPensionskasseJa(), "PROP_PENSIONSKASSE_YES", propertyBag);
		readProperty(getPensionskasseNein(), "PROP_PENSIONSKASSE_NO", propertyBag);
		StammdataPropertyReader.readZivilstandTax(this, getZivilstand(), "PROP_CIVILSTATUS", propertyBag);
		readProperty(getZivilstandSeit(), "PROP_CIVILSTATUS_SINCE", propertyBag);
		readProperty(getNameEg(), "PROP_PARTNER_LASTNAME", propertyBag);
		readProperty(getVornameEg(), "PROP_PARTNER_FIRSTNAME", propertyBag);
		readProperty(getAhvNummerEg(), "PROP_PARTNER_AHV_OLD", propertyBag);
		readProperty(getNeueAhvNummerEg(), "PROP_PARTNER_AHV_NEW", propertyBag);
		readProperty(getGeburtsdatumEg(), "PROP_PARTNER_BIRTHDAY", propertyBag);
		StammdataPropertyReader.readKonfessionTax(this, getKonfessionEg(), "PROP_PARTNER_KONFESSION", propertyBag);
		readProperty(getBerufEg(), "PROP_PARTNER_PROFESSION", propertyBag);
		readProperty(getArbeitgeberEg(), "PROP_PARTNER_EMPLOYER", propertyBag);
		readProperty(getArbeitgeber2Eg(), "PROP_PARTNER_EMPLOYER_2", propertyBag);
		readProperty(getArbeitsortEg(), "PROP_PARTNER_WORKING_PLACE", propertyBag);
		readProperty(getArbeitSeitEg(), "PROP_PARTNER_WORKING_SINCE", propertyBag);
		readProperty(getTelefonGEg(), "PROP_PARTNER_PHONE_WORK", propertyBag);
		StammdataPropertyReader.readGenderTax(this, getGeschlechtEg(), "PROP_PARTNER_GENDER", propertyBag);
		readProperty(getEmailEg(), "PROP_PARTNER_EMAIL", propertyBag);
		readProperty(getSelbstaendigEg(), "PROP_PARTNER_SELFEMPLOYED", propertyBag);
		readProperty(getPensionskasseJaEg(), "PROP_PARTNER_PENSIONSKASSE_YES", propertyBag);
		readProperty(getPensionskasseNeinEg(), "PROP_PARTNER_PENSIONSKASSE_NO", propertyBag);
		
		StammdataPropertyReader.readTaxPlaceIdTax(this, "PROP_TAXPLACE_ID", propertyBag);
		readProperty(getSteuergemeindeOrt(), "taxPlace", propertyBag);
		StammdataPropertyReader.readTaxPlacePlzTax(this, "taxPlacePlz", propertyBag);
		
		readProperty(getSteuerVon(), "taxPeriodStart", propertyBag);
		readProperty(getSteuerBis(), "taxPeriodEnd", propertyBag);
		// As in loadPropertyFields, without a separate partner period these reads land in the
		// taxpayer's period columns.
		readProperty(getSteuerVonEg(), "PROP_PARTNER_TAXPERIODSTART", propertyBag);
		readProperty(getSteuerBisEg(), "PROP_PARTNER_TAXPERIODEND", propertyBag);
		readProperty(getPostAnrede(), "PROP_POST_ANREDE", propertyBag);
		readProperty(getPostAdresseName(), "PROP_POST_NAME", propertyBag);
		readProperty(getPostZusatzName(), "PROP_POST_ZUSATZ_NAME", propertyBag);
		readProperty(getPostStrasse(), "strasse", propertyBag);
		readProperty(getPostHausNummer(), "hausNr", propertyBag);
		readProperty(getPostfach(), "postfach", propertyBag);
		readProperty(getPostPlz(), "plz", propertyBag);
		readProperty(getPostWohnort(), "ort", propertyBag);
		readProperty(getPostLand(), "land", propertyBag);
		readProperty(getIbanKontoNr(), "IBAN", propertyBag);
		readProperty(getPostkontoNr(), "postkontoNr", propertyBag);
		readProperty(getKontoAuf(), "kontoinhaber", propertyBag);
		readProperty(getBankName(), "bankName", propertyBag);
		readProperty(getBankkontoNr(), "bankKontoNr", propertyBag);
		readProperty(getClearingNr(), "bankClearingNr", propertyBag);
		readProperty(getPostNrBank(), "bankPostkontoNr", propertyBag);
		readProperty(getVertreterAnrede(), "PROP_VERTRETER_ANREDE", propertyBag);
		readProperty(getVertreterName(), "PROP_VERTRETER_NAME", propertyBag);
		readProperty(getVertreterVorname(), "PROP_VERTRETER_VORNAME", propertyBag);
		readProperty(getVertreterAdresse(), "PROP_VERTRETER_ADRESSE", propertyBag);
		readProperty(getVertreterHausNr(), "PROP_VERTRETER_HAUS_NR", propertyBag);
		readProperty(getVertreterPlz(), "PROP_VERTRETER_PLZ", propertyBag);
		readProperty(getVertreterOrt(), "PROP_VERTRETER_ORT", propertyBag);
		readProperty(getVertreterTel(), "PROP_VERTRETER_PHONE", propertyBag);
		readProperty(getVertreterEmail(), "PROP_VERTRETER_EMAIL", propertyBag);
		readProperty(getVertreterFax(), "PROP_VERTRETER_FAX", propertyBag);
		
		// Sets the info name from the representative's name and Vorname just read, and clears the
		// info address, before the two info properties below are read.
		syncVertreterInfo();
		
		readProperty(getVertreterInfoName(), "PROP_VERTRETER_INFO_NAME", propertyBag);
		readProperty(getVertreterInfoAdresse(), "PROP_VERTRETER_INFO_ADRESSE", propertyBag);
		
		readProperty(getRueckfragen1(), "PROP_RUECKFRAGEN_1", propertyBag);
		readProperty(getRueckfragen2(), "PROP_RUECKFRAGEN_2", propertyBag);
		readProperty(getRueckfragenTel(), "PROP_RUECKFRAGEN_TEL", propertyBag);
		
		readProperty(getPidNr(), "PROP_ID_PID", propertyBag);
		readProperty(getRegNr(), "PROP_ID_REG", propertyBag);
		
		// Final call, so subclass tax fields come after all base fields.
		loadExtraTaxFields(propertyBag);
	}
	
	
	protected void loadExtraTaxFields(IPropertyBag propertyBag)
	{
		
	}

	@Override
	public final void loadFields(IPropertyBag propertyBag) {
		// A null bag is ignored. The representative's fields are read under the generic person
		// keys, which are the same names exportProperties writes.
		if (propertyBag == null) {
			return;
		}
		readProperty((CellValue) getVertreterFirma(), "companyName", propertyBag);
		readProperty((CellValue) getVertreterAnrede(), "title", propertyBag);
		readProperty((CellValue) getVertreterName(), "lastName", propertyBag);
		readProperty((CellValue) getVertreterVorname(), "firstName", propertyBag);
		readProperty((CellValue) getVertreterAdresse(), "addressStrasse", propertyBag);
		readProperty((CellValue) getVertreterHausNr(), "addressHausNr", propertyBag);
		readProperty((CellValue) getVertreterPlz(), "addressPlz", propertyBag);
		readProperty((CellValue) getVertreterOrt(), "addressOrt", propertyBag);
		readProperty((CellValue) getVertreterTel(), "phone", propertyBag);
		readProperty((CellValue) getVertreterEmail(), "email", propertyBag);
		readProperty((CellValue) getVertreterFax(), "fax", propertyBag);
		readProperty((CellValue) getVertreterPid(), "vertreterPidNe", propertyBag);
		readProperty((CellValue) getVertreterMwstNt(), "mwstNr", propertyBag);
		// Runs after Firma is read, so a company name moves into the Name column.
		syncVertreterNames();
	}
	
	protected void syncVertreterNames()
	{
		// getTextOrEmpty makes all three values non-null before they are joined.
		String companyNameVar=getVertreterFirma().getTextOrEmpty();
		String nameVar= getVertreterName().getTextOrEmpty();
		String vornameVar= getVertreterVorname().getTextOrEmpty();
		
		// With a company name, Name takes the company and Vorname takes "Name Vorname". For
		// example, Firma "F", Name "N" and Vorname "V" give Name "F" and Vorname "N V". A second
		// call with Firma still "F" gives Vorname "F N V". Without a company, both values are
		// written back unchanged.
		if (DateFormats.hasText(companyNameVar))
		{
			getVertreterName().setRawText(companyNameVar);
			getVertreterVorname().setRawText(nameVar + " " + vornameVar);
		} 
		else
		{
			getVertreterName().setRawText(nameVar);
			getVertreterVorname().setRawText(vornameVar);
		}
	}
	
	protected void syncVertreterInfo()
	{
	    // trim removes the joining space when either part is empty. For example, Name "N" with an
	    // empty Vorname gives "N", and both empty give "".
	    getVertreterInfoName().setRawText((getVertreterName().getTextOrEmpty() + " "
                + getVertreterVorname().getTextOrEmpty()).trim());
	    getVertreterInfoAdresse().clear();
	}
	
	public final void loadVertreterPerson(IPropertyBag propertyBag) {
		
		// Reads the keys exportProperties writes, without Firma or MWST number and without
		// syncVertreterNames afterwards.
		readProperty(getVertreterAnrede(), "title", propertyBag);
		readProperty(getVertreterName(), "lastName", propertyBag);
		readProperty(getVertreterVorname(), "firstName", propertyBag);
		readProperty(getVertreterAdresse(), "addressStrasse", propertyBag);
		readProperty(getVertreterHausNr(), "addressHausNr", propertyBag);
		readProperty(getVertreterPlz(), "addressPlz", propertyBag);
		readProperty(getVertreterOrt(), "addressOrt", propertyBag);
		readProperty(getVertreterTel(), "phone", propertyBag);
		readProperty(getVertreterEmail(), "email", propertyBag);
		readProperty(getVertreterFax(), "fax", propertyBag);
		readProperty(getVertreterPid(), "vertreterPidNe", propertyBag);
	}
	//--------------------------------------------------------------------------------------
	/**
	 * Returns the PID number if set, otherwise the register number.
	 */
	public StringColumn getIdentifierColumn() {
		// The PID wins whenever ColumnRules.hasValue reports it set; otherwise the REG column is
		// returned, even when it is empty.
		if (ColumnRules.hasValue(getPidNr()))
		{
			return getPidNr();
		}
		return getRegNr();
	}
	
	public StringColumn getNotAvailableColumn() {
		// Returns a new column named "N/A" on every call, so callers never share one instance.
		return new StringColumn("N/A");
	}
	
	public StringColumn getFirstNameColumn() {
		return getVorname();
	}
	
	public StringColumn getLastNameColumn() {
		return getNameSt();
	}
	
	
	public boolean hasPartnerTaxPeriod()
	{
		// The default is false. Overriding it makes the Eg period getters resolve their own
		// columns and adds the partner period rules in onClose.
		return false;
	}

	@Override
	public void collectValues(SampleValues values)
	{
		StringColumn vName = getNameSt();
		StringColumn vNameEg = getNameEg();
		StringColumn vFirstName = getVorname();
		StringColumn vFirstNameEg = getVornameEg();
		
		// Sample data: under isUJ, the period runs from 1 January to 31 March of the configured
		// year; otherwise it covers the whole year.
		if(getStammdata().isUJ())
		{
			getSteuerVon().setValue(new GregorianCalendar(AppConfig.getInstance().getTaxYear(), Calendar.JANUARY, 01).getTime());
			getSteuerBis().setValue(new GregorianCalendar(AppConfig.getInstance().getTaxYear(), Calendar.MARCH, 31).getTime());
		}
		else
		{
			getSteuerVon().setValue(new GregorianCalendar(AppConfig.getInstance().getTaxYear(), Calendar.JANUARY, 01).getTime());
			getSteuerBis().setValue(new GregorianCalendar(AppConfig.getInstance().getTaxYear(), Calendar.DECEMBER, 31).getTime());
		}
		
		// Selects getLegacyType9 (index 2); the "since" date is 10 April of the year before the
		// tax year.
		getZivilstand().selectIndex(getLegacyType9());
		
		getZivilstandSeit().setValue(new GregorianCalendar(AppConfig.getInstance().getTaxYear()-1, Calendar.APRIL, 10).getTime());
		
		// The last name shows whether the form is in UJ mode, as a "UJ" or "VJ" prefix.
		vName.setRawText((getStammdata().isUJ() ? "UJ" : "VJ") + " Muster");
		vNameEg.setRawText("Beispiel");
		vFirstName.setRawText("Peter");
		vFirstNameEg.setRawText("Helen");
		
		// GregorianCalendar months are zero-based, so month 02 is March and 06 is July. The
		// leading zeros make octal literals, but their values equal the decimal ones.
		getGeburtsdatum().setValue(new GregorianCalendar(1965, 02, 15).getTime());
		getGeburtsdatumEg().setValue(new GregorianCalendar(1968, 06, 19).getTime());
		
		getNeueAhvNummer().setRawText("756.1111.1111.13");
		getNeueAhvNummerEg().setRawText("756.2222.2222.24");
		
		getPensionskasseJa().setChecked(true);
		getPensionskasseJaEg().setChecked(true);
		// values.fill supplies sample content for columns without a fixed sample here.
		values.fill(getBeruf());
		values.fill(getBerufEg());
		values.fill(getTelefonP());
		values.fill(getTelefonG());
		values.fill(getTelefonGEg());
		getEmail().setRawText("st@st.ch");
		getEmailEg().setRawText("eg@eg.ch");
		values.fill(getArbeitgeber());
		values.fill(getArbeitgeberEg());
		values.fill(getArbeitgeber2());
		values.fill(getArbeitgeber2Eg());
		values.fill(getArbeitsort());
		values.fill(getArbeitsortEg());
		// With zero-based months, 10 is November and 11 is December, so the dates are 20 November
		// 2005 and 5 December 2006.
		getArbeitSeit().setValue(new GregorianCalendar(2005, 10, 20).getTime());
		getArbeitSeitEg().setValue(new GregorianCalendar(2006, 11, 5).getTime());
	
		// Selects indices 1 and 2 through getCivilCode1 and getCivilCode2.
		getKonfession().selectIndex(getCivilCode1());
		getKonfessionEg().selectIndex(getCivilCode2());
		getPostfach().setRawText("987");
		getPostStrasse().setRawText("Heimatstrasse");
		getPostHausNummer().setRawText("54");
		getPostLand().setRawText("Schweiz");
		
		getVertretung().setChecked(true);
		values.fill(getVertreterAnrede());
		values.fill(getVertreterName());
		values.fill(getVertreterVorname());
		values.fill(getVertreterAdresse());
		values.fill(getVertreterHausNr());
		values.fill(getVertreterPlz());
		values.fill(getVertreterOrt());
		values.fill(getVertreterTel());
		values.fill(getVertreterEmail());
		values.fill(getVertreterFax());
		values.fill(getBankName());
		values.fill(getZweigstelle());
		getClearingNr().setRawText("787");
		getBic().setRawText("CH00787");
		values.fill(getPostNrBank());
		
		values.fill(getBankkontoNr());
		getIbanKontoNr().setRawText("CH9000787000472585000");
		
		// This sample matches the pattern onClose checks for the Postkonto number: two digits,
		// five digits, one digit.
		getPostkontoNr().setRawText("12-34567-8");
		getIbanPostkontoNr().setRawText("CH9000787000472585000");
		
		values.fill(getKontoAuf());
		values.fill(getKontoStrasseNr());
		values.fill(getKontoPlz());
		values.fill(getKontoOrt());

		values.fill(getRueckfragen1());
		values.fill(getRueckfragen2());
		values.fill(getRueckfragenTel());
	}

	@Override
	public AppContext getHost() {
		// getStammdata calls super.getHost, not this override, so there is no recursion. Every
		// caller of getHost gets the host through the TaxDataNP cast.
		return getStammdata();
	}
	
}
