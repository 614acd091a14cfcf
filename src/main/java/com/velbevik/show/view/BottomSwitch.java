/*
 * A bar holding a check box that slides in and out from the bottom edge. Every show, hide and
 * state query goes to a BarAnimation that starts in the hidden state. The check box is looked up
 * once after inflation and gets a click listener built with this switch, and this class holds the
 * key and change listener for that use.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.velbevik.show.R;

public class BottomSwitch extends LinearLayout {
    private static final String TAG = NewScrollBar.class.getSimpleName();
    /**
     * Null until onFinishInflate, so setChecked must not be called before inflation.
     */
    CheckBox checkBox;
    String key;
    private BarAnimation animation = null;
    
    public interface OnChangeListener{
        public void onKeyChanged(String key);
    }
    
    OnChangeListener listener;

    public BottomSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The hidden start applies only to the animation's state; the view's own visibility comes
        // from the layout.
        animation = new BarAnimation(
                this, BarAnimation.DIRECTION_BOTTOM, false);
    }
    
    public void setChecked(boolean isCheck){
        checkBox.setChecked(isCheck);
    }

    public BottomSwitch(Context context) {
        this(context, null);
    }
    
    public void setKey(String key){
        this.key = key; 
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        if(checkBox == null) {
            checkBox = (CheckBox) findViewById(R.id.switch_checkbox);
            checkBox.setOnClickListener(new BottomSwitchClickListener(this));
        }
    }
    
    public void setOnChangeListener(OnChangeListener l) {
        listener = l;
    }
    
    public void show() {
        show(true);
    }

    public void show(boolean animate) {
        animation.show(animate);
    }

    public void hide() {
        hide(true);
    }

    public void hide(boolean animate) {
    	animation.hide(animate);
    }

    public boolean isBarVisible() {
        return animation.isVisible();
    }

    public void setShow(boolean isShow) {
    	animation.setShow(isShow);
    }

    public boolean isBarIdle() {
        return animation.isIdle();
    }
}
