/*
 * Holds named string settings and writes them to data streams as a count followed by key and value
 * pairs. Because the map is a TreeMap, the pairs come out in key order. readFrom reads the same
 * layout and replaces all earlier values.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * The settings stored with one declaration of a data file, as named values.
 */
public class ItemSettings {

	private final Map<String, String> values = new TreeMap<String, String>();

	public ItemSettings() {
	}

	public ItemSettings(ItemSettings other) {
		if (other != null) {
			values.putAll(other.values);
		}
	}

	public String get(String key) {
		return values.get(key);
	}

	public void put(String key, String value) {
		// A null value removes the key, so the map never holds null, which writeUTF would reject
		// with an exception.
		if (value == null) {
			values.remove(key);
		} else {
			values.put(key, value);
		}
	}

	public void writeTo(DataOutputStream out) throws IOException {
		out.writeInt(values.size());
		for (Map.Entry<String, String> e : values.entrySet()) {
			out.writeUTF(e.getKey());
			out.writeUTF(e.getValue());
		}
	}

	public void readFrom(DataInputStream in) throws IOException {
		values.clear();
		int count = in.readInt();
		for (int i = 0; i < count; i++) {
			values.put(in.readUTF(), in.readUTF());
		}
	}
}
