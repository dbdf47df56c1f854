/*
 * Serializable pair of a course id and a course name. The id reads 0 and the name reads null until
 * they are set.
 */
package com.galdefen.business.school.teacher.domian;

import java.io.Serializable;

public class CourseListBean implements Serializable {

	int courseId;
	String courseName;

	public int getCourseId() {
		return courseId;
	}

	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}
}
