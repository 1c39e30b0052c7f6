package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.List;

/**
 * The content of an attachment page: its content streams joined into one operator sequence.
 */
public class PdfContentStream implements PdfSerializable {
    private byte[] content = new byte[0];

    public PdfSerializable read(DataInputStream in) throws IOException {
        Object value = PdfDictionary.readValue(in);
        if (!(value instanceof List)) {
            throw new IOException("PDF array of content streams expected");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object item : (List<?>) value) {
            if (item instanceof PdfDictionary && ((PdfDictionary) item).getStreamData() != null) {
                out.write(((PdfDictionary) item).getStreamData());
                // Streams of one page are separated by white space, as PDF requires.
                out.write('\n');
            }
        }
        content = out.toByteArray();
        return this;
    }

    public byte[] getContent() {
        return content;
    }
}
