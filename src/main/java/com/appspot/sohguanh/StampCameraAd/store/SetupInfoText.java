/*
 * Adds free text to the shared placement, size and colour settings, stored under text_ keys.
 */
package com.appspot.sohguanh.StampCameraAd.store;

public class SetupInfoText extends SetupInfo
{		
	public String m_text;
	
	public SetupInfoText(int textPlacement,
			 			 int textSize,
			 			 int textColor,
			 			 String text)
	{
		super(textPlacement, textSize, textColor);
		
		m_text = text;
	}

}
