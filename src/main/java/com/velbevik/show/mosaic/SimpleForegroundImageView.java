/*
 * ImageView whose onDraw paints only the given Path with the stored Paint color and never calls
 * super, so any image drawable set on it is not drawn; with no path set, the view draws nothing.
 */
package com.velbevik.show.mosaic;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SimpleForegroundImageView extends ImageView{
    private Path path;
    private Paint paint = new Paint();
	public SimpleForegroundImageView(Context context) {
		super(context);
	}
	
	public SimpleForegroundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void setPath(Path pt){
		path = pt;
	}
	
	public void setColor(int color){
		paint.setColor(color);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(path != null){
			canvas.drawPath(path, paint);
		}
	}
}
