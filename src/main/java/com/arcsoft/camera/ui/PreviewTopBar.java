/*
 * Builds the preview's top strip and the settings panel that drops below it. The strip holds a
 * flash button on the left, a settings button in the center with an indicator icon under it, and a
 * camera-switch button on the right. The panel is inflated with countdown, silence, touch-slot and
 * scale switchers. All views are created from the constructor, and the switchers' starting images
 * are read from ConfigMgr and from the default SharedPreferences. Touch and click handling sits in
 * separate listener classes, each built with this bar, so they share its package-visible fields
 * such as the switcher views, listener, preferences and is1To1. As an
 * OpenPageController.ExpandedWindow, the panel is expanded and collapsed through showView and
 * hideView.
 */
package com.arcsoft.camera.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.arcsoft.camera.configmgr.ConfigMgr;
import com.arcsoft.camera.modemgr.OpenPageController;
import com.arcsoft.camera.systemmgr.ScaleUtils;
import com.arcsoft.camera.systemmgr.ToastMgr;
import com.arcsoft.camera.systemmgr.UiCmdListener;
import com.arcsoft.camera365.R;

/**
 * The top bar of the preview page
 * Use {@link #hideScaleLayout()} to hide the aspectratio layout
 *
 */
public class PreviewTopBar extends RelativeLayout implements OpenPageController.ExpandedWindow {
	/**
	 * Prefix for log messages from this bar.
	 */
	private final String tag = "PreviewLeftBar ";
	
	/**
	 * Set through setOnScaleChangeListener; null until then.
	 */
	OnScaleChangeListener scaleChangeListener;

	Context context = null;
	ConfigMgr configMgr = null;
	ToastMgr toastMgr=null;
	
	ImageView settingsButton=null;
	ImageView settingsIcon=null;
	ImageView switchCameraButton=null;
	ImageView flashButton=null;
	private View topBarBackground=null;
	private ImageView flashIcon = null;
	
	UiCmdListener listener;
	
	LinearLayout settingsPanel = null;
	int panelState = 0x01;
	
	/**
	 * scaleLayout and the four switchers below are looked up by id in the inflated settings panel.
	 */
	private View scaleLayout = null;
	ImageView countdownSwitcher = null;	
	ImageView silenceSwitcher = null;
	ImageView touchSlotSwitcher = null;	
	ImageView scaleSwitcher = null;
	
	SharedPreferences preferences = null;
	/**
	 * Aspect-ratio flag read from the preference key is_1to1, defaulting to true when the key is
	 * absent.
	 */
	boolean is1To1 = false;

	/**
	 * Constructor
	 * @param context application context
	 * @param configMgr configMgr
	 * @param prompts prompt manager
	 */
	public PreviewTopBar(Context context, ConfigMgr configMgr, ToastMgr prompts) {
		super(context);
		this.context = context;
		this.configMgr = configMgr;
		this.toastMgr=prompts;
		initViews();
	}

	/**
	 * Set the command listener
	 * @param listener the command listener
	 */
	public void setListener(UiCmdListener listener) {
		this.listener = listener;
	}
	/**
	 * Set listener for scale changes
	 * @param scaleChangeListener the scalechange listener
	 */
	public void setOnScaleChangeListener(
			OnScaleChangeListener scaleChangeListener) {
		this.scaleChangeListener = scaleChangeListener;
	}
	/**
	 * Adds children in a fixed order: background, flash, settings button, settings icon, settings
	 * panel, then the switch-camera button. The panel's BELOW rule needs SETTINGS_ICON_ID already
	 * set on the icon when inflateSettingsPanel runs.
	 */
	private void initViews() {
		topBarBackground=new View(context);
		topBarBackground.setBackgroundColor(context.getResources().getColor(R.color.top_bg));
		LayoutParams tllBackgroundParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, 
				ScaleUtils.scaleAdaptive(110));
		tllBackgroundParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		addView(topBarBackground,tllBackgroundParams);
		
