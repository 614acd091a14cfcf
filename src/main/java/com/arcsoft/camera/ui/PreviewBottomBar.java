/*
 * Builds the preview's bottom control strip, with close on the left, shutter in the center and
 * album on the right, and turns touches on those buttons into numeric commands for a
 * UiCmdListener. The constructor lays out every view once, and the shutter image is picked from
 * ConfigMgr at that point. setListener must be called before touches have any effect, because
 * onTouch skips all handling while the listener is null. While one button is held down, onTouch
 * disables the others, and a disabled view's touch listener is not called until UP or CANCEL
 * re-enables it. The album setters take a button id and act only on ALBUM_BUTTON_ID.
 */
package com.arcsoft.camera.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.systemmgr.LogUtils;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.systemmgr.ToastMgr;
import com.arcsoft.camera.systemmgr.UiCmdListener;
import com.arcsoft.camera365.R;

/**
 * Implements both listener interfaces itself, so one onTouch can dispatch on the touched view's
 * id.
 */
public class PreviewBottomBar extends RelativeLayout implements View.OnLongClickListener, View.OnTouchListener {
	/**
	 * Prefix put in front of every log message from this bar.
	 */
	private final String tag = "PreviewRightBar ";
	private Context context = null;
	
	/**
	 * Receives the command codes. While it is null, onTouch skips the whole switch, so no button
	 * is disabled or re-enabled either.
	 */
	private UiCmdListener listener = null;	
	
	/**
	 * When true, setAlbumImageResource leaves the album image unchanged and only logs.
	 */
	private boolean doSwitchAnimation = false;
	
	private ImageView albumButton = null;
	
	private ImageView closeButton = null;
	
	public ImageView shutterButton = null;
	
	private ConfigMgr configMgr = null;
	
	public PreviewBottomBar(Context context, ConfigMgr configMgr,ToastMgr prompts) {
		super(context);
		this.context = context;
		this.configMgr = configMgr;
		// Touches on the bar itself also reach onTouch, but its id matches none of the cases, so
		// they are ignored and not consumed.
		setOnTouchListener(this);
		initLayout();
	}

	public void setListener(UiCmdListener listener) {
		this.listener = listener;
	}

	private void initLayout() {
		RelativeLayout bottomBar = new RelativeLayout(context);
		bottomBar.setBackgroundColor(context.getResources().getColor(R.color.top_bg));
		LayoutParams rlpbottomBar = new LayoutParams(
				LayoutParams.MATCH_PARENT, 
				ScaleUtils.scaleAdaptive(212));
		rlpbottomBar.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		addView(bottomBar, rlpbottomBar);
		
		// The same gap from the edge is used for the close button (left) and the album button
		// (right).
		int xMargin=ScaleUtils.scaleAdaptive(40);
		closeButton=new ImageView(context);
		// Clickable matters here. onTouch returns false, so the ImageView's own touch handling
		// must consume ACTION_DOWN for the UP or CANCEL of the same gesture to be delivered back
		// here.
		closeButton.setClickable(true);
		closeButton.setOnTouchListener(this);
		closeButton.setImageResource(R.drawable.btn_close);
		// The id is how onTouch tells the three buttons apart.
		closeButton.setId(CLOSE_BUTTON_ID);		
	    
		LayoutParams rlpCloseButton = new LayoutParams(
	    		ScaleUtils.scaleAdaptive(98), 
	    		ScaleUtils.scaleAdaptive(98));
	    rlpCloseButton.addRule(RelativeLayout.CENTER_VERTICAL);
	    rlpCloseButton.leftMargin = xMargin;
	    bottomBar.addView(closeButton, rlpCloseButton);
	    
		shutterButton = new ImageView(context);
		shutterButton.setClickable(true);
		shutterButton.setOnTouchListener(this);
		// take-picture mode: the timer mode shows the countdown shutter
		ConfigMgr.MConfigResult timer = configMgr.getConfigResult(16777221);
		// When the timer config is null or unsupported the plain shutter image is used.
		// The value is cast to Integer, so a non-Integer value throws ClassCastException.
		if(timer!=null && timer.supported)
		{
			 if(((Integer)timer.value).intValue() == 65552)
				 shutterButton.setImageResource(R.drawable.btn_countdown);
			 else
				  shutterButton.setImageResource(R.drawable.btn_takepic);
		}	
		else
			shutterButton.setImageResource(R.drawable.btn_takepic);
	    shutterButton.setId(SHUTTER_BUTTON_ID);
	    
	    LayoutParams rlpShutterButton = new LayoutParams(
	    		ScaleUtils.scaleAdaptive(160), 
	    		ScaleUtils.scaleAdaptive(160));
	    // Centered in the strip, between the close and album buttons.
	    rlpShutterButton.addRule(RelativeLayout.CENTER_IN_PARENT);
	    bottomBar.addView(shutterButton, rlpShutterButton);		
		
	    albumButton = new ImageView(context);
	    albumButton.setClickable(true);
	    albumButton.setOnTouchListener(this);
	    albumButton.setImageResource(R.drawable.btn_album);
	    albumButton.setId(ALBUM_BUTTON_ID);
	    
	    LayoutParams rlpAlbumButton = new LayoutParams(
	    		ScaleUtils.scaleAdaptive(98), 
	    		ScaleUtils.scaleAdaptive(98));
	    rlpAlbumButton.addRule(RelativeLayout.CENTER_VERTICAL);
	    rlpAlbumButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	    rlpAlbumButton.rightMargin = xMargin;
	    bottomBar.addView(albumButton, rlpAlbumButton);
	}

