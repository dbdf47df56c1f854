/*
 * Holds one roll-call response record as eight String fields with plain getters and setters.
 * SearchCallActivity reads every getter and copies each value into a JSONObject under a key
 * spelled like the field name. Renaming a field does not change those keys.
 */
package com.galdefen.business.school.student.domian;

public class ResponseBean {

	String smId;
	String beaconId;
	String status;
	String teacherName;
	String courseName;
	String className;
	String roomName;
	/**
	 * rmTime is kept as text, and no format is enforced.
	 */
	String rmTime;

	public String getSmId() {
		return smId;
	}

	public void setSmId(String smId) {
		this.smId = smId;
	}

	public String getBeaconId() {
		return beaconId;
	}

	public void setBeaconId(String beaconId) {
		this.beaconId = beaconId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getRmTime() {
		return rmTime;
	}

	public void setRmTime(String rmTime) {
		this.rmTime = rmTime;
	}
}
