/*
 * Mutable holder for one course-table entry. Each field has a plain getter and setter with no
 * checks, so int fields read 0 and String fields read null until they are set.
 */
package com.galdefen.business.school.course.domian;

public class CourseBean {

	int ctId;
	int classId;
	/**
	 * Nothing ties weekStart to weekEnd, so the setters accept a weekStart larger than weekEnd.
	 */
	int weekStart;
	int weekEnd;
	int term;
	int creator;
	int detailId;
	int weekLesson;
	String className;
	String weekContent;
	String tagHead;
	/**
	 * year, month and date are three separate ints with no range check. The class does not say
	 * whether month counts from 0 or from 1.
	 */
	int year;
	int month;
	int date;
	int currentDay;

	public int getCtId() {
		return ctId;
	}

	public void setCtId(int ctId) {
		this.ctId = ctId;
	}

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public int getWeekStart() {
		return weekStart;
	}

	public void setWeekStart(int weekStart) {
		this.weekStart = weekStart;
	}

	public int getWeekEnd() {
		return weekEnd;
	}

	public void setWeekEnd(int weekEnd) {
		this.weekEnd = weekEnd;
	}

	public int getTerm() {
		return term;
	}

	public void setTerm(int term) {
		this.term = term;
	}

	public int getCreator() {
		return creator;
	}

	public void setCreator(int creator) {
		this.creator = creator;
	}

	public int getDetailId() {
		return detailId;
	}

	public void setDetailId(int detailId) {
		this.detailId = detailId;
	}

	public int getWeekLesson() {
		return weekLesson;
	}

	public void setWeekLesson(int weekLesson) {
		this.weekLesson = weekLesson;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getWeekContent() {
		return weekContent;
	}

	public void setWeekContent(String weekContent) {
		this.weekContent = weekContent;
	}

	public String getTagHead() {
		return tagHead;
	}

	public void setTagHead(String tagHead) {
		this.tagHead = tagHead;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDate() {
		return date;
	}

	public void setDate(int date) {
		this.date = date;
	}

	public int getCurrentDay() {
		return currentDay;
	}

	public void setCurrentDay(int currentDay) {
		this.currentDay = currentDay;
	}
}
