/*
 * Holds the data of one tax declaration of type type_NP, built from modules that are each
 * identified by a byte id. getModuleIds lists the ids to create, createModule builds a module for
 * each id, and the typed getters cast them back by the same id. buildBarcodeContent joins the
 * module serializations in a fixed order and strips characters outside Latin-1 before
 * createBarcode turns the text into an image. Other methods route field values by form code, build
 * the attachment text, choose print dialogs and keep the previous declaration available only while
 * an import from it runs.
 */
package com.beltavia.module.NE.tax.data;

import unnamed.FormId;
import com.beltavia.app.tool.DateFormats;
import com.beltavia.app.tool.InstanceContext;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;

import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.FormModule;
import unnamed.SteType;
import unnamed.ExtendedPageFilter;
import unnamed.BarcodeGenerator;
import unnamed.InteractiveModel;
import unnamed.FormViewListener;
import unnamed.DataSetup;
import unnamed.PageFilter;
import unnamed.TableHolder;
import unnamed.DocumentFormBase;
import unnamed.Cell;
import unnamed.TaxDataPanel;
import unnamed.PrintFormsDialog;
import unnamed.SimplePageFilter;
import unnamed.TaxDataNP;

/**
 * Each getter below casts the module stored under its byte id, so an id must match the type
 * created in createModule's case for it, or the cast throws ClassCastException.
 */
public class TaxData extends TaxDataNP implements InteractiveModel {

	private static final Logger logger = Logger.getLogger(TaxData.class.getName());

	public PersonalDataModule findPersonNode() {
		return (PersonalDataModule) getModule((byte) 1);
	}
	
	public ChildrenForm getDeclaration() {
		return (ChildrenForm) getModule((byte) 2);
	}
	
	public Annexe020 getAnnex2() {
		return (Annexe020) getModule((byte) 4);
	}

	public Annexe080Page getAnnex8() {
		return (Annexe080Page) getModule((byte) 5);
	}

	public ActivityBlock getAnnex6() {
		return (ActivityBlock) getModule((byte) 8);
	}

	public Annex4Module getAnnex4() {
		return (Annex4Module) getModule((byte) 11);
	}

	public Annex10Module getAnnex10() {
		return (Annex10Module) getModule((byte) 12);
	}
	
	public Annex12Module getAnnex12() {
		return (Annex12Module) getModule((byte) 13);
	}
	
	public Annex7Module getAnnex7() {
		return (Annex7Module) getModule((byte) 14);
	}

	public SecuritiesModule getSecurities() {
		return (SecuritiesModule) getModule((byte) 15);
	}
	
	public Annex11Module getAnnex11() {
		return (Annex11Module) getModule((byte) 16);
	}

	public AnnexeBc getBarcode() {
		return (AnnexeBc) getModule((byte) 21);
	}

	public PaymentModule getPayment() {
		return (PaymentModule) getModule((byte) 22);
	}

	public Annexe100Page getAnnexe100() {
		return (Annexe100Page) getModule((byte) 23);
	}

	public Annex9RowList getAnnexTotals() {
		return (Annex9RowList) getModule((byte) 36);
	}

	public Annexe5Section getAnnex5Immovables() {
		return (Annexe5Section) getModule((byte) 27);
	}

	public Annexe5HorsCantonPage getAnnex5Commercial() {
		return (Annexe5HorsCantonPage) getModule((byte) 28);
	}
	
	public ContribuableAnnexCollection getAnnex51CN() {
		return (ContribuableAnnexCollection) getModule((byte) 30);
	}
	
	public Annex51CHModule getAnnex51CH() {
		return (Annex51CHModule) getModule((byte) 31);
	}
	
	public NeuchatelAnnexTable getAnnex51EN() {
		return (NeuchatelAnnexTable) getModule((byte) 33);
	}
	
	public HorsCantonAnnexTable getAnnex51EH() {
		return (HorsCantonAnnexTable) getModule((byte) 34);
	}

	/**
	 * The declaration type is set to type_NP here, and getModuleIds supports only that type.
	 */
	public TaxData(InstanceContext context) {
		super((byte) 13, context);
		setSteType(SteType.type_NP);
	}

	/**
	 * Used by copyData, which passes the current instance to the superclass copy constructor.
	 */
	protected TaxData(TaxData taxData) {
		super(taxData);
	}
	
