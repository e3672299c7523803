/*
 * Adds a date pattern string to the shared text settings; StampCameraStore saves and reloads it
 * under date_ keys.
 */
package com.appspot.sohguanh.StampCameraAd.store;

public class SetupInfoDateFormat extends SetupInfo
{	
	public String m_dateFormat;
	
	public SetupInfoDateFormat(int textPlacement,
			 				   int textSize,
			 				   int textColor,
			 				   String dateFormat)
	{
		super(textPlacement, textSize, textColor);
		
		m_dateFormat = dateFormat;
	}

}
