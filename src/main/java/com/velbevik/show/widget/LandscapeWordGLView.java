/*
 * Shows a template image with its text items on a GL canvas and lets the user drag, rotate and
 * scale the image and edit its texts by touch. selectTemplate loads the image (cached per template
 * id), puts the image at the canvas centre and fills each TextItemInfo with its rect, string,
 * sizes and colour. onDraw translates to center, rotates and scales, then draws the border, image
 * and text lines, and draws the close and scale buttons without the scale. onDown classifies each
 * touch by mapping it back into the unrotated, unscaled frame; onScroll then moves or rotates and
 * scales the image, and onSingleTapUp closes, hides handles or hands a text to the listener.
 * applyEditText writes edited text back and refits its font; finishEditing sets a flag so the next
 * frame captures a bitmap; setCanvasSize must run before selectTemplate, because center comes from
 * maxX and maxY.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.opengl.ETC1;
import android.opengl.ETC1Util;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.opengl.GLCanvas;
import com.velbevik.show.opengl.GLView;
import com.velbevik.show.opengl.ImageFileTexture;
import com.velbevik.show.opengl.NinePatchTexture;
import com.velbevik.show.opengl.ResourceTexture;
import com.velbevik.show.opengl.StringTexture;
import com.velbevik.show.server.data.TextItemInfo;
import com.velbevik.show.server.data.WordTemplateItemInfo;
import com.velbevik.show.utils.BitmapUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * The view is its own gesture listener, so every callback below reads and writes the shared
 * touchMode that onDown sets.
 */
public class LandscapeWordGLView extends GLView implements GestureDetector.OnGestureListener {

	/** The OnTextEditListener for text edit. */
	public static interface OnTextEditListener {
		/**
		 * Called from onSingleTapUp after a tap on the close button, once finishEditing(false) has
		 * run.
		 */
		void onClose();

		/**
		 * Called on the next press while a text edit is active, in place of starting a new touch.
		 */
		void onEditFinished();

		/**
		 * Receives the current string of the text item that was tapped.
		 */
		void onTextSelected(String currText);

		/**
		 * Called from inside onDraw, on the frame that filled the snapshot, so getBitmap returns
		 * it at that point.
		 */
		void onCaptured();
	}

	

	/**
	 * Subtracted, after ScaleUtils.scaleAdaptive, from the screen height to give bottomBarH, the
	 * area in which setCanvasSize centres the canvas vertically.
	 */
	public static final int BOTTOM_BAR_HEIGHT = 224;

	/** Text alignment: left. */
	public static final int ALIGN_LEFT = 0;
	/** Text alignment: center. */
	public static final int ALIGN_CENTER = 1;
	/** Text alignment: right. */
	public static final int ALIGN_RIGHT = 2;

	/** The degree that the image rotated. */
	private float rotation = 0;

	/** The scale of image. */
	private float scale = 1;

	/** The address of context. */
	private Context context;

	/** The gesture for scroll, pick, fling etc. */
	private GestureDetector gestureDetector;

	/** The pixels of screen width. */
	private int screenWidth;
	/** The pixels of screen height. */
	private int screenHeight;

	/** The value of X-axis starting drawing position. */
	private int originX;
	/** The value of Y-axis starting drawing position. */
	private int originY;

	/**
	 * Canvas size from setCanvasSize; it bounds center while dragging, sets the starting center
	 * and is the capture size.
	 */
	private int maxX;
	private int maxY;

	/** The width of the GL surface. */
	private int glWidth;
	/** The height of the GL surface. */
	private int glHeight;

	/** The width of image. */
	private int imageWidth;
	/** The height of image. */
	private int imageHeight;

	/** The scaled width of image. */
	private int scaledWidth;
	/** The scaled height of image. */
	private int scaledHeight;

	/** The image texture. */
	private ImageFileTexture currentImage;

	/** The nine patch texture. */
	private NinePatchTexture borderTexture;
	/** The close button texture. */
	private ResourceTexture closeButton;
	/** The scale button texture. */
	private ResourceTexture scaleButton;
	/** The center point of image. */
	private PointF center;

	/** The X-axis position of scale button. */
	private float handleX;
	/** The Y-axis position of scale button. */
	private float handleY;

	/** The half size(width or height) of button. */
	private int buttonRadius;

	/** The default text color. */
	protected static final int DEFAULT_COLOR = 0xff222222;

	/** Indicates that pick close fun button. */
	public static final int TOUCH_CLOSE = 2;

	/** Indicates that pick scale fun button. */
	public static final int TOUCH_SCALE = 3;

	/** Indicates that the image is picked. */
	public static final int TOUCH_IMAGE = 1;

	/** Indicates that a text area is picked. */
	public static final int TOUCH_TEXT = 5;

	/** Indicates that pick none of them. */
	public static final int TOUCH_NONE = 4;

	/** True indicate fun and border gone. */
	private boolean handlesHidden = false;

	/** True when touch events are handled. */
	private boolean touchEnabled = true;

	/** Indicates that the edit text view is active. */
	private boolean textEditActive = false;

