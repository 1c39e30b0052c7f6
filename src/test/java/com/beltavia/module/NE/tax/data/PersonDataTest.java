/*
 * Imports a form event into the personal data of a declaration that the started program creates
 * once for the whole class, then reads back the PID and register number fields.
 */
package com.beltavia.module.NE.tax.data;

import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.FormEvent;
import unnamed.StartedProgram;
import unnamed.SumHelper;

/** The taxpayer's master data as an imported declaration brings it. */
public class PersonDataTest extends StartedProgram {
	private static PersonalDataModule person;

	@BeforeClass
	public static void newDeclaration() throws Exception {
		start("document.new");
		person = ((TaxData) main.getTaxData()).findPersonNode();
	}

	@Test
	public void anImportedEventFillsTheRegisterNumberFromItsOwnKey() {
		FormEvent event = new FormEvent("7");
		// Keys and values pair up in order, with the values split at each bar, so PID gets P-1 and
		// RegNr gets R-77; the register number must not take the PID's value.
		event.parse(new String[] { "NameSt", "AHVNrSt", "PID", "RegNr" }, "Girard|123.45.678.901|P-1|R-77");
		person.readFromEvent(event, null, null);
		assertEquals("P-1", SumHelper.textOf(person.getPidNr()));
		assertEquals("R-77", SumHelper.textOf(person.getRegNr()));
	}
}
