/*
 * Holds the placement, size and colour that the text-style stamp settings share, set by the
 * constructor and read through public fields.
 */
package com.appspot.sohguanh.StampCameraAd.store;

public class SetupInfo
{
	public static int TEXT_PLACEMENT_NONE = 9;
	
	public int m_textPlacement;
	public int m_textSize;
	public int m_textColor;
	
	public SetupInfo(int textPlacement,
			         int textSize,
			         int textColor)
	{
		m_textPlacement = textPlacement;
		m_textSize = textSize;
		m_textColor = textColor;
	}

}
