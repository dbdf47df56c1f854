/*
 * Holds one exam term as an int id and a String name, with plain getters and setters.
 */
package com.galdefen.business.school.exam.domian;

public class ExamTermBean {

	int termId;
	String termName;

	public int getTermId() {
		return termId;
	}

	public void setTermId(int termId) {
		this.termId = termId;
	}

	public String getTermName() {
		return termName;
	}

	public void setTermName(String termName) {
		this.termName = termName;
	}
}
