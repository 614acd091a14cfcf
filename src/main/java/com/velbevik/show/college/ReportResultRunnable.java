/*
 * Shows the outcome of a report request as a toast. The success message needs what equal to 200
 * and a non-null reply with code 1. A null reply, another code or any other what value shows the
 * failure message. No activity state changes.
 */
package com.velbevik.show.college;

import android.widget.Toast;

import com.velbevik.show.R;
import com.velbevik.show.server.data.CommonCollegeRes;

/**
 * 举报结果处理器
 * 
 */
class ReportResultRunnable implements Runnable {

    final CollegeArticleSectionActivity activity;
    
    private final int what;
    
    private final Object response;
    
    ReportResultRunnable(CollegeArticleSectionActivity activity, int what, Object response) {
        this.activity = activity;
        this.what = what;
        this.response = response;
    }
    
    @Override
    public void run() {
        if (what == 200) {
            CommonCollegeRes res = (CommonCollegeRes) response;
            if (res != null && res.getCode() == 1) {
                Toast.makeText(activity, R.string.report_success, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, R.string.report_failed, Toast.LENGTH_SHORT).show();
            }
            
        } else {
            Toast.makeText(activity, R.string.report_failed, Toast.LENGTH_SHORT).show();
        }
    }

}
