/*
 * Holds one timetable row and is the bean that TableClassDao reads and writes. The ten String
 * setters carry @JsonProperty with their own field names, so JSON keys, field names and the
 * table's column names all match. SID has no annotation and is filled by TableClassDao from the
 * table's auto-assigned key.
 */
package com.galdefen.business.school.jwxt.domain;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 教务信息 学生课表
 **/
public class TableClasstable {
    /**
     * An int, so a bean built from JSON has SID 0 until it is read back from the table.
     * TableClassDao.update and delete match on this value, and stored SIDs start at 1.
     */
    int SID;
    String begTime;
    String endTime;
    String text2;
    String infoId;
    String termName;
    String text4;
    String text1;
    String text3;
    /**
     * Stored as text, although TableClassDao.queryWithTerm matches it against computed numbers
     * such as 5 and 6 written as strings.
     */
    String lessonNumber;
    String lessonTerm;

    @JsonProperty("endTime")
    public void setEndTime(String val) {
        this.endTime = val;
    }

    public String getEndTime() {
        return endTime;
    }

    @JsonProperty("text1")
    public void setText1(String val) {
        this.text1 = val;
    }

    public String getText1() {
        return text1;
    }

    @JsonProperty("text4")
    public void setText4(String val) {
        this.text4 = val;
    }

    public String getText4() {
        return text4;
    }

    @JsonProperty("termName")
    public void setTermName(String val) {
        this.termName = val;
    }

    public String getTermName() {
        return termName;
    }

    @JsonProperty("text3")
    public void setText3(String val) {
        this.text3 = val;
    }

    public String getText3() {
        return text3;
    }

    @JsonProperty("lessonTerm")
    public void setLessonTerm(String val) {
        this.lessonTerm = val;
    }

    public String getLessonTerm() {
        return lessonTerm;
    }

    @JsonProperty("infoId")
    public void setInfoId(String val) {
        this.infoId = val;
    }

    public String getInfoId() {
        return infoId;
    }

    @JsonProperty("lessonNumber")
    public void setLessonNumber(String val) {
        this.lessonNumber = val;
    }

    public String getLessonNumber() {
        return lessonNumber;
    }

    public void setSID(int val) {
        this.SID = val;
    }

    public int getSID() {
        return SID;
    }

    @JsonProperty("text2")
    public void setText2(String val) {
        this.text2 = val;
    }

    public String getText2() {
        return text2;
    }

    @JsonProperty("begTime")
    public void setBegTime(String val) {
        this.begTime = val;
    }

    public String getBegTime() {
        return begTime;
    }


}
