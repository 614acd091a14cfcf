/*
 * Opens the points rule page in MakeupWebActivity with the page URL, a title from resources and
 * is_makeup set to false, under request code 292. It also records an analytics event for the tap.
 */
package com.velbevik.show.college;

import android.content.Intent;
import android.view.View;

import com.velbevik.show.MakeupWebActivity;
import com.velbevik.show.R;
import com.umeng.analytics.MobclickAgent;

class EarnRuleClickListener implements View.OnClickListener {
    
    /**
     * The activity is reached through the page object's activity field.
     */
    final CollegeEarnDataRunnable page;
    
    EarnRuleClickListener(CollegeEarnDataRunnable page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(page.activity, MakeupWebActivity.class);
        intent.putExtra("url", "http://res.photoapp.example/web/scorerule/scoreruleinfo.htm");
        intent.putExtra("title", page.activity.getResources().getString(R.string.points_rule));
        intent.putExtra("is_makeup", false);
        page.activity.startActivityForResult(intent, 292);
        MobclickAgent.onEvent(page.activity, "school_my_gotoearn_rule");
    }
}
