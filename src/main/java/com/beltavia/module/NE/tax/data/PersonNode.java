/*
 * Maps inherited master data to the names the annexes and the personal-data form ask for. Most
 * getters return an inherited column unchanged, and several getters share one source. A few text
 * cells are created lazily and linked to a master-data column. These cells and the tax-year column
 * are cached in fields, so every call after the first returns the same object. addRows appends
 * seven values in a fixed order for the barcode data.
 */
package com.beltavia.module.NE.tax.data;

import java.util.List;

import unnamed.AbstractStammdataNP;
import unnamed.AppConfig;
import unnamed.AppContext;
import unnamed.BoundValueModel;
import unnamed.Cell;
import unnamed.CellValue;
import unnamed.DateCell;
import unnamed.IntColumn;
import unnamed.PersonalDataForm;
import unnamed.StringColumn;
import unnamed.TextCell;

/**
 * The personal data as the annexes show it: the header and person fields each annex binds to its
 * own fields, and the person's rows of the barcode data.
 */
public abstract class PersonNode extends AbstractStammdataNP implements PersonalDataForm
{
	/**
	 * Each of these five cells is created by follow on first request and then kept, so later calls
	 * return the same linked cell.
	 */
	private TextCell firstName;
	private TextCell lastName;
	private TextCell street;
	private TextCell city;
	private TextCell postalCode;
	/**
	 * Created lazily by getTaxYear from the configured year.
	 */
	private IntColumn taxYear;

	protected PersonNode(AppContext host, byte type)
	{
		super(host, type);
	}

	protected PersonNode(PersonNode source)
	{
		super(source);
	}

	/** The annex field shows the person's value from now on. */
	public void bind(Cell source, Cell target)
	{
		// Delegates to the inherited binding; bindField and link in the subclass route here as
		// well.
		bindFields(source, target);
	}

	public StringColumn getHeaderName()
	{
		return getCompleteName();
	}

	public StringColumn getHeaderStreet()
	{
		return getPostStrasseNummer();
	}

	public StringColumn getHeaderCity()
	{
		return getWohnortPlzAndOrt();
	}

	public StringColumn getRegisterNumber()
	{
		return getRegNr();
	}

	public StringColumn getContributorNumber()
	{
		return getPidNr();
	}

	/**
	 * Same source as getContributorNumber.
	 */
	public StringColumn getReferenceNumber()
	{
		return getPidNr();
	}

	public StringColumn getTaxpayerNumber()
	{
		return getNeueAhvNummer();
	}

	public StringColumn getTaxpayerOccupation()
	{
		return getBeruf();
	}

	public StringColumn getSpouseOccupation()
	{
		return getBerufEg();
	}

	public StringColumn getTaxpayerEmployer()
	{
		return getArbeitgeber();
	}

	public StringColumn getSpouseEmployer()
	{
		return getArbeitgeberEg();
	}

	/** The three lines of the postal address. */
	public StringColumn getNameLine1()
	{
		return getAddr31();
	}

	public StringColumn getNameLine2()
	{
		return getAddr32();
	}

	public StringColumn getNameLine3()
	{
		return getAddr33();
	}

	public IntColumn getTaxYear()
	{
		// The configured year is read only on the first call, when the column is created; later
		// calls return the cached column.
		if (taxYear == null)
			taxYear = new IntColumn("TaxYear", AppConfig.getInstance().getTaxYear());
		return taxYear;
	}

	public StringColumn getTaxpayerLastName()
	{
		return getNameSt();
	}

	public StringColumn getTaxpayerFirstName()
	{
		return getVorname();
	}

	public BoundValueModel getTaxpayerBirthDate()
	{
		return getGeburtsdatum();
	}

	public StringColumn getTaxpayerStreet()
	{
		// Same source as getHeaderStreet.
		return getPostStrasseNummer();
	}

	public StringColumn getTaxpayerPlace()
	{
		return getPostWohnort();
	}

	public StringColumn getMunicipality()
	{
		return getSteuergemeindeOrt();
	}

	public StringColumn getSpouseLastName()
	{
		return getNameEg();
	}

	public StringColumn getSpouseFirstName()
	{
		return getVornameEg();
	}

	public BoundValueModel getSpouseBirthDate()
	{
		return getGeburtsdatumEg();
	}

	/** The spouses share the domicile. */
	public StringColumn getSpousePlace()
	{
		return getPostWohnort();
	}

	/** Adds the person's rows of the barcode data: the names and numbers of both spouses and the year. */
	@SuppressWarnings("unchecked")
	public void addRows(List rows)
	{
		// The order is the barcode row order: taxpayer name, first name and number, then the
		// spouse's three, then the year. The raw list accepts any element type, hence the
		// suppressed warning.
		rows.add(getNameSt());
		rows.add(getVorname());
		rows.add(getNeueAhvNummer());
		rows.add(getNameEg());
		rows.add(getVornameEg());
		rows.add(getNeueAhvNummerEg());
		rows.add(getTaxYear());
	}

	// ---- PersonalDataForm: text cells that follow the master data

	public TextCell getFirstNameField()
	{
		// Assigning the result back to the field is what caches the cell; without it, every call
		// would build and link a new cell.
		return firstName = follow(firstName, "FirstName", getVorname());
	}

	public TextCell getLastNameField()
	{
		return lastName = follow(lastName, "LastName", getNameSt());
	}

	public TextCell getStreetField()
	{
		return street = follow(street, "Street", getPostStrasseNummer());
	}

	public TextCell getCityField()
	{
		return city = follow(city, "City", getPostWohnort());
	}

	public TextCell getPostalCodeField()
	{
		return postalCode = follow(postalCode, "PostalCode", getPostPlz());
	}

	/**
	 * Unlike the text fields above, the date fields return the master-data cells directly, with no
	 * following cell around them.
	 */
	public DateCell getBirthDateField()
	{
		return getGeburtsdatum();
	}

	public DateCell getMarriageDateField()
	{
		return getZivilstandSeit();
	}

	public DateCell getTaxLiabilityStartField()
	{
		return getSteuerVon();
	}

	public DateCell getTaxLiabilityEndField()
	{
		return getSteuerBis();
	}

	public String getPhoneNumber()
	{
		// Returns a string, via getTextOrEmpty, rather than the cell.
		return getTelefonP().getTextOrEmpty();
	}

	public String getEmailAddress()
	{
		return getEmail().getTextOrEmpty();
	}

	/** The cell, created once, that follows the source. */
	protected static TextCell follow(TextCell cell, String name, CellValue source)
	{
		// Only a null cell is created and linked. An existing cell is returned as it is, even if
		// the source passed now differs from the one it was first linked to.
		if (cell == null)
		{
			cell = new TextCell(name);
			cell.linkTo(source);
		}
		return cell;
	}
}