		// The same inset is used from the left edge for flash and from the right edge for camera
		// switch.
		int sideMargin=ScaleUtils.scaleAdaptive(74);
		
		LayoutParams RPflashButton = new LayoutParams(
				ScaleUtils.scaleAdaptive(76), 
				ScaleUtils.scaleAdaptive(76));
		
		RPflashButton.leftMargin = sideMargin;
		RPflashButton.topMargin=ScaleUtils.scaleAdaptive(15);
		flashButton=new ImageView(context);
		flashButton.setClickable(true);
		flashButton.setImageResource(R.drawable.camera_icon_flash_auto);
		flashButton.setOnTouchListener(new PreviewTopBarFlashTouchListener(this));
		flashButton.setId(FLASH_ID);
		addView(flashButton, RPflashButton);
		flashButton.setVisibility(VISIBLE);
		// flashIcon is the same view as flashButton, and setFlashVisibility goes through this
		// alias.
		flashIcon = flashButton;

		settingsButton = new ImageView(context);
		settingsButton.setImageResource(R.drawable.btn_setting);
		LayoutParams RPsettingsButton = new LayoutParams(
				ScaleUtils.scaleAdaptive(76), 
				ScaleUtils.scaleAdaptive(76));
		RPsettingsButton.addRule(RelativeLayout.CENTER_HORIZONTAL);
		RPsettingsButton.topMargin=ScaleUtils.scaleAdaptive(15);
		// Unlike the other buttons, settings reacts through a click listener rather than a touch
		// listener.
		settingsButton.setOnClickListener(new SettingsClickListener(this));
		addView(settingsButton,RPsettingsButton);
		settingsButton.setId(SETTINGS_BUTTON_ID);
		
		settingsIcon = new ImageView(context);
		settingsIcon.setImageResource(R.drawable.btn_setting_icon);
		LayoutParams RPsettingsIcon = new LayoutParams(
		    												ScaleUtils.scaleAdaptive(56),
		    												ScaleUtils.scaleAdaptive(12));
		RPsettingsIcon.addRule(RelativeLayout.CENTER_HORIZONTAL);
		RPsettingsIcon.topMargin=ScaleUtils.scaleAdaptive(5);
		// The icon sits under the settings button. While the icon is GONE, RelativeLayout follows
		// the icon's own BELOW rule, so the panel placed below the icon ends up directly under the
		// settings button.
		RPsettingsIcon.addRule(RelativeLayout.BELOW, SETTINGS_BUTTON_ID);
		addView(settingsIcon, RPsettingsIcon);
		settingsIcon.setId(SETTINGS_ICON_ID);
		// Hidden at first; showSettingsPanel makes it visible.
		settingsIcon.setVisibility(GONE);
		
		// initViews runs once from the constructor with the panel still null, so this always
		// inflates; the check only matters on a repeat call.
		if(settingsPanel == null) {
			inflateSettingsPanel();
		}
		
		switchCameraButton = new ImageView(context);
		switchCameraButton.setClickable(true);
		switchCameraButton.setOnTouchListener(new SwitchCameraTouchListener(this));
		switchCameraButton.setImageResource(R.drawable.btn_switch_camera);
		switchCameraButton.setId(SWITCH_CAMERA_ID);
		
		LayoutParams RPswitchCameraButton = new LayoutParams(
																ScaleUtils.scaleAdaptive(76),
																ScaleUtils.scaleAdaptive(76));
		RPswitchCameraButton.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		RPswitchCameraButton.rightMargin=sideMargin;
		RPswitchCameraButton.topMargin=ScaleUtils.scaleAdaptive(15);
		
