/*
 * Builds a horizontally scrolling bar with one MakeupBottomItem for each non-null entry in the
 * engine's makeup feature group. It then keeps each item's highlight in step with the engine's
 * feature and style objects. onFinishInflate creates a single horizontal LinearLayout and fills it
 * once. selectFeature, selectStyle, clearSelection and clearChecked all walk that layout's
 * children, and the first two rely on each item carrying its FeatureStore.FeatureItem as a tag.
 * The bar ends inflation invisible, so the host has to make it visible itself.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.FeatureStore;
import com.arcsoft.show.engine.Features;
import com.arcsoft.show.engine.Style;
import com.velbevik.show.R;

public class MakeupBottomBar extends HorizontalScrollView {
    private static final String logTag = MakeupBottomBar.class.getSimpleName();
    private LayoutInflater inflater;
    
    public interface OnClickListener {
        public void onItemClick(final View view, final ViewGroup parent, final int groupIndex_);
    }
    /**
     * Stays null until setOnClickListener(MakeupBottomBar.OnClickListener) is called.
     */
    MakeupBottomBar.OnClickListener clickListener;
    
    public MakeupBottomBar(Context context) {
        this(context, null);
    }
    
    public MakeupBottomBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
 
    public MakeupBottomBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Kept for onFinishInflate, which inflates one btn_makeup_bottom view per feature item.
        inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }
    
   
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        
        try {
            // Runs after the XML children exist. A null group adds no layout at all, so the select
            // and clear methods then have nothing to walk.
            FeatureStore.FeatureGroup featureGroup = Engine.getInstance().getFeatureStore().getMakeupFeatureGroup();
            if (featureGroup != null) {
                LinearLayout layout = new LinearLayout(getContext());
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.FILL_PARENT, 
                        FrameLayout.LayoutParams.FILL_PARENT));
                addView(layout);
                // Null items are skipped without leaving a gap, so i is the position in the
                // feature group and can differ from the view's position in the layout. The tag,
                // not the position, links a view to its feature.
                for (int i=0; i<featureGroup.items.size(); ++i) {
                    FeatureStore.FeatureItem item = featureGroup.items.get(i);
                    if (item != null) {
                        // attachToRoot is false so that btn_makeup_bottom's layout params are
                        // resolved against the LinearLayout, and the view is added explicitly at
                        // the end of the loop.
                        MakeupBottomItem entryLayout = 
                                (MakeupBottomItem)inflater.inflate(R.layout.btn_makeup_bottom, layout, false);
                        entryLayout.setImage(item.iconRes);
                        entryLayout.setName(item.nameRes);
                        // Disable star by default.
                        entryLayout.hideStar();
                        // selectFeature and selectStyle read this tag back to match views to
                        // features by item.name.
                        entryLayout.setTag(item);
                        // The handler receives this bar, the shared layout and the feature-group
                        // index i.
                        entryLayout.setOnClickListener(new MakeupBottomBarItemClick(this, layout, i));
                        layout.addView(entryLayout);
                    } 
                }
            }
            
            // Reached whether or not a group existed. A missing resource jumps to the catch
            // instead, and the bar then keeps its inflated visibility.
            setVisibility(View.INVISIBLE);
        } catch (Resources.NotFoundException e) {
            Log.e(logTag, "Can't find necessary layout elements for FeatureBar");
        }
    }
    
    public void selectFeature(Features.FeatureBase feature) {
        if (feature != null) {
            // Each child is cast to LinearLayout; onFinishInflate adds one such layout when the
            // feature group exists.
            for (int i=0; i<getChildCount(); ++i) {
                LinearLayout layout = (LinearLayout)getChildAt(i);
                for (int j=0; j<layout.getChildCount(); ++j) {
                    View entryLayout = layout.getChildAt(j);
                    FeatureStore.FeatureItem item = (FeatureStore.FeatureItem)entryLayout.getTag();
                    String name = item.name;
                    if (feature.getKey().equals(name)) {
                        // The eyebrow item's highlight depends on intensities, not just on the
                        // enable flag used for every other feature.
                        if (name.equals("EyeBrow")) {
                            // Special treating for eye brow.
                            if (!feature.getEnable()) {
                                entryLayout.setSelected(false);
                            } else {
                                // Selected only when the intensity or the enabled thickness intensity is not zero.
                                boolean select = feature.getIntensity() != 0;
                                // For example, an intensity of 0 with thickness enabled at 40
                                // selects the item, while the same intensity with thickness
                                // disabled leaves it unselected.
                                if (!select && feature.getThicknessEnable()) {
                                    select = feature.getThicknessIntensity() != 0;
                                } 
                                entryLayout.setSelected(select);
                            }
                        } else {
                            entryLayout.setSelected(feature.getEnable());
                        }
                        // Only the first item whose name matches the feature key is updated, and
                        // the scan stops there.
                        return;
                    }
                }
            }
        }

    }
    
    public void selectStyle(Style style) {
        if (style != null) {
            for (int i=0; i<getChildCount(); ++i) {
                LinearLayout layout = (LinearLayout)getChildAt(i);
                for (int j=0; j<layout.getChildCount(); ++j) {
                    View entryLayout = layout.getChildAt(j);
                    FeatureStore.FeatureItem item = (FeatureStore.FeatureItem)entryLayout.getTag();
                    // Items that the style has no feature for keep their current selected state.
                    // For example, a style with only Lipstick and Blush features leaves every
                    // other item as it was.
                    Features.FeatureBase base = style.getFeature(item.name);
                    if (base != null) {
                        entryLayout.setSelected(base.getEnable());
                    }
                }
            }
        }
    }
    
    /**
     * Clears only View's selected state; the checked background is handled separately by
     * clearChecked.
     */
    public void clearSelection() {
        for (int i=0; i<getChildCount(); ++i) {
            LinearLayout layout = (LinearLayout)getChildAt(i);
            for (int j=0; j<layout.getChildCount(); ++j) {
                // The cast relies on every child being a MakeupBottomItem, which is what
                // onFinishInflate adds.
                MakeupBottomItem iView = (MakeupBottomItem) layout.getChildAt(j);
                if (iView != null) {
                    iView.setSelected(false);
                }
            }
        }
    }
    
    /**
     * Clears the checked background of every item and leaves the selected state untouched.
     */
    public void clearChecked() {
        for (int i=0; i<getChildCount(); ++i) {
            LinearLayout layout = (LinearLayout)getChildAt(i);
            for (int j=0; j<layout.getChildCount(); ++j) {
                MakeupBottomItem iView = (MakeupBottomItem) layout.getChildAt(j);
                if (iView != null) {
                    iView.setChecked(false);
                }
            }
        }
    }
    
    /**
     * This overloads View.setOnClickListener with the bar's own listener type, so a
     * View.OnClickListener set on the bar itself is not affected.
     */
    public void setOnClickListener(MakeupBottomBar.OnClickListener listener) {
        clickListener = listener; 
    }
    
    
}
