/*
 * Adds a boolean flag to the shared text settings; StampCameraStore persists it under gps_ keys,
 * defaulting to false.
 */
package com.appspot.sohguanh.StampCameraAd.store;

public class SetupInfoGPS extends SetupInfo
{	
	public boolean m_enabled;
	
	public SetupInfoGPS(int textPlacement,
			            int textSize,
			            int textColor,
			            boolean enabled)
	{
		super(textPlacement, textSize, textColor);
		
		m_enabled = enabled;
	}

}