	@Override
	public void resetDefaultFields() {
		// Only the signature and contact cells of the personal data module are cleared; all other
		// cells keep their values.
		findPersonNode().getCell(PersonFields.SIGNATURE_DATE).reset();
		findPersonNode().getCell(PersonFields.SIGNATURE_PLACE).reset();
		findPersonNode().getCell(PersonFields.CONTACT_NAME).reset();
		findPersonNode().getCell(PersonFields.CONTACT_PHONE).reset();
		findPersonNode().getCell(PersonFields.CONTACT_EMAIL).reset();
	}
	
	@Override
	protected byte[] getModuleIds(SteType steType) {
		// Any type other than type_NP logs a warning and returns null. Every id in the type_NP
		// list has its own case in createModule.
		byte[] ids = null;
		switch (steType) {
			case type_NP:
				ids = new byte[] {
					1, 2, 2, 4, 5, 8, 11, 12, 13, 14, 15, 16, 21, 22, 23, 24,
					36, 26, 27, 28, 29, 30, 31, 32, 33, 34, 37
				};
				break;
			default:
				logger.log(Level.WARNING, "Unexpected.", new Exception("STE type: '" + steType + "' is not supported."));
				break;
		}

		return ids;
	}
	
	@Override
	protected FormModule createModule(byte type) {
		// An id with no case logs a warning and returns null instead of throwing.
		switch (type) {
				case 1:
					return new PersonalDataModule(this);
				case 2:
					return new ChildrenForm(this);
				case 4:
					return new Annexe020(this);
				case 5:
					return new Annexe080Page(this);
				case 8:
					return new ActivityBlock(this);
				case 11:
					return new Annex4Module(this);
				case 12:
					return new Annex10Module(this);
				case 13:
					return new Annex12Module(this);
				case 14:
					return new Annex7Module(this);
				case 15:
					return new SecuritiesModule(this);
				case 16:
					return new Annex11Module(this);
				case 21:
					return new AnnexeBc(this);
				case 22:
					return new PaymentModule(this);
				case 23:
					return new Annexe100Page(this);
				case 24:
					return new PeriodForm(this);
				case 26:
					return new Annexe5(this);
				case 27:
					return new Annexe5Section(this);
				case 28:
					return new Annexe5HorsCantonPage(this);
				case 29:
					return new Annex5OneModule(this);
				case 30:
					return new ContribuableAnnexCollection(this);
				case 31:
					return new Annex51CHModule(this);
				case 32:
					return new TaxSummaryForm(this);
				case 33:
					return new NeuchatelAnnexTable(this);
				case 34:
					return new HorsCantonAnnexTable(this);
				case 36:
					return new Annex9RowList(this);
				case 37:
					return new AnnexTotalsModule(this);
				default:
					logger.warning("failed to create module. unhandled module type:'" + type+ "'");
		}
		return null;
	}
	
	@Override
	protected FormModule createModuleIfAllowed(byte type) {
		// some module types do not exist in certain tax years
		if (AppConfig.getInstance().getTaxYear() == 2011){
			if (type == 17 || type == 18 || type == 25)
				return null;
		}else if (AppConfig.getInstance().getTaxYear() == 2012){
			if (type == 35)
				return null;
		}else logger.warning("remove obsolete code above");
		
		return super.createModuleIfAllowed(type);
	}
	
	@Override
	protected void addWizardPages() {
		addWizardPage("WH_PAGE_2", new WizardPage2(this));
	}

	public String buildBarcodeContent() {
		// The buffer always gets the header, the personal data and the declaration. Securities,
		// annexes 2, 10, 11, 7 and 8 are added only when they report data, while annex 5, 5.1, 6,
		// the totals and annex 100 are always serialized. The append order sets the layout of the
		// barcode text.
		StringBuffer buffer = new StringBuffer();
		buffer.append(new TaxFormHeader().getHeader());
		buffer.append(findPersonNode().serialize());
		buffer.append(getDeclaration().serialize());
				
		if (getSecurities().hasData())	buffer.append(getSecurities().serialize());
		if (getAnnex2().hasData())		buffer.append(getAnnex2().serialize());
		if (getAnnex10().hasData())		buffer.append(getAnnex10().serialize());
		if (getAnnex11().hasData())		buffer.append(getAnnex11().serialize());

		buffer.append(getAnnex5Immovables().serialize());
		buffer.append(getAnnex5Commercial().serialize());
		buffer.append(getAnnex51CN().serialize());		
		buffer.append(getAnnex51CH().serialize());
		buffer.append(getAnnex51EN().serialize());
		buffer.append(getAnnex51EH().serialize());
		buffer.append(getAnnex6().serialize());
		
		if (getAnnex7().hasData())		buffer.append(getAnnex7().serialize());
		if (getAnnex8().hasData())		buffer.append(getAnnex8().serialize());
		
		buffer.append(getAnnexTotals().serialize());
		
		buffer.append(getAnnexe100().serialize());

		String content = buffer.toString();

		// The String-to-byte conversion replaces each character that Latin-1 cannot map with '?',
		// and the replace then removes every '?', so a question mark the user typed is dropped
		// too. Any failure is logged and the text is returned unchanged.
		try {
			// retain Latin-1 chars (ex. accent)
			byte[] bytes = content.getBytes("ISO-8859-1");
			content = new String(bytes, "ISO-8859-1");
			// remove problematic chars ('?' occurs when chars outside Latin-1 are used
			// ie. In notes)
			content = content.replace("?", "");
		} catch (Throwable e) {
			logger.log(Level.WARNING, "failed to remove question marks from barcode content", e);
		}
		return content;
	}

