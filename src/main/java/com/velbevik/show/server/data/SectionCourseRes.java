/*
 * Response type adding nothing to the common response fields.
 */
package com.velbevik.show.server.data;

public class SectionCourseRes extends CommonRes {


}
