/*
 * A plain mutable bean for term and week values: the current week, a selected week, the term, a
 * week count and a current-day flag. The table activity reads currentWeek for its first load, and
 * its week picker overwrites selectWeek.
 */
package com.galdefen.business.school.course.domian;

public class CourseInitBean {
    boolean currentDay ;
    /**
     * Holds a 1-based week: the picker stores its 0-based position plus one here.
     */
    int selectWeek ;
    int currentWeek ;
    int term ;
    int weekNumber ;

    public boolean isCurrentDay() {
        return currentDay;
    }

    public void setCurrentDay(boolean currentDay) {
        this.currentDay = currentDay;
    }

    public int getSelectWeek() {
        return selectWeek;
    }

    public void setSelectWeek(int selectWeek) {
        this.selectWeek = selectWeek;
    }

    public int getCurrentWeek() {
        return currentWeek;
    }

    public void setCurrentWeek(int currentWeek) {
        this.currentWeek = currentWeek;
    }

    public int getTerm() {
        return term;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public int getWeekNumber() {
        return weekNumber;
    }

    public void setWeekNumber(int weekNumber) {
        this.weekNumber = weekNumber;
    }
}
