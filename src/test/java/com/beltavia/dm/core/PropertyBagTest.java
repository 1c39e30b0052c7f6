/*
 * Exercises the property types that PropertyFactory builds: typed properties parse their text when
 * created and refuse other getters, status properties get names built from their key, and
 * SearchPropertyBag turns values into search patterns. Each test builds its own objects and shares
 * no state.
 */
package com.beltavia.dm.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.beltavia.dm.model.IProperty;
import com.beltavia.dm.model.IStatusItemProperty;

import java.util.Date;

import org.junit.Test;

import unnamed.PropertyValueException;

public class PropertyBagTest {
    @Test
    public void typedPropertiesParseTheirTextAndRefuseOtherTypes() throws Exception {
        assertEquals(42, PropertyFactory.newProperty("n", 1, "42").getIntValue());
        assertEquals(1.5, PropertyFactory.newProperty("d", 2, "1.5").getDoubleValue(), 0);
        assertTrue(PropertyFactory.newProperty("b", 3, "TRUE").getBooleanValue());
        // The text carries an explicit +0000 offset, so the expected epoch milliseconds do not
        // depend on the machine's default time zone.
        Date date = PropertyFactory.newProperty("t", 4, "2012-03-04 05:06:07.008+0000").getDateValue();
        assertEquals(1330837567008L, date.getTime());
        // A null text still gives a property that keeps its type code, with a null string value.
        IProperty empty = PropertyFactory.newProperty("e", 1, null);
        assertEquals(1, empty.getType());
        assertNull(empty.getStringValue());
        try {
            // The two-argument factory form makes a string property, and asking it for an int
            // throws PropertyValueException.
            PropertyFactory.newProperty("s", "text").getIntValue();
            fail("a string property is no integer");
        } catch (PropertyValueException expected) {
        }
        try {
            // A date in day.month.year form is refused when the property is created, before any
            // getter is called.
            PropertyFactory.newProperty("t", 4, "4.3.2012");
            fail("a date must follow the stored format");
        } catch (PropertyValueException expected) {
        }
    }

    @Test
    public void statusPropertiesAreNamedByKeyAndStandardName() throws Exception {
        // The status name is the key, an underscore, then the standard name: "S1" + "_" + "Title"
        // gives "S1_Title".
        IStatusItemProperty status = PropertyFactory.newStatusProperty("Title", "S1", "x");
        assertEquals("S1_Title", status.getName());
        PropertyBag bag = new PropertyBag();
        bag.putProperty(status);
        assertTrue(bag.hasProperty("S1_Title"));
        assertEquals("x", bag.getProperty("S1_Title").getStringValue());
        bag.deleteProperty("S1_Title");
        assertFalse(bag.hasProperty("S1_Title"));
    }

    @Test
    public void searchBagMakesContainsPatternsForInexactNames() throws Exception {
        // While a name is exact, its search value is the stored text unchanged. When it is
        // inexact, the text is wrapped in % as a contains pattern. A missing property gives ""
        // when exact and "%" when inexact. Deleting a property makes its name exact again.
        SearchPropertyBag bag = new SearchPropertyBag();
        bag.putProperty(PropertyFactory.newProperty("name", "Dupont"));
        assertEquals("Dupont", bag.getPropertySearchValue("name"));
        bag.setExact("name", false);
        assertEquals("%Dupont%", bag.getPropertySearchValue("name"));
        assertEquals("", bag.getPropertySearchValue("city"));
        bag.setExact("city", false);
        assertEquals("%", bag.getPropertySearchValue("city"));
        bag.deleteProperty("name");
        assertTrue(bag.isExact("name"));
    }
}