	public void createBarcode() {

		try {
			// Any exception or error from text building or generation is logged, and then the
			// stored barcode is not updated.
			byte[] barcode = BarcodeGenerator.generate(buildBarcodeContent(),"P","1");			
			getBarcode().setBarcode(barcode);
		} catch (Throwable e) {
			logger.log(Level.WARNING, "barcode creation failed", e);
		}
	}

	public byte[] getBarcodeImage() {
		return getBarcode().getBarcodeImage();
	}

	@Override
	public void printForms() {
		
		// The dialog is created, printed and disposed in this order within one call.
		PrintFormsDialog pd = new PrintFormsDialog(getContext());
		pd.print();
		pd.dispose();
	}

	@Override
	public JComponent createView() {
		return new TaxDataPanel(getContext());
	}
	
	public boolean isNonProfessional() {
		return getSteType() == SteType.type_NP;
	}
		
	@Override
	public TableHolder createPrintable() {
		// Only the securities table is made printable here.
		return new TableHolder(getSecurities().getTable(GeneralFields.SECURITIES_TABLE));
	}
	
	@Override
	public boolean setFieldValue(String formCode, int table, int field) {
		// Form codes match without regard to case; a code with no branch returns false and changes
		// nothing.
		if ("BC".equalsIgnoreCase(formCode))
			return getBarcode().setFieldValue(table, field);
		else if("GH".equalsIgnoreCase(formCode))
			return getDeclaration().setFieldValue(table, field);
		else if("PP".equalsIgnoreCase(formCode))
			return getAnnex12().setFieldValue(table, field);
		else if("WH".equalsIgnoreCase(formCode))
			return getSecurities().setFieldValue(table, field);
		else if("BA".equalsIgnoreCase(formCode))
			return getAnnex2().setFieldValue(table, field);
		else if("A5N".equalsIgnoreCase(formCode))
				return getAnnex5Immovables().setFieldValue(table, field);
		else if("A5H".equalsIgnoreCase(formCode))
			return getAnnex5Commercial().setFieldValue(table, field);		
		else if("A51CN".equalsIgnoreCase(formCode))
			return getAnnex51CN().setFieldValue(table, field);
		else if("A51CH".equalsIgnoreCase(formCode))
			return getAnnex51CH().setFieldValue(table, field);		
		else if("A51EN".equalsIgnoreCase(formCode))
			return getAnnex51EN().setFieldValue(table, field);
		else if("A51EH".equalsIgnoreCase(formCode))
			return getAnnex51EH().setFieldValue(table, field);
		return false;
	}
	
