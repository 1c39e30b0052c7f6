package com.beltavia.external.pdf.dummy;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A simple PDF value (null, boolean, number, string, name) as the PDF engine passes it on;
 * arrays and dictionaries are the subclasses. serialize writes a tag byte and the value.
 */
public class DummyPDFObject {
	public static final byte NULL = 0;
	public static final byte BOOLEAN = 1;
	public static final byte NUMBER = 2;
	public static final byte STRING = 3;
	public static final byte NAME = 4;
	public static final byte ARRAY = 5;
	public static final byte DICTIONARY = 6;
	public static final byte STREAM = 7;

	private final byte kind;
	private final Object value;

	public DummyPDFObject(byte kind, Object value) {
		this.kind = kind;
		this.value = value;
	}

	public byte getKind() {
		return kind;
	}

	public Object getValue() {
		return value;
	}

	public void serialize(DataOutputStream out) throws IOException {
		out.writeByte(kind);
		switch (kind) {
			case BOOLEAN:
				out.writeBoolean(((Boolean) value).booleanValue());
				break;
			case NUMBER:
				out.writeDouble(((Number) value).doubleValue());
				break;
			case STRING:
			case NAME:
				byte[] bytes = value instanceof byte[] ? (byte[]) value : ((String) value).getBytes("ISO-8859-1");
				out.writeInt(bytes.length);
				out.write(bytes);
				break;
			default:
				break;
		}
	}
}
