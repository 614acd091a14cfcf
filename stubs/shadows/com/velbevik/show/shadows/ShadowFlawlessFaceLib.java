package com.velbevik.show.shadows;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.nio.ByteBuffer;

/**
 * Stand-in for the native face library behind FlawlessFaceLib (arcsoft_hairsalon,
 * DorriRelFlawlessFace-v7) under Robolectric, in plain Java from its inputs:
 * - LoadImage finds one face where the image differs from its border colour (centroid +- 2 standard
 *   deviations of the differing pixels); a flat single-colour image finds none;
 * - GetOutLine places the 95 outline points of that face in its box (0-18 contour, 19-38 brows,
 *   39-62 eyes, 63-74 nose, 75-94 mouth);
 * - LoadModel keeps the style text, SaveModel hands it back;
 * - Process applies the style text's enabled sections over the face box: coloured ones tint in
 *   their Color, SkinSoften/DeBlemish/Depoush blur, the whitening ones lighten;
 * - SetHairStyle keeps the hair files and colour, BeginEdit draws the hair image (alpha from its
 *   mask, tinted unless the colour is white) over the head above the face box, GetHairPoints gives
 *   128 points round that hair box, Adjust/AdjustPoint redraw it in the box of the points given
 *   (AdjustPoint first pulls the sides nearest a dragging finger by the drag).
 */
@Implements(className = "com.dorrirel.FlawlessFace.FlawlessFaceLib", isInAndroidSdk = false)
public class ShadowFlawlessFaceLib {

	private static final int NO_COLOUR = 0xffffff;

	private static int[] face;
	private static String model;
	private static String hairImagePath;
	private static String hairMaskPath;
	private static long hairColour;
	private static int[] hairBox;
	private static int[] beforeHair;

	@Resetter
	public static void reset() {
		face = null;
		model = null;
		hairImagePath = null;
		hairMaskPath = null;
		hairBox = null;
		beforeHair = null;
	}

	@Implementation
	protected static void SetAssetManager(AssetManager mgr, String strExPath) {
	}

	@Implementation
	protected static void Init() {
	}

	/**
	 * faceCount[0] = 1 or 0; faceType[0] = 1 (upright); rect[0..3] = left, top, right, bottom. data,
	 * when given, gets the count in byte 0 and the box as four ints from byte 4.
	 */
	@Implementation
	protected static void LoadImage(Bitmap bmp, int[] faceCount, int[] faceType, int[] rect, byte[] data,
			boolean bDeleteModel) {
		face = findFace(bmp);
		faceCount[0] = face == null ? 0 : 1;
		if (face != null) {
			faceType[0] = 1;
			System.arraycopy(face, 0, rect, 0, 4);
			if (data != null && data.length >= 20) {
				ByteBuffer buffer = ByteBuffer.wrap(data);
				buffer.put(0, (byte) 1);
				for (int i = 0; i < 4; i++) {
					buffer.putInt(4 + 4 * i, face[i]);
				}
			}
		}
	}

	@Implementation
	protected static void SetFaceRect(byte[] pImageBuffer, long lockhandle, int left, int top, int right,
			int bottom) {
		face = new int[] { left, top, right, bottom };
	}

	/** Fills points (190 ints) for face faceIndex of the last image; result[0] = 1 when filled. */
	@Implementation
	protected static void GetOutLine(int faceCount, int faceIndex, byte[] serverData, int[] result, int[] points,
			boolean update) {
		boolean found = face != null && faceIndex == 0;
		if (result != null && result.length > 0) {
			result[0] = found ? 1 : 0;
		}
		if (found) {
			System.arraycopy(outline(face[0], face[1], face[2], face[3]), 0, points, 0, 190);
		}
	}

	@Implementation
	protected static void LoadModel(String param, String templateDir, boolean isProcSinglePhoto, int index) {
		model = param;
	}

	@Implementation
	protected static String SaveModel() {
		return model == null ? "" : model;
	}

	@Implementation
	protected static void Process(Bitmap bmp, int procType, int phoneOrient, String param, int[] points,
			int[] faceType, int[] rect, boolean update, int[] rectPoint, int[] rectSize, int useFlag) {
		applyStyle(bmp, param, points, rect);
	}

