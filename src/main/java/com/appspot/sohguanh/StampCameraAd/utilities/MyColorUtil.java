package com.appspot.sohguanh.StampCameraAd.utilities;

import android.graphics.Color;

import com.appspot.sohguanh.StampCameraAd.MyColor;

/**
 * Distance and naming helpers for colors. Matching uses the public, replaceable s_matchColor list.
 */
public class MyColorUtil {

	/**
	 * The color to find match
	 */
	public static int[] s_matchColor = {Color.WHITE, Color.BLACK};
		
	public static int DIFFERENCE = 2000;

	/**
	 * Given a screen pixel color, loop through the list to find the closest one and then return the
	 * squared distance to it
	 * 
	 * @param pixelColor screen pixel color
	 * @return int the smallest squared difference to a match color
	 */
	public static int getClosestColor(int pixelColor) {
			
		//initialize to a big value
		int currentDifference = 3 * (int) Math.pow(255.0, 2.0); 
			
		//calculate the differences
		int difference = 0;
		// Alpha is ignored; only the RGB channels are compared.
		int pixelColorR = Color.red(pixelColor);
		int pixelColorG = Color.green(pixelColor);
		int pixelColorB = Color.blue(pixelColor);
		// If s_matchColor is empty, the initial 3 * 255² = 195075 is returned.
		for (int i = 0; i < s_matchColor.length; i++) {	
			int colorR = Color.red(s_matchColor[i]);
			int colorG = Color.green(s_matchColor[i]);
			int colorB = Color.blue(s_matchColor[i]);
			
			// Gray (128,128,128) gives 3 * 127² = 48387 against white and 3 * 128² = 49152 against
			// black, so 48387 is returned.
			difference = (int) Math.pow(pixelColorR - colorR, 2.0) +
						(int) Math.pow(pixelColorG - colorG, 2.0) +
						(int) Math.pow(pixelColorB - colorB, 2.0);			
			
			if (currentDifference > difference) {
				currentDifference = difference;
			}
		}
		return currentDifference;
	}
		
	/**
	 * Given a screen pixel color, loop through the list to find the closest one and then return the
	 * weighted squared distance to it
	 * Adjusted to human eye rgb weight for luminance
	 * rgb = 0.3(red) + 0.59(green) + 0.11(blue)
	 * @param pixelColor screen pixel color
	 * @return int the smallest weighted squared difference to a match color
	 */
	public static int getClosestColor2(int pixelColor) {
			
		//initialize to a big value with human eye weight.
		int currentDifference = (int) (0.3 * Math.pow(255.0, 2.0)) +
							(int) (0.59 * Math.pow(255.0, 2.0)) +
							(int) (0.11 * Math.pow(255.0, 2.0));
			
		//calculate the differences
		int difference = 0;
		// The initial value is 19507 + 38364 + 7152 = 65023, because each term is truncated on its
		// own.
		int pixelColorR = Color.red(pixelColor);
		int pixelColorG = Color.green(pixelColor);
		int pixelColorB = Color.blue(pixelColor);
		for (int i = 0; i < s_matchColor.length; i++) {	
			int colorR = Color.red(s_matchColor[i]);
			int colorG = Color.green(s_matchColor[i]);
			int colorB = Color.blue(s_matchColor[i]);

			// Truncating each term separately can put the total up to 2 below the exact weighted
			// sum.
			difference = (int) (0.3 * Math.pow(pixelColorR - colorR, 2.0)) +
						(int) (0.59 * Math.pow(pixelColorG - colorG, 2.0)) +
						(int) (0.11 * Math.pow(pixelColorB - colorB, 2.0));			
			
			if (currentDifference > difference) {
				currentDifference = difference;
			}
		}
		return currentDifference;
	}
	
	/**
	 * Only an exact int match is named, and the first match wins. Any other value, including a
	 * known color with a different alpha, returns an empty string.
	 */
	public static String getColorString(int color) {
		
		String colorString = "";
		if (Color.BLACK == color) {
			colorString = "BLACK";
		} else if (Color.BLUE == color) {
			colorString = "BLUE";
		} else if (Color.CYAN == color) {
			colorString = "CYAN";		
		} else if (Color.DKGRAY == color) {
			colorString = "DKGRAY";		
		} else if (Color.GRAY == color) {
			colorString = "GRAY";		
		} else if (Color.GREEN == color) {
			colorString = "GREEN";		
		} else if (Color.LTGRAY == color) {
			colorString = "LTGRAY";		
		} else if (Color.MAGENTA == color) {
			colorString = "MAGENTA";		
		} else if (Color.RED == color) {
			colorString = "RED";		
		} else if (Color.WHITE == color) {
			colorString = "WHITE";		
		} else if (Color.YELLOW == color) {
			colorString = "YELLOW";		
		} else if (MyColor.LIGHT_PINK == color) {
			colorString = "LIGHT_PINK";		
		} else if (MyColor.LIGHT_GREEN == color) {
			colorString = "LIGHT_GREEN";		
		} else if (MyColor.LIGHT_PURPLE == color) {
			colorString = "LIGHT_PURPLE";		
		} else if (MyColor.BROWN == color) {
			colorString = "BROWN";		
		} else if (MyColor.ORANGE == color) {
			colorString = "ORANGE";		
		} else if (MyColor.DARK_GREEN == color) {
			colorString = "DARK_GREEN";		
		}
		
		return colorString;
	}

}
