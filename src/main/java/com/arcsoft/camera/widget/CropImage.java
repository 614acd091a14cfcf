/*
 * Overlays crop rectangles on a picture preview and lets the user select one, drag it, or resize
 * it from a corner. setup sizes the view and allocates rect storage. setPictureRects scales
 * picture-space rects into view space, where the picture is fitted to the view height and centred
 * horizontally. Touch events then edit selectedRect, which points at one element of pictureRects,
 * and cropBitmap maps it back to image pixels. onDraw outlines the selection and dims everything
 * outside the rects.
 */
package com.arcsoft.camera.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.arcsoft.camera.engine.def.MSize;
import com.arcsoft.camera.systemmgr.BitmapUtils;
import com.arcsoft.camera.systemmgr.LogUtils;

public class CropImage extends View
{
	/**
	 * NONE means no gesture is active, MOVE drags the whole selected rect, and STRETCH resizes it
	 * from the corner held in pointHit.
	 */
	public enum ActionState {
        NONE, MOVE, STRETCH;
    }
    /**
     * Records which corner of the selected rect the ACTION_DOWN landed near, or NONE if it landed
     * near no corner.
     */
    public enum PointHit {
        NONE, UPPER_LEFT, UPPER_RIGHT, LOWER_LEFT, LOWER_RIGHT;
    }

    private Paint bgPaint = new Paint();
    private Paint whitePaint = new Paint();
    private Paint dimPaint = new Paint();	
    
    /**
     * Set by setPictureRects and cleared by reset. While it is false, nothing is drawn and touches
     * are ignored.
     */
    private boolean pictureSet = false;
    /**
     * Capacity is fixed by setup. Only the first pictureCount entries are drawn and hit-tested on
     * a press.
     */
    private Rect pictureRects[] = null;
    private int pictureCount = 0;

    private Paint rectPaint = null;
    /**
     * Refers to an element of pictureRects, not a copy, so moving or stretching it changes that
     * entry in place.
     */
    private Rect selectedRect = null;    
    
    /**
     * offsetX and pictureWidth give the horizontal span of the fitted picture in the view. Moves
     * and stretches keep the selection inside that span, and vertically inside 0 to viewHeight.
     */
    private int offsetX = 0;
    private int pictureWidth = 0;
    private int viewWidth = 0;
    private int viewHeight = 0;

    /**
     * Smallest width and height, in view pixels, that a corner stretch may leave.
     */
    private static final int MIN_RECT_SIZE = 80;
    /**
     * Half the side of the square around each corner that counts as a corner hit.
     */
    private static final int HIT_TOLERANCE = 40;
    
    /**
     * Semi-transparent black painted over everything outside the rects.
     */
    private static final int DIM_COLOR = 0x88000000;
    private static final int RECT_COLOR = 0xFFFF8040;
    
    private boolean touchEnabled = true;
    
    private ActionState actionState = ActionState.NONE;
    private PointHit pointHit = PointHit.NONE;
    /**
     * Previous touch position. Each ACTION_MOVE applies the delta from this point and then updates
     * it.
     */
    private Point lastTouch = new Point();

    public CropImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public CropImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	public CropImage(Context context) {
		super(context);
	}
	
	/**
	 * Must run before the other methods. It allocates count empty rects, which caps the count
	 * later passed to setPictureRects; builds the dim and outline paints; and stores the view size
	 * and whether touches are handled. On API 11 and later it also puts the view on a software
	 * layer.
	 */
	public void setup(int count, int viewWidth, int viewHeight, boolean touchEnabled)
	{
		if (Build.VERSION.SDK_INT >= 11) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		bgPaint.setColor(Color.rgb(0, 0, 0));
		whitePaint.setColor(Color.WHITE);
		
		pictureRects = new Rect[count];
		for (int i = 0; i < pictureRects.length; i++) {
			pictureRects[i] = new Rect();
		}
		
       	dimPaint = new Paint();
       	dimPaint.setColor(DIM_COLOR);
       	
       	rectPaint = new Paint();
       	rectPaint.setStrokeWidth(2.0f);
       	rectPaint.setStyle(Paint.Style.STROKE);
       	rectPaint.setColor(RECT_COLOR);
        
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.touchEnabled = touchEnabled;
	}
	
	/**
	 * Needs rectPaint from setup; requests a redraw with the new color.
	 */
	public void setRectColor(int color) {
       	rectPaint.setColor(color);		
       	invalidate();
	}
    
