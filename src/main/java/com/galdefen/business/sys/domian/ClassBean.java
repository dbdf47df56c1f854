/*
 * Serializable pair of a class id and a class name. Unlike CCBean, the id is an int and defaults
 * to 0.
 */
package com.galdefen.business.sys.domian;

import java.io.Serializable;

public class ClassBean implements Serializable {

	int classId;
	String className;

	public int getClassId() {
		return classId;
	}

	public void setClassId(int classId) {
		this.classId = classId;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}
}
