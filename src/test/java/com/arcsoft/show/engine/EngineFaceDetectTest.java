/*
 * Draws a skin-coloured oval on a blue 300x400 bitmap and passes it to the Engine singleton.
 * applyFeatureMask detects faces into count and type, and processFrame then fills the contour
 * points for the found face. The test checks that the points follow the oval when it is shifted,
 * and that a flat image gives no face.
 */
package com.arcsoft.show.engine;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Face detection as the editors call it (Engine over FaceLibBridge and FlawlessFaceLib, whose native
 * part is the ShadowFlawlessFaceLib stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EngineFaceDetectTest {

	/**
	 * The oval spans x faceLeft to faceLeft+160 and y 80 to 300, so its bottom centre is
	 * (faceLeft+80, 300).
	 */
	private static Bitmap portrait(int faceLeft) {
		Bitmap bmp = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.rgb(40, 90, 200));
		Paint skin = new Paint();
		skin.setColor(Color.rgb(230, 190, 160));
		canvas.drawOval(new RectF(faceLeft, 80, faceLeft + 160, 300), skin);
		return bmp;
	}

	@Test
	public void outlineFollowsTheDrawnFaceAndAFlatImageHasNone() {
		Engine engine = Engine.getInstance();
		engine.init(RuntimeEnvironment.getApplication(), null);
		int[] count = new int[1];
		int[] type = new int[20];
		int[] rect = new int[80];
		// Points are stored as x,y pairs, so point 9 occupies slots 18 and 19.
		int[] points = new int[190];

		engine.applyFeatureMask(portrait(70), count, type, rect, new byte[820]);
		// The first argument is the face count just detected, so each processFrame follows its own
		// detection.
		engine.processFrame(count[0], 0, null, new int[1], points, false);
		assertEquals(1, count[0]);
		assertEquals(1, type[0]);
		// the contour starts at the oval's left side and point 9, the chin, sits at its bottom centre
		assertEquals(70, points[0], 3);
		// With faceLeft 70, the chin x is 70+80 = 150 and the chin y is the oval bottom, 300.
		assertEquals(150, points[18], 3);
		assertEquals(300, points[19], 3);

		// Moving the oval 50 pixels left moves the chin to 20+80 = 100; this detection passes null
		// in place of the byte buffer.
		engine.applyFeatureMask(portrait(20), count, type, rect, null);
		engine.processFrame(count[0], 0, null, new int[1], points, false);
		assertEquals(100, points[18], 3);

		// A solid red image has no skin-coloured region, so only the count is checked.
		Bitmap flat = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
		flat.eraseColor(Color.RED);
		engine.applyFeatureMask(flat, count, type, rect, null);
		assertEquals(0, count[0]);
	}
}
