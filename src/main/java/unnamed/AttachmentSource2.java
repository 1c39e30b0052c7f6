package unnamed;

import java.util.List;

/**
 * Lists the attachments of the open declaration.
 */
public interface AttachmentSource2 {
    /**
     * The Attachment objects whose type matches the given type bits (e.g. 7 for all kinds).
     */
    List getAttachments(byte attachmentType);
}
