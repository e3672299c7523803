/*
 * Holds a timer on/off value, a seconds value and a repeat value; StampCameraStore defaults the
 * seconds to 3.
 */
package com.appspot.sohguanh.StampCameraAd.store;

public class SetupInfoTimer
{
	public int m_timerTurnOn;
	public int m_timerSec;
	public int m_repeat;
	
    public SetupInfoTimer(int timerTurnOn,
    		              int timerSec,
    		              int repeat)
    {
    	super();
    	m_timerTurnOn = timerTurnOn;
    	m_timerSec = timerSec;
    	m_repeat = repeat;
    }
}