    /**
     * Tests the corners in the order upper-left, upper-right, lower-left, lower-right and returns
     * the first hit. Each test is a square of side 2*tolerance around the corner, with its edges
     * included. Example: with tolerance 40 and the top-left corner at (100,100), a touch at
     * (130,70) gives UPPER_LEFT.
     */
    private PointHit hitTest(Rect rect, int x, int y, int tolerance) {
        PointHit hit = PointHit.NONE;
        if ((x <= rect.left+tolerance) && (x >= rect.left-tolerance) && (y <= rect.top+tolerance) && (y >= rect.top-tolerance)) {
            hit = PointHit.UPPER_LEFT;
        }
        else if ((x <= rect.right+tolerance) && (x >= rect.right-tolerance) && (y <= rect.top+tolerance) && (y >= rect.top-tolerance)) {
            hit = PointHit.UPPER_RIGHT;        	
        }
        else if ((x <= rect.left+tolerance) && (x >= rect.left-tolerance) && (y <= rect.bottom+tolerance) && (y >= rect.bottom-tolerance)) {
            hit = PointHit.LOWER_LEFT;        	
        }    
        else if ((x <= rect.right+tolerance) && (x >= rect.right-tolerance) && (y <= rect.bottom+tolerance) && (y >= rect.bottom-tolerance)) {
            hit = PointHit.LOWER_RIGHT;        	
        }   
        
        return hit;      
    }
    
    /**
     * Maps selectedRect back to image pixels by reversing setPictureRects. x subtracts offsetX and
     * scales by the image width over pictureWidth; y scales by the image height over viewHeight.
     * Example: with pictureWidth 900, offsetX 50 and an image 1200 wide, a left of 275 gives
     * (275-50)*1200/900 = 300. Returns null when no rect has been selected.
     */
    public Bitmap cropBitmap(Bitmap image) {
    	Bitmap bitmap = null;
    	if (selectedRect == null) {
    		return bitmap;
    	}
       	int left = (selectedRect.left-offsetX)*image.getWidth()/pictureWidth;
       	int top = (selectedRect.top)*image.getHeight()/viewHeight;
       	int right = (selectedRect.right-offsetX)*image.getWidth()/pictureWidth;
       	int bottom = (selectedRect.bottom)*image.getHeight()/viewHeight;
      
       	Rect dstRect = new Rect(left, top, right, bottom);
       	bitmap = BitmapUtils.cropBitmap(image,dstRect);
       	return bitmap;
    }
    
    /**
     * Single-rect form: it copies rect into a one-element array, and null clears the rects by
     * passing a count of 0.
     */
    public void setPictureRect(Rect rect, MSize size) {
    	if (rect != null) {
        	Rect[] rects = new Rect[1];
        	rects[0] = new Rect(rect);
        	this.setPictureRects(1, rects, size);    	   		    		
    	}
    	else {
    		// size is only read when the count is above 0, so null is accepted here.
    		this.setPictureRects(0, null, null);
    	}
    }
    
    /**
     * Scales picture-space rects to view space. The picture is fitted to viewHeight with its
     * aspect ratio kept and is then centred: pictureWidth = viewHeight*size.width/size.height and
     * offsetX = (viewWidth-pictureWidth)/2. Example: a view of 1000x600 and a size of 1200x800
     * give pictureWidth 900 and offsetX 50. A rect left of 300 then becomes 300*900/1200+50 = 275,
     * and a top of 200 becomes 200*600/800 = 150. count must not exceed setup's capacity, and rect
     * must hold count entries.
     */
    public void setPictureRects(int count, Rect[] rect, MSize size) {
    	// Marked as set even for a count of 0, but onDraw and onTouchEvent still skip while the
    	// count is 0.
    	pictureSet = true;
    	pictureCount = count;
    	LogUtils.log(4,"setPictureRect num " + pictureCount);

    	if (pictureCount > 0) {
    		int frameHeight = viewHeight;
           	pictureWidth = frameHeight*size.width/size.height;
           	offsetX = (viewWidth-pictureWidth)/2;
           	
           	Rect tempRect = new Rect();
           	// Entries are overwritten in place, so a selectedRect that points at one of them moves
           	// with it.
           	for (int i = 0; i < pictureCount; i++) {
               	tempRect.left = rect[i].left*pictureWidth/size.width;
               	tempRect.right = rect[i].right*pictureWidth/size.width;
               	tempRect.top = rect[i].top*frameHeight/size.height;
               	tempRect.bottom = rect[i].bottom*frameHeight/size.height;
               	
               	pictureRects[i].left = tempRect.left+offsetX;
               	pictureRects[i].right = tempRect.right+offsetX;
               	pictureRects[i].top = tempRect.top;
               	pictureRects[i].bottom = tempRect.bottom;
               	
               	LogUtils.log(4,"left=" + pictureRects[i].left + " right=" + pictureRects[i].right + " top=" + pictureRects[i].top + " bottom=" + pictureRects[i].bottom);
           	}
           	
           	// Each non-empty call moves the selection to the first rect; a count of 0 keeps the
           	// old selection.
           	selectedRect = pictureRects[0];
    	}
    	
       	invalidate();
    }
    