		addView(switchCameraButton, RPswitchCameraButton);
	}
	
    /**
     * Set the visibility of the flash controller
     * @param isShow if the flash controller is visible
     */
	public void setFlashVisibility(boolean isShow) {
    	// INVISIBLE rather than GONE keeps the button's space in the layout.
    	if(isShow)
    		flashIcon.setVisibility(VISIBLE);
    	else
    		flashIcon.setVisibility(INVISIBLE);
	}
	
	/**
     * Set the visibility of the camera switch controller
     * @param isShow if the switch controller is visible
     */
	public void setSwitchCameraVisibility(boolean isShow) {
        if(isShow)
        	switchCameraButton.setVisibility(VISIBLE);
        else
        	switchCameraButton.setVisibility(INVISIBLE);
	}
	
	/**
     * Show the setting panel
     */
	public void showSettingsPanel() {
		// The panel and the indicator icon become visible at once, before any animation plays.
		settingsPanel.setVisibility(VISIBLE);
		settingsIcon.setVisibility(VISIBLE);
		AnimationSet animSet = new AnimationSet(false);
		ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 0.24358974f, 
				Animation.RELATIVE_TO_SELF, 0f, 
				Animation.RELATIVE_TO_SELF, 0f);
		scaleAnim.setDuration(ANIMATION_DURATION);
		scaleAnim.setAnimationListener(new SettingsShowAnimationListener(this));
		settingsPanel.startAnimation(animSet);	
	}

	/**
     * Hide the setting panel
     */
	public void hideSettingsPanel() {
		// Does nothing when the panel was never inflated or is not VISIBLE.
		if(settingsPanel != null) {
			if(settingsPanel.getVisibility() == VISIBLE) {
				// Scales the panel's height from full down to 152/800 (0.19), with the pivot at
				// its top-left corner, so it shrinks upward toward the settings button over
				// ANIMATION_DURATION.
				ScaleAnimation scaleAnim = new ScaleAnimation(1.0f, 1.0f, 1.0f, 152f / 800f, 
						Animation.RELATIVE_TO_SELF, 0f, 
						Animation.RELATIVE_TO_SELF, 0f);
				scaleAnim.setDuration(ANIMATION_DURATION);
				scaleAnim.setAnimationListener(new SettingsHideAnimationListener(this));
				
				settingsPanel.startAnimation(scaleAnim);	
				// The settings button is disabled as the collapse starts; this method does not
				// re-enable it, and the hide listener is given this bar.
				settingsButton.setEnabled(false);
			}
		}
	}
	
	/**
	 * Duration in milliseconds used by the panel's show and hide animations.
	 */
	private static final int ANIMATION_DURATION = 150;
	
	private void inflateSettingsPanel() {
		LayoutInflater myInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the layout root's own size attributes are dropped, and the
		// scaled 720 by 240 params below decide its size.
		settingsPanel = (LinearLayout) myInflater.inflate(R.layout.settingview, null);
		LayoutParams RPsettingsPanel = new LayoutParams(                                                                    
														ScaleUtils.scaleAdaptive(720),
														ScaleUtils.scaleAdaptive(240));
		RPsettingsPanel.addRule(RelativeLayout.CENTER_HORIZONTAL);
		RPsettingsPanel.addRule(RelativeLayout.BELOW, SETTINGS_ICON_ID);
		addView(settingsPanel, RPsettingsPanel);
		settingsPanel.setId(SETTINGS_PANEL_ID);

		// find out all images in settings panel

		scaleLayout = (View) settingsPanel.findViewById(R.id.scale_layout);

		countdownSwitcher = (ImageView) settingsPanel
				.findViewById(R.id.countdown_switcher);
		silenceSwitcher = (ImageView) settingsPanel
		.findViewById(R.id.slience_switcher);
		touchSlotSwitcher = (ImageView) settingsPanel
				.findViewById(R.id.touchslot_switcher);
		scaleSwitcher = (ImageView) settingsPanel
				.findViewById(R.id.scale_switcher);

		// init the settings

		ConfigMgr.MConfigResult timer = configMgr.getConfigResult(16777221);
        // The countdown image is set only when the config is present and supported; otherwise the
        // switcher keeps its image as inflated.
        if(timer!=null && timer.supported) {
        	if (((Integer)timer.value).intValue() == 65552)
        		countdownSwitcher.setImageResource(R.drawable.countdown_setting_on);
        	else
        		countdownSwitcher.setImageResource(R.drawable.countdown_setting_off);
        }
        
        // Same pattern for touch slot: a value of 2 selects the on image, and any other Integer
        // selects the off image.
        ConfigMgr.MConfigResult ts=configMgr.getConfigResult(16781351); 
        if(ts != null && ts.supported) {
        	if (((Integer)ts.value).intValue() == 2)
        		touchSlotSwitcher.setImageResource(R.drawable.touchslot_setting_on);
        	else
        		touchSlotSwitcher.setImageResource(R.drawable.touchslot_setting_off);
        }
		
        // Precondition: this config result and its value must be non-null, because the value is
        // cast to Boolean and unboxed with no check.
        Boolean silence = (Boolean)configMgr.getConfigResult(16777225).value;
        if (silence)
        	silenceSwitcher.setImageResource(R.drawable.slience_setting_on);
        else
        	silenceSwitcher.setImageResource(R.drawable.slience_setting_off);
        
        // Uses the application context's default preferences, kept in a field where the listeners
        // that receive this bar can reach it.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        is1To1 = preferences.getBoolean("is_1to1", true);
        if (is1To1)
        	scaleSwitcher.setImageResource(R.drawable.scale_switcher43);
        else
        	scaleSwitcher.setImageResource(R.drawable.scale_switcher11);
		
		// register listener on the settings images
        
        countdownSwitcher.setOnClickListener(new CountdownClickListener(this));
        // Each switcher gets both a click listener and a touch listener, each constructed with
        // this bar.
        countdownSwitcher.setOnTouchListener(new CountdownTouchListener(this));
        
        touchSlotSwitcher.setOnClickListener(new TouchSlotClickListener(this));
        touchSlotSwitcher.setOnTouchListener(new TouchSlotTouchListener(this));
        
        silenceSwitcher.setOnClickListener(new SilenceClickListener(this));
        silenceSwitcher.setOnTouchListener(new SilenceTouchListener(this));
        
        scaleSwitcher.setOnClickListener(new ScaleClickListener(this));
        scaleSwitcher.setOnTouchListener(new ScaleTouchListener(this));
	}
	
	/**
	 * Reacts only when the given view is the settings panel itself, by identity; any other view is
	 * ignored.
	 */
	@Override
	public void showView(View view)
	{
		if(view == settingsPanel) {
			showSettingsPanel();
		}
	}
	
	/**
	 * Same identity check; collapsing goes through hideSettingsPanel, which ignores a panel that
	 * is not VISIBLE.
	 */
	@Override
	public void hideView(View view)
	{
		if(view == settingsPanel) {
			hideSettingsPanel();
		}
	}
	
	/**
	 * Listener that can be set to get notified when the scale setting is changed
	 *
	 */
	public interface OnScaleChangeListener {
		
		/**
		 * Called when the scale setting is set to a new value
		 * @param is1To1 true if the aspectratio is changed to 1:1
		 */
		public abstract void onScaleChanged(boolean is1To1);
		
	}
	
	/**
	 * Hides the aspect-ratio row with GONE, so it takes no space in the panel. The null check
	 * covers an inflated layout that has no scale_layout, for which findViewById returns null.
	 */
	public void hideScaleLayout() {
		if (scaleLayout != null) {
			scaleLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Ids given to views with setId and referenced by the BELOW rules in this bar.
	 */
	public static final int SWITCH_CAMERA_ID          				=0x40000002;
	public static final int FLASH_ID                                =0x40000003;
	public static final int RESERVED_ID                             =0x40000004;
	public static final int SETTINGS_BUTTON_ID                      =0x40000005;
	public static final int SETTINGS_PANEL_ID                       =0x40000006;
	public static final int SETTINGS_ICON_ID                        =0x40000007;
}
