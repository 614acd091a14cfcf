/*
 * Base activity that adds slide animations to every forward navigation and to finish, reports
 * resume and pause to an analytics agent and a tracking timer, turns off the search key, and
 * passes chosen result codes back up the activity stack. When a child returns one of the listed
 * codes, this activity sets the same code as its own result and finishes. The parent then gets the
 * code in its own onActivityResult and does the same, so the code climbs the stack until it
 * reaches an activity that one of the instanceof checks exempts, which stays open.
 */
package com.velbevik.show;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velbevik.show.college.CollegeArticleSectionActivity;
import com.velbevik.show.college.CollegeEditActivity;
import com.velbevik.show.college.CollegeLoginActivity;
import com.velbevik.show.college.CollegeMainActivity;
import com.velbevik.show.college.CollegeViewCommentActivity;
import com.velbevik.show.college.CollegeWriteArticleActivity;
import com.velbevik.show.setting.WebActivity;
import com.velbevik.show.utils.TrackUtils;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        // The transition is set after the super call so it applies to the activity just started:
        // it slides in from the right while this one slides out to the left.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
    
    @Override
    public void finish() {
        super.finish();
        // Finishing uses the reverse slide, so going back mirrors the forward animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Analytics and the timer resume after the super call and pause before it, so they are
        // active only while the activity is in the foreground.
        MobclickAgent.onResume(this);
        TrackUtils.resumeTimer();
    }
    
    @Override
    public void onPause() {
        MobclickAgent.onPause(this);
        TrackUtils.pauseTimer();
        super.onPause();
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public boolean onSearchRequested() {
        // Returning false swallows the search key, so no search UI opens from any subclass.
        return false;
    }
    
    @Override
    public void onRestart() {
        super.onRestart();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call runs first so fragments still get their results before this activity may
        // finish.
        super.onActivityResult(requestCode, resultCode, data);
        // Pass these result codes further back up the activity stack.
        switch (resultCode) {
            case 513:
                setResult(513, data);
                finish();
                break;
            case 514:
                setResult(514, data);
                finish();
                break;
            case 515:
                setResult(515, data);
                finish();
                break;
            case 516:
                setResult(516, data);
                finish();
                break;
            case 517:
                setResult(517, data);
                finish();
                break;
            case 518:
                setResult(518, data);
                finish();
                break;    
            case 519:
                // Code 519 stops at CollegeMainActivity, which stays open as its receiver; every
                // other activity forwards it.
                if (!(this instanceof CollegeMainActivity)) {
                    setResult(519, data);
                    finish();
                }
                break;
            case 520:
                // Code 520 is forwarded by every activity except CollegeLoginActivity and
                // CollegeEditActivity, where the chain ends.
                if (!(this instanceof CollegeLoginActivity) &&
                    !(this instanceof CollegeEditActivity)) {
                    setResult(520, data);
                    finish();
                }
                break;
            case 521:
                if (!(this instanceof CollegeWriteArticleActivity) &&
                    !(this instanceof CollegeArticleSectionActivity) &&
                    !(this instanceof CollegeViewCommentActivity)) {
                    setResult(521, data);
                    finish();
                }
                break;
            case 528:
                // setResult without an Intent forwards only the code, so the receiver gets null
                // data; 531, 532, 536 and 546 do the same.
                setResult(528);
                finish();
                break;
            case 529:
                setResult(529, data);
                finish();
                break;
            case 531:
                setResult(531);
                finish();
                break;
            case 532:
                setResult(532);
                finish();
                break;
            case 533:
                setResult(533, data);
                finish();
                break;
            case 536:
                if (!(this instanceof CollegeArticleSectionActivity)) {
                    setResult(536);
                    finish();
                }
                break;
            case 537:
                setResult(537, data);
                finish();
                break;
            case 546:
                if (!(this instanceof WebActivity)) {
                    setResult(546);
                    finish();
                }
                break;
            // Any other code is left to the subclass's own onActivityResult.
            default:
                break;
        }
        
    }
}
