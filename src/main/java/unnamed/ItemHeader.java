package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The header of one declaration in a data file: its title and when it was created and last saved.
 */
public class ItemHeader {

	private String title = "";
	private long created = System.currentTimeMillis();
	private long modified = created;

	public ItemHeader() {
	}

	public ItemHeader(ItemHeader other) {
		if (other != null) {
			title = other.title;
			created = other.created;
			modified = other.modified;
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String pTitle) {
		title = pTitle != null ? pTitle : "";
	}

	public void writeTo(DataOutputStream out) throws IOException {
		out.writeUTF(title);
		out.writeLong(created);
		out.writeLong(modified);
	}

	public void readFrom(DataInputStream in) throws IOException {
		title = in.readUTF();
		created = in.readLong();
		modified = in.readLong();
	}
}
