/*
 * Deflate compression and decompression between streams. Both methods share copy, which moves data
 * through an 8 KB buffer, and both rethrow IOException as UncheckedIOException. Neither closes the
 * streams it is given.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Compresses and decompresses byte streams (deflate).
 */
public final class StreamCodec {
    private StreamCodec() {
    }

    public static void compress(InputStream in, OutputStream out) {
        try {
            DeflaterOutputStream deflater = new DeflaterOutputStream(out);
            copy(in, deflater);
            // Finish writes the remaining compressed data without closing out; without it the
            // output would be cut short.
            deflater.finish();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void decompress(InputStream in, OutputStream out) {
        try {
            copy(new InflaterInputStream(in), out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        // Read returns -1 at the end of the stream, which ends the loop.
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
    }
}