    /**
     * Returns the index of the rect in pictureRects whose centre is nearest the selected rect's
     * centre, compared by squared distance with integer-halved centres. The strict < keeps the
     * lowest index on ties. It scans the whole array, not only pictureCount entries. Returns -1
     * when there is no selection or no array, and 0 when the array is empty.
     */
    public int getClosestRect()
    {
        int index = -1;
        if ((selectedRect != null) && (pictureRects != null)) 
        {
        	final int selectedRectCenterX = (selectedRect.left+selectedRect.right)/2;
        	final int selectedRectCenterY = (selectedRect.top+selectedRect.bottom)/2;
        	int minDistance = 0;
        	
        	for(int i = 0; i < pictureRects.length; ++i)
        	{
	        	final int currentRectCenterX = (pictureRects[i].left + pictureRects[i].right)/2;
	        	final int currentRectCenterY = (pictureRects[i].top + pictureRects[i].bottom)/2;
	        	
	        	int currentDistance = (currentRectCenterX-selectedRectCenterX)*(currentRectCenterX-selectedRectCenterX) +
	        			                (currentRectCenterY-selectedRectCenterY)*(currentRectCenterY-selectedRectCenterY);

	        	// i == 0 seeds minDistance, because its starting 0 would otherwise never be
	        	// beaten.
	        	if((0 == i) || (currentDistance < minDistance))
	        	{	        		
	        		minDistance = currentDistance;
	        		index = i;
	        	}
        	}  
        	
        	index = (index < 0?0:index);
        }
        return index;
    }
    
    /**
     * Hides the overlay and stops editing, but leaves the rects and selectedRect as they are, so
     * cropBitmap still uses the last selection.
     */
    public void reset() {
    	pictureSet = false;
    	pictureCount = 0;
    }
    
    // Draw the selected rect
    // Clip out all picture rects
    // Draw the dim 
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn before setPictureRects, after reset, or while the count is 0.
        if (!pictureSet || (pictureCount <= 0))
        	return;
        
        if (selectedRect != null) {	
        	// Drawn before clipping, since the clip below excludes the rect interiors where this
        	// outline lies. The -1 places it on the last pixels inside the rect, because a Rect's
        	// right and bottom edges are exclusive.
        	canvas.drawRect(selectedRect.left, selectedRect.top, selectedRect.right-1, selectedRect.bottom-1, rectPaint);
        }
        
        for (int i = 0; i < pictureCount; i++) {
	        // DIFFERENCE removes each rect from the clip, so the dim fill reaches only the area
	        // outside all rects.
	        canvas.clipRect(pictureRects[i].left, pictureRects[i].top, pictureRects[i].right,
	        		            pictureRects[i].bottom,
	  	                        Region.Op.DIFFERENCE);
        }

