/*
 * Shows the choices for one makeup group in a horizontal scroll view: either the styles of the
 * FLASH group or the entries of a MakeupGroup. It keeps the engine's style manager and makeup
 * store in step with what the user picks. selectGroup rebuilds the scroll content on every call
 * and records the group name, and populateGroup also remembers the item row and the "diy" entry
 * that refreshSelection needs. Each item gets a click handler built with this bar, its index and
 * its row. onStyleClicked, onEntryClicked and the unlock methods take those same values, update
 * the highlight, notify the OnClickListener and update the engine. Showing and hiding go through
 * one BarAnimation, which also answers isShown and isAnimating.
 */
package com.velbevik.show.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.arcsoft.show.engine.Engine;
import com.arcsoft.show.engine.Features;
import com.arcsoft.show.engine.MakeupGroup;
import com.arcsoft.show.engine.Style;
import com.arcsoft.show.engine.StyleGroup;
import com.velbevik.show.R;
import com.velbevik.show.utils.LogUtils;
import com.velbevik.show.view.BarAnimation;

public class MakeupSelectBar extends RelativeLayout {
    private static final String logTag = MakeupSelectBar.class.getSimpleName();
    
    /**
     * This class itself calls onClearRequested while building styles, onStyleChanged when a style
     * is clicked and onFeatureChanged when an entry is clicked.
     */
    public interface OnClickListener {
        public void onClearRequested();

        public void onStyleItemClicked(final String styleName_,
                final String featureName, final int itemIndex, final View view,
                final LinearLayout layout);
        
        public void onEntryItemClicked(final String featureName_,
                final String subName_, final int itemIndex_, final View view_,
                final MakeupGroup group_, final LinearLayout layout_);
        
        public void onFeatureChanged(final Features.FeatureBase feature, final int type, final boolean forceReset);
        public void onStyleChanged(final Style style);
        public void onGroupChanged(final String feature_);
    }
    
    private LayoutInflater inflater;
    /**
     * Must be set before a FLASH group containing a selected style with makeup is built, because
     * populateStyles calls it without a null check. The click methods, by contrast, return early
     * while it is null.
     */
    MakeupSelectBar.OnClickListener clickListener;
    private BarAnimation barAnimation = null;
    private HorizontalScrollView scrollView;
    
    /**
     * Assigned on every selectGroup call, even when no scroll view is found. refreshSelection uses
     * it to look the group up again by name.
     */
    private String currentGroup;
    /**
     * Only populateGroup assigns this row; populateStyles leaves it as it was.
     */
    private LinearLayout itemLayout;
    /**
     * Group and feature keys. selectGroup compares only FLASH; any other name is looked up as a
     * MakeupGroup.
     */
    public static final String FLASH = "Flash", FOUNDATION = "Fundation",
            BLUSH = "Blush", EYE_LINER = "EyeLiner", EYE_SHADOW = "EyeShadow",
            EYE_BROW = "EyeBrow", IRIS = "Iris", EYE_LASH = "EyeLash",
            LIPSTICK = "Lipstick", EYE_SHADOW_LOCK_ONE="EyeShadow_lock_one",EYE_SHADOW_LOCK_TWO="EyeShadow_lock_two";
    public static final int TYPE_0 = 0, TYPE_1 = 1, TYPE_2 = 2, TYPE_3 = 3,
            TYPE_4 = 4, TYPE_5 = 5, TYPE_6 = 6;
    /**
     * The current group's entry named "diy", or null if the last populateGroup found none.
     * refreshSelection does nothing while it is null.
     */
    private MakeupGroup.Entry diyEntry;
    
    public MakeupSelectBar(Context context) {
        this(context, null);
    }
    
