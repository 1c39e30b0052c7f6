/*
 * Checks two input rules of the number field. Its document refuses any insertion that would pass
 * the length limit. A field with a signed-number formatter installed, as during editing, can still
 * be emptied.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.text.NumberFormat;

import javax.swing.text.Document;

import org.junit.Test;

public class NumberFieldTest {
    @Test
    public void limitedFieldKeepsItsLimit() throws Exception {
        Document document = new NumberField("", (byte) 0, 5).getDocument();
        // Six characters against a limit of five: the whole insertion is refused rather than cut
        // to five, so the text stays empty.
        document.insertString(0, "123456", null);
        assertEquals("", document.getText(0, document.getLength()));
        document.insertString(0, "12345", null);
        document.insertString(5, "6", null);
        assertEquals("12345", document.getText(0, document.getLength()));
    }

    @Test
    public void aTypedNumberCanBeCleared() throws Exception {
        NumberField field = new NumberField("", (byte) 2);
        new SignedNumberFormatter(field, NumberFormat.getInstance(), false).install(field); // as while editing
        field.setText("12");
        field.setText("");
        assertEquals("", field.getText());
    }
}
