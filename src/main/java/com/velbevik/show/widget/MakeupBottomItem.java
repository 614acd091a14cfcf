/*
 * Shows one makeup bar entry with a thumbnail, a name and a star badge, and marks a checked state
 * with a background drawable. Each child view is found by id on first use and then cached, so the
 * setters only work once the item's layout has been inflated into it.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velbevik.show.R;

public class MakeupBottomItem extends RelativeLayout {
    /**
     * Independent of View's selected state; MakeupBottomBar clears the two separately.
     */
    private boolean checked = false;
    private ImageView imageView; // 缩略图
    private TextView nameView;    // 名字
    private ImageView starView;   // 星
    
    public MakeupBottomItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public MakeupBottomItem(Context context) {
        this(context, null);
    }
    
    public MakeupBottomItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public boolean isChecked() {
        return checked;
    }
    
    public void setChecked(boolean check) {
        // The background is swapped only on a real change, so repeated calls with the same value
        // leave whatever background is current.
        if (checked != check) {
            checked = check;
            if (checked) {
                setBackgroundResource(R.drawable.ic_makeup_check);
            } else {
                // A null drawable removes the check background entirely rather than restoring one
                // from the layout.
                setBackgroundDrawable(null);
            }
        }
    }
    
    public void setImage(int id) {
        // If the id is absent from the inflated layout, the lookup stays null and the call does
        // nothing.
        if (imageView == null) {
            imageView = (ImageView)findViewById(R.id.item_image);
        }
        if (imageView != null) 
            imageView.setImageResource(id);
    }
    
    public void setName(int id) {
        if (nameView == null) {
            // The gravity is set on every call, just before the text.
            nameView = (TextView)findViewById(R.id.item_name);
        }
        if (nameView != null) {
            nameView.setGravity(Gravity.CENTER);
            nameView.setText(id);
        }
    }
    
    public void showStar() {
        if (starView == null) {
            starView = (ImageView)findViewById(R.id.item_star);
        }
        if (starView != null) {
            starView.setVisibility(View.VISIBLE);
        }
    }
    
    public void hideStar() {
        if (starView == null) {
            starView = (ImageView)findViewById(R.id.item_star);
        }
        if (starView != null) {
            starView.setVisibility(View.GONE);
        }
    }
    
    /**
     * Each of the three preferences defaults to true, so the star is hidden only when all three
     * have been stored as false. For example, two false values and one unset key still show it.
     */
    public void refreshStar(Context context) {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        boolean show1 = sp.getBoolean("flash_zznh", true);
        boolean show2 = sp.getBoolean("flash_mlyh", true);
        boolean show3 = sp.getBoolean("flash_mftx", true);
        
        if (starView == null) {
            starView = (ImageView)findViewById(R.id.item_star);
        }
        if (show1 || show2 || show3) {
            showStar();
        } else {
            hideStar();
        }
    }

}
