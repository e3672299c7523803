package com.appspot.sohguanh.StampCameraAd;

/**
 * The app's own colours beside android.graphics.Color's, as opaque ARGB ints.
 */
public class MyColor {
	public static final int LIGHT_PINK = 0xFFFFB6C1;
	public static final int LIGHT_GREEN = 0xFF90EE90;
	public static final int LIGHT_PURPLE = 0xFFCBA6E8;
	public static final int BROWN = 0xFF8B4513;
	public static final int ORANGE = 0xFFFFA500;
	public static final int DARK_GREEN = 0xFF006400;
}
