/*
 * Wraps one large platform-style ProgressBar in a relative layout, centred in its parent, so the
 * whole view can be used as a loading indicator.
 */
package com.arcsoft.camera.widget;

import android.content.Context;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class ProgressBarEx 
	extends RelativeLayout 
{
	
	private Context context = null;
	
	
	public ProgressBarEx( Context context ) 
	{
		super( context );
		this.context = context;
		
		// Runs from the constructor, so the spinner exists once the view is created; the context
		// field must be set before this call.
		initProgressBar();
	}
	
	
	private void initProgressBar()
	{
		ProgressBar progressBar = new ProgressBar( context, null, android.R.attr.progressBarStyleLarge );
		
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams( 
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT );
		params.addRule( RelativeLayout.CENTER_IN_PARENT );
		this.addView( progressBar, params );
	}

}
