/*
 * Wraps one placement code for the zoom control, stored under pic_zoomPlacement.
 */
package com.appspot.sohguanh.StampCameraAd.store;

public class SetupInfoZoomControl
{	
	public int m_zoomPlacement;
	
	public SetupInfoZoomControl(int zoomPlacement)
	{
		super();
		m_zoomPlacement = zoomPlacement;
	}

}
