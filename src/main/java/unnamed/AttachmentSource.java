package unnamed;

/**
 * A store that holds attachments by key and can take over those of another store.
 */
public interface AttachmentSource {
    Attachment getAttachment(String key);

    /** Copies the attachments with the given keys from the source into this store. */
    void importAttachments(AttachmentSource source, String prefix, String[] keys);
}