	public String buildAttachmentList() {
		// Each matching condition appends one line ending in "\n". The text is then trimmed and
		// turned into bullet points.
		StringBuffer annexen = new StringBuffer();
		
		// Any nonzero salary, including a negative one, adds the salary certificate line.
		if (getDeclaration().getCell(ChildrenKeys.MAIN_SALARY_TAXPAYER).getDoubleValue() !=0 || getDeclaration().getCell(ChildrenKeys.MAIN_SALARY_SPOUSE).getDoubleValue() !=0 || getDeclaration().getCell(ChildrenKeys.SIDE_SALARY_TAXPAYER).getDoubleValue() !=0 || getDeclaration().getCell(ChildrenKeys.SIDE_SALARY_SPOUSE).getDoubleValue() !=0)
			annexen.append("Certificat(s) de salaire pour l'activité principale et/ou accessoire\n");
		
		if (getAnnex6().getSection0().hasData() || 
			getAnnex6().getSection1().hasData() || 
			getAnnex6().getSection2().hasData() || 
			getAnnex6().getSection3().hasData() || 
			getAnnex6().getSection4().hasData() || 
			getAnnex6().getSection5().hasData() || 
			getAnnex6().getSection6().hasData() || 
			getAnnex6().getSection7().hasData())
			annexen.append("Bilan, comptes de résultats et le détail des comptes 'Privé', 'Capital', 'Provisions' et 'Passifs transitoires'\n");
		
		// The lottery line depends on whether the cells are empty, not on their amount.
		if ( ! getSecurities().getCell(GeneralFields.LOTTERY_WINNINGS).isEmpty() || ! getSecurities().getCell(GeneralFields.LOTTERY_WITHHOLDING).isEmpty() )
			annexen.append("Pièces justificatives et/ou attestations fiscales pour les gains en loterie\n");
		
		if (getAnnex7().hasData())
			annexen.append("Pièces justificatives et/ou attestations fiscales pour l'annexe 7 - R-US 164 (Demande d'imputation supplémentaire de la retenue d'impôt USA)\n");
		
		if (getAnnex8().hasData())
			annexen.append("Pièces justificatives et/ou attestations fiscales pour l'annexe 8 - DA-1 (Demande d'imputation forfaitaire d'impôt pour dividendes et intérêts étrangers)\n");
		
		if (getAnnex5Immovables().hasIncomeDetails() || getAnnex5Commercial().hasIncomeDetails() || getAnnex51CN().hasIncomeDetails() || getAnnex51CH().hasIncomeDetails() || getAnnex51EN().hasIncomeDetails() || getAnnex51EH().hasIncomeDetails())
			annexen.append("Détail du compte revenu immobilier brut et du compte de charges et entretien d'immeuble (décompte de gérance)\n");
		
		if (getAnnex5Immovables().hasLargeMaintenanceCosts() || getAnnex5Commercial().hasLargeMaintenanceCosts() || getAnnex51CN().hasLargeMaintenanceCosts() || getAnnex51CH().hasLargeMaintenanceCosts() || getAnnex51EN().hasLargeMaintenanceCosts() || getAnnex51EH().hasLargeMaintenanceCosts())
			annexen.append("Facture pour les frais d'entretien d'immeuble(s) supérieures à CHF 5'000.-\n");
			
		if (getAnnex2().getCell(Annex2Field.PILLAR2_SPOUSE).getDoubleValue() !=0 || getAnnex2().getCell(Annex2Field.PILLAR2_TAXPAYER).getDoubleValue() !=0)
			annexen.append("Attestation officielle des cotisations et/ou rachats versés pour la prévoyance professionnelle (2e pilier)\n");
		
		if (getAnnex2().getCell(Annex2Field.PILLAR3A_SPOUSE).getDoubleValue() !=0 || getAnnex2().getCell(Annex2Field.PILLAR3A_TAXPAYER).getDoubleValue() !=0)
			annexen.append("Attestation officielle des cotisations versées à des formes reconnues de la prévoyance individuelle liée (3e pilier A)\n");
		
		if ( ! getDeclaration().getCell(ChildrenKeys.CONSUMER_CREDIT_INTEREST).isEmpty() || ! getDeclaration().getCell(ChildrenKeys.CONSUMER_CREDIT_BALANCE).isEmpty())
			annexen.append("Intérêts échus concernant vos crédits à la consommation pour l'année écoulée et le solde au 31 décembre\n");
		
		if (getAnnex2().getCell(Annex2Field.TRAINING_COSTS_TAXPAYER).getDoubleValue() !=0 || getAnnex2().getCell(Annex2Field.TRAINING_COSTS_SPOUSE).getDoubleValue() !=0)
			annexen.append("Liste récapitulative et justificatifs des frais formation/perfectionnement. Attestation de l'employeur.\n");
		
		// Bank statements are listed only when securities have data and also report bank
		// statements.
		if (getSecurities().hasData() && getSecurities().hasBankStatements())
			annexen.append("Relevés fiscaux bancaires\n");
		
		String annexenString = annexen.toString();
		// 10 is the character code of '\n', so only the final newline is cut; for example,
		// "A\nB\n" becomes "A\nB".
		if (annexenString.endsWith("\n")){
			annexenString = annexenString.substring(0,annexenString.lastIndexOf(10));
		}
		if (DateFormats.hasText(annexenString)){
			// Each remaining newline becomes a blank line plus a bullet, so "A\nB" becomes "•
			// A\r\n\r\n• B"; if hasText reports no text, the string is left as it is.
			annexenString = "• " + annexenString.replaceAll("\n", "\r\n\r\n• ");
		}
		
		return annexenString;
	}
	