	/** Indicates the current pick type(image, text etc.). */
	private int touchMode = 0;

	/** The height to width ratio of the image. */
	private float aspectRatio;

	/** The address of text listener. */
	private OnTextEditListener listener;
	/** The gl canvas to drawing sth. */
	private GLCanvas canvas;

	/**
	 * ScaleUtils.setDesignParams is called here, before bottomBarH and every later scaleAdaptive
	 * call in this class.
	 */
	public LandscapeWordGLView(Context context) {
		this.context = context;
		DisplayMetrics displayMetrics = new DisplayMetrics();
		displayMetrics = context.getResources().getDisplayMetrics();
		screenWidth = displayMetrics.widthPixels;
		screenHeight = displayMetrics.heightPixels;
		ScaleUtils.setDesignParams(screenWidth, screenHeight, displayMetrics.densityDpi,
				ScaleUtils.screenWidth, ScaleUtils.screenHeight, ScaleUtils.screenDensity);

		gestureDetector = new GestureDetector(this);

		// For example, a 1920 pixel screen with a scaled bar of 224 gives 1696.
		bottomBarH = screenHeight-ScaleUtils.scaleAdaptive(BOTTOM_BAR_HEIGHT);
	}

	private int bottomBarH;

	/**
	 * Set the text edit listener instance.
	 * 
	 * @param listener
	 *            the text edit listener.
	 */
	public void setListener(final OnTextEditListener listener) {
		this.listener = listener;
	}

	/** The template list data. */
	private List<WordTemplateItemInfo> templates = new ArrayList<WordTemplateItemInfo>();
	/**
	 * The list is kept by reference, and selectTemplate, applyEditText and finishEditing read and
	 * change its items in place.
	 */
	public void setTemplateData(List<WordTemplateItemInfo> data) {
		templates = data;
	}

	/** The text items of the selected template. */
	private List<TextItemInfo> textItems = new ArrayList<TextItemInfo>();

	/**
	 * Maps template id to its image texture; loadImage fills it and releaseImages empties it.
	 */
	private HashMap<Integer, ImageFileTexture> imageCache = new HashMap<Integer, ImageFileTexture>();
	/**
	 * Recycles only textures whose id belongs to the current templates, then clears the whole map.
	 */
	public void releaseImages() {
		for (int i = 0; i < templates.size(); i++) {
			ImageFileTexture tex = imageCache.get(templates.get(i).getId());
			if (tex != null) {
				tex.recycle();
			}
		}
		imageCache.clear();
	}

	/** The index of the selected template. */
	private int currentTemplateIndex = -1;
	/**
	 * Select the template at the given index.
	 * 
	 * @param type
	 *            the template index.
	 */
	public void selectTemplate(int type) {
		// Selecting the current index again does nothing, so its position and strings stay;
		// finishEditing sets the index to -1 so the next selection rebuilds everything.
		if (type != currentTemplateIndex) {
			currentTemplateIndex = type;
			// textItems is the template's own list, so values set below stay in the template
			// objects.
			textItems = templates.get(type).getList();
			handlesHidden = false;
			currentImage = imageCache.get(templates.get(type).getId());
			// On a cache miss the texture is created and then read back from the cache.
			if (currentImage == null) {
				loadImage(type);
				currentImage = imageCache.get(templates.get(type).getId());
			}
			borderTexture = new NinePatchTexture(context, R.drawable.border);
			scaleButton = new ResourceTexture(context, R.drawable.button_scale);
			closeButton = new ResourceTexture(context, R.drawable.button_close);
			// Half the scale button width; both buttons use it for drawing offsets and hit boxes.
			buttonRadius = scaleButton.getWidth() / 2;

			imageWidth = ScaleUtils.scaleAdaptive(currentImage.getWidth());
			imageHeight = ScaleUtils.scaleAdaptive(currentImage.getHeight());

			scaledWidth = imageWidth;
			scaledHeight = imageHeight;
			// Height over width; updateRotationAndScale uses it as the slope of the image diagonal
			// to choose the rotation sign.
			aspectRatio = (float) imageHeight / (float) imageWidth;

			// The image starts in the middle of the canvas, with the scale handle at its
			// bottom-right corner.
			center = new PointF(maxX / 2, maxY / 2);
			handleX = center.x + scaledWidth / 2;
			handleY = center.y + scaledHeight / 2;

			for (int i = 0; i < textItems.size(); i++) {
				TextItemInfo info = textItems.get(i);
				// The rect is four comma-separated integers x,y,w,h relative to the image's
				// top-left, e.g. "10,20,300,60" gives left-top (10,20), width 300, height 60
				// before scaling; fewer than four parts or non-numeric parts throw.
				String[] rectStrings = info.getRect().split(",");

				info.setWordToLeftTopX(ScaleUtils.scaleAdaptive(Integer.valueOf(rectStrings[0])));
				info.setWordToLeftTopY(ScaleUtils.scaleAdaptive(Integer.valueOf(rectStrings[1])));
				info.setDefaultTextRectWidth(ScaleUtils.scaleAdaptive(Integer.valueOf(rectStrings[2])));
				info.setDefaultTextRectHeight(ScaleUtils.scaleAdaptive(Integer.valueOf(rectStrings[3])));

				// An edited string takes priority over city, date or default, so an edit survives
				// a template switch until finishEditing clears it.
				if (info.getEditWordString() != null)
					info.setCurWordString(info.getEditWordString());
				else {
					// type 1 shows the city, type 2 shows the current date
					if (info.getType() == 1) {
						// A null or empty city falls back to the item's default word; the date
						// branch below does the same.
						String address = Common.getCity();
						if (address != null && address.length() != 0)
							info.setCurWordString(address);
						else
							info.setCurWordString(info.getDefaultword());
					}
					else if (info.getType() == 2) {
						String text = getSystemDate();
						if (text != null && text.length() != 0)
							info.setCurWordString(text);
						else
							info.setCurWordString(info.getDefaultword());
					}
					else {
						info.setCurWordString(info.getDefaultword());
					}
				}
				// The current size starts at the default and the line count at 1; only
				// adjustTextSize changes them after this.
				info.setDefaultTextSize(ScaleUtils.scaleAdaptive(info.getFont()));
				info.setCurTextSize(info.getDefaultTextSize());
				info.setMinTextSize(ScaleUtils.scaleAdaptive(info.getMinfont()));
				info.setTextLineCounts(1);
				info.setTextColor(parseColor(info.getColor()));
			}
		}
	}

