/*
 * Ordered list of PDF objects. serialize writes the ARRAY tag, the item count as an int, then each
 * item's own form in insertion order.
 */
package com.beltavia.external.pdf.dummy;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A PDF array of the PDF engine.
 */
public class DummyPDFArray extends DummyPDFObject {
	private final List<DummyPDFObject> items = new ArrayList<DummyPDFObject>();

	public DummyPDFArray() {
		super(ARRAY, null);
	}

	public void add(DummyPDFObject item) {
		items.add(item);
	}

	public int size() {
		return items.size();
	}

	public DummyPDFObject get(int index) {
		// An index outside 0 to size()-1 throws, as List.get does.
		return items.get(index);
	}

	@Override
	public void serialize(DataOutputStream out) throws IOException {
		out.writeByte(ARRAY);
		out.writeInt(items.size());
		for (DummyPDFObject item : items) {
			item.serialize(out);
		}
	}
}
