/*
 * Carries a frame on/off value as an int and a frame file path, which StampCameraStore saves and
 * loads together.
 */
package com.appspot.sohguanh.StampCameraAd.store;

public class SetupInfoImageFrame
{
	public int m_imageFrameTurnOn;
	public String m_imageFramePath;
    
    public SetupInfoImageFrame(int imageFrameTurnOn,
    		                   String imageFramePath)
    {
    	super();
    	
    	m_imageFrameTurnOn = imageFrameTurnOn;
    	m_imageFramePath = imageFramePath;
    }
}
