/*
 * Stand-in for JMagick (ImageMagick's native library can't be had here): a colour in 16-bit
 * quanta (0..65535 a channel, 257 for each 8-bit step); opacity 0 is opaque.
 */
package magick;

public class PixelPacket {
	final int red, green, blue, opacity;

	public PixelPacket(int red, int green, int blue, int opacity) {
		this.red = red;
		this.green = green;
		this.blue = blue;
		this.opacity = opacity;
	}

	int toArgb() {
		return ((255 - opacity / 257) << 24) | ((red / 257) << 16) | ((green / 257) << 8) | (blue / 257);
	}
}
