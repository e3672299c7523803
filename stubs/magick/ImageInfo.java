/*
 * Stand-in for JMagick (ImageMagick's native library can't be had here): names the JPEG file
 * that MagickImage reads and writes.
 */
package magick;

public class ImageInfo {
	final String fileName;

	public ImageInfo(String fileName) throws MagickException {
		this.fileName = fileName;
	}
}
