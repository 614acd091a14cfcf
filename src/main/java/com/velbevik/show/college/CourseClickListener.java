/*
 * Handles a tap on a course cell in the college home list. It logs a tracking event with the user
 * id, course id and title, then forwards the cell's position and index to the adapter's item click
 * listener.
 */
package com.velbevik.show.college;

import android.view.View;

import com.velbevik.show.UserConfig;
import com.velbevik.show.server.data.CourseInfo;
import com.velbevik.show.utils.TrackUtils;

class CourseClickListener implements View.OnClickListener {
    
    final CollegeHomeViewAdapter adapter;
    private final CourseInfo course;
    private final int position;
    private final int index;
    
    CourseClickListener(CollegeHomeViewAdapter adapter, CourseInfo course, int position, int index) {
        this.adapter = adapter;
        this.course = course;
        this.position = position;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        TrackUtils.addTrackLog(adapter.context,
                "school_topic_in",
                UserConfig.getInstance().getUserId(),
                "page_recmd",
                course.getCid(),
                course.getTitle(), null);
        // The position and index are the values captured when the adapter built this listener, not
        // values read from the tapped view.
        adapter.itemClickListener.onItemClick(position, index);
        
    }
}
