/*
 * Stand-in for JMagick (ImageMagick's native library can't be had here): a small working
 * replacement on android.graphics. It reads the JPEG that an ImageInfo names, rotates, flips
 * and flops it, draws a text primitive at its gravity and writes the JPEG back.
 */
package magick;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MagickImage {
	private static final Pattern TEXT = Pattern.compile("gravity (\\w+) text (-?\\d+),(-?\\d+) '(.*)'", Pattern.DOTALL);

	private final Bitmap bitmap;

	public MagickImage(ImageInfo imageInfo) throws MagickException {
		Bitmap decoded = BitmapFactory.decodeFile(imageInfo.fileName);
		if (decoded == null) {
			throw new MagickException("cannot read " + imageInfo.fileName);
		}
		bitmap = decoded.copy(Bitmap.Config.ARGB_8888, true);
	}

	private MagickImage(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	private MagickImage transform(Matrix matrix) {
		Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return new MagickImage(turned.copy(Bitmap.Config.ARGB_8888, true));
	}

	public MagickImage rotateImage(double degrees) throws MagickException {
		Matrix matrix = new Matrix();
		matrix.postRotate((float) degrees);
		return transform(matrix);
	}

	/** Mirrors top to bottom. */
	public MagickImage flipImage() throws MagickException {
		Matrix matrix = new Matrix();
		matrix.postScale(1, -1);
		return transform(matrix);
	}

	/** Mirrors left to right. */
	public MagickImage flopImage() throws MagickException {
		Matrix matrix = new Matrix();
		matrix.postScale(-1, 1);
		return transform(matrix);
	}

	/**
	 * Only a primitive of the form "gravity <name> text x,y '<text>'" is understood and anything
	 * else throws, whereas ImageMagick's draw primitives also cover many shapes besides text.
	 */
	public boolean drawImage(DrawInfo drawInfo) throws MagickException {
		Matcher m = TEXT.matcher(drawInfo.primitive == null ? "" : drawInfo.primitive);
		if (!m.matches()) {
			throw new MagickException("unknown primitive " + drawInfo.primitive);
		}
		String gravity = m.group(1);
		String text = m.group(4).replaceAll("\\\\(.)", "$1");
		Paint paint = new Paint();
		paint.setAntiAlias(drawInfo.antialias);
		paint.setColor(drawInfo.fill.toArgb());
		paint.setTextSize((float) drawInfo.pointsize);
		if (drawInfo.strokeWidth > 0) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setStrokeWidth((float) drawInfo.strokeWidth);
		}
		if (drawInfo.font != null && new File(drawInfo.font).exists()) {
			paint.setTypeface(Typeface.createFromFile(drawInfo.font));
		}
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		float x = Integer.parseInt(m.group(2)) - bounds.left;
		float y = Integer.parseInt(m.group(3)) - bounds.top;
		if (gravity.endsWith("East")) {
			x = w - bounds.right - Integer.parseInt(m.group(2));
		} else if (!gravity.endsWith("West")) {
			x += (w - bounds.width()) / 2f;
		}
		if (gravity.startsWith("South")) {
			y = h - bounds.bottom - Integer.parseInt(m.group(3));
		} else if (!gravity.startsWith("North")) {
			y += (h - bounds.height()) / 2f;
		}
		new Canvas(bitmap).drawText(text, x, y, paint);
		return true;
	}

	/**
	 * Always writes JPEG at quality 95, whatever the file name's extension says, whereas
	 * ImageMagick picks the output format from the file name.
	 */
	public boolean writeImage(ImageInfo imageInfo) throws MagickException {
		try (FileOutputStream out = new FileOutputStream(imageInfo.fileName)) {
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
		} catch (IOException e) {
			throw new MagickException(e.getMessage());
		}
	}
}
