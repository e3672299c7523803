/*
 * Stand-in for JMagick (ImageMagick's native library can't be had here): what drawImage draws,
 * a "gravity G text x,y 'text'" primitive in the fill colour, point size and font file.
 */
package magick;

public class DrawInfo {
	String primitive;
	String font;
	double pointsize = 12;
	double strokeWidth;
	boolean antialias;
	PixelPacket fill = new PixelPacket(0, 0, 0, 0);

	public DrawInfo(ImageInfo imageInfo) throws MagickException {
	}

	public void setTextAntialias(boolean antialias) {
		this.antialias = antialias;
	}

	public void setStrokeAntialias(boolean antialias) {
		this.antialias = antialias;
	}

	public void setFont(String font) {
		this.font = font;
	}

	public void setPointsize(double pointsize) {
		this.pointsize = pointsize;
	}

	public void setFill(PixelPacket fill) {
		this.fill = fill;
	}

	public void setStroke(PixelPacket stroke) {
	}

	public void setStrokeWidth(double strokeWidth) {
		this.strokeWidth = strokeWidth;
	}

	public void setPrimitive(String primitive) {
		this.primitive = primitive;
	}
}
