/*
 * Toggles a like on an article section in a list adapter. It sends a like or unlike request for
 * the course cid and section id without a callback. It then updates the section's liked flag and
 * like count, swaps the button background and plays a plus or minus animation over the item.
 */
package com.velbevik.show.college;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.server.RPCClient;
import com.velbevik.show.server.data.DoLikeParam;
import com.velbevik.show.server.data.SectionDetailInfo;

class ZanClickListener implements View.OnClickListener {

	final ArticleSectionListAdapter adapter;

	private final SectionDetailInfo sectionInfo;
	private final TextView likeButton;
	private final TextView likeCountView;
	private final ImageView animView;

	ZanClickListener(ArticleSectionListAdapter a, SectionDetailInfo data, TextView button, TextView count, ImageView anim) {
		adapter = a;
		sectionInfo = data;
		likeButton = button;
		likeCountView = count;
		animView = anim;
	}

	@Override
	public void onClick(View v) {
		DoLikeParam param = new DoLikeParam(adapter.context);
		param.setCid(adapter.sectionCourse.getCourseDetailInfo().getCid());
		param.setSectionid(sectionInfo.getSectionid());
		param.setUserid(UserConfig.getInstance().getUserId());
		// Flag 1 asks for a like when the section is not yet liked, 0 asks for an unlike
		// otherwise.
		param.setFlag(sectionInfo.getLiked() == 0 ? 1 : 0);
		// No callback is passed, and the UI below changes right away rather than after the server
		// replies.
		RPCClient.getInstance().requestDoLike(param, null);
		if (sectionInfo.getLiked() == 0) {
			sectionInfo.setLiked(1);
			likeButton.setBackgroundResource(R.drawable.like_push);
			// The new count is clamped at 0; for example, 4 likes become 5.
			int likes = sectionInfo.getLikes() + 1 > 0 ? sectionInfo.getLikes() + 1 : 0;
			sectionInfo.setLikes(likes);
			likeCountView.setText(likes + "");
			likeCountView.setVisibility(View.VISIBLE);
			Animation anim = AnimationUtils.loadAnimation(adapter.context, R.anim.zan_animation);
			anim.setAnimationListener(new ZanAddAnimationListener(this, animView));
			// The overlay is set visible before the animation starts, so the plus image shows
			// while it plays.
			animView.setImageResource(R.drawable.jia1);
			animView.setVisibility(View.VISIBLE);
			animView.startAnimation(anim);
		} else {
			sectionInfo.setLiked(0);
			likeButton.setBackgroundResource(R.drawable.like);
			// Also clamped at 0: 1 becomes 0 and the count is hidden, while a count already at 0
			// stays 0 instead of -1.
			int likes = sectionInfo.getLikes() - 1 > 0 ? sectionInfo.getLikes() - 1 : 0;
			sectionInfo.setLikes(likes);
			likeCountView.setText(likes + "");
			// INVISIBLE hides a zero count while keeping its layout space.
			if (likes == 0)
				likeCountView.setVisibility(View.INVISIBLE);
			Animation anim = AnimationUtils.loadAnimation(adapter.context, R.anim.zan_remove_animation);
			anim.setAnimationListener(new ZanRemoveAnimationListener(this, animView));
			// The minus image goes on the same overlay view used for likes, with the remove
			// animation.
			animView.setImageResource(R.drawable.jian1);
			animView.setVisibility(View.VISIBLE);
			animView.startAnimation(anim);
		}
	}

}