	public void setCanvasSize(int width, int height, int gledWidth,
			int gledHeight) {
		maxX = width;
		maxY = height;
		originX = (screenWidth - maxX) / 2;
		originY = (bottomBarH - maxY) / 2;
		glWidth = gledWidth;
		glHeight = gledHeight;
	}

	/**
	 * Reads a hex string without prefix and forces full alpha, e.g. "ff0000" becomes 0xffff0000;
	 * null, empty or unparsable input, including eight digits starting 8 or above that overflow
	 * parseInt, gives opaque black.
	 */
	public int parseColor(String color) {
		int result = 0xff000000;
		if (color == null || color.length() == 0)
			return result;
		try {
			result = Integer.parseInt(color, 16);
		} catch (Exception ex) {

		}
		return result | 0xff000000;
	}

	/**
	 * Only an index inside the template list creates and caches a texture; any other index does
	 * nothing.
	 */
	public void loadImage(int i) {
		if (templates != null && templates.size() > i) {
			String url = templates.get(i).getImage();

			ImageFileTexture texture = new ImageFileTexture(context, true, url);
			imageCache.put(templates.get(i).getId(), texture);
		}
	}

	/** Encodes the bitmap into an ETC1 texture. */
	public ETC1Util.ETC1Texture encodeEtc1(Bitmap bmpOut) {
		ETC1Util.ETC1Texture nonetc1Bitmap = null;
		if (bmpOut != null) {
			int widthOut = bmpOut.getWidth();
			int heightOut = bmpOut.getHeight();
			if (widthOut > 0 && heightOut > 0) {
				// The pixel stride comes from BitmapUtils.DEFAULT_CONFIG, and the row stride
				// passed to encodeImage is that stride times the width.
				int mPixelStrideOut = BitmapUtils.bytesPerPixel(BitmapUtils.DEFAULT_CONFIG);
				ByteBuffer dataOut = ByteBuffer.allocateDirect(bmpOut
						.getRowBytes()
						* bmpOut.getHeight());
				dataOut.order(ByteOrder.nativeOrder());
				bmpOut.copyPixelsToBuffer(dataOut);

				// copyPixelsToBuffer advances the position, so it is rewound for encodeImage to
				// read from the first pixel.
				dataOut.position(0);
				int encodedImageSize = ETC1.getEncodedDataSize(
						bmpOut.getWidth(), bmpOut.getHeight());
				ByteBuffer compressedImage = ByteBuffer.allocateDirect(
						encodedImageSize).order(ByteOrder.nativeOrder());
				ETC1.encodeImage(dataOut, bmpOut.getWidth(),
						bmpOut.getHeight(), mPixelStrideOut, mPixelStrideOut
								* bmpOut.getWidth(), compressedImage);
				nonetc1Bitmap = new ETC1Util.ETC1Texture(bmpOut.getWidth(),
						bmpOut.getHeight(), compressedImage);
			}
		}
		return nonetc1Bitmap;
	}

	/**
	 * Formats today as a four-digit year, month and day separated by dots, in the default locale.
	 */
	private String getSystemDate() {
		String format = "yyyy.MM.dd";
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date date = new Date(System.currentTimeMillis());
		return sdf.format(date);
	}