	@Implementation
	protected static void BeginEdit(Bitmap bmp, int procType, int phoneOrient, String param, int[] points,
			int[] faceType, int[] rect, boolean update, int[] rectPoint, int[] rectSize, int useFlag,
			boolean saveCorrectData) {
		int[] box = applyStyle(bmp, param, points, rect);
		if (box != null && hairImagePath != null && bmp.isMutable()) {
			int w = box[2] - box[0], h = box[3] - box[1];
			beforeHair = Pixels.get(bmp);
			drawHair(bmp, new int[] { box[0] - w / 5, box[1] - h / 2, box[2] + w / 5, box[1] + h * 3 / 4 });
		}
	}

	@Implementation
	protected static void SetHairStyle(String hairPath, String imagePath, String maskPath, long colour,
			boolean removeHair) {
		hairImagePath = imagePath;
		hairMaskPath = maskPath;
		hairColour = colour;
	}

	/** 128 x,y pairs on the ellipse inside the hair box; all 0 while no hair is drawn. */
	@Implementation
	protected static void GetHairPoints(int[] hairPoints) {
		if (hairBox == null) {
			return;
		}
		double cx = (hairBox[0] + hairBox[2]) / 2.0, cy = (hairBox[1] + hairBox[3]) / 2.0;
		for (int i = 0; i < 128 && i * 2 + 1 < hairPoints.length; i++) {
			double a = 2 * Math.PI * i / 128;
			hairPoints[i * 2] = (int) Math.round(cx + (hairBox[2] - cx) * Math.cos(a));
			hairPoints[i * 2 + 1] = (int) Math.round(cy + (hairBox[3] - cy) * Math.sin(a));
		}
	}

	@Implementation
	protected static void Adjust(Bitmap bmp, int[] hairPoints) {
		if (hairBox == null || beforeHair == null || hairPoints == null
				|| beforeHair.length != bmp.getWidth() * bmp.getHeight()) {
			return;
		}
		int[] box = { Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE };
		for (int i = 0; i + 1 < hairPoints.length; i += 2) {
			box[0] = Math.min(box[0], hairPoints[i]);
			box[1] = Math.min(box[1], hairPoints[i + 1]);
			box[2] = Math.max(box[2], hairPoints[i]);
			box[3] = Math.max(box[3], hairPoints[i + 1]);
		}
		Pixels.set(bmp, beforeHair);
		drawHair(bmp, box);
	}

	@Implementation
	protected static void AdjustPoint(Bitmap bmp, int x, int y, int w, int h, int[] hairPoints,
			boolean bChangeMatrix) {
		// A drag pulls the sides of the hair box nearest the finger (x, y) by its offset (w, h).
		if (bChangeMatrix && hairBox != null && hairPoints != null) {
			int[] b = hairBox.clone();
			b[Math.abs(x - b[0]) < Math.abs(x - b[2]) ? 0 : 2] += w;
			b[Math.abs(y - b[1]) < Math.abs(y - b[3]) ? 1 : 3] += h;
			if (b[2] > b[0] && b[3] > b[1]) {
				hairBox = b;
				GetHairPoints(hairPoints);
			}
		}
		Adjust(bmp, hairPoints);
	}

	/** Where the image differs from its border colour; null for a flat image or a speck. */
	static int[] findFace(Bitmap bmp) {
		int w = bmp.getWidth(), h = bmp.getHeight();
		int step = Math.max(1, Math.max(w, h) / 200);
		long r = 0, g = 0, b = 0;
		int n = 0;
		for (int i = 0; i < w + h; i += step) {
			int[] edge = i < w ? new int[] { bmp.getPixel(i, 0), bmp.getPixel(i, h - 1) }
					: new int[] { bmp.getPixel(0, i - w), bmp.getPixel(w - 1, i - w) };
			for (int c : edge) {
				r += Pixels.red(c);
				g += Pixels.green(c);
				b += Pixels.blue(c);
				n++;
			}
		}
		double br = (double) r / n, bg = (double) g / n, bb = (double) b / n;
		double sx = 0, sy = 0, sxx = 0, syy = 0;
		int found = 0, total = 0;
		for (int y = 0; y < h; y += step) {
			for (int x = 0; x < w; x += step) {
				int c = bmp.getPixel(x, y);
				total++;
				if (Math.abs(Pixels.red(c) - br) + Math.abs(Pixels.green(c) - bg) + Math.abs(Pixels.blue(c) - bb) > 60) {
					found++;
					sx += x;
					sy += y;
					sxx += (double) x * x;
					syy += (double) y * y;
				}
			}
		}
		if (found < 4 || found < total / 50) {
			return null;
		}
		double cx = sx / found, cy = sy / found;
		double dx = 2 * Math.sqrt(Math.max(0, sxx / found - cx * cx));
		double dy = 2 * Math.sqrt(Math.max(0, syy / found - cy * cy));
		int[] box = { (int) Math.max(0, cx - dx), (int) Math.max(0, cy - dy), (int) Math.min(w - 1, cx + dx),
				(int) Math.min(h - 1, cy + dy) };
		return box[2] - box[0] < 8 || box[3] - box[1] < 8 ? null : box;
	}

