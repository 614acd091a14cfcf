/*
 * Toggles the like on an article row without waiting for the server. It sends the like or unlike
 * request, then at once flips the liked flag, updates the icon, text colour and like2 count, and
 * plays an add or remove animation on a separate overlay icon. The ArticleInfo is changed in
 * place, so anything that reads it later sees the new state.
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
import com.velbevik.show.server.data.ArticleInfo;
import com.velbevik.show.server.data.DoLikeParam;

/**
 * 点赞点击监听
 * 
 */
class LikeClickListener implements View.OnClickListener {

    final CollegeArticleListAdapter adapter;
    private final ArticleInfo info;
    private final ImageView likeIcon;
    private final TextView likeCountView;
    private final ImageView animatedIcon;
    
    LikeClickListener(CollegeArticleListAdapter adapter, ArticleInfo info, ImageView likeIcon,
            TextView likeCountView, ImageView animatedIcon) {
        this.adapter = adapter;
        this.info = info;
        this.likeIcon = likeIcon;
        this.likeCountView = likeCountView;
        this.animatedIcon = animatedIcon;
    }
    
    @Override
    public void onClick(View v) {
        DoLikeParam param = new DoLikeParam(adapter.context);
        param.setCid(info.getCid());
        param.setSectionid(0);
        param.setUserid(UserConfig.getInstance().getUserId());
        // Flag 1 asks for a like when the article is not liked, and 0 asks for an unlike. It is
        // computed from the state before the local toggle below.
        param.setFlag(info.getLiked() == 0 ? 1 : 0);
        // No callback is passed, so nothing in this listener reacts to the reply or restores the
        // old state.
        RPCClient.getInstance().requestDoLike(param, null);

        if (info.getLiked() == 0) {
            info.setLiked(1);
            likeIcon.setImageResource(R.drawable.icon_like_push);
            likeCountView.setTextColor(0xffd490c3);
            // Increments the count and clamps any result not above zero to 0. For example, 4
            // becomes 5, and Integer.MAX_VALUE wraps on the +1 and is clamped to 0.
            int like2 = info.getLike2() + 1 > 0 ? info.getLike2() + 1 : 0;
            info.setLike2(like2);
            // Counts above 999 display as "999+", so 1000 shows as 999+.
            if (like2 > 999) {
                likeCountView.setText(new StringBuilder().append(999).append("+").toString());
            } else {
                likeCountView.setText(like2 + "");
            }
            
            // The overlay icon is made visible before the animation starts. LikeAnimationListener
            // receives both this listener and that icon.
            Animation anim = AnimationUtils.loadAnimation(adapter.context, R.anim.zan_animation);
            anim.setAnimationListener(new LikeAnimationListener(this, animatedIcon));
            animatedIcon.setImageResource(R.drawable.jia1);
            animatedIcon.setVisibility(View.VISIBLE);
            animatedIcon.startAnimation(anim);
        } else {
            info.setLiked(0);
            likeIcon.setImageResource(R.drawable.icon_like_normal);
            likeCountView.setTextColor(0xff999999);
            // Decrements without going below zero, so 1 becomes 0 and 0 stays 0.
            int like2 = info.getLike2() - 1 > 0 ? info.getLike2() - 1 : 0;
            info.setLike2(like2);

            if (like2 > 999) {
                likeCountView.setText(new StringBuilder().append(999).append("+").toString());
            } else {
                likeCountView.setText(like2 + "");
            }
            
            Animation anim = AnimationUtils.loadAnimation(adapter.context, R.anim.zan_remove_animation);
            anim.setAnimationListener(new UnlikeAnimationListener(this, animatedIcon));
            animatedIcon.setImageResource(R.drawable.jian1);
            animatedIcon.setVisibility(View.VISIBLE);
            animatedIcon.startAnimation(anim);
        }
    }

}
