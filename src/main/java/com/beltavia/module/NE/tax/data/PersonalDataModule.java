package com.beltavia.module.NE.tax.data;

import java.util.ArrayList;
import java.util.List;

import unnamed.BarcodeDataWriter;
import unnamed.Cell;
import unnamed.Country;
import unnamed.DateCell;
import unnamed.InteractiveModel;
import unnamed.StringColumn;
import unnamed.TextCell;

/**
 * The personal data of a Neuchâtel declaration (module 1): the master data, the fields the annexes
 * bind to, and the declaration fields (dates, place, list of documents submitted).
 */
public class PersonalDataModule extends PersonNode
{
	private TextCell fullName;

	public PersonalDataModule(TaxData taxData)
	{
		super(taxData, (byte) 1);
		getAllProperties(); // the master data columns, which the fields of form PD bind to
	}

	/** A copy of the values of the source. */
	public PersonalDataModule(PersonalDataModule source)
	{
		super(source);
	}

	public String getFormCode()
	{
		return "PD";
	}

	/** Once active, the module watches its values for the output. */
	@Override
	protected void onActiveChanged(boolean isActive)
	{
		if (isActive && !isTracking())
			startTracking();
	}

	public void bindField(Cell source, Cell target)
	{
		bind(source, target);
	}

	public void link(Cell source, Cell target)
	{
		bind(source, target);
	}

	public StringColumn surnameField()
	{
		return getNameSt();
	}

	public StringColumn givenNameField()
	{
		return getVorname();
	}

	public StringColumn addressField()
	{
		return getCompleteAdresse();
	}

	public StringColumn taxpayerNumberField()
	{
		return getNeueAhvNummer();
	}

	public StringColumn spouseNumberField()
	{
		return getNeueAhvNummerEg();
	}

	public StringColumn getPersonNumberField()
	{
		return getNeueAhvNummer();
	}

	public StringColumn getSalutationField()
	{
		return getPostAnrede();
	}

	public StringColumn getPostalAccountField()
	{
		return getPostkontoNr();
	}

	public StringColumn getBankAccountField()
	{
		return getBankkontoNr();
	}

	public StringColumn getHolderField()
	{
		return getKontoAuf();
	}

	public StringColumn getLocalityField()
	{
		return getPostWohnort();
	}

	public StringColumn getPhoneField()
	{
		return getTelefonP();
	}

	/** The fields annex 9 shows: name, first name, number and the complete name. */
	public StringColumn firstLinkedField()
	{
		return getNameSt();
	}

	public StringColumn secondLinkedField()
	{
		return getVorname();
	}

	public StringColumn thirdLinkedField()
	{
		return getNeueAhvNummer();
	}

	public StringColumn mainLinkedField()
	{
		return getCompleteName();
	}

	public TextCell getFullName()
	{
		return fullName = follow(fullName, "FullName", getCompleteName());
	}

	/** The country of the accounts: Swiss accounts only. */
	public Country getDateSource()
	{
		return Country.CH;
	}

	/** On save the declaration counts as completed now, with its current list of documents. */
	public void prepareForSave()
	{
		setCompletionDate(null);
		getSubmissionList();
	}

	// ---- TaxCaseFields

	public DateCell getDeadlineDate()
	{
		return dateValue("DeadlineDate");
	}

	public DateCell getCompletedDate()
	{
		return getCompletionMark();
	}

	public TextCell getPrintDatumOrt()
	{
		return getPrintDatumOrtField();
	}

	public TextCell getPrintDatum()
	{
		return getPrintDatumField();
	}

	public TextCell getPrintOrt()
	{
		return getPrintOrtField();
	}

	/** The list of the documents to submit, as the declaration gives it. */
	public TextCell getSubmissionList()
	{
		String key = getKeyFor("SubmissionList");
		if (!hasValue(key))
			addAbstractValue(new TextCell(key));
		TextCell list = (TextCell) getGeneratedValue(key);
		if (getStammdata() instanceof InteractiveModel)
			list.setText(((InteractiveModel) getStammdata()).buildAttachmentList());
		return list;
	}

	private DateCell dateValue(String name)
	{
		DateCell value = getStringValue(name);
		if (value == null)
		{
			addDefaultValue(name);
			value = getStringValue(name);
		}
		return value;
	}

	@Override
	public BarcodeDataWriter getBarcodeDataWriter2()
	{
		return new BarcodeDataWriter(this)
		{
			@Override
			public String getHeader()
			{
				return header("000", "DONNEES PERSONNELLES 2012");
			}

			@Override
			protected List getRows()
			{
				List rows = new ArrayList();
				addRows(rows);
				return rows;
			}
		};
	}

	/** The barcode data of the personal data. */
	@Override
	public String serialize()
	{
		return getBarcodeData();
	}
}
