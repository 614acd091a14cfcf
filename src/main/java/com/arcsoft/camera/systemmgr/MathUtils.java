/*
 * Static, stateless geometry and size helpers: power-of-two rounding, point and rectangle tests,
 * rectangle scaling, centering and expansion, and packing an MSize into one int. They also compute
 * aspect-preserving fit sizes with optional alignment and rank MSize candidates against a target
 * ratio and area. Several methods modify the Rect they are given instead of returning a new one.
 */
package com.arcsoft.camera.systemmgr;

import android.graphics.Rect;

import com.arcsoft.camera.engine.def.MSize;

public class MathUtils
{
	private static String TAG = "MathUtils ";

	public static boolean isPowerOfTwo(int n) {
        // -n & n isolates the lowest set bit, which equals n only when a single bit is set. For
        // example, 8 (1000) gives 8, while 12 (1100) gives 4.
        return (-n & n) == n;
    }

	// Returns the next power of two.
	// Returns the input if it is already power of 2.
	public static int nextPowerOfTwo(int n) {
		// Subtracting one keeps exact powers unchanged. The shifts then copy the highest set bit
		// into every lower bit, and adding one carries into the next power. For 20: x=19 (10011)
		// becomes 31, so the result is 32; for 16, x stays 15 and the result is 16.
		int x = n - 1;
		x |= x >>> 16;
		x |= x >>> 8;
		x |= x >>> 4;
		x |= x >>> 2;
		x |= x >>> 1;
		return x + 1;
	}
	
