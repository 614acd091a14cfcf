/*
 * Builds a strip of five channel entries by inflating R.layout.group_horizontal_scrollview
 * directly into this LinearLayout. The constructor inflates the layout, attaches one click
 * listener to each entry layout, and then starts a ChannelImageLoadThread. Each listener and the
 * thread receive this view. The icon fields, the context and the handler are package-private, so
 * objects in the same package that hold this view can reach them.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velbevik.show.R;

public class GroupHorizontalScrollView extends LinearLayout {
	
	private LinearLayout rootView;
	
	ImageView photoIcon;
	ImageView makeupIcon;
	ImageView hairIcon;
	ImageView bodyIcon;
	ImageView skinIcon;
	Context context;
	
	/**
	 * Field initializers run before the constructor body, so this handler exists before the load
	 * thread starts. The no-argument Handler binds to the looper of the thread that constructs the
	 * view.
	 */
	Handler handler = new Handler();
	
	public GroupHorizontalScrollView(Context context) {
		this(context, null);
	}
	
	public GroupHorizontalScrollView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// With a non-null root and attachToRoot true, the inflater returns that root, so rootView
		// is this view itself.
		rootView = (LinearLayout) inflater.inflate(R.layout.group_horizontal_scrollview, this);
		initViews();
		
		startBackgroundTask();
	}
	
	private void initViews() {
		photoIcon = (ImageView) rootView.findViewById(R.id.photo_icon);
		makeupIcon = (ImageView) rootView.findViewById(R.id.makeup_icon);
		hairIcon = (ImageView) rootView.findViewById(R.id.hair_icon);
		bodyIcon = (ImageView) rootView.findViewById(R.id.body_icon);
		skinIcon = (ImageView) rootView.findViewById(R.id.skin_icon);
		
		LinearLayout photoLayout = (LinearLayout) rootView.findViewById(R.id.photo_layout);
		LinearLayout makeupLayout = (LinearLayout) rootView.findViewById(R.id.makeup_layout);
		LinearLayout hairLayout = (LinearLayout) rootView.findViewById(R.id.hair_layout);
		LinearLayout bodyLayout = (LinearLayout) rootView.findViewById(R.id.body_layout);
		LinearLayout skinLayout = (LinearLayout) rootView.findViewById(R.id.skin_layout);
		
		photoLayout.setOnClickListener(new ShowChannelClickListener(this));
		makeupLayout.setOnClickListener(new MakeupChannelClickListener(this));
		hairLayout.setOnClickListener(new HairChannelClickListener(this));
		bodyLayout.setOnClickListener(new BodyChannelClickListener(this));
		skinLayout.setOnClickListener(new SkinChannelClickListener(this));
	
		
	}
	
	private void startBackgroundTask() {
		new ChannelImageLoadThread(this).start();
	}

}
