package com.beltavia.app.tool;

/**
 * Small text helpers.
 */
public final class TextTool
{
	private TextTool()
	{
	}

	/** True for null or a text of blanks only. */
	public static boolean isEmpty(String text)
	{
		return text == null || text.trim().length() == 0;
	}
}
