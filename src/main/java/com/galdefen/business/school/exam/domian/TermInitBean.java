/*
 * Holds the term an exam screen shows. currentTermId is the term that covers today, as found by
 * queryInitTerm. selectTermId and termName follow the user's later choice, and both ids start
 * equal.
 */
package com.galdefen.business.school.exam.domian;

public class TermInitBean {

	String termName;
	int currentTermId;
	int selectTermId;
	
	public String getTermName() {
		return termName;
	}
	public void setTermName(String termName) {
		this.termName = termName;
	}
	public int getCurrentTermId() {
		return currentTermId;
	}
	public void setCurrentTermId(int currentTermId) {
		this.currentTermId = currentTermId;
	}
	public int getSelectTermId() {
		return selectTermId;
	}
	public void setSelectTermId(int selectTermId) {
		this.selectTermId = selectTermId;
	}
	@Override
	public String toString() {
		return "TermInitBean [currentTermId=" + currentTermId
				+ ", selectTermId=" + selectTermId + ", termName=" + termName
				+ "]";
	}
	
	
}
