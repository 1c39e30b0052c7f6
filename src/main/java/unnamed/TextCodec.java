package unnamed;

import java.util.Base64;

/**
 * Plain text form of serialized data (Base64), as stored for a module's values.
 */
public final class TextCodec
{
	private TextCodec()
	{
	}

	public static String encode(byte[] data)
	{
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] decode(String text)
	{
		return Base64.getDecoder().decode(text);
	}
}
