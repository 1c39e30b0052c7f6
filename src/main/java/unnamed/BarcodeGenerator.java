package unnamed;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Draws the barcode of the declaration data with ZXing: the data is cut into sections of
 * SECTION_SIZE characters, each drawn as one symbol, the symbols stacked in one PNG image.
 */
public final class BarcodeGenerator
{
	/** Characters of data one barcode section holds. */
	public static final int SECTION_SIZE = 1000;

	/** Pixels per module of a symbol. */
	private static final int SCALE = 2;

	private BarcodeGenerator()
	{
	}

	/**
	 * @param content the data, Latin-1 text
	 * @param type "P" for PDF417, "Q" for QR code
	 * @param level the error correction level (PDF417 0 to 8)
	 * @return the PNG image of the symbols
	 */
	public static byte[] generate(String content, String type, String level) throws WriterException, IOException
	{
		List<BitMatrix> symbols = new ArrayList<BitMatrix>();
		for (String section : sections(content))
			symbols.add(encode(section, type, level));
		int width = 0;
		int height = 0;
		for (BitMatrix m : symbols)
		{
			width = Math.max(width, m.getWidth() * SCALE);
			height += (m.getHeight() + 4) * SCALE;
		}
		BufferedImage image = new BufferedImage(Math.max(width, 1), Math.max(height, 1), BufferedImage.TYPE_BYTE_BINARY);
		for (int x = 0; x < image.getWidth(); x++)
			for (int y = 0; y < image.getHeight(); y++)
				image.setRGB(x, y, 0xFFFFFF);
		int top = 0;
		for (BitMatrix m : symbols)
		{
			for (int x = 0; x < m.getWidth(); x++)
				for (int y = 0; y < m.getHeight(); y++)
					if (m.get(x, y))
						for (int dx = 0; dx < SCALE; dx++)
							for (int dy = 0; dy < SCALE; dy++)
								image.setRGB(x * SCALE + dx, top + y * SCALE + dy, 0);
			top += (m.getHeight() + 4) * SCALE;
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	/** The sections of the data; empty data gives one empty section. */
	public static List<String> sections(String content)
	{
		List<String> sections = new ArrayList<String>();
		String text = content == null ? "" : content;
		for (int i = 0; i < text.length(); i += SECTION_SIZE)
			sections.add(text.substring(i, Math.min(text.length(), i + SECTION_SIZE)));
		if (sections.isEmpty())
			sections.add("");
		return sections;
	}

	private static BitMatrix encode(String text, String type, String level) throws WriterException
	{
		Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
		hints.put(EncodeHintType.CHARACTER_SET, "ISO-8859-1");
		hints.put(EncodeHintType.MARGIN, 2);
		if ("Q".equalsIgnoreCase(type))
			return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0, hints);
		hints.put(EncodeHintType.ERROR_CORRECTION, Integer.valueOf(level));
		return new PDF417Writer().encode(text, BarcodeFormat.PDF_417, 0, 0, hints);
	}
}
