/*
 * Serializable record with an id, a name, an int type, text content, proDep, a last update time
 * and a boolean flag, all stored without checks.
 */
package com.galdefen.business.sys.domian;

import java.io.Serializable;

public class ProBean implements Serializable {

	int proId;
	String proName;
	int proType;
	String proContent;
	/**
	 * proDep and last_updatetime have setters but no getters, so only code in this package can
	 * read them, through the fields.
	 */
	String proDep;
	String last_updatetime;
	/**
	 * firstFlag reads false until setFirstFlag is called.
	 */
	boolean firstFlag;

	public int getProId() {
		return proId;
	}

	public void setProId(int proId) {
		this.proId = proId;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public int getProType() {
		return proType;
	}

	public void setProType(int proType) {
		this.proType = proType;
	}

	public String getProContent() {
		return proContent;
	}

	public void setProContent(String proContent) {
		this.proContent = proContent;
	}

	public void setProDep(String proDep) {
		this.proDep = proDep;
	}

	public void setLast_updatetime(String last_updatetime) {
		this.last_updatetime = last_updatetime;
	}

	public boolean isFirstFlag() {
		return firstFlag;
	}

	public void setFirstFlag(boolean firstFlag) {
		this.firstFlag = firstFlag;
	}
}
