/*
 * Holds one record's code, type byte, texts, amount and symbol keys, plus column references that
 * are not serialized but looked up later. write sends the stored fields as one length-prefixed
 * block, and read takes them back in the same order. resolveReferences then uses the note, unit
 * symbol and symbol keys to fetch the target, source, dimension and linked columns from a form
 * module. The setters for note, unit symbol and symbol turn any text that DateFormats.isNotEmpty
 * rejects into null.
 */
package unnamed;

import com.beltavia.app.tool.DateFormats;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

public class RecordData
{
	private static final Logger LOG = Logger.getLogger(RecordData.class.getName());

	// six modified UTF-8 strings (2-byte length + up to 65535 bytes each), one byte and one double
	private static final int MAX_RECORD_SIZE = 6 * (2 + 65535) + 1 + 8;

	private String code;
	private byte type;
	private String label;
	private String description;
	private double amount;
	private String note;
	private DoubleColumn sourceRef;
	private DoubleColumn targetRef;
	private Transform unit;
	private String unitSymbol;
	private DoubleColumn dimension;
	private String symbol;
	private DoubleColumn linkedRef;

	public byte getType()
	{
		return type;
	}

	public void setType(byte type)
	{
		this.type = type;
	}

	public String getLabel()
	{
		return label;
	}

	public void setLabel(String label)
	{
		this.label = label;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public double getAmount()
	{
		return amount;
	}

	public void setAmount(double amount)
	{
		this.amount = amount;
	}

	public String getNote()
	{
		return note;
	}

	public void setNote(String note)
	{
		if (DateFormats.isNotEmpty(note))
		{
			this.note = note;
		}
		else
		{
			this.note = null;
		}
	}

	public void setSource(DoubleColumn source)
	{
		this.sourceRef = source;
	}

	public DoubleColumn getTarget()
	{
		return targetRef;
	}

	public void setTarget(DoubleColumn target)
	{
		targetRef = target;
	}

	public Transform getUnit()
	{
		return unit;
	}

	public String getUnitSymbol()
	{
		return unitSymbol;
	}

	public void setUnitSymbol(String unitSymbol)
	{
		if (DateFormats.isNotEmpty(unitSymbol))
		{
			this.unitSymbol = unitSymbol;
		}
		else
		{
			this.unitSymbol = null;
		}
	}

	public DoubleColumn getDimension()
	{
		return dimension;
	}

	public void setDimension(DoubleColumn dimension)
	{
		this.dimension = dimension;
	}

	public String getSymbol()
	{
		return symbol;
	}

	public void setSymbol(String symbol)
	{
		if (DateFormats.isNotEmpty(symbol))
		{
			this.symbol = symbol;
		}
		else
		{
			this.symbol = null;
		}
	}

	public DoubleColumn getLinkedRef()
	{
		return linkedRef;
	}

	public void setLinkedRef(DoubleColumn linkedRef)
	{
		this.linkedRef = linkedRef;
	}

	public String getCode()
	{
		return code;
	}

	public void setCode(String code)
	{
		this.code = code;
	}

	public void write(DataOutputStream out) throws IOException
	{
		// Fields go into a buffer first so their exact byte count can be written ahead of them.
		// The field order here must match read.
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		DataOutputStream dataOut = new DataOutputStream(buffer);
		dataOut.writeUTF(DateFormats.nullToEmpty(code));
		dataOut.writeByte(type);
		dataOut.writeUTF(DateFormats.nullToEmpty(label));
		dataOut.writeUTF(DateFormats.nullToEmpty(description));
		dataOut.writeDouble(amount);
		dataOut.writeUTF(DateFormats.nullToEmpty(note));
		dataOut.writeUTF(DateFormats.nullToEmpty(unitSymbol));
		dataOut.writeUTF(DateFormats.nullToEmpty(symbol));
		dataOut.flush();
		dataOut.close();
		dataOut = null;
		// With all six strings empty the block is 6 × 2 + 1 + 8 = 21 bytes, preceded by a 4-byte
		// length.
		byte bytes[] = buffer.toByteArray();
		out.writeInt(bytes.length);
		out.write(bytes);
		out.flush();
	}

	public void read(DataInputStream in) throws IOException
	{
		int length = in.readInt();
		// Negative or oversized lengths are rejected before the array is allocated.
		if (length < 0 || length > MAX_RECORD_SIZE)
		{
			throw new IOException("Invalid record length: " + length);
		}
		byte bytes[] = new byte[length];
		// readFully throws EOFException if the stream ends before the announced number of bytes.
		in.readFully(bytes);
		DataInputStream dataIn = new DataInputStream(new ByteArrayInputStream(bytes));
		try
		{
			// Fields are assigned directly, so empty strings read back stay empty instead of
			// becoming null as they would through the setters. Source, target, dimension and
			// linked references are not restored here.
			code = dataIn.readUTF();
			type = dataIn.readByte();
			label = dataIn.readUTF();
			description = dataIn.readUTF();
			amount = dataIn.readDouble();
			note = dataIn.readUTF();
			unitSymbol = dataIn.readUTF();
			symbol = dataIn.readUTF();
		}
		catch(IOException e)
		{
			// an incomplete record keeps the values read so far
		}
		dataIn.close();
		dataIn = null;
	}

	public void resolveReferences(FormModule module)
	{
		// The note doubles as a key: module.getListValue of it becomes the target, and
		// getListValue of module.calcKey of it becomes the source.
		String noteKey = getNote();
		// A key the module lacks leaves the existing references unchanged.
		if (DateFormats.isNotEmpty(noteKey) && module.hasValue(noteKey))
		{
			DoubleColumn target = module.getListValue(noteKey);
			DoubleColumn source = module.getListValue(module.calcKey(noteKey));
			setTarget(target);
			setSource(source);
		}
		String unitKey = getUnitSymbol();
		if (DateFormats.isNotEmpty(unitKey) && module.hasValue(unitKey))
		{
			setDimension(module.getListValue(unitKey));
		}
		String symbolKey = getSymbol();
		if (DateFormats.isNotEmpty(symbolKey) && module.hasValue(symbolKey))
		{
			setLinkedRef(module.getListValue(symbolKey));
		}
	}
}
