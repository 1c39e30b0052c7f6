package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A PDF object that is filled from the tagged form the PDF engine's objects serialize to.
 */
public interface PdfSerializable {
    /**
     * Reads one serialized object into this instance and returns it.
     */
    PdfSerializable read(DataInputStream in) throws IOException;
}
