/*
 * Holds one exam entry from the student's view, as plain fields behind getters and setters with no
 * logic. Jackson fills it from JSON: eight setters carry @JsonProperty keys td0 to td7, one key
 * each, which go to exam_course_id, exam_course_name, exam_object, exam_time, exam_address,
 * exam_open, exam_seat and exam_area in key order. The other setters have no annotation and bind
 * under their own bean property names. So the teachers, status, creator, create_time and text1 to
 * text4 stay null unless the JSON uses those names.
 */
package com.galdefen.business.school.jwxt.domain;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 教务信息 考试 student
 **/
public class ExamStudentInfo {
    /**
     * An int with no annotation, so it stays 0 until a caller sets it.
     */
    int SID;
    String exam_course_name;
    String exam_open;
    String exam_area;
    String exam_status;
    String exam_teacher3;
    String text1;
    String exam_time;
    /**
     * Also an int that defaults to 0. No tdN key feeds it.
     */
    int exam_id;
    String creator;
    String exam_object;
    String text2;
    String create_time;
    String exam_seat;
    String text3;
    String text4;
    String exam_teacher;
    String exam_teacher2;
    String exam_teacher1;
    String exam_course_id;
    String exam_address;

    public void setText2(String val) {
        this.text2 = val;
    }

    public String getText2() {
        return text2;
    }

    @JsonProperty("td2")
    public void setExam_object(String val) {
        this.exam_object = val;
    }

    public String getExam_object() {
        return exam_object;
    }

    public void setExam_teacher(String val) {
        this.exam_teacher = val;
    }

    public String getExam_teacher() {
        return exam_teacher;
    }

    public void setCreate_time(String val) {
        this.create_time = val;
    }

    public String getCreate_time() {
        return create_time;
    }

    @JsonProperty("td4")
    public void setExam_address(String val) {
        this.exam_address = val;
    }

    public String getExam_address() {
        return exam_address;
    }

    public void setText3(String val) {
        this.text3 = val;
    }

    public String getText3() {
        return text3;
    }

    @JsonProperty("td3")
    public void setExam_time(String val) {
        this.exam_time = val;
    }

    public String getExam_time() {
        return exam_time;
    }

    public void setExam_status(String val) {
        this.exam_status = val;
    }

    public String getExam_status() {
        return exam_status;
    }

    public void setExam_id(int val) {
        this.exam_id = val;
    }

    public int getExam_id() {
        return exam_id;
    }

    @JsonProperty("td5")
    public void setExam_open(String val) {
        this.exam_open = val;
    }

    public String getExam_open() {
        return exam_open;
    }

    public void setText1(String val) {
        this.text1 = val;
    }

    public String getText1() {
        return text1;
    }

    /**
     * td7 is the highest key this class maps. Numbered keys beyond it are bound to no field here.
     */
    @JsonProperty("td7")
    public void setExam_area(String val) {
        this.exam_area = val;
    }

    public String getExam_area() {
        return exam_area;
    }

    /**
     * td1 goes here and td0 goes to exam_course_id. ExamTeacherInfo maps td0 to the course name
     * instead, so the same JSON fills the two types differently.
     */
    @JsonProperty("td1")
    public void setExam_course_name(String val) {
        this.exam_course_name = val;
    }

    public String getExam_course_name() {
        return exam_course_name;
    }

    public void setExam_teacher1(String val) {
        this.exam_teacher1 = val;
    }

    public String getExam_teacher1() {
        return exam_teacher1;
    }

    @JsonProperty("td6")
    public void setExam_seat(String val) {
        this.exam_seat = val;
    }

    public String getExam_seat() {
        return exam_seat;
    }

    public void setExam_teacher3(String val) {
        this.exam_teacher3 = val;
    }

    public String getExam_teacher3() {
        return exam_teacher3;
    }

    public void setSID(int val) {
        this.SID = val;
    }

    public int getSID() {
        return SID;
    }

    public void setExam_teacher2(String val) {
        this.exam_teacher2 = val;
    }

    public String getExam_teacher2() {
        return exam_teacher2;
    }

    public void setCreator(String val) {
        this.creator = val;
    }

    public String getCreator() {
        return creator;
    }

    @JsonProperty("td0")
    public void setExam_course_id(String val) {
        this.exam_course_id = val;
    }

    public String getExam_course_id() {
        return exam_course_id;
    }

    public void setText4(String val) {
        this.text4 = val;
    }

    public String getText4() {
        return text4;
    }

}
