/*
 * Shows a two-tab pager built by TabPagerAdapter on a TabHost: downloaded hair templates at index
 * 0 and new ones at index 1. The starting tab is the default page saved in Config, forced to 0
 * when offline. onPause writes back the page currently on screen. Resume, back presses and
 * refreshes go to whichever fragment is current, found by its type through tabAdapter.getFragment.
 * Two plain view-holder classes are also declared here.
 */
package com.velbevik.show;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.velbevik.show.utils.NetworkUtils;
import com.velbevik.show.widget.TabPagerAdapter;

public class NewHairTemplateActivity extends BaseActivity {

    /**
     * Set in initTabs and null before then, so every reader checks it.
     */
    ViewPager viewPager;

    TabPagerAdapter tabAdapter;

    /**
     * 0 means the downloaded tab and 1 the new tab, matching the order in which initTabs adds
     * them.
     */
    private int currentTab = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This early return leaves viewPager and tabAdapter null. That is why onResume, onPause,
        // onBackPressed and refreshCurrentFragment all check both.
        if (savedInstanceState != null) {
            setResult(513);
            finish();
            return;
        }
        setContentView(R.layout.new_hair_template_activity);
        initTabs();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewPager != null && tabAdapter != null) {
            int index = viewPager.getCurrentItem();
            Fragment fragment = tabAdapter.getFragment(index);
            // Only the new-template fragment is told about the resume; the downloaded fragment is
            // not.
            if (fragment != null && fragment instanceof HairTemplateNewFragment) {
                HairTemplateNewFragment f = (HairTemplateNewFragment) fragment;
                f.onActivityResumed();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remember which tab to open next time
        if (viewPager != null && tabAdapter != null) {
            // Maps the fragment type to the saved page: new becomes 1 and downloaded becomes 0.
            // Any other fragment, or none, leaves the saved value unchanged for the next initTabs.
            int index = viewPager.getCurrentItem();
            Fragment fragment = tabAdapter.getFragment(index);
            if (fragment != null) {
                if (fragment instanceof HairTemplateNewFragment) {
                    Config.getInstance().setHairTemplateDefaultPage(1);
                }
                if (fragment instanceof HairTemplateDownloadedFragment) {
                    Config.getInstance().setHairTemplateDefaultPage(0);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Every call to finish on this activity uses this pair of slide animations.
        overridePendingTransition(R.anim.slide_in_top, R.anim.slide_out_bottom);
    }

    @Override
    public void onBackPressed() {
        // The current fragment gets the back press first. If its handleBackPressed returns true
        // the event is consumed; otherwise the default back handling runs.
        if (viewPager != null && tabAdapter != null) {
            int index = viewPager.getCurrentItem();
            Fragment fragment = tabAdapter.getFragment(index);
            if (fragment != null) {
                if (fragment instanceof HairTemplateNewFragment) {
                    HairTemplateNewFragment f = (HairTemplateNewFragment) fragment;
                    if (f.handleBackPressed()) {
                        return;
                    }
                } else if (fragment instanceof HairTemplateDownloadedFragment) {
                    HairTemplateDownloadedFragment f = (HairTemplateDownloadedFragment) fragment;
                    if (f.handleBackPressed()) {
                        return;
                    }
                }
            }
        }
        super.onBackPressed();
    }

    private void initTabs() {
        // Example: with a saved page of 1 while offline, currentTab becomes 0 and the downloaded
        // tab opens.
        currentTab = Config.getInstance().getHairTemplateDefaultPage();
        if (!NetworkUtils.isNetworkConnected(this)) {
            currentTab = 0;
        }
        // Has to run after currentTab is settled, because it styles the tab buttons from that
        // value.
        initTabButtons();
        LayoutInflater inflater = LayoutInflater.from(this);
        TabHost tabHost = (TabHost) findViewById(R.id.tab_host);
        tabHost.setup();
        viewPager = (ViewPager) findViewById(R.id.tab_pager);
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs does not
        // rebuild the other one.
        viewPager.setOffscreenPageLimit(2);
        ViewPager.OnPageChangeListener pageChangeListener = new HairTemplatePageListener(this);
        viewPager.setOnPageChangeListener(pageChangeListener);
        tabAdapter = new TabPagerAdapter(this, tabHost, viewPager);
        // The add order fixes the indices: "download" is 0 and "new" is 1. currentTab, the saved
        // default page and the instanceof mapping in onPause all depend on this order.
        tabAdapter.addTab(tabHost.newTabSpec("download").setIndicator(createTabIndicator(inflater, R.string.downloaded_hair_tab)),
                HairTemplateDownloadedFragment.class, null);
        tabAdapter.addTab(tabHost.newTabSpec("new").setIndicator(createTabIndicator(inflater, R.string.new_hair_tab)), HairTemplateNewFragment.class,
                null);
        // Called after both tabs are added, so index 0 or 1 already exists.
        viewPager.setCurrentItem(currentTab);
    }

    /**
     * Does nothing before initTabs has created the pager.
     */
    public void setCurrentTab(int index) {
        if (viewPager != null) {
            currentTab = index;
            viewPager.setCurrentItem(currentTab);
        }
    }

    /**
     * Only the fragment on screen refreshes its list; the other page is left as it is.
     */
    final void refreshCurrentFragment() {
        if (viewPager != null && tabAdapter != null) {
            int index = viewPager.getCurrentItem();
            Fragment fragment = tabAdapter.getFragment(index);
            if (fragment != null) {
                if (fragment instanceof HairTemplateNewFragment) {
                    HairTemplateNewFragment f = (HairTemplateNewFragment) fragment;
                    f.refreshList();
                } else if (fragment instanceof HairTemplateDownloadedFragment) {
                    HairTemplateDownloadedFragment f = (HairTemplateDownloadedFragment) fragment;
                    f.refreshList();
                }
            }
        }
    }

    private void initTabButtons() {
        TextView download = (TextView) findViewById(R.id.download_tab);
        TextView newTpl = (TextView) findViewById(R.id.new_tab);
        // The selected button gets the selected state and color -1, and the other gets color
        // -10066330. Both views go to each click listener.
        if (currentTab == 0) {
            download.setSelected(true);
            download.setTextColor(-1);
            newTpl.setSelected(false);
            newTpl.setTextColor(-10066330);
        } else {
            newTpl.setSelected(true);
            newTpl.setTextColor(-1);
            download.setSelected(false);
            download.setTextColor(-10066330);
        }
        download.setOnClickListener(new HairTemplateTabClickListener(this, download, newTpl));
        newTpl.setOnClickListener(new HairTemplateTabListener(this, newTpl, download));
        TextView close = (TextView) findViewById(R.id.close);
        close.setOnClickListener(new HairTemplateCloseListener(this));
    }

    private View createTabIndicator(LayoutInflater inflater, int resId) {
        // Inflated without a parent, so each indicator is a separate view whose label comes from
        // resId.
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.main_tab_indicator, null, false);
        TextView textView = (TextView) linearLayout.findViewById(R.id.nav_name);
        textView.setText(resId);
        return linearLayout;
    }

    /**
     * Plain holders with no behavior; their public fields are filled and read by whatever code
     * inflates the item views.
     */
    public static class ThumbViewHolder {
        public LinearLayout itemLayout;
        public ImageView previewImage;
        public TextView titleText;
        public Button selectButton;
        public ImageView newImage;
        public ImageView vipImage;
        public ImageView checkImage;
    }

    public static class PreviewViewHolder {
        public ImageView thumbImage;
        public ProgressBar progressBar;
        public Button useButton;
        public Button downloadButton;
        public TextView nameText;
        public LinearLayout contentLayout;
        public RelativeLayout overlayLayout;
    }

}