	@Override
	protected TaxDataNP newInstance() {
		// Builds a fresh declaration on the same context, unlike copyData, which uses the copy
		// constructor.
		return new TaxData(getContext());
	}

	@Override
	protected FormModule createNode() {
		// The new node is built from the current personal data module.
		return new PersonalDataModule(findPersonNode());
	}

	@Override
	protected DataSetup createIncomeData() {
		return new TaxDataSetup(this, this);
	}
	
	@Override
	public byte[] getModuleOrder() {
		// Lists only the eight ids that getModuleCaption accepts; passing any other id there
		// throws IllegalArgumentException.
		return new byte[] { 2, 15, 4, 26, 29, 8, 14, 5 };
	}

	@Override
	protected String getModuleCaption(byte type) {
		switch (type) {
			case 2:
				return "Déclaration d'impôt";
			case 15:
				return "Annexe 1 (Etat des titres)";
			case 4:
				return "Annexe 2 (Dépenses professionnelles; Assurances sur la vie; Prévoyance;)";			
			case 26:
				return "Annexe 5 (Immeubles privés)";
			case 29:
				return "Annexe 5.1 (Immeubles commerciaux)";
			case 8:
				return "Annexe 6 (Renseignements complémentaires relatifs à l'activité indépendante)";
			case 14:
				return "Annexe 7 (R-US 164)";			
			case 5:
				return "Annexe 8 (DA-1)";
			default:
				throw new IllegalArgumentException( "getModuleCaptionToBeImported: Unknown form type number '" + type + "'");
		}
	}

	@Override
	public FormViewListener configureOptions(FormViewListener opts) {
		// Changes the given options object and returns it: primary option selected, secondary
		// cleared.
		opts.getPrimaryOption().setSelected(true);
		opts.getSecondaryOption().setSelected(false);
		return opts;
	}

	@Override
	public PageFilter createPrintDialog(boolean excel) {
		// With extended print on, only an Excel request gets the simple filter; with it off, every
		// request does.
		if (AppConfig.getInstance().useExtendedPrint()){
			if (excel) return new SimplePageFilter(this);
			return new ExtendedPageFilter(this);
		}
		return new SimplePageFilter(this);
	}

	@Override
	protected void onLoad() {
	}
	
	@Override
	public String getFieldAlias(String fieldName) {
		// Codes are grouped in pairs that share one alias; for example, "A5NH" and "A5HH" both
		// give "A5". Anything else goes to the superclass.
		if ("A5NH".equalsIgnoreCase(fieldName) || "A5HH".equalsIgnoreCase(fieldName))
			return "A5";
		else if ("A51CNH".equalsIgnoreCase(fieldName) || "A51CHH".equalsIgnoreCase(fieldName))
			return "A51C";
		else if ("A51ENH".equalsIgnoreCase(fieldName) || "A51EHH".equalsIgnoreCase(fieldName) )
			return "A51E";
		else 
			return super.getFieldAlias(fieldName);
	}
	
	public AppContext copyData() {
		return new TaxData(this);
	}
	
	@Override
	public Cell getSchema() {		
		// When no payment module exists, the superclass schema is used.
		return getPayment() != null ?  getPayment().schema:super.getSchema();
	}
	
	@Override
	protected FormModule getModuleForCode(FormModule pType){
		String formCode = pType.getFormCode();
		// Only the codes A51ENH and A51EHH are redirected, both to module 32; every other code
		// returns null.
		if ("A51ENH".equalsIgnoreCase(formCode) || "A51EHH".equalsIgnoreCase(formCode))
			return getModule((byte) 32);
		else return null;
	}
	
	@Override
	public void onSave(AppContext context) {				
		findPersonNode().prepareForSave();
	}
	
	public DocumentFormBase getPersonalDataForm() {
		return findPersonNode();
	}

	/**
	 * Created once per instance and returned as the same object on every getFormRegistry call.
	 */
	private final FormId.Registry formRegistry = new FormId.Registry();

	/** The previous year's declaration while it is being taken over, else null. */
	private AppContext previous;

	/** The column mappings of the forms exchanged with other offices. */
	public FormId.Registry getFormRegistry() {
		return formRegistry;
	}

	public AppContext getPrevious() {
		return previous;
	}

	@Override
	public void importFromPrevious(byte[] steTypes, AppContext previous, FormViewListener options) {
		// The previous declaration can be read through getPrevious only while the superclass
		// import runs. The finally block clears it again even if the import throws, so it is not
		// held after the call.
		this.previous = previous;
		try {
			super.importFromPrevious(steTypes, previous, options);
		} finally {
			this.previous = null;
		}
	}
}
