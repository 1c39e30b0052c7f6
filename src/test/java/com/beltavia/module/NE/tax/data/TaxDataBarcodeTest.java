/*
 * Starts the module with a test declaration and checks both the text its barcode carries and the
 * image drawn from it. The image bytes are decoded with ImageIO, and every PDF417 symbol in them
 * is read with ZXing and matched against the sections that BarcodeGenerator cuts from the same
 * text. user.home points to a temporary folder for the run and is set back in the finally block
 * after the document closes.
 */
package com.beltavia.module.NE.tax.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beltavia.dm.host.DocumentManagerStandIn;
import com.beltavia.module.NE.app.StartupClass;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.pdf417.PDF417Reader;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.BarcodeGenerator;

/** The barcode of a small declaration: its data and the drawn PDF417 symbols. */
public class TaxDataBarcodeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theBarcodeCarriesTheDeclarationsData() throws Exception {
        String home = System.getProperty("user.home");
        // user.home goes to the temporary folder before the module is made, so the files the
        // module writes stay out of the real home.
        System.setProperty("user.home", tmp.getRoot().getPath());
        StartupClass module = new StartupClass("test");
        try {
            module.callDocumentEditor("startup.silent", new Object[]{new DocumentManagerStandIn()});
            module.callDocumentEditor("document.new.with.test.data", null);
            TaxData data = (TaxData) module.getMainModule().getTaxData();

            String content = data.buildBarcodeContent();
            // The content is semicolon-separated text that begins with the canton code and the
            // year.
            assertTrue(content, content.startsWith("NE;2012;"));
            assertTrue(content, content.contains(";DONNEES PERSONNELLES 2012;PD.NAME_ST=VJ Muster;PD.VORNAME_ST=Peter;"));
            assertTrue(content.contains(";DECLARATION D'IMPOT 2012;"));
            // No character of the test data may come out as a question mark.
            assertFalse(content.contains("?"));

            // There is no image until createBarcode draws one.
            assertEquals(null, data.getBarcodeImage());
            data.createBarcode();
            BufferedImage image = ImageIO.read(new ByteArrayInputStream(data.getBarcodeImage()));
            int[] pixels = image.getRGB(0, 0, image.getWidth(), image.getHeight(), null, 0, image.getWidth());
            Result[] symbols = new PDF417Reader().decodeMultiple(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(image.getWidth(), image.getHeight(), pixels))));
            List<String> sections = BarcodeGenerator.sections(content);
            // The section count is the length divided by 1000, rounded up: 2500 characters give
            // (2500 + 999) / 1000 = 3 sections.
            assertEquals((content.length() + 999) / 1000, sections.size());
            assertTrue(symbols.length > 0);
            // Each symbol read must carry the text of one whole section.
            for (Result symbol : symbols) {
                assertTrue(sections.contains(symbol.getText()));
            }
        } finally {
            module.callDocumentEditor("document.close", null);
            System.setProperty("user.home", home);
        }
    }
}
