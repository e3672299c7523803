package com.appspot.sohguanh.StampCameraAd.utilities;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Static helpers that score a Bitmap's blur and brightness. Both methods return -99 for a null
 * bitmap.
 */
public class ImageUtil {
	
	/**
	 * This helper method is used for detecting whether camera image capture is blur.
	 * 
	 * The algorithm scan the image for pixel blurness using Laplace opertor which is edge detector.
	 *  The result is the higher the image blur the lesser the number
	 * 
	 * @param source
	 * @return -99 invalid bitmap. Otherwise the highest Laplace value divided by a fixed divisor
	 */
	public static int getBlurness(Bitmap source) {
		
		// -99 marks a null bitmap, so callers can tell it apart from a computed score.
		if(null == source) return -99;	
		int imageWidth = source.getWidth();
		int imageHeight = source.getHeight();
		Bitmap dest = Bitmap.createBitmap(imageWidth,imageHeight,source.getConfig());
		//convert to B&W before detecting
	    for(int x=0; x < imageWidth; ++x) {
	        for(int y=0; y < imageHeight; ++y) {
	            int pixel = source.getPixel(x, y);
	            int A = Color.alpha(pixel);
	            float R = 0.299F * Color.red(pixel);
	            float G = 0.587F * Color.green(pixel);
	            float B = 0.114F * Color.blue(pixel);
	            // The weights sum to 1, so avg stays within 0..255. Alpha is carried over
	            // unchanged.
	            int avg = (int)(R + G + B);
	            int newPixel = Color.argb(A, avg, avg, avg);
	            dest.setPixel(x, y, newPixel);
	        }
	    }
	
	    //apply 3 x 3 matrix for edge detection
		int[][] matrix= new int[][] {{0,-1,0},{-1,4,-1},{0,-1,0}};	    

		//running high value
		int blurValue = Color.BLACK; 
		int maxBlurness = 263172;

	    //get pixels
	    int[] pixels = new int[imageWidth * imageHeight];
	    // Pixels are read row by row with stride imageWidth, so pixel (x, y) is at y * imageWidth
	    // + x.
	    dest.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);

	    //scan in non-overlapping 3 x 3 blocks
		int xOffset = 3;
		int yOffset = 3;	    
	    for(int y=0; y < imageHeight; y = y + yOffset) {
		    for(int x=0; x< imageWidth; x = x + xOffset) {
		    	// Blocks that would run past the right or bottom edge are skipped. For example,
		    	// with width 10, blocks start at x = 0, 3 and 6, and column 9 is never scanned.
		    	if ((x + (xOffset - 1)) < imageWidth && (y + (yOffset - 1)) < imageHeight) {
		    		int index = 0;
		    		
		    		index = (y * imageWidth) + x;
					int value = pixels[index] * matrix[0][0];
		    						
					index = (y * imageWidth) + x + 1;
					value = value + pixels[index] * matrix[0][1];

					index = (y * imageWidth) + x + 2;
					value = value + pixels[index] * matrix[0][2];

					index = ((y + 1) * imageWidth) + x;
					value = value + pixels[index] * matrix[1][0];
						
					index = ((y + 1) * imageWidth) + x + 1;
					value = value + pixels[index] * matrix[1][1];

					index = ((y + 1) * imageWidth) + x + 2;
					value = value + pixels[index] * matrix[1][2];

					index = ((y + 2) * imageWidth) + x;
					value = value + pixels[index] * matrix[2][0];

					index = ((y + 2) * imageWidth) + x + 1;
					value = value + pixels[index] * matrix[2][1];

					index = ((y + 2) * imageWidth) + x + 2;
					value = value + pixels[index] * matrix[2][2];

					//keep highest value					
					if (value > blurValue) {
						blurValue = value;
					}
		    	}
		    }
		}

		// Integer division truncates. If either side is under 3 pixels, no block is scanned and
		// blurValue is still Color.BLACK here.
		int blurness = blurValue/maxBlurness;
		
		return blurness;
	}
	
	public static int getBrightness(Bitmap source) {
		// Only visited pixels are counted, so a larger step still gives a true average.
		final int BRIGHTNESS_SAMPLE_INCREMENT = 1;
		if(null == source) return -99;
		
		int imageWidth = source.getWidth();
		int imageHeight = source.getHeight();
		
	    //get pixels
	    int[] pixels = new int[imageWidth * imageHeight];
	    source.getPixels(pixels, 0, imageWidth, 0, 0, imageWidth, imageHeight);	
	    
	    int pixel = 0;
	    float brightness = 0;
	    int totalPixelProcessed = 0;
	    for(int y = 0; y < imageHeight; y = y + BRIGHTNESS_SAMPLE_INCREMENT ) {
	    	for (int x = 0; x < imageWidth; x = x+BRIGHTNESS_SAMPLE_INCREMENT) {
	    		pixel = pixels[y*imageWidth + x];
	    	
	    		totalPixelProcessed++;

	            float luminance = getLuminance(Color.red(pixel),Color.green(pixel),Color.blue(pixel));
	            brightness = brightness + luminance;	            
	    	}
	    }
	    // The cast applies to brightness alone, so the truncated sum is divided as an int. A
	    // zero-size bitmap makes totalPixelProcessed 0 and throws ArithmeticException.
	    return (int) brightness/totalPixelProcessed;
	}
	
	/*
	* Weighted luminance of an rgb color value.
	* @return luminance of the given channels
	*/
	private static float getLuminance(int R, int G, int B) {
		//R = 21%
		//G = 72%
		//B = 7%
		return (float) ((0.7152 * G) + (0.2126 * R) + (0.0722 * B));	
	}
}
