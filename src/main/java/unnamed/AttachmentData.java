/*
 * Holds either the content of one attachment (id, stream and length from the second constructor)
 * or, after the empty constructor, a map of attachments by key. The LinkedHashMap keeps the order
 * in which they were added, and writeTo writes them in that order. writeTo and readFrom share one
 * layout: an int count, then for each attachment a UTF key, an int length and the bytes. Adding an
 * attachment whose key is already present replaces the earlier one.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Attachment contents: either the content of one attachment (id, stream, length) or the set of
 * attachments a data file holds, keyed by attachment key.
 */
public class AttachmentData {

	private String id;
	private InputStream stream;
	private int length;
	private final Map<String, Attachment> attachments = new LinkedHashMap<String, Attachment>();

	public AttachmentData() {
	}

	public AttachmentData(String id, InputStream stream, int length) {
		this.id = id;
		this.stream = stream;
		this.length = length;
	}

	public String getId() {
		return id;
	}

	public InputStream getStream() {
		return stream;
	}

	public int getLength() {
		return length;
	}

	public boolean contains(String key) {
		return attachments.containsKey(key);
	}

	public void add(Attachment attachment) {
		attachments.put(attachment.getKey(), attachment);
	}

	public Attachment get(String key) {
		return attachments.get(key);
	}

	public void remove(String key) {
		attachments.remove(key);
	}

	public void clear() {
		attachments.clear();
	}

	/**
	 * Writes count, then key, size and bytes of each attachment.
	 */
	public void writeTo(DataOutputStream out) throws IOException {
		// The loop walks this copy while entries are put back into the map.
		List<Attachment> all = new ArrayList<Attachment>(attachments.values());
		out.writeInt(all.size());
		for (Attachment attachment : all) {
			byte[] bytes = readAll(attachment.getStream());
			out.writeUTF(attachment.getKey());
			out.writeInt(bytes.length);
			out.write(bytes);
			// Each entry is replaced by a new Attachment over the written bytes, which starts with
			// one reference and empty type, number, description and remarks.
			attachments.put(attachment.getKey(), new Attachment(attachment.getKey(), new ByteArrayInputStream(bytes), bytes.length));
		}
	}

	public void readFrom(DataInputStream in) throws IOException {
		// Earlier entries are dropped first, so the map then holds only what the stream holds.
		attachments.clear();
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			String key = in.readUTF();
			// A negative length throws NegativeArraySizeException, and a stream that ends before
			// the bytes are read makes readFully throw EOFException.
			byte[] bytes = new byte[in.readInt()];
			in.readFully(bytes);
			attachments.put(key, new Attachment(key, new ByteArrayInputStream(bytes), bytes.length));
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		// A null stream counts as empty content.
		return in == null ? new byte[0] : in.readAllBytes();
	}
}
