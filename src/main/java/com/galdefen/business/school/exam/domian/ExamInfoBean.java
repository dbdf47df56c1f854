package com.galdefen.business.school.exam.domian;

/*
 * 考试信息查询/考试成绩查询
 */
public class ExamInfoBean {
}
