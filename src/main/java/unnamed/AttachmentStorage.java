package unnamed;

import java.io.InputStream;

/**
 * A store that keeps attachment contents, referenced by the declarations that use them.
 */
public interface AttachmentStorage {

	AttachmentData loadAttachment(String id);

	void storeAttachment(String id, InputStream content, int length);

	void addReferences(String[] ids);

	void releaseReferences(String[] ids);
}
