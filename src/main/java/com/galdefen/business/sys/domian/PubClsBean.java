/*
 * Carries one record of eight properties through getters and setters, with an int id and the rest
 * as unchecked strings.
 */
package com.galdefen.business.sys.domian;

public class PubClsBean {

	/**
	 * As a primitive int, clsId reads 0 when never set, while every String field reads null, so an
	 * unset id cannot be told apart from an id of 0.
	 */
	int clsId;

	String clsName;

	String clsRemark;

	String clsRole;

	/**
	 * The creation time is text; no date parsing or formatting happens here.
	 */
	String clsCreateTime;

	String clsCreator;

	String clsStatus;

	String clsType;

	public int getClsId() {
		return clsId;
	}

	public void setClsId(int clsId) {
		this.clsId = clsId;
	}

	public String getClsName() {
		return clsName;
	}

	public void setClsName(String clsName) {
		this.clsName = clsName;
	}

	public String getClsRemark() {
		return clsRemark;
	}

	public void setClsRemark(String clsRemark) {
		this.clsRemark = clsRemark;
	}

	public String getClsRole() {
		return clsRole;
	}

	public void setClsRole(String clsRole) {
		this.clsRole = clsRole;
	}

	public String getClsCreateTime() {
		return clsCreateTime;
	}

	public void setClsCreateTime(String clsCreateTime) {
		this.clsCreateTime = clsCreateTime;
	}

	public String getClsCreator() {
		return clsCreator;
	}

	public void setClsCreator(String clsCreator) {
		this.clsCreator = clsCreator;
	}

	public String getClsStatus() {
		return clsStatus;
	}

	public void setClsStatus(String clsStatus) {
		this.clsStatus = clsStatus;
	}

	public String getClsType() {
		return clsType;
	}

	public void setClsType(String clsType) {
		this.clsType = clsType;
	}


}
