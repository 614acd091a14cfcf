/*
 * Builds an eyebrow makeup panel by inflating a layout into this RelativeLayout. It then wires the
 * panel's painted and repair buttons, makeup select bar and scroll bar to helper listeners, each
 * of which receives this layout. Two sub-panels share the same space, and setView switches which
 * one is visible. Showing, hiding and the shown state all go through a BarAnimation that this view
 * owns. OnEyeBrowListener declares callbacks for template, style, group, feature, scroll and
 * visibility events, and this class only stores the registered instance.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.arcsoft.show.engine.Features;
import com.arcsoft.show.engine.MakeupGroup;
import com.arcsoft.show.engine.Style;
import com.velbevik.show.R;
import com.velbevik.show.widget.MakeupSelectBar;

public class EyeBrowLayout
extends RelativeLayout
{
  private static final String TAG = EyeBrowLayout.class.getSimpleName();
  private ImageView paintedButton;
  private LinearLayout paintedLayout;
  private ImageView repairButton;
  private LinearLayout repairLayout;
  public MakeupSelectBar selectBar;
  NewScrollBar scrollBar;
  /**
   * This field is package-private, so classes in this package, including the helper listeners
   * built in initView, can access it. It stays null until setOnEyeBrowListener is called.
   */
  OnEyeBrowListener listener;
  /**
   * Created during field initialization, before initView runs, so show and hide work as soon as
   * construction returns.
   */
  private BarAnimation animation = new BarAnimation(this, 1, false);
  
  public void setOnEyeBrowListener(OnEyeBrowListener paramOnEyeBrowListener)
  {
    this.listener = paramOnEyeBrowListener;
  }
  
  public EyeBrowLayout(Context context) {
        this(context, null);
    }

    public EyeBrowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor funnels into this one, so each instance inflates and wires its child views
     * exactly once.
     */
    public EyeBrowLayout(Context paramContext, AttributeSet paramAttributeSet,
        int paramInt)
        {
            super(paramContext, paramAttributeSet, paramInt);
            initView(paramContext);
        }
  
  private void initView(Context paramContext)
  {
    // The layout is inflated without a parent and added only at the end of initView. All the
    // findViewById lookups therefore run on the detached tree.
    View localView = View.inflate(paramContext, R.layout.eyebrow, null);
    this.paintedLayout = ((LinearLayout)localView.findViewById(R.id.painted_eyebrows_layout));
    this.repairLayout = ((LinearLayout)localView.findViewById(R.id.repair_eyebrows_layout));
    
    this.paintedButton = ((ImageView)localView.findViewById(R.id.painted_eyebrows_button));
    this.paintedButton.setOnClickListener(new EyeBrowLayoutClickListener(this));
    this.repairButton = ((ImageView)localView.findViewById(R.id.repair_eyebrows_button));
    this.repairButton.setOnClickListener(new EyeBrowLayoutStoreListener(this));
    this.selectBar = ((MakeupSelectBar)localView.findViewById(R.id.painted_eyebrows_selectbar));
    this.selectBar.setOnClickListener(new EyeBrowLayoutMakeupListener(this));
    this.scrollBar = ((NewScrollBar)localView.findViewById(R.id.scroll_bar));
    this.scrollBar.setOnSeekListener(new EyeBrowLayoutSeekListener(this));
    addView(localView);
  }
  
  protected void showRepairLayout()
  {
    // 8 is View.GONE and 0 is View.VISIBLE, so only one of the two panels takes up space at a
    // time.
    this.paintedLayout.setVisibility(8);
    this.repairLayout.setVisibility(0);
  }
  
  protected void showPaintedLayout()
  {
    this.paintedLayout.setVisibility(0);
    this.repairLayout.setVisibility(8);
  }
  
  public boolean selectBarContains(String paramString)
  {
    // Returns whatever selectGroup on the select bar reports for the given key.
    return this.selectBar.selectGroup(paramString);
  }
  
  public void show()
  {
    setShowAnimated(true);
  }
  
  public void setShowAnimated(boolean paramBoolean)
  {
    this.animation.show(paramBoolean);
  }
  
  public void hide()
  {
    setHideAnimated(true);
  }
  
  public void setHideAnimated(boolean paramBoolean)
  {
    this.animation.hide(paramBoolean);
  }
  
  /**
   * Overrides View.isShown. It reports the animation's showing state rather than the visibility of
   * this view and its parents.
   */
  public boolean isShown()
  {
    return this.animation.isShowing();
  }
  
  public boolean isAnimating()
  {
    return this.animation.isAnimating();
  }
  
  /**
   * Passing true shows the painted panel; passing false shows the repair panel.
   */
  public void setView(boolean paramBoolean)
  {
    if (paramBoolean) {
      showPaintedLayout();
    } else {
      showRepairLayout();
    }
  }
  
  public void setScrollProgress(int paramInt)
  {
    this.scrollBar.setProgress(paramInt);
  }
  
  //-----------------------------------------------------------------------------------------------
  //	Public interfaces
  //-----------------------------------------------------------------------------------------------
  public static interface OnEyeBrowListener
  {
    public abstract boolean onTemplateSelected(int index);
    
    public abstract void onStyleSelected(Style s);
    
    public abstract void onGroupSelected(String groupKey, String featureKey, int position, View feature, MakeupGroup group, LinearLayout linearLayout);
    
    public abstract void onFeatureChanged(Features.FeatureBase feature, int position, boolean makeup);
    
    public abstract void onScrollChanged(NewScrollBar scrollBar);
    
    public abstract void onVisibilityChanged(boolean show);
  }
}