	/** The 95 outline points (x,y pairs) of a face in the box left, top, right, bottom. */
	static int[] outline(int left, int top, int right, int bottom) {
		double w = right - left, h = bottom - top, cx = left + w / 2;
		double[] p = new double[190];
		ring(p, 0, 19, cx, top + 0.4 * h, 0.5 * w, 0.6 * h, Math.PI, -Math.PI / 18);
		for (int k = 0; k < 10; k++) {
			// brows: upper edge outer to inner (6 points), then lower edge back (4 points)
			double s = k < 6 ? k / 5.0 : (10 - k) / 5.0;
			double y = top + (0.25 - 0.04 * Math.sin(Math.PI * s) + (k < 6 ? 0 : 0.03)) * h;
			set(p, 19 + k, left + (0.14 + 0.29 * s) * w, y);
			set(p, 29 + k, right - (0.14 + 0.29 * (1 - s)) * w, y);
		}
		ring(p, 39, 12, left + 0.3 * w, top + 0.38 * h, 0.1 * w, 0.035 * h, Math.PI, Math.PI / 6);
		ring(p, 51, 12, right - 0.3 * w, top + 0.38 * h, 0.1 * w, 0.035 * h, Math.PI, Math.PI / 6);
		for (int k = 0; k < 4; k++) {
			set(p, 63 + k, cx, top + (0.4 + 0.05 * k) * h);
			set(p, 67 + k, cx + (-0.11 + 0.22 * k / 3) * w, top + 0.6 * h);
		}
		ring(p, 71, 4, cx, top + 0.57 * h, 0.05 * w, 0.02 * h, Math.PI, Math.PI / 2);
		ring(p, 75, 12, cx, top + 0.76 * h, 0.17 * w, 0.06 * h, Math.PI, Math.PI / 6);
		ring(p, 87, 8, cx, top + 0.76 * h, 0.12 * w, 0.02 * h, Math.PI, Math.PI / 4);
		int[] points = new int[190];
		for (int i = 0; i < 190; i++) {
			points[i] = (int) Math.round(p[i]);
		}
		return points;
	}

	private static void ring(double[] p, int first, int count, double cx, double cy, double rx, double ry,
			double start, double step) {
		for (int k = 0; k < count; k++) {
			set(p, first + k, cx + rx * Math.cos(start + step * k), cy + ry * Math.sin(start + step * k));
		}
	}

	private static void set(double[] p, int index, double x, double y) {
		p[index * 2] = x;
		p[index * 2 + 1] = y;
	}

	/**
	 * Applies the style text (or, without one, the loaded model) over the face box taken from the
	 * outline points, else from rect; returns that box, or null when there is no face to work on.
	 */
	private static int[] applyStyle(Bitmap bmp, String param, int[] points, int[] rect) {
		int[] box = faceBox(bmp, points, rect);
		String text = param != null && param.contains("[") ? param : model;
		if (box == null || text == null || !bmp.isMutable()) {
			return box;
		}
		int w = bmp.getWidth();
		int[] px = Pixels.get(bmp);
		String section = "";
		boolean enabled = true;
		int intensity = 0, colour = -1;
		for (String line : (text + "\r\n[]").split("\r\n")) {
			line = line.trim();
			if (line.startsWith("[")) {
				if (enabled && intensity > 0) {
					apply(px, w, box, section, Math.min(intensity, 100) / 100.0, colour);
				}
				section = line.substring(1, Math.max(1, line.indexOf(']')));
				enabled = true;
				intensity = 0;
				colour = -1;
			} else if (line.startsWith("Enable=")) {
				enabled = line.endsWith("=1");
			} else if (line.startsWith("nIntensity=")) {
				intensity = parse(line, 0);
			} else if (line.startsWith("Color=") || line.startsWith("Color_0=")) {
				colour = parse(line, colour) & 0xffffff;
			}
		}
		Pixels.set(bmp, px);
		return box;
	}

