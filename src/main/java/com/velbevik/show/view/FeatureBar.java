/*
 * Scrollable bar of feature buttons, built from the engine's feature store when inflation
 * finishes. Each feature group becomes one CellLayout page added as a child, with one
 * text-and-icon button per item in row 0. Each button's tag is its feature name, and the selection
 * methods match that tag against feature keys. Show, hide and animation listener calls are
 * delegated to a BarAnimation created in the constructor. Clicks go to a helper listener built
 * with this bar.
 */
package com.velbevik.show.view;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.FeatureStore;
import com.arcsoft.show.engine.Features;
import com.arcsoft.show.engine.Style;
import com.velbevik.show.R;

import java.util.List;

public class FeatureBar extends ScrollLayout
{
  private static final String TAG = FeatureBar.class.getSimpleName();
  OnClickFeatureListener featureListener;
  private LayoutInflater inflater;
  private BarAnimation animation = null;
  private int textColor;
  private float textSize;
  public FeatureBar(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    animation = new BarAnimation(this, 1, false);
    this.inflater = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    // -1 is 0xFFFFFFFF, which is opaque white. The size is in scaled pixels, the unit
    // TextView.setTextSize takes.
    this.textColor = -1;
    this.textSize = 12.0F;
  }
  
  public FeatureBar(Context context, AttributeSet attrs)
  {
    this(context, attrs, 0);
  }
  
  protected void onFinishInflate()
  {
    super.onFinishInflate();
    try
    {
      List localList = Engine.getInstance().getFeatureStore().getFeatureGroups();
      if (localList != null)
      {
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so n is 4 dp converted to pixels and used as left
        // and right padding. For example, it is 8 px at a density of 2.0.
        int n = (int)TypedValue.applyDimension(1, 4.0F, getContext().getResources().getDisplayMetrics());
      
        int j;
        for (int i = 0; i < localList.size(); i++)
        {
          FeatureStore.FeatureGroup localGroup = (FeatureStore.FeatureGroup)localList.get(i);
          CellLayout localCellLayout = (CellLayout)this.inflater.inflate(R.layout.feature_cell_layout, this, false);
          addView(localCellLayout);
          for (j = 0; j < localGroup.items.size(); j++)
          {
            FeatureStore.FeatureItem localFeature = (FeatureStore.FeatureItem)localGroup.items.get(j);
            TextView localTextView = new TextView(getContext());
            localTextView.setSingleLine(true);
            localTextView.setTextSize(this.textSize);
            localTextView.setTextColor(this.textColor);
            // 17 is Gravity.CENTER.
            localTextView.setGravity(17);
            localTextView.setText(localFeature.nameRes);
            localTextView.setCompoundDrawablesWithIntrinsicBounds(0, localFeature.iconRes, 0, 0);
            localTextView.setPadding(n, 0, n, 0);
            // This stored feature name is what setFeatureSelected and setStyleSelected compare
            // against.
            localTextView.setTag(localFeature.name);
            localTextView.setOnClickListener(new FeatureButtonClickListener(this));
            CellLayout.LayoutParams localLayoutParams = (CellLayout.LayoutParams)localTextView.getLayoutParams();
            // Builds CellLayout params for column j, row 0 when the view has none, and otherwise
            // reuses the existing params. Either way, item j of a group sits in column j of row 0.
            if (localLayoutParams == null)
            {
              localLayoutParams = new CellLayout.LayoutParams(j, 0);
            }
            else
            {
              localLayoutParams.column = j;
              localLayoutParams.row = 0;
            }
            // -2 is WRAP_CONTENT for both dimensions. Index -1 appends the button after the page's
            // existing children.
            localLayoutParams.width = -2;
            localLayoutParams.height = -2;
            localCellLayout.addView(localTextView, -1, localLayoutParams);
          }
        }
      }

      // The bar starts invisible. If a resource lookup throws, this line is skipped and only a log
      // entry is written.
      setVisibility(INVISIBLE);
    } catch (Resources.NotFoundException e) {
        Log.e(TAG, "Can't find necessary layout elements for FeatureBar");
      }
  }
  
  public void setFeatureSelected(Features.FeatureBase feature)
  {
    if (feature == null)
    {
      return;
    }
    // A null feature changes nothing. Otherwise the loop stops at the first button whose tag
    // equals the feature's key and sets its selected state to the feature's enabled flag. Each
    // child is cast to CellLayout.
    for (int j = 0; j < getChildCount(); j++)
    {
      CellLayout localCellLayout = (CellLayout)getChildAt(j);
      for (int k = 0; k < localCellLayout.getChildCount(); k++)
      {
        View localbtn = localCellLayout.getChildAt(k);
        String key = (String)localbtn.getTag();
        if (feature.getKey().equals(key))
        {
          localbtn.setSelected(feature.getEnable());
          return;
        }
      }
    }
  }
  
  public void setStyleSelected(Style style)
  {
    if (style == null)
    {
      return;
    }
    // Checks every button. Buttons whose tag names a feature in the style take on that feature's
    // enabled flag, and the rest keep their current state.
    for (int j = 0; j < getChildCount(); j++)
    {
      CellLayout localCellLayout = (CellLayout)getChildAt(j);
      for (int k = 0; k < localCellLayout.getChildCount(); k++)
      {
        View localbtn = localCellLayout.getChildAt(k);
        String key = (String)localbtn.getTag();
        Features.FeatureBase feature = style.getFeature(key);
        if (feature != null) {
          localbtn.setSelected(feature.getEnable());
        }
      }
    }
  }
  
  public void setOnClickFeatureListener(OnClickFeatureListener listener)
  {
    this.featureListener = listener;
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
  
  public boolean isShowing()
  {
    return this.animation.isShowing();
  }
  
  public void setShow(boolean paramBoolean)
  {
    this.animation.setShow(paramBoolean);
  }
  
  public boolean isAnimating()
  {
    return this.animation.isAnimating();
  }
  
  public void setOnAnimationListener(BarAnimation.OnAnimationListener paramOnAnimationListener)
  {
    this.animation.setOnAnimationListener(paramOnAnimationListener);
  }
  
  //-----------------------------------------------------------------------------------------------
  // interfaces
  //-----------------------------------------------------------------------------------------------
  public static interface OnClickFeatureListener
  {
    public abstract void onFeatureClick(String group, String key);
  }
}