	public static float distance(float x, float y, float sx, float sy) {
		float dx = x - sx;
		float dy = y - sy;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
	
	public static int clamp(int x, int min, int max) {
		if (x > max)
			return max;
		if (x < min)
			return min;
		return x;
	}
	
	//return true if (x,y) is inside the rotated rect 
	public static boolean isPointInRotatedRect(float x, float y, Rect src, float rotation)
	{
		//calc center point
		float dx = (src.left + src.right)/2;						
		// Both center coordinates are computed in int arithmetic before widening, so odd sums are
		// truncated; for example, left 0 and right 5 give 2.
		float dy = (src.top + src.bottom)/2;

		//calc width, height
		float w  = (src.right - src.left);
		float h  = (src.bottom - src.top);

		//offset of (x,y) from the center point
		float px = x - dx;
		float py = y - dy;
		 				
		//n is the sqrt(px^2 + py^2)
		//alpha is the arctan(py/px), need to care about the 90, -90 case
		double qdx, qdy, n, alpha;
		n = Math.sqrt(px*px + py*py);				
		// atan alone cannot tell which side of the y axis the point is on, so a point left of
		// center gets the angle of its opposite direction. That is enough here because the test
		// below takes absolute values, which are equal for opposite directions.
		if (px == 0)
		{
			if (py > 0)
			{
				alpha = Math.PI/2;
			}
			else
			{
				alpha = -Math.PI/2;				
			}				
		}
		else
		{
			alpha = Math.atan(py/px);
		}
				
		//distance along the rotated axes
		qdx = Math.abs(n * Math.cos((Math.PI * rotation)/180 + alpha));			
		// Adding the rotation gives the offset's components along the rect's own axes. For
		// example, rotation 90 and offset (0,10) give qdx 10 and qdy about 0.
		qdy = Math.abs(n * Math.sin((Math.PI * rotation)/180 + alpha));			
	
		return ((qdx <= (w/2)) && (qdy <= (h/2)));
	}

	public static void scaleRectPercent(Rect srcRect, int percent) {
		if (srcRect != null) {
			// Scales around the rect's center, keeping at least 1x1. For example, 100x50 at (0,0)
			// at 50 percent becomes 50x25 with left 25 and top 12.
			int newWidth = (srcRect.width() * percent / 100);
			int newHeight = (srcRect.height() * percent / 100);
			if (newWidth <= 0) {
				newWidth = 1;
			}
			if (newHeight <= 0) {
				newHeight = 1;
			}
			srcRect.left = srcRect.left + (srcRect.width() - newWidth) / 2;
			srcRect.top = srcRect.top + (srcRect.height() - newHeight) / 2;
			// Pinning a negative left or top to 0 shifts the rect instead of shrinking it, so a
			// scaled-up rect near the origin is no longer centered.
			srcRect.left = srcRect.left >= 0 ? srcRect.left : 0;
			srcRect.top = srcRect.top >= 0 ? srcRect.top : 0;
			srcRect.right = srcRect.left + newWidth;
			srcRect.bottom = srcRect.top + newHeight;
		}
	}
	
	public static int sizeToInt(MSize size) {
		if (size != null) {
			// Width goes into the high 16 bits and height into the low 16, so 1920x1080 becomes
			// 0x07800438. intToSize recovers the pair only when width is below 0x8000 and height
			// below 0x10000.
			return (size.width << 16 | size.height);
		}
		else {
			return 0;
		}
	}
	
	public static MSize intToSize(int size) {
		MSize retSize = new MSize();
		retSize.width = (size >> 16);
		retSize.height = (size & 0xffff);
		
		return retSize;
	}

	public static Rect centerRect(Rect baseRect, int tagWidth, int tagHeight) {
		// Centers a tagWidth x tagHeight rect on baseRect, and the result may extend past it. For
		// example, base (0,0,100,100) with 30x20 gives (35,40,65,60); a null base leaves the rect
		// at the origin.
		Rect centerRect = new Rect(0, 0, tagWidth, tagHeight);
		if (baseRect != null) {
			centerRect.left = (baseRect.left + baseRect.right) / 2 - tagWidth / 2;
			centerRect.top = (baseRect.top + baseRect.bottom) / 2 - tagHeight / 2;
			centerRect.right = centerRect.left + tagWidth;
			centerRect.bottom = centerRect.top + tagHeight;
		}
		return centerRect;
	}

	/**
	 * calculate the max MSize to set to the given frame(dest) size, and keep
	 * the src ratio.
	 * 
	 * @param src
	 *            the src size (ratio keeper).
	 * @param dest
	 *            the dest size to fit in.
	 * @param align
	 *            align to which boundary relatively.
	 * @return the fit size to the dest frame.
	 */
	public static MSize calFitInSize(MSize src, MSize dest, int align) {

		LogUtils.log(LogUtils.LEVEL_DEBUG, TAG + "calFitInSize " + " src: " + src.width + "," + src.height + " dest: " 
				+ dest.width + "," + dest.height + " align: " + align + " <----");
		
		float scale = 1;
		// Cross-multiplying compares the two ratios without division; true means src is relatively
		// wider, so width limits the fit. For example, src 1600x900 into dest 800x800 gives scale
		// 0.5 and a fit of 800x450.
		boolean gtDt = (src.width * dest.height > src.height * dest.width);
		if (gtDt) {
			scale = dest.width * 1.0f / src.width;
		} else {
			scale = dest.height * 1.0f / src.height;
		}
		
		MSize fitSize = new MSize();
		fitSize.width = (int) (src.width * scale);
		fitSize.height = fitSize.width * src.height / src.width;
		
		LogUtils.log(LogUtils.LEVEL_DEBUG, TAG + "calFitInSize before align: res = " + fitSize.width + " x " + fitSize.height
				+ " scale: " + scale);
		
		if (align > 0) {
			// Clearing the low bits rounds down to a multiple of align, which requires align to be
			// a power of two. For example, align 16 turns 450 into 448.
			fitSize.width &= ~(align - 1);
			fitSize.height &= ~(align - 1);
		}
		
		LogUtils.log(LogUtils.LEVEL_DEBUG, TAG + "calFitInSize after align: res = " + fitSize.width + " x " + fitSize.height
				+ " ---->");
		
		return fitSize;
	}
	
	/**
	 * calculate the max MSize to copy to or covered by the dest frame size, and keep
	 * the src ratio.
	 * 
	 * @param src
	 *            the src size (ratio keeper).
	 * @param dest
	 *            the dest size to fit in.
	 * @param align
	 *            align to which boundary relatively.
	 * @return the fit size to the dest frame.
	 */
	public static MSize calFitOutSize(MSize src, MSize dest, boolean selectH, int align) {

		LogUtils.log(LogUtils.LEVEL_DEBUG, TAG + "calFitOutSize " + " src: " + src.width + "," + src.height + " dest: " 
				+ dest.width + "," + dest.height + " align: " + align + " <----");
		
		float scale = 1;
		MSize fitSize = new MSize();
		if (selectH) {
			scale = dest.height * 1.0f / src.height;
		} else {
			scale = dest.width * 1.0f / src.width;
		}
		// Capping scale at 1 means src is never enlarged; NaN from 0/0 and infinity from a zero
		// src side also end at 1. For example, src 4000x3000 with dest height 1500 and selectH
		// gives 2000x1500.
		if (scale > 1.0f || Float.isNaN(scale)) {
			scale = 1.0f;
		}
		
		fitSize.width = (int) (src.width * scale);
		fitSize.height = (int) (src.height * scale);
		if (align > 0) {
			fitSize.width &= ~(align - 1);
			fitSize.height &= ~(align - 1);
		}
		
		LogUtils.log(LogUtils.LEVEL_DEBUG, TAG + "calFitOutSize after align: res = " + fitSize.width + " x " + fitSize.height
				+ " ---->");
		
		return fitSize;
	}
	
	public static Rect expandRect(Rect baseRect, int expandWidth) {
		// Grows baseRect by expandWidth on every side, and a negative value shrinks it. A null
		// base yields an expandWidth square at the origin.
		Rect expandRect = new Rect(0, 0, expandWidth, expandWidth);
		if (baseRect != null) {
			expandRect.left = baseRect.left - expandWidth;
			expandRect.right = baseRect.right + expandWidth;
			expandRect.top = baseRect.top - expandWidth;
			expandRect.bottom = baseRect.bottom + expandWidth;
		}
		
		return expandRect;
	}
	
	public static boolean isRectOverlap(Rect rect0, Rect rect1) {
		boolean result = false;
		if (rect0 != null && rect1 != null) {
			// Builds the intersection bounds. Because the test uses >=, rects that only touch
			// count as overlapping: (0,0,10,10) and (10,10,20,20) give true.
			int left = rect0.left >= rect1.left? rect0.left : rect1.left;
			int right = rect0.right <= rect1.right? rect0.right : rect1.right;
			int top = rect0.top >= rect1.top? rect0.top : rect1.top;
			int bottom = rect0.bottom <= rect1.bottom? rect0.bottom : rect1.bottom;
			result = (right >= left && bottom >= top);
		}
		
		return result;
	}
	
	public static int findNearestRectIndex(int eventX, int eventY, Rect[] rects) {
		return findNearestRectIndex(eventX, eventY, rects, null);
	}
	
	public static int findNearestRectIndex(int eventX, int eventY, Rect[] rects, boolean[] enables) {
		int minDist = 0;
		int nearestIndex = 0;
		boolean first = true;

		if (rects == null) {
			return -1;
		}

		int length = rects.length;

		// Mismatched arrays are walked only up to the shorter length, so any extra rects or flags
		// are ignored.
		if (enables != null && enables.length != rects.length) {
			length = enables.length < rects.length ? enables.length : rects.length;
		}
		for (int i = 0; i < length; i++) {
			boolean isEnable = true;
			if (enables != null) {
				isEnable = enables[i];
			}
			if (isEnable) {
				int centerX = (rects[i].left + rects[i].right) / 2;
				int centerY = (rects[i].top + rects[i].bottom) / 2;
				// Uses the squared distance to the rect's center, so no square root is needed.
				// Ties keep the earlier index, because only a strictly smaller distance replaces
				// it.
				int distQuad = (centerX - eventX) * (centerX - eventX) + (centerY - eventY) * (centerY - eventY);
				if (first || distQuad < minDist) {
					minDist = distQuad;
					nearestIndex = i;
					first = false;
				}
			}
		}

		// no enabled rect, or nearest one too far (squared distance)
		if (first || minDist > 30) {
			nearestIndex = -1;
		}
		
		return nearestIndex;
	}
	
	public static boolean containsPoint(Rect rect, int x, int y) {
		return (rect != null && x >= rect.left && x <= rect.right && y >= rect.top && y <= rect.bottom);
	}
	
	/**
	 * Writes into dst without allocating. dst may be the same object as src, since each src field
	 * is read before the matching dst field is written.
	 */
	public static void expandRectInto(Rect dst, Rect src, int expandWidth) {
		if (dst != null && src != null) {
			dst.left = src.left - expandWidth;
			dst.top = src.top - expandWidth;
			dst.right = src.right + expandWidth;
			dst.bottom = src.bottom + expandWidth;
		}
	}
	
	public final static int MODE_RATIO_FIRST = 1;
	public final static int MODE_AREA_FIRST = 2;
	public final static int MODE_BALANCED = 3;
	/**
	 * Ranks every candidate by closeness to the target width/height ratio and, separately, to the
	 * target area. It then picks by mode: ratio first, area first, or smallest rank sum with ratio
	 * breaking ties. A null or empty array gives null, and an unknown mode gives arcSizes[0].
	 */
	public static MSize pickBestSize(MSize[] arcSizes, MSize ratioSize, MSize areaSize, int mode) {
		MSize bestSize = null;
		if (arcSizes != null && arcSizes.length > 0) {
			int length = arcSizes.length;
			int[] ratioRank = new int[length];
			boolean[] ratioFlag = new boolean[length];
			int[] areaRank = new int[length];
			boolean[] areaFlag = new boolean[length];
			
			int rank = 0;
			int lastRatioRank = 0;
			int lastAreaRank = 0;
			float lastRatioDiff = 0;
			int lastAreaDiff = 0;
			float ratioDiff = 0;
			int areaDiff = 0;
			
			// A ratio difference within this margin of the difference that opened the current rank
			// shares that rank. For example, differences 0 and 0.01 both get rank 0.
			double minRatioDiffRation = 0.015;
			
			float targetRatio = (float)ratioSize.width/ratioSize.height;
			int targetArea = areaSize.width * areaSize.height;
			
			int minIndex = 0, minRatioIndex = 0, minAreaIndex = 0;
			boolean ratioFlagTmp, areaFlagTmp;
			
			// rank every size by its ratio distance and its area distance to the targets
			for (rank = 0; rank < length; rank++) {
				// Each pass is a selection step: among unranked sizes it finds the closest ratio
				// and, independently, the closest area, then marks both. After length passes every
				// index has both ranks. The Tmp flags make the first unranked candidate overwrite
				// the carried-over diff.
				ratioFlagTmp = true;
				areaFlagTmp = true;
				for (int i = 0; i < length; i++) {
					if (!ratioFlag[i]) {
						float tmpRatio = (float)arcSizes[i].width / arcSizes[i].height;
						if (ratioFlagTmp || Math.abs(tmpRatio - targetRatio) < ratioDiff) {
							minRatioIndex = i;
							ratioDiff = Math.abs(tmpRatio - targetRatio);
							ratioFlagTmp = false;
						}
					}
					
					if (!areaFlag[i]) {
						int tmpArea = arcSizes[i].width * arcSizes[i].height;
						if (areaFlagTmp || Math.abs(tmpArea - targetArea) < areaDiff) {
							minAreaIndex = i;
							areaDiff = Math.abs(tmpArea - targetArea);
							areaFlagTmp = false;
						}
					}
				}
				
				if (rank == 0) {
					ratioRank[minRatioIndex] = rank;
					areaRank[minAreaIndex] = rank;
				}
				else {
					if (ratioDiff > lastRatioDiff + minRatioDiffRation) {
						ratioRank[minRatioIndex] = rank;
						lastRatioRank = rank;
					}
					else {
						ratioRank[minRatioIndex] = lastRatioRank;
						ratioDiff = lastRatioDiff;
					}
					
					// Area differences must strictly grow to open a new rank, so diffs 0, 0 and
					// 500 get ranks 0, 0 and 2.
					if (areaDiff > lastAreaDiff) {
						areaRank[minAreaIndex] = rank;
						lastAreaRank = rank;
					}
					else {
						areaRank[minAreaIndex] = lastAreaRank;
						areaDiff = lastAreaDiff;
					}
				}
				
				ratioFlag[minRatioIndex] = true;
				areaFlag[minAreaIndex] = true;
				lastRatioDiff = ratioDiff;
				lastAreaDiff = areaDiff;
			}
			
			int bestAreaRank = 0, bestRatioRank = 0;
			switch (mode) {
			case MODE_RATIO_FIRST:
				for (int i = 0; i < length; i++) {
					if (i == 0) {
						minIndex = i;
						bestRatioRank = ratioRank[i];
						bestAreaRank = areaRank[i];
					}
					else {
						if (ratioRank[i] < bestRatioRank) {
							minIndex = i;
							bestRatioRank = ratioRank[i];
							bestAreaRank = areaRank[i];
						}
						else if (ratioRank[i] == bestRatioRank) {
							if (areaRank[i] < bestAreaRank) {
								minIndex = i;
								bestRatioRank = ratioRank[i];
								bestAreaRank = areaRank[i];
							}
						}
					}
				}
				break;
			case MODE_AREA_FIRST:
				for (int i = 0; i < length; i++) {
					if (i == 0) {
						minIndex = i;
						bestRatioRank = ratioRank[i];
						bestAreaRank = areaRank[i];
					}
					else {
						if (areaRank[i] < bestAreaRank) {
							minIndex = i;
							bestRatioRank = ratioRank[i];
							bestAreaRank = areaRank[i];
						}
						else if (areaRank[i] == bestAreaRank) {
							if (ratioRank[i] < bestRatioRank) {
								minIndex = i;
								bestRatioRank = ratioRank[i];
								bestAreaRank = areaRank[i];
							}
						}
					}
				}
				break;
			case MODE_BALANCED:
				for (int i = 0; i < length; i++) {
					if (i == 0) {
						minIndex = i;
						bestRatioRank = ratioRank[i];
						bestAreaRank = ratioRank[i] + areaRank[i];
					}
					else {
						// In this mode bestAreaRank holds the rank sum. For example, ranks (ratio
						// 0, area 3) and (ratio 1, area 1) sum to 3 and 2, so the second wins.
						if (ratioRank[i] + areaRank[i] < bestAreaRank) {
							minIndex = i;
							bestRatioRank = ratioRank[i];
							bestAreaRank = ratioRank[i] + areaRank[i];
						}
						else if (ratioRank[i] + areaRank[i] == bestAreaRank) {
							if (ratioRank[i] < bestRatioRank) {
								minIndex = i;
								bestRatioRank = ratioRank[i];
								bestAreaRank = ratioRank[i] + areaRank[i];
							}
						}
					}
				}
				break;
			}
			
			bestSize = arcSizes[minIndex];
		}
		return bestSize;
	}

	/**
	 * Selection sort by width*height, largest first, into a new array that holds the same MSize
	 * objects. Equal areas keep input order. Empty input gives an empty array, and null gives
	 * null.
	 */
	public static MSize[] sortBySizeDesc(MSize[] arcSizes) {
		MSize[] sortedSizes = null;
		if (arcSizes != null) {
			int length = arcSizes.length;
			sortedSizes = new MSize[length];
			boolean[] sortFlag = new boolean[length];
			for (int i = 0; i < length; i++) { 
				sortFlag[i] = false;
			}
			int maxIndex = 0, maxAreaInt = 0;
			boolean first = false;
			
			for (int i = 0; i < length; i++) {
				first = true;
				maxIndex = 0;
				maxAreaInt = 0;
				for (int j = 0; j < length; j++) {
					if (!sortFlag[j]) {
						if (first) {
							first = false;
							maxAreaInt = arcSizes[j].width * arcSizes[j].height;
							maxIndex = j;
						}
						else {
							int areaInt = arcSizes[j].width * arcSizes[j].height;
							if (areaInt > maxAreaInt) {
								maxAreaInt = areaInt;
								maxIndex = j;
							}
						}
					}
				}
				sortFlag[maxIndex] = true;
				sortedSizes[i] = arcSizes[maxIndex];
			}
		}
		return sortedSizes;
	}

}
