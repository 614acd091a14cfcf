/*
 * Request carrying only the common parameters, built from a Context.
 */
package com.velbevik.show.server.data;

import android.content.Context;

public class SectionCourseParam extends CommonParam {


	public SectionCourseParam(Context context) {
		super(context);
	}
}
