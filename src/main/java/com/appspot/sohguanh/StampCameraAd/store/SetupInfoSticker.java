/*
 * Holds a sticker on/off value plus parallel arrays of positions and paths; the arrays are kept by
 * reference, so later changes to them show through.
 */
package com.appspot.sohguanh.StampCameraAd.store;

public class SetupInfoSticker
{
	public int m_stickerTurnOn;
	public int[] m_stickerPos;
    public String[] m_stickerPath;
    
    public SetupInfoSticker(int stickerTurnOn,
    		                int[] stickerPos,
    		                String[] stickerPath)
    {
    	super();
    	
    	m_stickerTurnOn = stickerTurnOn;
    	m_stickerPos = stickerPos;
    	m_stickerPath = stickerPath;
    }
}
