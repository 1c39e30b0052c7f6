/*
 * Rebuilds PDF dictionaries and streams from a tagged binary form. read checks the leading kind
 * byte and readBody reads the entries. readValue decodes each tagged value, recursing into arrays
 * and nested dictionaries, so a whole object tree is read in one pass.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A PDF dictionary (or stream) of an attachment page. Values are Boolean, Double, byte[]
 * (strings), String (names), List (arrays), PdfDictionary or null.
 */
public class PdfDictionary implements PdfSerializable {
    /**
     * Keeps keys in read order; a repeated key replaces its value but keeps its first position.
     */
    private final Map<String, Object> entries = new LinkedHashMap<String, Object>();
    private byte[] streamData;

    public PdfSerializable read(DataInputStream in) throws IOException {
        byte kind = in.readByte();
        // Kind 6 is a plain dictionary, kind 7 a dictionary followed by stream data.
        if (kind != 6 && kind != 7) {
            throw new IOException("PDF dictionary expected, found object of kind " + kind);
        }
        readBody(kind, in);
        return this;
    }

    private void readBody(byte kind, DataInputStream in) throws IOException {
        // Layout: an int entry count, then each key in modified UTF-8 with its tagged value; a
        // kind-7 body ends with an int length and that many bytes. Input that ends early fails
        // with EOFException.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            String key = in.readUTF();
            entries.put(key, readValue(in));
        }
        if (kind == 7) {
            streamData = new byte[in.readInt()];
            in.readFully(streamData);
        }
    }

    /** Reads one tagged value as written by the PDF engine's objects. */
    static Object readValue(DataInputStream in) throws IOException {
        byte kind = in.readByte();
        switch (kind) {
            case 0:
                return null;
            case 1:
                return Boolean.valueOf(in.readBoolean());
            case 2:
                return Double.valueOf(in.readDouble());
            case 3:
            case 4:
                byte[] bytes = new byte[in.readInt()];
                in.readFully(bytes);
                // Kind 3 keeps the raw bytes of a PDF string; kind 4, a name, becomes a String
                // with one char per byte.
                return kind == 3 ? bytes : new String(bytes, "ISO-8859-1");
            case 5:
                int size = in.readInt();
                List<Object> list = new ArrayList<Object>(size);
                for (int i = 0; i < size; i++) {
                    // Example: tag 5, size 2, then tag 2 with a double and tag 0 gives a list of
                    // that Double and null.
                    list.add(readValue(in));
                }
                return list;
            case 6:
            case 7:
                PdfDictionary dict = new PdfDictionary();
                dict.readBody(kind, in);
                return dict;
            default:
                throw new IOException("Unknown PDF object kind " + kind);
        }
    }

    public Object get(String key) {
        return entries.get(key);
    }

    public Map<String, Object> getEntries() {
        return entries;
    }

    /** The decoded data if this dictionary is a stream, else null. */
    public byte[] getStreamData() {
        return streamData;
    }
}