    public MakeupSelectBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MakeupSelectBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflater = (LayoutInflater)context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // One animation object for the whole bar, shared by show, hide, isShown and isAnimating.
        barAnimation = new BarAnimation(this, 1, false);
    }
    
    public void setOnClickListener(MakeupSelectBar.OnClickListener listener) {
        clickListener = listener;
    }
    
    /**
     * Returns true only for a non-FLASH group whose selected entry is not at index 0. For example,
     * in a group of none, A and B with B selected, it returns true; with none selected, or for
     * FLASH, it returns false.
     */
    public boolean selectGroup(String groupName) {
        currentGroup = groupName;
        boolean isMd=false;
        
        // The scroll view is found once and cached. If the layout lacks R.id.scroll_view, nothing
        // is built and false is returned.
        if (scrollView == null) {
            scrollView = (HorizontalScrollView)findViewById(R.id.scroll_view);
        }
        if (scrollView != null) {
            // Old items are removed first, so repeated calls never stack rows in the scroll view.
            scrollView.removeAllViews();
            // groupName must be non-null here, since equals is called on it.
            if (groupName.equals(FLASH)) {
                populateStyles();
            } else {
                isMd=populateGroup(groupName);
            }
        }
        return isMd;
    }
    
    public void show() {
        animateShow(true);
    }
    
    public void animateShow(boolean horizontal) {
        barAnimation.show(horizontal);
    }
    
    public void hide() {
        animateHide(true);
    }
    
    public void animateHide(boolean horizontal) {
        barAnimation.hide(horizontal);
    }
    
    /**
     * Answers from the animation's state rather than from the view hierarchy's visibility.
     */
    @Override
    public boolean isShown() {
        return barAnimation.isVisible();
    }
    
    public boolean isAnimating() {
        return !barAnimation.isIdle();
    }
    
    /**
     * Marks the last child of itemLayout as selected and every other child as unselected. It then
     * records diyEntry as the group's selection in the store and deselects every style. For
     * example, with five children, child 4 is selected and children 0 to 3 are cleared.
     */
    public void refreshSelection() {
        if(currentGroup == null || currentGroup.length() == 0 || diyEntry == null || itemLayout == null){
            return;
        }
        // The group is fetched again by name; if the store no longer has it, nothing changes.
        MakeupGroup g = Engine.getInstance().getMakeupStore().getGroup(currentGroup);
        if(g == null) return;
        for(int i = 0; i < itemLayout.getChildCount(); i++){
            if(i == itemLayout.getChildCount() - 1){
                RelativeLayout lay = (RelativeLayout)itemLayout.getChildAt(i);
                if(lay != null){
                    lay.setSelected(true);
                }
            }else{
                RelativeLayout rlay = (RelativeLayout)itemLayout.getChildAt(i);
                if(rlay != null){
                    rlay.setSelected(false);
                    ImageView iView = (ImageView) rlay.findViewById(R.id.fg_image);
                    if (iView != null) {
                        // In type 1 groups, the unselected items also lose their foreground image,
                        // as they do in onEntryClicked.
                        if (g.getType() == 1) {
                            iView.setImageBitmap(null);
                        }
                    }
                }
            }
        }
        // clearSelections runs before setSelectedEntry, so diyEntry is recorded after any earlier
        // selections have been cleared.
        Engine.getInstance().getMakeupStore().clearSelections();
        Engine.getInstance().getMakeupStore().setSelectedEntry(currentGroup, diyEntry);
        Engine.getInstance().getStyleMgr().deselectAll();
    }
    
   
    /**
     * Builds the FLASH row from the style manager's style group; a null group leaves the scroll
     * view empty.
     */
    private void populateStyles() {
        try {
            StyleGroup styleGroup = Engine.getInstance().getStyleMgr().getStyleGroup();
            if (styleGroup != null) {
                LinearLayout layout = new LinearLayout(getContext());
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT, 
                        RelativeLayout.LayoutParams.FILL_PARENT));
                scrollView.addView(layout);
                // i is the style's position in the style group and is passed to the click handler
                // along with the style's URL as key.
                for (int i=0; i<styleGroup.getStyleCount(); ++i) {
                    Style style = styleGroup.getStyle(i);
                    if (style != null) {
                        RelativeLayout entryLayout = (RelativeLayout)inflater.inflate(R.layout.makeup_flash_item, layout, false);
                        String key = style.getUrl();
                        entryLayout.setTag(style);
                        ImageView lockIcon = (ImageView) entryLayout.findViewById(R.id.style_lock_image);
                        lockIcon.setVisibility(style.isLocked() ? View.VISIBLE : View.GONE);
                        entryLayout.setOnClickListener(new MakeupSelectFlashClick(this,key, i, layout));
                        // A selected style that carries makeup first asks the listener to clear,
                        // and is then shown as selected.
                        if(style.isSelected()){
                            if(style.hasMakeup()){
                                clickListener.onClearRequested();
                            }
                            entryLayout.setSelected(true);
                        }
                        
                        // Set background.
                        ImageView bgImageView = (ImageView)entryLayout.findViewById(R.id.image_makeup_flash);
                        Bitmap bitmap = null;
                        // Non-local styles decode a bundled resource, while local ones decode a
                        // file path. Any Exception or Error, such as OutOfMemoryError, is logged
                        // and leaves bitmap null, so the image view keeps its layout default.
                        if (!style.isLocal())
                            try {
                                bitmap = BitmapFactory.decodeResource(getResources(), style.getIconResId());
                            } catch (Exception e) {
                                LogUtils.debug(logTag, e.getMessage());
                            } catch (Error e) {
                                LogUtils.debug(logTag, e.getMessage());
                            }
                        else {
                            try {
                                bitmap = BitmapFactory.decodeFile(style.getIconLocalPath());
                            } catch (Exception e) {
                                LogUtils.debug(logTag, e.getMessage());
                            } catch (Error e) {
                                LogUtils.debug(logTag, e.getMessage());
                            }
                        }
                               
                        if (bitmap != null)
                            bgImageView.setImageBitmap(bitmap);
                        
                        // Set name.
                        TextView nameView = (TextView)entryLayout.findViewById(R.id.text_makeup_flash);
                        nameView.setText(style.getName());
                        
                        // show or hide star.
                        ImageView starImageView = (ImageView)entryLayout.findViewById(R.id.item_star);
                        // The star follows style.isStarred, which onStyleClicked later clears. The
                        // daily tag follows style.hasMakeup.
                        starImageView.setVisibility(style.isStarred() ? View.VISIBLE : View.GONE);
                        View dailyView = entryLayout.findViewById(R.id.tag_daily);
                        dailyView.setVisibility(style.hasMakeup() ? View.VISIBLE : View.GONE);
                        layout.addView(entryLayout);
                    } 
                }
            }
        } catch (Resources.NotFoundException e) {
            // A missing resource stops the build; items added before it stay in the row.
            LogUtils.debug(logTag, "Can't find necessary layout elements for MakeupSelectBar");
        }
    }
    
    /**
     * Does nothing without a listener or a Style tag. Otherwise it clears the star in both the
     * view and the model, and refreshes the lock icon from style.isLocked.
     */
    public void onStyleClicked(View view,
            int itemIndex_, String space, LinearLayout layout_) {
        if (clickListener == null) {
            return;
        }
        Style style = (Style)view.getTag();
        if (style == null) {
            return;
        }
        ImageView starImageView = (ImageView)view.findViewById(R.id.item_star);
        starImageView.setVisibility(View.GONE);
        ImageView lockIcon = (ImageView) view.findViewById(R.id.style_lock_image);
        lockIcon.setVisibility(style.isLocked() ? View.VISIBLE : View.GONE);
        style.setStar(false);
        // The listener sees the style before the style manager selects it and the makeup store is
        // reset.
        clickListener.onStyleChanged(style);
        Engine.getInstance().getStyleMgr().selectStyle(style);
        Engine.getInstance().getMakeupStore().reset();
        // Only the child at itemIndex_ stays selected; for example, index 2 in a row of four
        // clears children 0, 1 and 3.
        for (int i = 0; i < layout_.getChildCount(); i++) {
            layout_.getChildAt(i).setSelected(i == itemIndex_);
        } 
    }
    
    /**
     * After a locked style has been unlocked: its lock icon goes and it is selected as if clicked.
     */
    public void unlockFlashItem(View view, int index, String feature, LinearLayout layout) {
        view.findViewById(R.id.style_lock_image).setVisibility(View.GONE);
        // onStyleClicked sets the lock icon again from style.isLocked, so it stays hidden only if
        // the style now reports unlocked. Without a listener, hiding the icon is the only effect.
        onStyleClicked(view, index, feature, layout);
    }

    /**
     * After a locked entry has been unlocked: its lock icon goes and it is selected as if clicked.
     */
    public void unlockItem(View view, int index, String feature, LinearLayout layout, MakeupGroup group) {
        view.findViewById(R.id.lock_image).setVisibility(View.GONE);
        // onEntryClicked resets the lock icon from entry.getmIsLock, so it stays hidden only if
        // the entry now reports unlocked. Without a listener, hiding the icon is the only effect.
        onEntryClicked(view, index, feature, layout, group);
    }
    
    /**
     * Does nothing without a listener or without a MakeupGroup.Entry tag; the diy item, built
     * without a tag, is ignored.
     */
    public void onEntryClicked(View view, int index, String feature, LinearLayout itemsLayout, MakeupGroup makeupGroup){
        if (clickListener == null)
            return;
        MakeupGroup.Entry entry = (MakeupGroup.Entry) view.getTag();
        if (entry == null)
            return;
        // forceReset is true only for MakeupList entries. The listener is notified first; then the
        // store selects this entry for the feature, deselects all styles and deselects the other
        // entries.
        clickListener.onFeatureChanged(entry.getFeature(), index, entry instanceof MakeupGroup.MakeupList);
        Engine.getInstance().getMakeupStore().setSelectedEntry(feature, entry);
        Engine.getInstance().getStyleMgr().deselectAll();
        Engine.getInstance().getMakeupStore().deselectOthers(feature, entry);
        ImageView lockIcon = (ImageView) view.findViewById(R.id.lock_image);
        lockIcon.setVisibility(entry.getmIsLock() ? View.VISIBLE : View.GONE);
        boolean isRadioChecked = view instanceof FrameLayout;
        for (int i = 0; i < itemsLayout.getChildCount(); i++) {
            RelativeLayout rlay = (RelativeLayout)itemsLayout.getChildAt(i);
            // Change the selected icon image for MakeupList Type.
            if (rlay != null) {
                // Every child's selected state is set, and only the child at index ends up
                // selected.
                rlay.setSelected(i == index);
                ImageView iView = (ImageView) rlay.findViewById(R.id.fg_image);
                if (iView != null) {
                    // Only type 1 groups draw foregrounds. For example, clicking index 2 in a
                    // four-item group shows entry 2's sub icon, while children 0, 1 and 3 lose
                    // their foreground. Clicking index 0 sets no foreground on it.
                    if (makeupGroup.getType() == 1) {
                        if (i == index) {
                            if (index != 0) {
                                // Set foreground.
                                Bitmap bitmap = null;
                                try {
                                    // A failed decode is logged and leaves the foreground
                                    // unchanged.
                                    bitmap = BitmapFactory.decodeResource(getResources(), entry.getSubIconId());
                                } catch (Exception e) {
                                    LogUtils.debug(logTag, e.getMessage());
                                } catch (Error e) {
                                    LogUtils.debug(logTag, e.getMessage());
                                }
                                       
                                if (bitmap != null)
                                    iView.setImageBitmap(bitmap);
                            }
                        } else {
                            iView.setImageBitmap(null);
                        }
                    }
                }
            }
        }
    }
    /**
     * Builds a fresh row for a MakeupGroup and returns whether the selected entry sits past index
     * 0. Null entries are skipped but still count toward i.
     */
    private boolean populateGroup(String groupName) {
        boolean isMd=false;
        try {
            MakeupGroup g = Engine.getInstance().getMakeupStore().getGroup(groupName);
            if (g != null) {
                LinearLayout layout = new LinearLayout(getContext());
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setGravity(Gravity.CENTER_VERTICAL);
                layout.setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT, 
                        RelativeLayout.LayoutParams.FILL_PARENT));
                scrollView.addView(layout);
                // itemLayout and diyEntry are reset on each build, so refreshSelection works on
                // the group most recently built here.
                itemLayout = layout;
                diyEntry = null;
                for (int i=0; i<g.getCount(); ++i) {
                    MakeupGroup.Entry entry = g.getEntry(i);
                    if (entry != null) {
                        String key = entry.getName();
                        // The "diy" entry uses its own layout and a click handler built with the
                        // group name, and gets no tag. If a group had several such entries,
                        // diyEntry would keep the last one.
                        if (key != null && key.equals("diy")) {
                            RelativeLayout entryLayout = (RelativeLayout)inflater.inflate(R.layout.makeup_diy_item, layout, false);
                            entryLayout.setOnClickListener(new MakeupSelectBarItemClick(this,groupName));
                            if(entry.isSelected()) {
                                entryLayout.setSelected(true);
                                
                                // A selected diy entry counts toward the return value only when it
                                // is not the first entry.
                                if(i!=0){
                                    isMd=true;
                                }
                   
                            }
                            layout.addView(entryLayout);
                            diyEntry = entry;
                        }else{
                            RelativeLayout entryLayout = (RelativeLayout)inflater.inflate(R.layout.layout_template, layout, false);
                            
                            // Set background.
                            ImageView bgImage = (ImageView)entryLayout.findViewById(R.id.bg_image);
                            Bitmap bitmap = null;
                            // LocalMakeupList is tested before LocalMakeup, and both decode the
                            // icon from a local path. Any other entry decodes a resource icon, and
                            // failures are logged and leave bitmap null.
                            if (entry instanceof MakeupGroup.LocalMakeupList) {
                                try {
                                    bitmap = BitmapFactory.decodeFile(((MakeupGroup.LocalMakeupList) entry).getmIconLocalPath());
                                } catch (Exception e) {
                                    LogUtils.debug(logTag, e.getMessage());
                                } catch (Error e) {
                                    LogUtils.debug(logTag, e.getMessage());
                                }
                            } else if (entry instanceof MakeupGroup.LocalMakeup) {
                                try {
                                    bitmap = BitmapFactory.decodeFile(((MakeupGroup.LocalMakeup) entry).getmIconLocalPath());
                                } catch (Exception e) {
                                    LogUtils.debug(logTag, e.getMessage());
                                } catch (Error e) {
                                    LogUtils.debug(logTag, e.getMessage());
                                }
                            } else {
                                try {
                                    bitmap = BitmapFactory.decodeResource(getResources(), entry.getIconId());
                                } catch (Exception e) {
                                    LogUtils.debug(logTag, e.getMessage());
                                } catch (Error e) {
                                    LogUtils.debug(logTag, e.getMessage());
                                }
                            }
                                   
                            if (bitmap != null)
                                bgImage.setImageBitmap(bitmap);
                            
                            // Set foreground.
                            // 第0项无前景图（无）
                            if (i != 0) {
                                // Only type 1 groups draw a foreground. A currentIndex of -1
                                // clears it; any other value shows the entry's sub icon.
                                if (g.getType() == 1) {
                                    ImageView iView = (ImageView) entryLayout.findViewById(R.id.fg_image);
                                    if (entry.getCurrentIndex() != -1) {
                                        bitmap = null;
                                        try {
                                            bitmap = BitmapFactory.decodeResource(getResources(), entry.getSubIconId());
                                        } catch (Exception e) {
                                            LogUtils.debug(logTag, e.getMessage());
                                        } catch (Error e) {
                                            LogUtils.debug(logTag, e.getMessage());
                                        }
                                               
                                        if (bitmap != null)
                                            iView.setImageBitmap(bitmap);
                                    } else {
                                        iView.setImageBitmap(null);
                                    }
                                }
                            }
                            
                            // The lock icon follows entry.getmIsLock; onEntryClicked and
                            // unlockItem change it later.
                            boolean lock = entry.getmIsLock();
                            String key1 = entry.getUrl();
                            ImageView lockIcon = (ImageView) entryLayout.findViewById(R.id.lock_image);
                            lockIcon.setVisibility(lock ? View.VISIBLE : View.GONE);
                            entryLayout.setTag(entry);
                            final int z = i;
                            final MakeupGroup g1 = g;
                            // The handler receives this bar, the entry's URL as key, the group
                            // name, index z, the group and the row.
                            entryLayout.setOnClickListener(new MakeupSelectGroupEntryClick(this, key1,groupName, z, g1, layout));
                            // A selected entry makes the return value true unless it is entry 0,
                            // the empty choice.
                            if(entry.isSelected()) {
                                entryLayout.setSelected(true);
                                if(z!=0){
                                    isMd=true;
                                }
                            }
                            layout.addView(entryLayout);
                        }
                    } 
                }
            }
        } catch (Resources.NotFoundException e) {
            // A missing resource stops the build, keeping the items added so far; isMd reflects
            // only those items.
            LogUtils.debug(logTag, "Can't find necessary layout elements for MakeupSelectBar");
        }
        return isMd;
    }
}
