/*
 * Stand-in for JMagick (ImageMagick's native library can't be had here): a small working
 * replacement on android.graphics. This is its checked error.
 */
package magick;

public class MagickException extends Exception {
	public MagickException(String message) {
		super(message);
	}
}
