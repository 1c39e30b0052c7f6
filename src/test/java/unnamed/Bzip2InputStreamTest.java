/*
 * Reads a bzip2 stream, given here as Base64, through Bzip2InputStream one byte at a time and
 * compares the result with the text it was made from. A second test changes one bit of the stored
 * block checksum and expects reading to fail.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.Test;

public class Bzip2InputStreamTest {
    /** Made by bzip2 1.0.8 from TEXT; the stream reads what follows the "BZ" magic. */
    private static final String COMPRESSED = "QlpoOTFBWSZTWb72J6QAAAzdgAAQQAJ/4AQBLmfeACAASEqnqaPUaNNNBhGmg1TRhMjAExM0csbqotO81RppejNXbP3hBoPkFbBTGNgmHgYMQB1/oxESjcBCgNi7kinChIX3sT0g";
    private static final String TEXT = "Declaration d impots Neuchatel 2012 - Neuchatel Neuchatel Neuchatel 0123456789\n";

    @Test
    public void readsBackWhatBzip2Compressed() {
        byte[] data = Base64.getDecoder().decode(COMPRESSED);
        Bzip2InputStream in = new Bzip2InputStream(new ByteArrayInputStream(data, 2, data.length - 2));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // read returns a byte from 0 to 255, and -1 at the end of the stream.
        for (int b = in.read(); b != -1; b = in.read()) {
            out.write(b);
        }
        assertEquals(TEXT, new String(out.toByteArray(), StandardCharsets.US_ASCII));
    }

    /**
     * The test passes only when reading throws IllegalStateException; reading up to the end makes
     * sure the whole block is decoded and checked.
     */
    @Test(expected = IllegalStateException.class)
    public void refusesABlockWhoseChecksumDoesNotMatch() {
        byte[] data = Base64.getDecoder().decode(COMPRESSED);
        data[13] ^= 1; // the last byte of the block's stored checksum
        Bzip2InputStream in = new Bzip2InputStream(new ByteArrayInputStream(data, 2, data.length - 2));
        while (in.read() != -1) {
        }
    }
}
