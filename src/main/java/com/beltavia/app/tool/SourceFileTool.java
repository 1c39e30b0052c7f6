package com.beltavia.app.tool;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads and writes source files whole, for the generators that write classes from other classes.
 */
public final class SourceFileTool
{
	private SourceFileTool()
	{
	}

	/** The text of the file in the encoding (UTF-8 when null). */
	public static String read(File file, String encoding) throws IOException
	{
		return new String(Files.readAllBytes(file.toPath()), charset(encoding));
	}

	/** Writes the text into the file, creating its directory if needed. */
	public static void write(String text, File file, String encoding) throws IOException
	{
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null && !dir.isDirectory() && !dir.mkdirs())
			throw new IOException("cannot create directory " + dir);
		Files.write(file.toPath(), text.getBytes(charset(encoding)));
	}

	private static Charset charset(String encoding)
	{
		return encoding == null ? StandardCharsets.UTF_8 : Charset.forName(encoding);
	}
}