	/**
	 * Coordinates here are relative to the image centre, because onDraw has already translated the
	 * canvas there; each item is drawn one line at a time.
	 */
	private void drawTexts(GLCanvas canvas) {
		for (int i = 0; i < textItems.size(); i++) {
			TextItemInfo info = textItems.get(i);
			int rectLeftTopX = info.getWordToLeftTopX();
			int rectLeftTopY = info.getWordToLeftTopY();
			int lineBreakIndex = 0, nextLineBreakIndex;
			String drawString = info.getCurWordString();

			for (int j = 1; j <= info.getTextLineCounts(); j++) {
				// findLineBreak with j + 1 gives the start of the next line, which is the end of
				// line j; it is clamped to the string length for the last line.
				nextLineBreakIndex = findLineBreak(drawString,
						info.getDefaultTextRectWidth(), info.getCurTextSize(),
						j + 1);
				if (drawString.length() <= nextLineBreakIndex)
					nextLineBreakIndex = drawString.length();
				String showString = drawString.substring(lineBreakIndex,
						nextLineBreakIndex);

				StringTexture texture = null;
				// With stroke set, an outline texture is made and drawn first, so the fill texture
				// lands on top of it at the same position.
				if (info.getStroke() == 1) {
					int strokeColor = parseColor(info.getStrokecolor());
					texture = StringTexture.newInstance(showString,
							info.getCurTextSize(), strokeColor,
							ScaleUtils.scaleAdaptive(info.getStrokewidth()));
				}

				StringTexture text = StringTexture.newInstance(showString,
						info.getCurTextSize(), info.getTextColor());

				int textWidth = text.getWidth();
				int textHeight = text.getHeight();

				// Centre alignment is the default; 0 and 2 match ALIGN_LEFT and ALIGN_RIGHT.
				int defaultOffsetX = (int) ((info.getDefaultTextRectWidth() - textWidth) / 2);
				// left align
				if (info.getTextalignment() == 0) {
					defaultOffsetX = 0;
				}
				// right align
				else if (info.getTextalignment() == 2) {
					defaultOffsetX = (int) (info.getDefaultTextRectWidth() - textWidth);
				}
				// Centres the block of all lines in the rect and moves line j down by (j-1) line
				// heights, e.g. rect height 100 with two 30 pixel lines puts them at 20 and 50.
				int defaultOffsetY = (int) ((info.getDefaultTextRectHeight() - info
						.getTextLineCounts()
						* textHeight)
						/ 2.0f + ((j - 1) * textHeight));
				// The rect's left-top is measured from the image's top-left, so half the image
				// size is subtracted to get a position from its centre.
				int textX = defaultOffsetX + (-(imageWidth / 2))
						+ rectLeftTopX;
				int textY = defaultOffsetY + (-(imageHeight / 2))
						+ rectLeftTopY;
				
				if (texture != null) {
					texture.draw(canvas, textX, textY);
				}
				text.draw(canvas, textX, textY);

				lineBreakIndex = nextLineBreakIndex;
			}
		}
	}

	@Override
	protected void onLayout(boolean changeSize, int left, int top, int right,
			int bottom) {
	}

	/**
	 * When the close button is pressed nothing but the cleared buffer is drawn.
	 */
	@Override
	protected void onDraw(GLCanvas canvas) {
		this.canvas = canvas;
		canvas.clearBuffer();

		if (touchMode != TOUCH_CLOSE) {
			canvas.save(3);
			canvas.translate(center.x, center.y);
			canvas.rotate(rotation, 0, 0, 1f);
			canvas.scale(scale, scale, 1);
			if (!handlesHidden) {
				renderBackground(canvas);
			}

			// The image is drawn at its unscaled size because canvas.scale above applies the
			// scale.
			currentImage.draw(canvas, -(imageWidth / 2), -(imageHeight / 2),
					imageWidth, imageHeight, false);
			// 绘制文字信息
			drawTexts(canvas);
			// The snapshot is reset every frame, so getBitmap returns it only between the
			// capturing frame and the next draw.
			snapshot = null;
			if (captureRequested) {
				snapshot = canvas.captureBitmap(maxX, maxY);
				captureRequested = false;
				if (listener != null)
					listener.onCaptured();
			}

			canvas.restore();

			// Buttons use scale 1 so they keep their size, and sit at the corners of scaledWidth
			// and scaledHeight so they follow the scaled image.
			if (!handlesHidden) {
				canvas.save(3);
				canvas.translate(center.x, center.y);
				canvas.rotate(rotation, 0, 0, 1f);
				canvas.scale(1, 1, 1);

				closeButton.draw(canvas, -(scaledWidth / 2) - buttonRadius,
						-(scaledHeight / 2) - buttonRadius);// 左上角的近斜线
				scaleButton.draw(canvas, (scaledWidth / 2) - buttonRadius,
						(scaledHeight / 2) - buttonRadius);// 右下角的箭号

				canvas.restore();
			}
		}
	}

	@Override
	protected void renderBackground(GLCanvas canvas) {
		// The border nine-patch covers the image rect in the same rotated and scaled frame as the
		// image.
		borderTexture.draw(canvas, -(imageWidth / 2), -(imageHeight / 2),
				imageWidth, imageHeight, false);
	}

