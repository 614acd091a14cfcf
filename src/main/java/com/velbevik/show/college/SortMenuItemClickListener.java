/*
 * Applies a choice from the sort popup on the article list screen. Choosing the mode already in
 * use only closes the menu. A new mode logs a tracking event, moves the check mark, sets the
 * title, requests articles with that sort and scrolls the list to the top. Dismissing the popup
 * only hides it.
 */
package com.velbevik.show.college;

import android.widget.ListView;

import com.velbevik.show.R;
import com.velbevik.show.UserConfig;
import com.velbevik.show.utils.TrackUtils;
import com.velbevik.show.widget.CollegePopupMenuView;

/**
 * 排序菜单选项点击监听
 * 
 */
class SortMenuItemClickListener implements CollegePopupMenuView.OnItemClickListener {

    final CollegeArticleListActivity activity;
    
    SortMenuItemClickListener(CollegeArticleListActivity activity) {
        this.activity = activity;
    }
    
   
    @Override
    public void onItemClick2(int position) {
        activity.hideSortMenu();
        // Positions map to sort arguments as 0 to 2, 1 to 1 and 2 to 0. For example, picking
        // position 1 calls requestArticles(1, 1) and sets the comment-sort title.
        if (position != activity.currentSortMode) {
            switch (position) {
                case 0:
                    TrackUtils.addTrackLog(activity, "school_topic_button_click", UserConfig.getInstance().getUserId(),
                            "group-OnlyViewBest", null, activity.groupId + "", null);
                    
                    // The old item is unchecked before currentSortMode changes, since its index is
                    // lost afterwards.
                    activity.popMenu.setItemChecked(activity.currentSortMode, false);
                    activity.currentSortMode = position;
                    activity.popMenu.setItemChecked(activity.currentSortMode, true);
                    activity.titleView.setText(R.string.sort_boutique);
                    activity.requestArticles(1, 2);
                    break;
                    
                case 1:
                    TrackUtils.addTrackLog(activity, "school_topic_button_click", UserConfig.getInstance().getUserId(),
                            "group-last-reply", null, activity.groupId + "", null);
                    activity.popMenu.setItemChecked(activity.currentSortMode, false);
                    activity.currentSortMode = position;
                    activity.popMenu.setItemChecked(activity.currentSortMode, true);
                    activity.titleView.setText(R.string.sort_comment);
                    activity.requestArticles(1, 1);
                    break;
                    
                case 2:
                    TrackUtils.addTrackLog(activity, "school_topic_button_click", UserConfig.getInstance().getUserId(),
                            "group-last-article", null, activity.groupId + "", null);
                    activity.popMenu.setItemChecked(activity.currentSortMode, false);
                    activity.currentSortMode = position;
                    activity.popMenu.setItemChecked(activity.currentSortMode, true);
                    activity.titleView.setText(R.string.sort_article);
                    activity.requestArticles(1, 0);
                    break;

                // Any other position leaves the mode, check marks and title unchanged, but the
                // list is still scrolled to the top.
                default:
                    break;
            }
            ListView anyRefreshableView = activity.articleList.getRefreshableView();
            // The list is scrolled back to the first row because it now holds a newly requested
            // sort order.
            anyRefreshableView.setSelection(0);
            
        }
    }

    @Override
    public void onDismiss2() {
        activity.hideSortMenu();
    }

}
