/*
 * Declares a class with no fields or methods.
 */
package com.galdefen.business.school.course.domian;

public class CourseDetailBean {
}