	@Override
	protected boolean onTouchEvent(MotionEvent event) {
		// After finishEditing touches are not consumed until reset turns touch back on.
		if (!touchEnabled)
			return false;
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * handleX and handleY stay at the unscaled bottom-right corner relative to center, which
	 * updateRotationAndScale treats as zero rotation and scale 1.
	 */
	private void updateScaledSize() {
		scaledWidth = (int) (imageWidth * scale);
		scaledHeight = (int) (imageHeight * scale);
		handleX = center.x + imageWidth / 2;
		handleY = center.y + imageHeight / 2;
	}

	/**
	 * Uses the law of cosines on the triangle of center, handle and finger: a is finger to handle,
	 * b is centre to handle, c is centre to finger, and the angle at the centre is the rotation.
	 */
	private void updateRotationAndScale(float currentX, float currentY) {
		double a = Math.sqrt(Math.abs((currentX - handleX) * (currentX - handleX))
				+ Math.abs((currentY - handleY) * (currentY - handleY)));
		double b = Math.sqrt(Math.abs((center.x - handleX) * (center.x - handleX))
				+ Math.abs((center.y - handleY) * (center.y - handleY)));
		double c = Math.sqrt(Math.abs((center.x - currentX) * (center.x - currentX))
				+ Math.abs((center.y - currentY) * (center.y - currentY)));

		double val = (c * c + b * b - a * a) / (2 * c * b);
		float angle = (float) Math.toDegrees(Math.acos(val));
		rotation = angle;
		// The sign is positive when the finger lies below the line through the centre with slope
		// aspectRatio on either side of it, and negative above it.
		if (currentX > center.x) {
			if (currentY > center.y + aspectRatio * (currentX - center.x))
				rotation = angle;
			else
				rotation = -angle;
		} else {
			if (currentY > center.y - aspectRatio * (center.x - currentX))
				rotation = angle;
			else
				rotation = -angle;
		}

		// c is at least scaleAdaptive(80), which sets a smallest scale.
		if (c <= ScaleUtils.scaleAdaptive(80))
			c = ScaleUtils.scaleAdaptive(80);
		// Scale is finger distance over the unscaled half diagonal, e.g. a 200 by 150 image has
		// half diagonal 125, so a finger 250 away gives scale 2.
		b = Math.abs(c / b);

		scale = (float) b;
	}

	/**
	 * Subtracts the canvas origin from screen coordinates, then undoes rotation and scale so the
	 * hit tests can use unrotated rects.
	 */
	private void detectTouchMode(float currentX, float currentY) {
		PointF p = rotatePoint(currentX - originX, currentY - originY,
				-rotation, 1 / scale);
		// Tests run in this order, so where areas overlap the scale button wins over the close
		// button, a text over the image, and a text over empty space.
		if (hitTestScale(p.x, p.y))
			touchMode = TOUCH_SCALE;
		else if (hitTestClose(p.x, p.y))
			touchMode = TOUCH_CLOSE;
		else if (hitTestTexts(p.x, p.y))
			touchMode = TOUCH_TEXT;
		else if (hitTestImage(p.x, p.y))
			touchMode = TOUCH_IMAGE;
		else
			touchMode = TOUCH_NONE;
	}

	/**
	 * Works in polar form about center: l is the distance and angle the angle from the horizontal
	 * axis, folded into 0 to 90 degrees by the abs; each quadrant then adds or subtracts the
	 * rotation size and multiplies l by scale_.
	 */
	private PointF rotatePoint(float currentX, float currentY, float rotation_,
			float scale_) {
		// Rotates the point around the center by the given angle and scales
		// its distance from the center.
		double l = Math.sqrt(Math.pow(currentX - center.x, 2)
				+ Math.pow(currentY - center.y, 2));
		double angle = Math.toDegrees(Math.acos(Math.abs((currentX - center.x))
				/ l));

		double a_ = Math.abs(rotation_);
		float resultX = 0, resultY = 0;
		if ((currentX <= center.x && currentY <= center.y)
				|| (currentX >= center.x && currentY >= center.y)) {
			double angle_a = 0;
			if (rotation_ >= 0)
				angle_a = angle + a_;
			else
				angle_a = Math.abs(angle - a_);

			if (currentX >= center.x && currentY >= center.y) {
				resultX = (float) (center.x + (l * scale_)
						* Math.cos(Math.toRadians(angle_a)));
				resultY = (float) (center.y + (l * scale_)
						* Math.sin(Math.toRadians(angle_a)));

				// When subtracting the rotation carries the point past the horizontal axis, y is
				// mirrored to the other side; e.g. a point 100 to the right with rotation_ -30 and
				// scale_ 1 ends near (cx+86.6, cy-50).
				if (rotation_ <= 0 && a_ > angle)
					resultY = (float) (center.y - (l * scale_)
							* Math.sin(Math.toRadians(angle_a)));
			} else if (currentX <= center.x && currentY <= center.y) {
				resultX = (float) (center.x - (l * scale_)
						* Math.cos(Math.toRadians(angle_a)));
				resultY = (float) (center.y - (l * scale_)
						* Math.sin(Math.toRadians(angle_a)));

				if (rotation_ <= 0 && a_ > angle)
					resultY = (float) (center.y + (l * scale_)
							* Math.sin(Math.toRadians(angle_a)));
			}

			return new PointF(resultX, resultY);

		} else if ((currentX >= center.x && currentY <= center.y)
				|| (currentX <= center.x && currentY >= center.y)) {
			double angle_a = 0;
			if (rotation_ >= 0)
				angle_a = Math.abs(angle - a_);
			else
				angle_a = angle + a_;

			if (currentX >= center.x && currentY <= center.y) {
				resultX = (float) (center.x + (l * scale_)
						* Math.cos(Math.toRadians(angle_a)));
				resultY = (float) (center.y - (l * scale_)
						* Math.sin(Math.toRadians(angle_a)));

				if (rotation_ >= 0 && a_ > angle)
					resultY = (float) (center.y + (l * scale_)
							* Math.sin(Math.toRadians(angle_a)));
			} else if (currentX <= center.x && currentY >= center.y) {
				resultX = (float) (center.x - (l * scale_)
						* Math.cos(Math.toRadians(angle_a)));
				resultY = (float) (center.y + (l * scale_)
						* Math.sin(Math.toRadians(angle_a)));

				if (rotation_ >= 0 && a_ > angle)
					resultY = (float) (center.y - (l * scale_)
							* Math.sin(Math.toRadians(angle_a)));
			}
			return new PointF(resultX, resultY);
		}
		return null;
	}

	/**
	 * The point has already been unscaled, so the rect uses the unscaled image size around the
	 * centre.
	 */
	private boolean hitTestImage(float currentX, float currentY) {
		RectF hit = new RectF();
		hit.left = center.x - imageWidth / 2;
		hit.top = center.y - imageHeight / 2;
		hit.right = hit.left + imageWidth;
		hit.bottom = hit.top + imageHeight;
		return hit.contains(currentX, currentY);
	}

	/**
	 * A square twice buttonRadius wide centred on the image's top-left corner.
	 */
	private boolean hitTestClose(float currentX, float currentY) {
		RectF hit = new RectF();
		hit.left = center.x - imageWidth / 2 - buttonRadius;
		hit.top = center.y - imageHeight / 2 - buttonRadius;
		hit.right = hit.left + 2 * buttonRadius;
		hit.bottom = hit.top + 2 * buttonRadius;
		return hit.contains(currentX, currentY);
	}

	/**
	 * The same square centred on the bottom-right corner.
	 */
	private boolean hitTestScale(float currentX, float currentY) {
		RectF hit = new RectF();
		hit.left = center.x + imageWidth / 2 - buttonRadius;
		hit.top = center.y + imageHeight / 2 - buttonRadius;
		hit.right = hit.left + 2 * buttonRadius;
		hit.bottom = hit.top + 2 * buttonRadius;
		return hit.contains(currentX, currentY);
	}

	/**
	 * The first item whose rect holds the point wins, and its index is stored in
	 * selectedTextIndex; a miss leaves the previous index.
	 */
	private boolean hitTestTexts(float currentX, float currentY) {
		for (int i = 0; i < textItems.size(); i++) {
			TextItemInfo info = textItems.get(i);

			RectF hit = new RectF();
			hit.left = (center.x - imageWidth / 2) + info.getWordToLeftTopX();
			hit.top = (center.y - imageHeight / 2) + info.getWordToLeftTopY();
			hit.right = hit.left + info.getDefaultTextRectWidth();
			hit.bottom = hit.top + info.getDefaultTextRectHeight();
			if (hit.contains(currentX, currentY)) {
				selectedTextIndex = i;
				return true;
			}

		}
		return false;
	}

	/** The current selected text index. */
	private int selectedTextIndex = -1;

	/**
	 * Keeps the default font size and works out only the line count: one line if the text fits,
	 * otherwise lines are added while the remaining tail is too wide.
	 */
	private void fitTextSize(int i) {
		TextItemInfo info = textItems.get(i);
		int fontSize = info.getDefaultTextSize();
		int lineStartCount = 1, lineBreakIndex, lineCount;
		TextPaint textPaint = new TextPaint();
		textPaint.setTextSize(fontSize);
		Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
		int width = (int) FloatMath.ceil(textPaint.measureText(info
				.getCurWordString()));
		int height = fontMetrics.bottom - fontMetrics.top;
		if ((width <= info.getDefaultTextRectWidth()) && (height <= info.getDefaultTextRectHeight())) {
			info.setCurTextSize(fontSize);
			info.setTextLineCounts(1);
		} else {
			// Number of full lines that fit the rect height, e.g. height 100 with 30 pixel lines
			// gives 3; the count cannot grow past this.
			int h = (int) (info.getDefaultTextRectHeight() / height);

			// This loop ends once the remaining tail fits, or once the line count can no longer
			// grow because it is capped by h or the text has no further line to break into.
			while (width > info.getDefaultTextRectWidth()) {
				textPaint.setTextSize(fontSize);
				fontMetrics = textPaint.getFontMetricsInt();

				lineBreakIndex = findLineBreak(info.getCurWordString(),
						info.getDefaultTextRectWidth(), fontSize,
						lineStartCount);
				width = (int) FloatMath.ceil(textPaint.measureText(info
						.getCurWordString().substring(lineBreakIndex)));
				lineCount = fontMetrics.bottom - fontMetrics.top;
				if (h > lineStartCount) {
					int nextLineBreakIndex = findLineBreak(
							info.getCurWordString(),
							info.getDefaultTextRectWidth(), fontSize,
							lineStartCount + 1);
					// A line is added only if the string still has text past the next break.
					if (info.getCurWordString().length() > nextLineBreakIndex)
						lineStartCount++;
					else
						break;
				} else {
					break;
				}
			}
			info.setCurTextSize(fontSize);
			info.setTextLineCounts(lineStartCount);
		}
	}

	/**
	 * Picks the font size from how the current string's length compares with the default word:
	 * shorter grows the font, longer shrinks it while adding lines, equal calls fitTextSize.
	 */
	private void adjustTextSize(int i) {
		TextItemInfo info = textItems.get(i);
		int fontSize = info.getDefaultTextSize();
		int lineStartCount = 1, nextLineBreakIndex, lineCount;
		TextPaint textPaint = new TextPaint();
		textPaint.setTextSize(fontSize);
		Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
		int width = (int) FloatMath.ceil(textPaint.measureText(info
				.getCurWordString()));
		int height = fontMetrics.bottom - fontMetrics.top;

		if (info.getCurWordString().length() < info.getDefaultword().length()) {
			// Grows one unit at a time until one line no longer fits, then steps back one; if the
			// default size already fails, the result is the default minus 1, and the line count is
			// left as it was.
			while ((width <= info.getDefaultTextRectWidth())
					&& (height <= info.getDefaultTextRectHeight())) {
				fontSize++;
				textPaint.setTextSize(fontSize);
				fontMetrics = textPaint.getFontMetricsInt();
				width = (int) FloatMath.ceil(textPaint.measureText(info.getCurWordString()));
				height = fontMetrics.bottom - fontMetrics.top;
			}
			fontSize--;
			info.setCurTextSize(fontSize);
		} else if (info.getCurWordString().length() > info.getDefaultword()
				.length()) {
			textPaint.setTextSize(info.getMinTextSize());
			fontMetrics = textPaint.getFontMetricsInt();
			height = fontMetrics.bottom - fontMetrics.top;

			// The line limit is based on the minimum font size, so it is the most lines this rect
			// can take.
			int h = (int) (info.getDefaultTextRectHeight() / height);
			while ((width > info.getDefaultTextRectWidth())
					|| (height * lineStartCount > info
							.getDefaultTextRectHeight())) {
				// Shrinks one unit per pass and stops at the minimum size, e.g. default 40 with
				// minimum 20 stops at 20 even if the text still overflows.
				fontSize--;
				if (fontSize < info.getMinTextSize()) {
					fontSize = info.getMinTextSize();
					break;
				}
				textPaint.setTextSize(fontSize);
				fontMetrics = textPaint.getFontMetricsInt();

				nextLineBreakIndex = findLineBreak(info.getCurWordString(),
						info.getDefaultTextRectWidth(), fontSize,
						lineStartCount);
				width = (int) FloatMath.ceil(textPaint.measureText(info
						.getCurWordString().substring(nextLineBreakIndex)));
				height = fontMetrics.bottom - fontMetrics.top;
				if (h > lineStartCount) {
					nextLineBreakIndex = findLineBreak(info.getCurWordString(),
							info.getDefaultTextRectWidth(), fontSize,
							lineStartCount + 1);
					if (info.getCurWordString().length() > nextLineBreakIndex)
						lineStartCount++;
				}
			}
			info.setCurTextSize(fontSize);
			info.setTextLineCounts(lineStartCount);
		} else if (info.getCurWordString().length() == info.getDefaultword()
				.length()) {
			fitTextSize(i);
		}
	}

	/** Returns the start index of the given line when the string wraps at maxWidth. */
	private int findLineBreak(String s, float maxWidth, int fontSize,
			int linesCount) {
		TextPaint textPaint = new TextPaint();
		textPaint.setTextSize(fontSize);
		int index = 0;
		int result = 0;
		for (int i = 0; i < linesCount - 1; i++) {
			int width = 0;
			while (index < s.length() && width < maxWidth) {
				index++;
				width = (int) FloatMath.ceil(textPaint.measureText(s
						.substring(result, index)));
			}
			result = index;
		}
		return result;
	}

	/** Reset the image according to default data. */
	public void reset() {
		// Restores rotation, scale, handles and touch but leaves center where it is; the null
		// check covers a reset before any template is selected.
		touchMode = 0;
		scaledWidth = imageWidth;
		scaledHeight = imageHeight;
		rotation = 0;
		scale = 1;
		if(center != null){
		handleX = center.x + scaledWidth / 2;
		handleY = center.y + scaledHeight / 2;
		}
		handlesHidden = false;
		touchEnabled = true;
	}

	/** True start to record screen data. */
	private boolean captureRequested = false;
	/** The bitmap to save the snapshot of opengl surface view. */
	private Bitmap snapshot = null;
	/**
	 * Finish the edit and save the information and generated image.
	 * 
	 * @param generateImage
	 *            the flag to generate capture screen or not.
	 */
	public void finishEditing(boolean generateImage) {
		// Hides handles and blocks touch until reset.
		handlesHidden = true;
		touchEnabled = false;
		selectedTextIndex = -1;

		currentTemplateIndex = -1;
		// Clears every edited string in all templates so the next selection recomputes defaults,
		// city or date.
		for (int i = 0; i < templates.size(); i++) {
			List<TextItemInfo> items = templates.get(i).getList();
			for (int j = 0; j < items.size(); j++) {
				TextItemInfo info = items.get(j);
				info.setEditWordString(null);
			}
		}

		// The request is carried out by the next onDraw, which calls onCaptured when the bitmap is
		// ready.
		captureRequested = generateImage;
		invalidate();
	}

	/**
	 * Get the bitmap of edited screen.
	 * 
	 * @return the screen data in bitmap format.
	 */
	public Bitmap getBitmap() {
		return snapshot;
	}

	/**
	 * Needs a text picked by hitTestTexts; the new text, or each item's default word when it is
	 * empty, goes to every item of the same type in every template.
	 */
	public void applyEditText(String currText) {
		textEditActive = false;
		if (textItems != null && selectedTextIndex >= 0
				&& selectedTextIndex < textItems.size()) {
			int type = textItems.get(selectedTextIndex).getType();
			if (currText == null || currText.length() == 0) {
				for (int i = 0; i < templates.size(); i++) {
					List<TextItemInfo> items = templates.get(i).getList();
					for (int j = 0; j < items.size(); j++) {
						TextItemInfo currentTextInfo = items.get(j);
						if (type == currentTextInfo.getType()) {
							currentTextInfo.setEditWordString(currentTextInfo.getDefaultword());
							currentTextInfo.setCurWordString(currentTextInfo
									.getEditWordString());
						}
					}
				}
			} else {
				for (int i = 0; i < templates.size(); i++) {
					List<TextItemInfo> items = templates.get(i).getList();
					for (int j = 0; j < items.size(); j++) {
						TextItemInfo currentTextInfo = items.get(j);
						if (type == currentTextInfo.getType()) {
							currentTextInfo.setEditWordString(currText);
							currentTextInfo.setCurWordString(currentTextInfo
									.getEditWordString());
						}
					}
				}
			}
			// Only the selected item in the current template is refitted.
			adjustTextSize(selectedTextIndex);
			invalidate();
		}
	}

	public boolean onDown(MotionEvent e) {
		// While editing, a press only ends the edit, and only when a listener is set, so it cannot
		// start a drag.
		if (textEditActive) {
			if (listener != null) {
				listener.onEditFinished();
				textEditActive = false;
				touchMode = 0;
			}
		} else {
			touchMode = 0;
			// Raw screen coordinates are used, which is why detectTouchMode subtracts the canvas
			// origin.
			detectTouchMode(e.getRawX(), e.getRawY());
		}
		return true;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	public void onLongPress(MotionEvent e) {

	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		boolean result = false;
		if (!handlesHidden) {
			if (touchMode == TOUCH_IMAGE || touchMode == TOUCH_TEXT) {
				// distanceX and distanceY are the previous position minus the current one, so
				// subtracting them moves the image with the finger; dragging a text moves the
				// whole image, and the centre stays within the canvas.
				center.x += -distanceX + 0.5f;
				center.y += -distanceY + 0.5f;
				if (center.y >= maxY)
					center.y = maxY;
				if (center.y <= 0)
					center.y = 0;
				if (center.x <= 0)
					center.x = 0;
				if (center.x >= maxX)
					center.x = maxX;
			} else if (touchMode == TOUCH_SCALE) {
				// Uses the current finger position, shifted into canvas coordinates.
				updateRotationAndScale(e2.getRawX() - originX,
						e2.getRawY() - originY);
				updateScaledSize();
			} else {
				return result;
			}
			invalidate();
			result = true;
		}
		return result;
	}

	public void onShowPress(MotionEvent e) {

	}

	public boolean onSingleTapUp(MotionEvent e) {
		// The listener must be set here, since onClose is called without a null check.
		if (touchMode == TOUCH_CLOSE) {
			finishEditing(false);
			listener.onClose();
		}
		// A tap on empty space hides the handles, and a tap on the image shows them again.
		if (touchMode == TOUCH_NONE) {
			handlesHidden = true;
			invalidate();
		}
		if (touchMode == TOUCH_IMAGE) {
			handlesHidden = false;
			invalidate();
		}
		// A tapped text goes to the listener, and the next onDown finishes its edit.
		if (touchMode == TOUCH_TEXT) {
			if (listener != null) {
				listener.onTextSelected(textItems.get(selectedTextIndex)
						.getCurWordString());
				textEditActive = true;
			}
		}
		return true;
	}

}