	/**
	 * Only ALBUM_BUTTON_ID has an effect, and any other id falls through the switch. Hidden means
	 * INVISIBLE, so the button keeps its place in the layout.
	 */
	public void setAlbumVisibility(int buttonId, boolean visibility) {
		
		switch (buttonId) {
		case ALBUM_BUTTON_ID:
			if (this.albumButton != null)
				this.albumButton.setVisibility(visibility?VISIBLE:INVISIBLE);
			break;
		}
	}

	/**
	 * Acts only for ALBUM_BUTTON_ID. onTouch also toggles the album button's enabled state during
	 * close and shutter presses, so a value set here can be replaced by the next such gesture.
	 */
	public void setAlbumEnabled(int buttonId, boolean enabled) {

		switch (buttonId) {
		case ALBUM_BUTTON_ID:
			if (this.albumButton != null)
				this.albumButton.setEnabled(enabled);
			break;
		}
	}

	/**
	 * Acts only for ALBUM_BUTTON_ID, and skips the change while doSwitchAnimation is true.
	 */
	public void setAlbumImageResource(int buttonId, int resId) {

		switch (buttonId) {
		case ALBUM_BUTTON_ID:
			if (this.doSwitchAnimation) {
				LogUtils.log(1, tag+ "mbDoSwitchAnimation is true, return!");
				break;
			} else {
				if (this.albumButton != null)
					this.albumButton.setImageResource(resId);
				break;
			}
		}
	}

	public void reset() {
	}

	// While a button is pressed the other buttons are disabled; the matching command codes go to the listener.
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		LogUtils.log(4, tag + "onTouch <---");
		if(listener != null) {
			switch (v.getId())
			   {			     
				    case CLOSE_BUTTON_ID:	
				    	// A DOWN on one side button disables the other until its UP or
				    	// CANCEL.
				    	if(event.getAction() == MotionEvent.ACTION_DOWN) 
				    		albumButton.setEnabled(false);
						else if(MotionEvent.ACTION_UP ==event.getAction() )
						{
							albumButton.setEnabled(true);
					    	// The album button is re-enabled before this command is sent, whereas
					    	// the album case below sends its command first and re-enables close
					    	// afterwards.
					    	listener.onCommand(117571591, null);
						}
						else if(MotionEvent.ACTION_CANCEL == event.getAction())
							albumButton.setEnabled(true);
					    break;
					    
				    case ALBUM_BUTTON_ID:	
				    	if(event.getAction() == MotionEvent.ACTION_DOWN) 
				    		closeButton.setEnabled(false);
						else if(MotionEvent.ACTION_UP ==event.getAction() )
						{	
							listener.onCommand(117571590, null);
							closeButton.setEnabled(true);
						}
						else if(MotionEvent.ACTION_CANCEL == event.getAction())
							closeButton.setEnabled(true);

					    break;
					    
				    case SHUTTER_BUTTON_ID:
					    switch(event.getAction()){
					         // Shutter DOWN disables both side buttons and sends three commands in
					         // this order; UP and CANCEL each send their own command and
					         // re-enable both.
					         case MotionEvent.ACTION_DOWN:
			                     closeButton.setEnabled(false);
			                     albumButton.setEnabled(false);
						         listener.onCommand(117571659, null);
					             listener.onCommand(117571586, null);
					             listener.onCommand(117571587, null);
						         break;
					         case MotionEvent.ACTION_UP:
		                         listener.onCommand(117571588, null);
		                         closeButton.setEnabled(true);
			                     albumButton.setEnabled(true);
		                         break;
					         case MotionEvent.ACTION_CANCEL:
			                	 listener.onCommand(117571589, null);
		                         closeButton.setEnabled(true);
			                     albumButton.setEnabled(true);
						         break;
					         default:
						         break;
					    }
					    break;

				// Like the shutter, with the cases in a different order; CANCEL here only sends its command.
				case RESERVED_BOTTOM_ID:
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						listener.onCommand(117571588, null);
						closeButton.setEnabled(true);
						albumButton.setEnabled(true);
						break;
					case MotionEvent.ACTION_CANCEL:
						listener.onCommand(117571589,null);
						break;
					case MotionEvent.ACTION_DOWN:
						closeButton.setEnabled(false);
						albumButton.setEnabled(false);
						listener.onCommand(117571659, null);
						listener.onCommand(117571586, null);
						listener.onCommand(117571587, null);
						break;
					}
				    break;				    
			}
			LogUtils.log(4, tag + "onTouch --->");
		}
		// Always returns false, so the touched view's own touch handling still runs; that handling
		// is what keeps the pressed state and the rest of the gesture coming.
		return false;
	}

	@Override
	public boolean onLongClick(View v) {
		// Sends its command and returns false, leaving the long press unconsumed.
		listener.onCommand(117571585, null);
		return false;
	}
	
	/**
	 * View ids set on the buttons and matched in onTouch; each constant must stay distinct for the
	 * switch to route correctly.
	 */
	public static final int ALBUM_BUTTON_ID=0x30000001;
	public static final int RESERVED_BOTTOM_ID=0x30000002;
	public static final int CLOSE_BUTTON_ID=0x30000003;
	public static final int SHUTTER_BUTTON_ID=0x30000004;
}