        canvas.drawRect(0, 0, viewWidth, viewHeight, dimPaint);
    }
    
    /**
     * With touch disabled, returns false and the event passes on. Otherwise every event is
     * consumed, even when no rects are set.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) 
    {
    	boolean ret = false;    	 
      
    	if(touchEnabled)
    	{
    		ret = true; // Block the event
    		if(!pictureSet || (pictureCount <= 0))
    		{
    	    	LogUtils.log(4,"onTouchEvent return false on ReviewSurface");    	           
    		}
    		else
    		{
		        switch (event.getAction()) {
		        // Lifting the finger ends any move or stretch.
		        case MotionEvent.ACTION_UP:
		        	LogUtils.log(4,"MotionEvent.ACTION_UP");
		        	actionState = ActionState.NONE;
		        	pointHit = PointHit.NONE;
		            break;        
		      
		        // A press is checked in priority order. A corner of the selected rect starts a
		        // stretch; otherwise a point inside it starts a move; otherwise the first other
		        // rect containing the point becomes selected and starts moving. A miss keeps the
		        // selection and sets NONE.
		        case MotionEvent.ACTION_DOWN:
		        	// check corner hit tolerance             
		            pointHit = hitTest(selectedRect, (int)event.getX(), (int)event.getY(), HIT_TOLERANCE);
		            if (pointHit != PointHit.NONE){
		            	LogUtils.log(4,"stretch mState:" + pointHit);
		            	lastTouch.x = (int)event.getX();
		            	lastTouch.y = (int)event.getY();
		            	actionState = ActionState.STRETCH;
		                ret = true;
		                break;
		            }

		            // check for hit in rect
		            if (selectedRect.contains((int)event.getX(), (int)event.getY())) {      	
		            	LogUtils.log(4,"move mState");
		            	lastTouch.x = (int)event.getX();
		            	lastTouch.y = (int)event.getY();
		            	actionState = ActionState.MOVE;
		            	ret = true;	
		            	invalidate();
		            	break;            	
		            }
		            
		            // Picking another rect only changes which entry selectedRect points at; the
		            // previous rect keeps its position.
		            for (int i = 0; i < pictureCount; i++) {
		                if (pictureRects[i].contains((int)event.getX(), (int)event.getY())) {   
		                	LogUtils.log(4,"select rect");
		                	actionState = ActionState.MOVE;
		                	selectedRect = pictureRects[i];
		                	lastTouch.x = (int)event.getX();
			            	lastTouch.y = (int)event.getY();
		                	invalidate();
		                	return true;
		                }
		            }
		            
		            actionState = ActionState.NONE;
		            break;
		            
		        case MotionEvent.ACTION_MOVE: {
		            // Moves the whole rect by the finger delta, clamped per axis to the fitted
		            // picture horizontally and to the view vertically. Example: with offsetX 50, a
		            // left of 60 and dx of -20, dx becomes -10 and left lands on 50.
		            if (actionState == ActionState.MOVE) {
		            	LogUtils.log(4,"move rect");

		            	int dx = (int)event.getX()-lastTouch.x;
		            	int dy = (int)event.getY()-lastTouch.y;

		            	// check boundaries
		            	if (selectedRect.left+dx < offsetX) {
		            		dx = offsetX-selectedRect.left;
		            	}
		            	else if (selectedRect.right+dx > offsetX+pictureWidth) {
		            		dx = offsetX+pictureWidth-selectedRect.right;
		            	}           	
		            	if (selectedRect.top+dy < 0) {
		            		dy = -selectedRect.top;
		            	}	
		            	else if (selectedRect.bottom+dy > viewHeight) {
		            		dy = viewHeight-selectedRect.bottom;
		            	}

		            	// Both edges get the same delta, so the width and height are unchanged.
		            	selectedRect.left += dx;
		            	selectedRect.right += dx;
		            	selectedRect.top += dy;
		            	selectedRect.bottom += dy;

		            	// The part of the delta removed by clamping is not carried over to later
		            	// moves.
		            	lastTouch.x = (int)event.getX();
		            	lastTouch.y = (int)event.getY();
		               	invalidate();
		                ret = true;
		                break;
		            }
		            
		            if(actionState == ActionState.STRETCH)
		            {
		            	LogUtils.log(4,"stretch rect:" + pointHit);
		            	if (pointHit != PointHit.NONE)
		            	{
			            	// A stretch moves the held corner diagonally, so the width and height
			            	// change by the same amount; drags across the diagonal are ignored.
			            	int dx = (int)event.getX()-lastTouch.x;
			            	int dy = (int)event.getY()-lastTouch.y;
			            	if(pointHit == PointHit.UPPER_LEFT)
			            	{
			            		// Only same-sign deltas move this corner along its diagonal. The
			            		// larger delta is copied into the other one. Example: dx 10 and dy
			            		// 4 become 10 and 10, which pulls the left and top edges in by 10
			            		// each.
			            		if((dx > 0 && dy > 0) ||  (dx < 0 && dy < 0))
			            		{
			            			if (Math.abs(dx) > Math.abs(dy)) {
			            				dy = dx;
			            			}
			            			else {
			            				dx = dy;
			            			}
			            		
	    				        	// apply only when the rect stays inside the picture and above the minimum size
	    				        	if (selectedRect.left+dy >= offsetX && selectedRect.left+dy < selectedRect.right-MIN_RECT_SIZE
	    				        			&& selectedRect.top+dx >= 0 && selectedRect.top+dx < selectedRect.bottom-MIN_RECT_SIZE) {
	    				        		// reposition rect
			            		    	selectedRect.left += dy;
			            		    	// dx equals dy here, so applying dy to left and dx to top
			            		    	// gives the same result as the other way round.
			            		    	selectedRect.top += dx;
	    				        	}
			            		}
			            	}
			            	else if(pointHit == PointHit.UPPER_RIGHT)
			            	{
			            		// This corner's diagonal runs the other way, so the signs must
			            		// differ and the copied delta is negated. Example: dx 10 and dy -3
			            		// become 10 and -10, which grows the rect right and up by 10.
			            		if((dx > 0 && dy < 0) | (dx < 0 && dy > 0))
			            		{
			            			if (Math.abs(dx) > Math.abs(dy)) {
			            				dy = -dx;
			            			}
			            			else {
			            				dx = -dy;
			            			}
			            			
    				        		// apply only when the rect stays inside the picture and above the minimum size
    				        		if (selectedRect.right+dx >= selectedRect.left + MIN_RECT_SIZE && selectedRect.right+dx < offsetX+pictureWidth
    				        				&& selectedRect.top+dy >= 0 && selectedRect.top+dy < selectedRect.bottom-MIN_RECT_SIZE) {
    				        			// reposition rect
			                			selectedRect.right += dx;
			                			selectedRect.top += dy;
    				        		}
			            		}
			            	}
			            	else if(pointHit == PointHit.LOWER_LEFT)
			            	{
			            		// Same opposite-sign rule as upper-right, applied to the left and
			            		// bottom edges.
			            		if((dx > 0 && dy < 0) | (dx < 0 && dy > 0))
			            		{
			            			if (Math.abs(dx) > Math.abs(dy)) {
			            				dy = -dx;
			            			}
			            			else {
			            				dx = -dy;
			            			}
			            			
    				        		// apply only when the rect stays inside the picture and above the minimum size
			                		if (selectedRect.left+dx >= offsetX && selectedRect.left+dx < selectedRect.right-MIN_RECT_SIZE
			                				&& selectedRect.bottom+dy >= selectedRect.top + MIN_RECT_SIZE && selectedRect.bottom+dy < viewHeight) {
    				        			// reposition rect
			                			selectedRect.left += dx;
			                			selectedRect.bottom += dy;
			                		}
			            		}		            			            		
			            	}
			            	else if(pointHit == PointHit.LOWER_RIGHT)
			            	{
			            		// Same same-sign rule as upper-left, applied to the right and
			            		// bottom edges.
			            		if((dx > 0 && dy > 0) |  (dx < 0 && dy < 0))
			            		{
			            			if (Math.abs(dx) > Math.abs(dy)) {
			            				dy = dx;
			            			}
			            			else {
			            				dx = dy;
			            			}
			            			
    				        		// apply only when the rect stays inside the picture and above the minimum size
			                		if (selectedRect.right+dy >= selectedRect.left + MIN_RECT_SIZE && selectedRect.right+dy < offsetX+pictureWidth
			                				&& selectedRect.bottom+dx >= selectedRect.top + MIN_RECT_SIZE && selectedRect.bottom+dx < viewHeight) {
			                			// reposition rect
			                			selectedRect.right += dy;
			                			// dx equals dy here, so using dy for right and dx for
			                			// bottom makes no difference.
			                			selectedRect.bottom += dx;
			                		}
			            		}
			            	}
			            	
			            	// lastTouch advances even when a stretch step was rejected, so
			            	// rejected movement is dropped rather than accumulated.
			            	lastTouch.x = (int)event.getX();
			            	lastTouch.y = (int)event.getY();
			               	invalidate();
			                ret = true;
		            	}
		            	break;
		            }
		        }
		        	// Reached when the finger moves with no gesture active; no state changes.
		        	break;
		        }
        	}    		    			    			    			
    	}
    	
        return ret;
    }
}
