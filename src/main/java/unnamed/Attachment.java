package unnamed;

import com.beltavia.app.tool.InstanceContext;
import com.beltavia.app.tool.InstanceId;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A document attached to a declaration: its content, its description and the number of places
 * that refer to it. The type names the value the attachment documents.
 */
public class Attachment
{
	private static final Logger logger = Logger.getLogger(Attachment.class.getName());

	/** Content of an attachment. */
	public static final class Content
	{
		private final byte[] data;

		Content(byte[] data)
		{
			this.data = data;
		}

		public InputStream getInputStream() { return new ByteArrayInputStream(data); }
		public int getLength() { return data.length; }
	}

	private final String key;
	private String name;
	private Content content;
	private int references = 1;
	private String type = "";
	private String number = "";
	private String description = "";
	private String remarks = "";
	private Date date = new Date();

	/**
	 * Stored attachment: at most size bytes are read from the stream.
	 */
	public Attachment(String key, InputStream value, int size)
	{
		this.key = key;
		this.name = key;
		this.content = new Content(readAll(value, size));
	}

	private Attachment(String key, String name, byte[] data, Date date)
	{
		this.key = key;
		this.name = name;
		this.content = new Content(data);
		this.date = date;
	}

	/**
	 * Reads the file into a new attachment with a fresh id.
	 * @return the attachment, or null when the file cannot be read
	 */
	public static Attachment create(InstanceContext context, File file)
	{
		try
		{
			byte[] data = Files.readAllBytes(file.toPath());
			return new Attachment(new InstanceId().toString(), file.getName(), data, new Date(file.lastModified()));
		}
		catch (IOException e)
		{
			logger.log(Level.WARNING, "Unable to read attachment file '" + file + "'.", e);
			return null;
		}
	}

	private static byte[] readAll(InputStream in, int size)
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(size, 0));
		if (in == null)
			return out.toByteArray();
		byte[] buffer = new byte[8192];
		try
		{
			int remaining = size;
			while (remaining > 0)
			{
				int n = in.read(buffer, 0, Math.min(buffer.length, remaining));
				if (n < 0)
					break;
				out.write(buffer, 0, n);
				remaining -= n;
			}
		}
		catch (IOException e)
		{
			throw new UncheckedIOException("Attachment content could not be read completely.", e);
		}
		return out.toByteArray();
	}

	public String getId() { return key; }
	public String getKey() { return key; }

	/** File name of the attachment. */
	public String getName() { return name; }
	public Content getContent() { return content; }
	public InputStream getStream() { return content.getInputStream(); }
	public int getSize() { return content.getLength(); }

	/** Frees the content once it has been stored. */
	public void close() { content = new Content(new byte[0]); }
	public void addReference() { references++; }
	public void removeReference() { references--; }
	public boolean isUnreferenced() { return references <= 0; }
	public void setType(String type) { this.type = type == null ? "" : type; }

	/** The id of the value this attachment documents, its type. */
	public String getValueId() { return type; }
	public void setNumber(String number) { this.number = number; }
	public void setDescription(String description) { this.description = description; }
	public void setRemarks(String remarks) { this.remarks = remarks; }

	/**
	 * Takes a date written dd.MM.yyyy; another text leaves the date as it is.
	 */
	public void setCreationDate(String creationDate)
	{
		if (creationDate == null || creationDate.trim().length() == 0)
			return;
		try
		{
			date = new SimpleDateFormat("dd.MM.yyyy").parse(creationDate.trim());
		}
		catch (ParseException e)
		{
			logger.log(Level.WARNING, "Invalid creation date of attachment '" + key + "': " + creationDate);
		}
	}

	public Date getDate() { return date; }

	/** Writes the description of the attachment; its content is kept in the attachment store. */
	public void writeTo(DataOutputStream out) throws IOException
	{
		out.writeUTF(key);
		out.writeUTF(name);
		out.writeUTF(type);
		out.writeUTF(number);
		out.writeUTF(description);
		out.writeUTF(remarks);
		out.writeLong(date.getTime());
	}

	/** Reads what writeTo wrote: an attachment without content. */
	public static Attachment readFrom(DataInputStream in) throws IOException
	{
		Attachment attachment = new Attachment(in.readUTF(), in.readUTF(), new byte[0], null);
		attachment.type = in.readUTF();
		attachment.number = in.readUTF();
		attachment.description = in.readUTF();
		attachment.remarks = in.readUTF();
		attachment.date = new Date(in.readLong());
		return attachment;
	}

	@Override
	public String toString()
	{
		StringBuilder details = new StringBuilder();
		for (String detail : new String[] { number, description, remarks })
			if (detail.length() > 0 && !detail.equals(name))
				details.append(details.length() > 0 ? ", " : "").append(detail);
		return details.length() > 0 ? name + " (" + details + ")" : name;
	}
}
