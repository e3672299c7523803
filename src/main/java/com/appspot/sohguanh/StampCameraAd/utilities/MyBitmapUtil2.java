package com.appspot.sohguanh.StampCameraAd.utilities;

import android.graphics.Bitmap;

import java.util.Random;

/**
 * The picture effects of TakenPictureEffect. Each filter reads the pixels of the given bitmap and
 * returns a new ARGB_8888 bitmap of the same size; the input is not changed and every pixel keeps
 * its alpha. The random effects use a fixed seed, so one picture always gives the same result.
 */
public class MyBitmapUtil2 {

	private static final long SEED = 20150101L;

	private static int[] pixels(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] px = new int[w * h];
		bitmap.getPixels(px, 0, w, 0, 0, w, h);
		return px;
	}

	/**
	 * Builds the result from the new colours in rgb, with the alpha of the source pixels.
	 */
	private static Bitmap result(Bitmap source, int[] src, int[] rgb) {
		int w = source.getWidth();
		int h = source.getHeight();
		for (int i = 0; i < rgb.length; i++) {
			rgb[i] = (src[i] & 0xFF000000) | (rgb[i] & 0x00FFFFFF);
		}
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(rgb, 0, w, 0, 0, w, h);
		return bitmap;
	}

	private static int clamp(int v) {
		return v < 0 ? 0 : (v > 255 ? 255 : v);
	}

	private static int rgb(int r, int g, int b) {
		return 0xFF000000 | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
	}

	private static int channel(int color, int shift) {
		return (color >> shift) & 0xFF;
	}

	private static int brightness(int color) {
		return (299 * channel(color, 16) + 587 * channel(color, 8) + 114 * channel(color, 0)) / 1000;
	}

	/** The pixel at (x, y), with coordinates outside the picture moved to its nearest edge. */
	private static int at(int[] px, int w, int h, int x, int y) {
		x = x < 0 ? 0 : (x >= w ? w - 1 : x);
		y = y < 0 ? 0 : (y >= h ? h - 1 : y);
		return px[y * w + x];
	}

	/** Every pixel taken from the source point that map gives for it. */
	private interface Mapping {
		void map(int x, int y, float[] out);
	}

	private static Bitmap remap(Bitmap bitmap, Mapping mapping) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] src = pixels(bitmap);
		int[] dst = new int[src.length];
		float[] p = new float[2];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				mapping.map(x, y, p);
				dst[y * w + x] = at(src, w, h, Math.round(p[0]), Math.round(p[1]));
			}
		}
		return result(bitmap, src, dst);
	}

	/** Convolves the colours with a 3x3 kernel. */
	private static int[] convolve(int[] px, int w, int h, int[] kernel) {
		int[] dst = new int[px.length];
		int size = 3;
		int half = 1;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int r = 0, g = 0, b = 0;
				for (int ky = 0; ky < size; ky++) {
					for (int kx = 0; kx < size; kx++) {
						int k = kernel[ky * size + kx];
						if (k != 0) {
							int c = at(px, w, h, x + kx - half, y + ky - half);
							r += k * channel(c, 16);
							g += k * channel(c, 8);
							b += k * channel(c, 0);
						}
					}
				}
				dst[y * w + x] = rgb(r, g, b);
			}
		}
		return dst;
	}

	/** One pass of a separable kernel along x (horizontal) or y, on float channels. */
	private static float[][] pass(float[][] ch, int w, int h, float[] kernel, boolean horizontal) {
		int half = kernel.length / 2;
		float[][] out = new float[3][w * h];
		for (int c = 0; c < 3; c++) {
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					float sum = 0;
					for (int k = 0; k < kernel.length; k++) {
						int xx = horizontal ? Math.min(w - 1, Math.max(0, x + k - half)) : x;
						int yy = horizontal ? y : Math.min(h - 1, Math.max(0, y + k - half));
						sum += kernel[k] * ch[c][yy * w + xx];
					}
					out[c][y * w + x] = sum;
				}
			}
		}
		return out;
	}

	private static float[][] split(int[] px) {
		float[][] ch = new float[3][px.length];
		for (int i = 0; i < px.length; i++) {
			ch[0][i] = channel(px[i], 16);
			ch[1][i] = channel(px[i], 8);
			ch[2][i] = channel(px[i], 0);
		}
		return ch;
	}

	private static int[] join(float[][] ch) {
		int[] px = new int[ch[0].length];
		for (int i = 0; i < px.length; i++) {
			px[i] = rgb(Math.round(ch[0][i]), Math.round(ch[1][i]), Math.round(ch[2][i]));
		}
		return px;
	}

	/** Separable blur of the three channels with a normalised kernel. */
	private static float[][] blurChannels(int[] px, int w, int h, float[] kernel) {
		return pass(pass(split(px), w, h, kernel, true), w, h, kernel, false);
	}

	private static float[] boxKernel(int radius) {
		float[] k = new float[2 * radius + 1];
		java.util.Arrays.fill(k, 1f / k.length);
		return k;
	}

	private static float[] gaussianKernel(int radius) {
		float sigma = Math.max(radius / 3f, 0.5f);
		float[] k = new float[2 * radius + 1];
		float sum = 0;
		for (int i = -radius; i <= radius; i++) {
			k[i + radius] = (float) Math.exp(-(i * i) / (2 * sigma * sigma));
			sum += k[i + radius];
		}
		for (int i = 0; i < k.length; i++) {
			k[i] /= sum;
		}
		return k;
	}

	/** Mosaic: square blocks filled with their average colour. */
	public static Bitmap block(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int size = Math.max(2, Math.min(w, h) / 32);
		int[] src = pixels(bitmap);
		int[] dst = new int[src.length];
		for (int by = 0; by < h; by += size) {
			for (int bx = 0; bx < w; bx += size) {
				int r = 0, g = 0, b = 0, n = 0;
				for (int y = by; y < Math.min(h, by + size); y++) {
					for (int x = bx; x < Math.min(w, bx + size); x++) {
						int c = src[y * w + x];
						r += channel(c, 16);
						g += channel(c, 8);
						b += channel(c, 0);
						n++;
					}
				}
				int avg = rgb(r / n, g / n, b / n);
				for (int y = by; y < Math.min(h, by + size); y++) {
					for (int x = bx; x < Math.min(w, bx + size); x++) {
						dst[y * w + x] = avg;
					}
				}
			}
		}
		return result(bitmap, src, dst);
	}

	/** Box blur of radius 2. */
	public static Bitmap blur(Bitmap bitmap) {
		int[] src = pixels(bitmap);
		return result(bitmap, src, join(blurChannels(src, bitmap.getWidth(), bitmap.getHeight(), boxKernel(2))));
	}

	/** Gaussian blur of the given radius (the kernel spans radius pixels each side). */
	public static Bitmap gaussianBlur(Bitmap bitmap, int radius) {
		int[] src = pixels(bitmap);
		return result(bitmap, src, join(blurChannels(src, bitmap.getWidth(), bitmap.getHeight(), gaussianKernel(radius))));
	}

	/** Relief through a 3x3 bump kernel. */
	public static Bitmap bump(Bitmap bitmap) {
		int[] src = pixels(bitmap);
		int[] kernel = {-1, -1, 0, -1, 1, 1, 0, 1, 1};
		return result(bitmap, src, convolve(src, bitmap.getWidth(), bitmap.getHeight(), kernel));
	}

	/** Grey relief over the brightness as height, lit from the top-left. */
	public static Bitmap emboss(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] src = pixels(bitmap);
		int[] dst = new int[src.length];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int v = 128 + 2 * (brightness(at(src, w, h, x - 1, y - 1)) - brightness(at(src, w, h, x + 1, y + 1)));
				dst[y * w + x] = rgb(v, v, v);
			}
		}
		return result(bitmap, src, dst);
	}

	/**
	 * A dot grid per channel, each at its own angle; a dot's size grows with the channel's value
	 * at the dot's centre.
	 */
	public static Bitmap colorHalfTone(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] src = pixels(bitmap);
		int[] dst = new int[src.length];
		float cell = Math.max(4, Math.min(w, h) / 40);
		double[] angles = {Math.toRadians(108), Math.toRadians(162), Math.toRadians(90)};
		int[] shifts = {16, 8, 0};
		for (int c = 0; c < 3; c++) {
			double cos = Math.cos(angles[c]);
			double sin = Math.sin(angles[c]);
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// into the grid's rotated frame, to the cell centre, and back
					double u = x * cos + y * sin;
					double v = -x * sin + y * cos;
					double cu = (Math.floor(u / cell) + 0.5) * cell;
					double cv = (Math.floor(v / cell) + 0.5) * cell;
					int sx = (int) Math.round(cu * cos - cv * sin);
					int sy = (int) Math.round(cu * sin + cv * cos);
					double value = channel(at(src, w, h, sx, sy), shifts[c]) / 255.0;
					double radius = cell * 0.7071 * Math.sqrt(value);
					double d = Math.hypot(u - cu, v - cv);
					if (d < radius) {
						dst[y * w + x] |= 0xFF << shifts[c];
					}
				}
			}
		}
		return result(bitmap, src, dst);
	}

	/** Black lines where the brightness crosses one of eight equal steps, over the picture. */
	public static Bitmap contour(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] src = pixels(bitmap);
		int[] dst = new int[src.length];
		int step = 256 / 8;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int level = brightness(src[y * w + x]) / step;
				boolean line = level != brightness(at(src, w, h, x + 1, y)) / step
						|| level != brightness(at(src, w, h, x, y + 1)) / step;
				dst[y * w + x] = line ? 0xFF000000 : src[y * w + x];
			}
		}
		return result(bitmap, src, dst);
	}

	/** Cells around jittered grid points, each cell in its point's colour. */
	public static Bitmap crystallize(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] src = pixels(bitmap);
		int[] dst = new int[src.length];
		int cell = Math.max(4, Math.min(w, h) / 24);
		int gw = w / cell + 2;
		int gh = h / cell + 2;
		int[] pointX = new int[gw * gh];
		int[] pointY = new int[gw * gh];
		Random random = new Random(SEED);
		for (int gy = 0; gy < gh; gy++) {
			for (int gx = 0; gx < gw; gx++) {
				pointX[gy * gw + gx] = gx * cell + random.nextInt(cell);
				pointY[gy * gw + gx] = gy * cell + random.nextInt(cell);
			}
		}
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int best = 0;
				long bestDist = Long.MAX_VALUE;
				for (int gy = Math.max(0, y / cell - 1); gy <= Math.min(gh - 1, y / cell + 1); gy++) {
					for (int gx = Math.max(0, x / cell - 1); gx <= Math.min(gw - 1, x / cell + 1); gx++) {
						int i = gy * gw + gx;
						long dx = pointX[i] - x;
						long dy = pointY[i] - y;
						if (dx * dx + dy * dy < bestDist) {
							bestDist = dx * dx + dy * dy;
							best = i;
						}
					}
				}
				dst[y * w + x] = at(src, w, h, pointX[best], pointY[best]);
			}
		}
		return result(bitmap, src, dst);
	}

	/** Each pixel taken from a random neighbour within 4 pixels. */
	public static Bitmap diffuse(Bitmap bitmap) {
		final Random random = new Random(SEED);
		return remap(bitmap, new Mapping() {
			public void map(int x, int y, float[] out) {
				out[0] = x + random.nextInt(9) - 4;
				out[1] = y + random.nextInt(9) - 4;
			}
		});
	}

	/** Pixels shifted by a smooth sine-wave displacement. */
	public static Bitmap displace(Bitmap bitmap) {
		final float amount = Math.max(2, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 40f);
		final float wave = Math.max(8, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 6f);
		return remap(bitmap, new Mapping() {
			public void map(int x, int y, float[] out) {
				out[0] = x + amount * (float) Math.sin(2 * Math.PI * y / wave);
				out[1] = y + amount * (float) Math.sin(2 * Math.PI * x / wave);
			}
		});
	}

	/** Difference of a radius-1 and a radius-4 Gaussian blur, stretched to the full range. */
	public static Bitmap dog(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] src = pixels(bitmap);
		float[][] fine = blurChannels(src, w, h, gaussianKernel(1));
		float[][] coarse = blurChannels(src, w, h, gaussianKernel(4));
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (int c = 0; c < 3; c++) {
			for (int i = 0; i < src.length; i++) {
				fine[c][i] -= coarse[c][i];
				min = Math.min(min, fine[c][i]);
				max = Math.max(max, fine[c][i]);
			}
		}
		float range = max - min < 1e-3f ? 1 : max - min;
		for (int c = 0; c < 3; c++) {
			for (int i = 0; i < src.length; i++) {
				fine[c][i] = (fine[c][i] - min) * 255 / range;
			}
		}
		return result(bitmap, src, join(fine));
	}

	/** Sobel gradient magnitude of each channel. */
	public static Bitmap edge(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] src = pixels(bitmap);
		int[] dst = new int[src.length];
		int[] m = new int[3];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				for (int c = 0; c < 3; c++) {
					int shift = 16 - 8 * c;
					int gx = channel(at(src, w, h, x + 1, y - 1), shift) + 2 * channel(at(src, w, h, x + 1, y), shift)
							+ channel(at(src, w, h, x + 1, y + 1), shift) - channel(at(src, w, h, x - 1, y - 1), shift)
							- 2 * channel(at(src, w, h, x - 1, y), shift) - channel(at(src, w, h, x - 1, y + 1), shift);
					int gy = channel(at(src, w, h, x - 1, y + 1), shift) + 2 * channel(at(src, w, h, x, y + 1), shift)
							+ channel(at(src, w, h, x + 1, y + 1), shift) - channel(at(src, w, h, x - 1, y - 1), shift)
							- 2 * channel(at(src, w, h, x, y - 1), shift) - channel(at(src, w, h, x + 1, y - 1), shift);
					m[c] = (int) Math.hypot(gx, gy);
				}
				dst[y * w + x] = rgb(m[0], m[1], m[2]);
			}
		}
		return result(bitmap, src, dst);
	}

	/** The picture less its blur, around middle grey. */
	public static Bitmap highPass(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] src = pixels(bitmap);
		float[][] blurred = blurChannels(src, w, h, gaussianKernel(3));
		int[] dst = new int[src.length];
		for (int i = 0; i < src.length; i++) {
			dst[i] = rgb(channel(src[i], 16) - Math.round(blurred[0][i]) + 128,
					channel(src[i], 8) - Math.round(blurred[1][i]) + 128,
					channel(src[i], 0) - Math.round(blurred[2][i]) + 128);
		}
		return result(bitmap, src, dst);
	}

	/** RGB inverted. */
	public static Bitmap invert(Bitmap bitmap) {
		int[] src = pixels(bitmap);
		int[] dst = new int[src.length];
		for (int i = 0; i < src.length; i++) {
			dst[i] = ~src[i];
		}
		return result(bitmap, src, dst);
	}

	public static Bitmap invertColor(Bitmap bitmap) {
		return invert(bitmap);
	}

	/** Six mirrored angular segments around the centre. */
	public static Bitmap kaleidoscope(Bitmap bitmap) {
		final float cx = bitmap.getWidth() / 2f;
		final float cy = bitmap.getHeight() / 2f;
		final double segment = 2 * Math.PI / 6;
		return remap(bitmap, new Mapping() {
			public void map(int x, int y, float[] out) {
				double r = Math.hypot(x - cx, y - cy);
				double a = Math.atan2(y - cy, x - cx);
				a = a - Math.floor(a / segment) * segment;
				if (a > segment / 2) {
					a = segment - a;
				}
				out[0] = cx + (float) (r * Math.cos(a));
				out[1] = cy + (float) (r * Math.sin(a));
			}
		});
	}

	/** Smooth value noise at (x, y) from a lattice of random values. */
	private static float noiseAt(float[] lattice, int size, float x, float y) {
		int x0 = (int) Math.floor(x);
		int y0 = (int) Math.floor(y);
		float fx = x - x0;
		float fy = y - y0;
		fx = fx * fx * (3 - 2 * fx);
		fy = fy * fy * (3 - 2 * fy);
		float a = lattice[Math.floorMod(y0, size) * size + Math.floorMod(x0, size)];
		float b = lattice[Math.floorMod(y0, size) * size + Math.floorMod(x0 + 1, size)];
		float c = lattice[Math.floorMod(y0 + 1, size) * size + Math.floorMod(x0, size)];
		float d = lattice[Math.floorMod(y0 + 1, size) * size + Math.floorMod(x0 + 1, size)];
		return (a + (b - a) * fx) + ((c + (d - c) * fx) - (a + (b - a) * fx)) * fy;
	}

	/** Pixels shifted by a turbulence (four octaves of noise), as veins in marble. */
	public static Bitmap marble(Bitmap bitmap) {
		final int size = 64;
		final float[] lattice = new float[size * size];
		Random random = new Random(SEED);
		for (int i = 0; i < lattice.length; i++) {
			lattice[i] = random.nextFloat();
		}
		final float scale = Math.max(8, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 8f);
		final float amount = Math.max(3, Math.min(bitmap.getWidth(), bitmap.getHeight()) / 30f);
		return remap(bitmap, new Mapping() {
			public void map(int x, int y, float[] out) {
				float turbulence = 0;
				for (int octave = 1; octave <= 8; octave *= 2) {
					turbulence += Math.abs(noiseAt(lattice, size, x * octave / scale, y * octave / scale) - 0.5f) / octave;
				}
				double angle = 2 * Math.PI * turbulence * 2;
				out[0] = x + amount * (float) Math.cos(angle);
				out[1] = y + amount * (float) Math.sin(angle);
			}
		});
	}

	/** The average along a horizontal line of 9 pixels. */
	public static Bitmap motionBlur(Bitmap bitmap) {
		int[] src = pixels(bitmap);
		return result(bitmap, src, join(pass(split(src), bitmap.getWidth(), bitmap.getHeight(), boxKernel(4), true)));
	}

	/** Random noise of up to 40 levels added to each channel, clamped. */
	public static Bitmap noise(Bitmap bitmap) {
		int[] src = pixels(bitmap);
		int[] dst = new int[src.length];
		Random random = new Random(SEED);
		for (int i = 0; i < src.length; i++) {
			dst[i] = rgb(channel(src[i], 16) + random.nextInt(81) - 40,
					channel(src[i], 8) + random.nextInt(81) - 40,
					channel(src[i], 0) + random.nextInt(81) - 40);
		}
		return result(bitmap, src, dst);
	}

	/**
	 * Oil paint: each pixel takes the average colour of the most frequent of 20 brightness levels
	 * within 3 pixels around it.
	 */
	public static Bitmap oil(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] src = pixels(bitmap);
		int[] dst = new int[src.length];
		int levels = 20;
		int radius = 3;
		int[] count = new int[levels];
		int[] sumR = new int[levels], sumG = new int[levels], sumB = new int[levels];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				java.util.Arrays.fill(count, 0);
				java.util.Arrays.fill(sumR, 0);
				java.util.Arrays.fill(sumG, 0);
				java.util.Arrays.fill(sumB, 0);
				int best = 0;
				for (int dy = -radius; dy <= radius; dy++) {
					for (int dx = -radius; dx <= radius; dx++) {
						int c = at(src, w, h, x + dx, y + dy);
						int level = brightness(c) * (levels - 1) / 255;
						count[level]++;
						sumR[level] += channel(c, 16);
						sumG[level] += channel(c, 8);
						sumB[level] += channel(c, 0);
						if (count[level] > count[best]) {
							best = level;
						}
					}
				}
				dst[y * w + x] = rgb(sumR[best] / count[best], sumG[best] / count[best], sumB[best] / count[best]);
			}
		}
		return result(bitmap, src, dst);
	}

	/** Round dots on a grid, on white, each in the colour at its centre. */
	public static Bitmap pointilize(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] src = pixels(bitmap);
		int[] dst = new int[src.length];
		int cell = Math.max(4, Math.min(w, h) / 32);
		float radius = cell / 2f;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int cx = (x / cell) * cell + cell / 2;
				int cy = (y / cell) * cell + cell / 2;
				boolean inDot = Math.hypot(x + 0.5 - cx, y + 0.5 - cy) <= radius;
				dst[y * w + x] = inDot ? at(src, w, h, cx, cy) : 0xFFFFFFFF;
			}
		}
		return result(bitmap, src, dst);
	}

	/**
	 * Rectangular to polar: a pixel's angle around the centre picks the source column and its
	 * distance from the centre the source row.
	 */
	public static Bitmap polar(Bitmap bitmap) {
		final int w = bitmap.getWidth();
		final int h = bitmap.getHeight();
		final float cx = w / 2f;
		final float cy = h / 2f;
		final double maxRadius = Math.hypot(cx, cy);
		return remap(bitmap, new Mapping() {
			public void map(int x, int y, float[] out) {
				double a = Math.atan2(y - cy, x - cx) + Math.PI;
				out[0] = (float) (a / (2 * Math.PI) * (w - 1));
				out[1] = (float) (Math.hypot(x - cx, y - cy) / maxRadius * (h - 1));
			}
		});
	}

	/** Blur within 2 pixels that averages only the neighbours close in colour, so edges stay. */
	public static Bitmap smartBlur(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] src = pixels(bitmap);
		int[] dst = new int[src.length];
		int threshold = 30;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int c0 = src[y * w + x];
				int r = 0, g = 0, b = 0, n = 0;
				for (int dy = -2; dy <= 2; dy++) {
					for (int dx = -2; dx <= 2; dx++) {
						int c = at(src, w, h, x + dx, y + dy);
						if (Math.abs(channel(c, 16) - channel(c0, 16)) <= threshold
								&& Math.abs(channel(c, 8) - channel(c0, 8)) <= threshold
								&& Math.abs(channel(c, 0) - channel(c0, 0)) <= threshold) {
							r += channel(c, 16);
							g += channel(c, 8);
							b += channel(c, 0);
							n++;
						}
					}
				}
				dst[y * w + x] = rgb(r / n, g / n, b / n);
			}
		}
		return result(bitmap, src, dst);
	}

	/** Luminance grey. */
	public static Bitmap grayScale(Bitmap bitmap) {
		int[] src = pixels(bitmap);
		int[] dst = new int[src.length];
		for (int i = 0; i < src.length; i++) {
			int v = brightness(src[i]);
			dst[i] = rgb(v, v, v);
		}
		return result(bitmap, src, dst);
	}

	/**
	 * Pencil sketch: the grey picture colour-dodged by its blurred inverse. Where the two are
	 * alike the result goes white, and only edges stay dark.
	 */
	public static Bitmap getSketchBitmap(Bitmap blurredInverse, Bitmap gray) {
		int[] blend = pixels(blurredInverse);
		int[] base = pixels(gray);
		int[] dst = new int[base.length];
		int[] c = new int[3];
		for (int i = 0; i < base.length; i++) {
			for (int k = 0; k < 3; k++) {
				int shift = 16 - 8 * k;
				int top = channel(blend[i], shift);
				c[k] = top == 255 ? 255 : Math.min(255, (channel(base[i], shift) << 8) / (255 - top));
			}
			dst[i] = rgb(c[0], c[1], c[2]);
		}
		return result(gray, base, dst);
	}

	/**
	 * The picture seen through woven strips 12 pixels wide with 2-pixel black gaps; where two
	 * strips cross, the one on top alternates from cell to cell, and each strip is shaded across
	 * its width.
	 */
	public static Bitmap weave(Bitmap bitmap) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int[] src = pixels(bitmap);
		int[] dst = new int[src.length];
		int strip = 12;
		int gap = 2;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int xs = x % strip;
				int ys = y % strip;
				boolean vertical = xs >= gap;
				boolean horizontal = ys >= gap;
				float shade;
				if (vertical && horizontal) {
					boolean verticalOnTop = ((x / strip + y / strip) & 1) == 0;
					shade = verticalOnTop ? crossShade(xs, gap, strip) : crossShade(ys, gap, strip);
				} else if (vertical) {
					shade = crossShade(xs, gap, strip) * 0.6f;
				} else if (horizontal) {
					shade = crossShade(ys, gap, strip) * 0.6f;
				} else {
					shade = 0;
				}
				int c = src[y * w + x];
				dst[y * w + x] = rgb(Math.round(channel(c, 16) * shade), Math.round(channel(c, 8) * shade),
						Math.round(channel(c, 0) * shade));
			}
		}
		return result(bitmap, src, dst);
	}

	/** Light across a strip: full in its middle, darker towards its edges. */
	private static float crossShade(int pos, int gap, int strip) {
		float t = (pos - gap + 0.5f) / (strip - gap);
		return 1 - 0.4f * Math.abs(2 * t - 1);
	}
}
