package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies streams, and unpacks bzip2 data ("BZh..." streams).
 */
public final class StreamUtil {

	private StreamUtil() {
	}

	/** Copies the input to its end into the output. */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		in.transferTo(out);
	}

	/**
	 * Unpacks bzip2 data into the output; data that does not start with "BZ" is refused with an
	 * IOException, so the caller can try another format.
	 */
	public static void decompress(InputStream in, OutputStream out) throws IOException {
		if (in.read() != 'B' || in.read() != 'Z') {
			throw new IOException("not bzip2 data");
		}
		Bzip2InputStream unpacked = new Bzip2InputStream(in);
		int c;
		while ((c = unpacked.read()) != -1) {
			out.write(c);
		}
	}
}
