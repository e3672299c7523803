/*
 * Bundles a selected shape code, line and fill colours, and a flag for whether the fill colour is
 * used; StampCameraStore saves all four together.
 */
package com.appspot.sohguanh.StampCameraAd.store;

public class SetupInfoShape
{	
	public int m_selShape;
	public int m_lineColor;
	public int m_shapeColor;
	public boolean m_useShapeColor;
	
	public SetupInfoShape(int selShape, 
			              int lineColor,
			              int shapeColor,
			              boolean useShapeColor)
	{
		super();
		
		
		m_selShape = selShape;
		m_lineColor = lineColor;
		m_shapeColor = shapeColor;
		m_useShapeColor = useShapeColor;
	}
}
