/*
 * Holds one record as fourteen String properties, each with a plain getter and setter and no
 * checks or conversion.
 */
package com.galdefen.business.sys.domian;

public class NotifyCommentBean {

	/**
	 * Fields have package access, so classes in this package can read or write them directly
	 * without the accessors; a field never set reads back as null.
	 */
	String infoContent;
	String comId;
	String infoId;
	String comType;
	String comUser;
	String comUsername;
	String comText;
	/**
	 * The time is kept as text, so nothing is parsed here and whatever format the caller sets is
	 * returned exactly as given.
	 */
	String comTime;
	/**
	 * Status values are plain strings that this class never compares or checks, so any value,
	 * including null, is accepted.
	 */
	String comStatus;
	String comUserimg;
	/**
	 * Held as one string; nothing here splits it into separate images.
	 */
	String infoImages;
	String statusFrom;
	String infoCreator;
	String readStatus;

	public String getInfoContent() {
		return infoContent;
	}

	public void setInfoContent(String infoContent) {
		this.infoContent = infoContent;
	}

	public String getComId() {
		return comId;
	}

	public void setComId(String comId) {
		this.comId = comId;
	}

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getComType() {
		return comType;
	}

	public void setComType(String comType) {
		this.comType = comType;
	}

	public String getComUser() {
		return comUser;
	}

	public void setComUser(String comUser) {
		this.comUser = comUser;
	}

	public String getComUsername() {
		return comUsername;
	}

	public void setComUsername(String comUsername) {
		this.comUsername = comUsername;
	}

	public String getComText() {
		return comText;
	}

	public void setComText(String comText) {
		this.comText = comText;
	}

	public String getComTime() {
		return comTime;
	}

	public void setComTime(String comTime) {
		this.comTime = comTime;
	}

	public String getComStatus() {
		return comStatus;
	}

	public void setComStatus(String comStatus) {
		this.comStatus = comStatus;
	}

	public String getComUserimg() {
		return comUserimg;
	}

	public void setComUserimg(String comUserimg) {
		this.comUserimg = comUserimg;
	}

	public String getInfoImages() {
		return infoImages;
	}

	public void setInfoImages(String infoImages) {
		this.infoImages = infoImages;
	}

	public String getStatusFrom() {
		return statusFrom;
	}

	public void setStatusFrom(String statusFrom) {
		this.statusFrom = statusFrom;
	}

	public String getInfoCreator() {
		return infoCreator;
	}

	public void setInfoCreator(String infoCreator) {
		this.infoCreator = infoCreator;
	}

	public String getReadStatus() {
		return readStatus;
	}

	public void setReadStatus(String readStatus) {
		this.readStatus = readStatus;
	}

}
