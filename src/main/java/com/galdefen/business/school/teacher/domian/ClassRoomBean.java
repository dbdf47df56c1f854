/*
 * Holds a classroom as an int id and a String name. Because it is Serializable, it can be placed
 * in an Intent extra or a Bundle as is.
 */
package com.galdefen.business.school.teacher.domian;

import java.io.Serializable;

public class ClassRoomBean implements Serializable {

	int classRoomId;
	String classRoomName;

	public int getClassRoomId() {
		return classRoomId;
	}

	public void setClassRoomId(int classRoomId) {
		this.classRoomId = classRoomId;
	}

	public String getClassRoomName() {
		return classRoomName;
	}

	public void setClassRoomName(String classRoomName) {
		this.classRoomName = classRoomName;
	}
}
