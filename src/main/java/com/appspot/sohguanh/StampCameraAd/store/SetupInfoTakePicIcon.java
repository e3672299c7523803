/*
 * Wraps one placement code for the capture icon, stored under pic_iconPlacement.
 */
package com.appspot.sohguanh.StampCameraAd.store;

public class SetupInfoTakePicIcon
{	
	public int m_iconPlacement;
	
	public SetupInfoTakePicIcon(int iconPlacement)
	{
		super();
		m_iconPlacement = iconPlacement;
	}

}