	private static int parse(String line, int fallback) {
		try {
			return Integer.decode(line.substring(line.indexOf('=') + 1).trim());
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static void apply(int[] px, int w, int[] box, String section, double strength, int colour) {
		boolean blur = section.equals("SkinSoften") || section.equals("DeBlemish") || section.equals("Depoush");
		boolean lighten = section.endsWith("Whiten") || section.equals("EyeBrighten");
		if (blur) {
			Pixels.blur(px, w, 1 + (int) (strength * 4), box[0], box[1], box[2], box[3]);
			return;
		}
		if (!lighten && colour < 0) {
			return;
		}
		for (int y = box[1]; y < box[3]; y++) {
			for (int x = box[0]; x < box[2]; x++) {
				int i = y * w + x;
				px[i] = Pixels.mix(px[i], lighten ? 0xffffff : colour, strength / 2);
			}
		}
	}

	/** The box of the outline points when they are set, else rect[0..3], clamped to the bitmap. */
	private static int[] faceBox(Bitmap bmp, int[] points, int[] rect) {
		int[] box = null;
		if (points != null && points.length >= 190) {
			box = new int[] { Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0 };
			for (int i = 0; i < 190; i += 2) {
				box[0] = Math.min(box[0], points[i]);
				box[1] = Math.min(box[1], points[i + 1]);
				box[2] = Math.max(box[2], points[i]);
				box[3] = Math.max(box[3], points[i + 1]);
			}
		}
		if ((box == null || box[2] <= box[0] || box[3] <= box[1]) && rect != null && rect.length >= 4) {
			box = new int[] { rect[0], rect[1], rect[2], rect[3] };
		}
		if (box == null) {
			return null;
		}
		box[0] = Math.max(0, box[0]);
		box[1] = Math.max(0, box[1]);
		box[2] = Math.min(bmp.getWidth(), box[2]);
		box[3] = Math.min(bmp.getHeight(), box[3]);
		return box[2] > box[0] && box[3] > box[1] ? box : null;
	}

	/**
	 * Draws the hair image scaled into box (clamped to the bitmap), alpha from the mask's brightness
	 * (opaque without a mask), tinted by the hair colour unless it is white; keeps box as the hair box.
	 */
	private static void drawHair(Bitmap bmp, int[] box) {
		Bitmap image = BitmapFactory.decodeFile(hairImagePath);
		if (image == null || box[2] <= box[0] || box[3] <= box[1]) {
			return;
		}
		hairBox = box;
		int bw = box[2] - box[0], bh = box[3] - box[1];
		int[] hair = Pixels.get(Bitmap.createScaledBitmap(image, bw, bh, true));
		Bitmap maskImage = hairMaskPath == null ? null : BitmapFactory.decodeFile(hairMaskPath);
		int[] mask = maskImage == null ? null : Pixels.get(Bitmap.createScaledBitmap(maskImage, bw, bh, true));
		int w = bmp.getWidth(), h = bmp.getHeight();
		int[] px = Pixels.get(bmp);
		for (int y = Math.max(0, box[1]); y < Math.min(h, box[3]); y++) {
			for (int x = Math.max(0, box[0]); x < Math.min(w, box[2]); x++) {
				int j = (y - box[1]) * bw + (x - box[0]);
				int c = hair[j];
				if ((hairColour & NO_COLOUR) != NO_COLOUR) {
					double lum = (0.299 * Pixels.red(c) + 0.587 * Pixels.green(c) + 0.114 * Pixels.blue(c)) / 255;
					int tint = (int) hairColour;
					c = Pixels.rgb(c, Pixels.red(tint) * lum, Pixels.green(tint) * lum, Pixels.blue(tint) * lum);
				}
				double alpha = mask == null ? 1 : Pixels.green(mask[j]) / 255.0;
				px[y * w + x] = Pixels.mix(px[y * w + x], c, alpha);
			}
		}
		Pixels.set(bmp, px);
	}
}
