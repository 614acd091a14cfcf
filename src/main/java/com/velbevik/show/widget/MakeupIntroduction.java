/*
 * Inflates a two-panel makeup introduction, a short intro panel and a detail panel, and fills them
 * from a MakeUpInfo. It switches between the panels with one BarAnimation per panel. The needShow
 * flag records whether the whole view is meant to be visible, so a caller can hide it with
 * hideImmediately and bring it back with showIfNeeded. The constructor finds the child views and
 * attaches the click handlers. setData can be called at any time afterwards to refresh the text
 * and the author icon.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.Common;
import com.velbevik.show.R;
import com.velbevik.show.server.data.MakeUpInfo;
import com.velbevik.show.utils.BitmapUtils;
import com.velbevik.show.utils.MD5Utils;
import com.velbevik.show.utils.PxDpTransformer;
import com.velbevik.show.view.BarAnimation;

public class MakeupIntroduction extends RelativeLayout {
    public Context context;
    /**
     * Drives detailLayout, while introAnimation drives introLayout. Both are created in the
     * constructor, so every show and hide method can use them without null checks.
     */
    private BarAnimation detailAnimation = null;
    private BarAnimation introAnimation = null;
    
    // Whether the view is shown by showIfNeeded().
    private boolean needShow = false;
    
    public MakeupIntroduction(Context context) {
        this(context, null);
    }
    
    public MakeupIntroduction(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public MakeupIntroduction(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // With a non-null root, inflate attaches the layout to this view and returns this view
        // itself, so the lookups below search the whole inflated tree.
        RelativeLayout makeupLinearLayout = (RelativeLayout)LayoutInflater.from(context)
                .inflate(R.layout.makeup_introducion, this);
        introLayout = (RelativeLayout)makeupLinearLayout.findViewById(R.id.makeup_introduction);
        detailLayout = (RelativeLayout)makeupLinearLayout.findViewById(R.id.makeup_introduction_detail);
        titleView = (TextView)makeupLinearLayout.findViewById(R.id.makeup_title);
        // Caps the description shown in titleView at three lines.
        titleView.setMaxLines(3);
        authorIcon = (ImageView)makeupLinearLayout.findViewById(R.id.author_icon);
        authorNameView = (TextView)makeupLinearLayout.findViewById(R.id.author_name);
        authorLevelView = (TextView)makeupLinearLayout.findViewById(R.id.author_level);
        gotoView =(TextView)makeupLinearLayout.findViewById(R.id.goto_introducion);
        showButton = (ImageView)makeupLinearLayout.findViewById(R.id.show_makeup_introduction);
        hideButton = (ImageView)makeupLinearLayout.findViewById(R.id.hide_makeup_introduction);
        detailAnimation = new BarAnimation(detailLayout, 3, false); 
        introAnimation = new BarAnimation(introLayout, 3, false); 
        // This must come after the findViewById calls, because it dereferences introLayout,
        // hideButton and gotoView.
        setListeners();
        
    
    }
    
    public RelativeLayout introLayout,detailLayout;
    public TextView titleView;
    public ImageView authorIcon;
    public TextView authorNameView;
    public TextView authorLevelView;
    public TextView gotoView;
    public ImageView showButton;
    public ImageView hideButton;
    String makeupName;
    String shareUrl;
    public void setListeners(){
        introLayout.setOnClickListener(new MakeupIntroductionNextClick(this));
        hideButton.setOnClickListener(new MakeupIntroductionCloseClick(this));
        gotoView.setOnClickListener(new MakeupTutorialClick(this));
    }
    
    public void setData(MakeUpInfo data){
        // Used as both the requested width and height of the author icon decode: 33 passed through
        // PxDpTransformer.dpToPx.
        int iconSize = PxDpTransformer.dpToPx(context, 33);
        // Without an author, the author name, level and icon keep whatever an earlier setData call
        // put there.
        if(data.getAuthor()!=null){
            authorNameView.setText(data.getAuthor().getNickname());
            authorLevelView.setText(data.getAuthor().getLevel());
            // The file name is the MD5 of the icon string's bytes, looked up inside
            // DAILY_MAKEUP_DIR_PATH, so the icon must already be stored there under that name. A
            // null or recycled bitmap leaves the current image in place.
            String iconPath = MD5Utils.md5OfBytes(data.getAuthor().getIcon().getBytes());
            Bitmap iconBitmap = BitmapUtils.loadFileWithOptions(Common.DAILY_MAKEUP_DIR_PATH + "/" + iconPath, false, false, iconSize, iconSize);
            if (authorIcon != null && iconBitmap != null && !iconBitmap.isRecycled())
                authorIcon.setImageBitmap(iconBitmap);
        }
        titleView.setText(data.getDescription());
        // The name and share URL are only stored here, not displayed.
        makeupName = data.getName();
        shareUrl = data.getShareurl();
    }
    
    
    public void setNeedShow(boolean s) {
        needShow = s;
    }
    
    /**
     * Restores visibility only if the last show or hide call left needShow true.
     */
    public void showIfNeeded() {
        if (needShow) {
            show();
        }
    }
    
    public void show() {
        needShow = true;
        setVisibility(View.VISIBLE);
    }
    
    public void hide() {
        needShow = false;
        setVisibility(View.GONE);
    }
    
    /**
     * Leaves needShow unchanged, so a later showIfNeeded brings the view back if it was meant to
     * be showing.
     */
    public void hideImmediately() {
        setVisibility(View.GONE);
    }
  
    /**
     * Makes the view visible first, then hides introLayout and shows detailLayout, the same panel
     * state that showIntro produces.
     */
    public void showWithAnimation() {
        needShow = true;
        setVisibility(View.VISIBLE);
        introAnimation.hide(false);
        detailAnimation.show();
    }
    
    public void hideWithAnimation() {
        // Both panels are hidden before the view goes GONE, so the next showWithAnimation starts
        // from both panels hidden.
        needShow = false;
        introAnimation.hide(false);
        detailAnimation.hide(false);
        setVisibility(View.GONE);
    }
    
    /**
     * Animates introLayout out and detailLayout in; showDetail performs the opposite pair.
     */
    public void showIntro(){
        introAnimation.hide(false);
        detailAnimation.show();
    }
    public void showDetail(){
        detailAnimation.hide(false);
        introAnimation.show();
    }
    
}
