/*
 * Wraps one effect code that StampCameraStore stores under image_effect, defaulting to 0.
 */
package com.appspot.sohguanh.StampCameraAd.store;

public class SetupInfoImageEffect
{	
	public int m_effect;
	
	public SetupInfoImageEffect(int effect)
	{
		super();
		m_effect = effect;
	}

}
