/*
 * PDF objects kept under their keys in insertion order, which is also the order serialize writes
 * them. Setting stream data changes the written tag from DICTIONARY to STREAM and appends the
 * bytes.
 */
package com.beltavia.external.pdf.dummy;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A PDF dictionary of the PDF engine; with stream data it stands for a PDF stream (its
 * dictionary plus the decoded bytes).
 */
public class DummyPDFDictionary extends DummyPDFObject {
	private final Map<String, DummyPDFObject> entries = new LinkedHashMap<String, DummyPDFObject>();
	private byte[] streamData;

	public DummyPDFDictionary() {
		super(DICTIONARY, null);
	}

	public void put(String key, DummyPDFObject value) {
		entries.put(key, value);
	}

	public DummyPDFObject get(String key) {
		return entries.get(key);
	}

	public Map<String, DummyPDFObject> getEntries() {
		// Returns the live map, so changes made through it show in get and serialize.
		return entries;
	}

	public void setStreamData(byte[] data) {
		streamData = data;
	}

	public byte[] getStreamData() {
		return streamData;
	}

	@Override
	public void serialize(DataOutputStream out) throws IOException {
		out.writeByte(streamData != null ? STREAM : DICTIONARY);
		out.writeInt(entries.size());
		for (Map.Entry<String, DummyPDFObject> entry : entries.entrySet()) {
			// Keys go through writeUTF: a two-byte length, then modified UTF-8.
			out.writeUTF(entry.getKey());
			entry.getValue().serialize(out);
		}
		if (streamData != null) {
			// Stream bytes follow the entries as a block with a length prefix; an empty array
			// still writes STREAM and length 0.
			out.writeInt(streamData.length);
			out.write(streamData);
		}
	}
}
