/*
 * Holds one timetable course as eleven String fields with plain getters and setters. Every value
 * stays as text, including week, start, end and updateTime, so any numeric or date parsing is left
 * to the caller. Unset fields read null.
 */
package com.galdefen.business.school.jwxt.domain;

public class StudentTimeTableBean {

	String courseName;
	String courseTime;
	String courseTeacher;
	String coursePlace;
	String lesson;
	String week;
	/**
	 * start and end are independent strings. Nothing compares them or checks their format.
	 */
	String start;
	String end;
	String updateTime;
	/**
	 * text1 and text2 have no meaning inside this class; they are stored and returned unchanged.
	 */
	String text1;
	String text2;

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseTime() {
		return courseTime;
	}

	public void setCourseTime(String courseTime) {
		this.courseTime = courseTime;
	}

	public String getCourseTeacher() {
		return courseTeacher;
	}

	public void setCourseTeacher(String courseTeacher) {
		this.courseTeacher = courseTeacher;
	}

	public String getCoursePlace() {
		return coursePlace;
	}

	public void setCoursePlace(String coursePlace) {
		this.coursePlace = coursePlace;
	}

	public String getLesson() {
		return lesson;
	}

	public void setLesson(String lesson) {
		this.lesson = lesson;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public String getEnd() {
		return end;
	}

	public void setEnd(String end) {
		this.end = end;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public String getText1() {
		return text1;
	}

	public void setText1(String text1) {
		this.text1 = text1;
	}

	public String getText2() {
		return text2;
	}

	public void setText2(String text2) {
		this.text2 = text2;
	}
}
