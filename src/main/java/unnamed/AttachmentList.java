package unnamed;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The attachments of a declaration.
 */
public class AttachmentList extends ArrayList<Attachment> {

	public AttachmentList(Collection<Attachment> attachments) {
		super(attachments);
	}

}
