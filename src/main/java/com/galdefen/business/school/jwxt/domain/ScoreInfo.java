/*
 * Holds one grade record as plain fields with getters, setters and no logic. Fifteen setters carry
 * @JsonProperty keys td0 to td14, one key each: td0 year, td1 term, td2 course id, td3 course
 * name, td4 nature, td5 course home, td6 credit, td7 point, td8 score, td9 aid flag, td10 makeup
 * score, td11 repair score, td12 college, td13 remark and td14 repair flag. SID, score_id,
 * score_status and text1 to text4 have no key and bind only under their own property names.
 */
package com.galdefen.business.school.jwxt.domain;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 教务信息 成绩
 **/
public class ScoreInfo {
    int SID;
    /**
     * Scores, credits and points are kept as String, so whatever text a cell holds is stored
     * unparsed. Code that sums or compares these values must parse them first.
     */
    String score_score;
    String text2;
    String score_credit;
    String score_college;
    String score_course_nature;
    String score_course_id;
    String text4;
    String score_makeup_score;
    String text3;
    String score_repair_score;
    /**
     * An int, so it is 0 until set. No tdN key feeds it.
     */
    int score_id;
    String score_course_home;
    String score_course_name;
    String score_aid_flag;
    String score_year;
    String score_repair_flag;
    String score_remark;
    String score_status;
    String score_term;
    String score_point;
    String text1;

    public void setText1(String val) {
        this.text1 = val;
    }

    public String getText1() {
        return text1;
    }

    @JsonProperty("td5")
    public void setScore_course_home(String val) {
        this.score_course_home = val;
    }

    public String getScore_course_home() {
        return score_course_home;
    }

    @JsonProperty("td8")
    public void setScore_score(String val) {
        this.score_score = val;
    }

    public String getScore_score() {
        return score_score;
    }

    @JsonProperty("td12")
    public void setScore_college(String val) {
        this.score_college = val;
    }

    public String getScore_college() {
        return score_college;
    }

    @JsonProperty("td4")
    public void setScore_course_nature(String val) {
        this.score_course_nature = val;
    }

    public String getScore_course_nature() {
        return score_course_nature;
    }

    public void setText2(String val) {
        this.text2 = val;
    }

    public String getText2() {
        return text2;
    }

    @JsonProperty("td3")
    public void setScore_course_name(String val) {
        this.score_course_name = val;
    }

    public String getScore_course_name() {
        return score_course_name;
    }

    @JsonProperty("td14")
    public void setScore_repair_flag(String val) {
        this.score_repair_flag = val;
    }

    public String getScore_repair_flag() {
        return score_repair_flag;
    }

    public void setScore_id(int val) {
        this.score_id = val;
    }

    public int getScore_id() {
        return score_id;
    }

    @JsonProperty("td2")
    public void setScore_course_id(String val) {
        this.score_course_id = val;
    }

    public String getScore_course_id() {
        return score_course_id;
    }

    public void setScore_status(String val) {
        this.score_status = val;
    }

    public String getScore_status() {
        return score_status;
    }

    @JsonProperty("td6")
    public void setScore_credit(String val) {
        this.score_credit = val;
    }

    public String getScore_credit() {
        return score_credit;
    }

    @JsonProperty("td1")
    public void setScore_term(String val) {
        this.score_term = val;
    }

    public String getScore_term() {
        return score_term;
    }

    @JsonProperty("td9")
    public void setScore_aid_flag(String val) {
        this.score_aid_flag = val;
    }

    public String getScore_aid_flag() {
        return score_aid_flag;
    }

    @JsonProperty("td7")
    public void setScore_point(String val) {
        this.score_point = val;
    }

    public String getScore_point() {
        return score_point;
    }

    public void setText4(String val) {
        this.text4 = val;
    }

    public String getText4() {
        return text4;
    }

    @JsonProperty("td11")
    public void setScore_repair_score(String val) {
        this.score_repair_score = val;
    }

    public String getScore_repair_score() {
        return score_repair_score;
    }

    public void setSID(int val) {
        this.SID = val;
    }

    public int getSID() {
        return SID;
    }

    /**
     * The makeup score comes from td10 and the repair score from td11, while the related repair
     * flag sits apart at td14.
     */
    @JsonProperty("td10")
    public void setScore_makeup_score(String val) {
        this.score_makeup_score = val;
    }

    public String getScore_makeup_score() {
        return score_makeup_score;
    }

    @JsonProperty("td13")
    public void setScore_remark(String val) {
        this.score_remark = val;
    }

    public String getScore_remark() {
        return score_remark;
    }

    @JsonProperty("td0")
    public void setScore_year(String val) {
        this.score_year = val;
    }

    public String getScore_year() {
        return score_year;
    }

    public void setText3(String val) {
        this.text3 = val;
    }

    public String getText3() {
        return text3;
    }

}
