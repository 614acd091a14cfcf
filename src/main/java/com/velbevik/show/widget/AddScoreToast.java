/*
 * Shows a score gain as a centred, long-duration toast whose view holds a score line and a title.
 * Calling show() queues the toast and starts an enter animation on the inner layout. When the
 * enter animation ends, its listener starts the exit animation on the same layout. When the exit
 * animation ends, the whole view is set GONE. Both listener classes and the view are inner
 * classes, so they share the toast's addScoreView field.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velbevik.show.R;

public class AddScoreToast extends  Toast {
	
	private AddScoreView addScoreView;

	public AddScoreToast(Context context, String text, int score) {
		super(context);
		
		addScoreView = new AddScoreView(context);

		setView(addScoreView);
		setDuration(Toast.LENGTH_LONG);
		setGravity(Gravity.CENTER, 0, 0);
		
		// The score gets a leading plus sign, so a score of 10 is shown as "+10".
		addScoreView.setAddScore("+"+String.valueOf(score));
		addScoreView.setAddTitle(text);
	}

	@Override
	public void show() {
		super.show();
		
		// The view stores fresh listeners and starts the enter/exit chain each time show() is
		// called on this toast.
		addScoreView.startEnterAnimation();
	}
	
	
	/**
	 * Runs after the exit animation and sets the content GONE, so the text can disappear before
	 * the toast window itself closes.
	 */
	class AddScoreExitAnimationListener implements AnimationListener {

		public void onAnimationStart(Animation animation) {
			
		}
		
		public void onAnimationEnd(Animation animation) {

			addScoreView.setVisibility(View.GONE);
			
		}

		public void onAnimationRepeat(Animation animation) {
			
		}
		
	};
	
	/**
	 * Links the two animations: the end of the enter animation starts the exit animation.
	 */
	class AddScoreEnterAnimationListener implements AnimationListener {

		public void onAnimationStart(Animation animation) {
			
		}
		
		public void onAnimationEnd(Animation animation) {
			
			// The exit animation plays on the same addLayout that just finished entering, so the
			// two play back to back on one view.
			addScoreView.addLayout.startAnimation(addScoreView.exitAnimation);
			
		}

		public void onAnimationRepeat(Animation animation) {
			
		}
		
	};
	
	
	/**
	 * It is an inner class rather than a static one, so it can create the outer toast's listener
	 * classes, which read addScoreView.
	 */
	public class AddScoreView extends LinearLayout {
		
		private Context context;
		
		private LinearLayout layout;
		
		private TextView scoreText;
		private TextView titleText;
		
		private Animation enterAnimation;
		Animation exitAnimation;
		
		LinearLayout addLayout;
		

		public AddScoreView(Context context) {
			this(context, null);
		}
		
		public AddScoreView(Context context, AttributeSet attrs) {
			super(context, attrs);
			
			this.context = context;
			
			// When inflate is given a non-null root it attaches the layout to that root and
			// returns the root, so layout is this view, which is why the cast to LinearLayout
			// holds.
			layout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.layout_add_score, this);
			
			scoreText = (TextView) layout.findViewById(R.id.tv_add_score_num);
			titleText = (TextView) layout.findViewById(R.id.tv_add_score_title);
			
			addLayout = (LinearLayout) layout.findViewById(R.id.layout_add_view);
			
			enterAnimation = AnimationUtils.loadAnimation(context, R.anim.add_score_enter);
			exitAnimation = AnimationUtils.loadAnimation(context, R.anim.add_score_exit);
		}
		
		public void setAddScore(String score) {
			
			// The null checks let a layout without these ids skip the text instead of throwing.
			if (scoreText != null) {
				scoreText.setText(score);
			}
		}
		
		public void setAddTitle(String text) {
			
			if (titleText != null) {
				titleText.setText(text);
			}
		}
		
		public void startEnterAnimation() {
			// Resets visibility, because the exit listener may have set the view GONE after an
			// earlier run.
			setVisibility(View.VISIBLE);
			
			// Both listeners are set before the enter animation starts, so the end of the enter
			// animation is sure to trigger the exit animation.
			exitAnimation.setAnimationListener(new AddScoreExitAnimationListener());
			enterAnimation.setAnimationListener(new AddScoreEnterAnimationListener());
			
			addLayout.startAnimation(enterAnimation);
		}
	}
}
