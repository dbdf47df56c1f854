/*
 * Represents one posted contact entry, with its author, text, images and submit time, plus comment
 * and like totals for display. Every field is package-private with a plain getter and setter and
 * no logic, so values pass through unchanged.
 */
package com.galdefen.business.sys.domian;

import java.io.Serializable;

public class LifeContactBean implements Serializable{
	//联系人属性
	int infoId;	//联系ID	
	String infoContent;//信息内容
	String infoCreator;//信息提供者
	/**
	 * All image addresses share this one String. Splitting it on the separator is left to the code
	 * that reads it.
	 */
	String infoImages;//图片地址//多个图片 以 ## 分隔 没有图片为“”
	/**
	 * Stored as given; this class neither filters nor interprets entries by this value.
	 */
	int infoStatus;//信息状态 //页面没记录 来源权限不够未显示
	String infoTime;//提交时间
	String infoTitle;//评论标题
	String infoCreatorName;//信息提供者名字
	int infoType;//联系类型 1-议事评论（联系人列表类型）
	String infoCreatorImg;//信息提供者头像
	//点赞数&评论数
	int countCom;//评论数
	/**
	 * countCom and countZan are totals supplied by whoever fills the bean. They are not computed
	 * from any comment list here.
	 */
	int countZan;//点赞数
	public int getCountCom() {
		return countCom;
	}
	public void setCountCom(int countCom) {
		this.countCom = countCom;
	}
	public int getCountZan() {
		return countZan;
	}
	public void setCountZan(int countZan) {
		this.countZan = countZan;
	}
	public String getInfoCreatorImg() {
		return infoCreatorImg;
	}
	public void setInfoCreatorImg(String infoCreatorImg) {
		this.infoCreatorImg = infoCreatorImg;
	}
	public String getInfoCreatorName() {
		return infoCreatorName;
	}
	public void setInfoCreatorName(String infoCreatorName) {
		this.infoCreatorName = infoCreatorName;
	}
	public int getInfoId() {
		return infoId;
	}
	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}
	public String getInfoContent() {
		return infoContent;
	}
	public void setInfoContent(String infoContent) {
		this.infoContent = infoContent;
	}
	public String getInfoCreator() {
		return infoCreator;
	}
	public void setInfoCreator(String infoCreator) {
		this.infoCreator = infoCreator;
	}
	public String getInfoImages() {
		return infoImages;
	}
	public void setInfoImages(String infoImages) {
		this.infoImages = infoImages;
	}
	public int getInfoStatus() {
		return infoStatus;
	}
	public void setInfoStatus(int infoStatus) {
		this.infoStatus = infoStatus;
	}
	public String getInfoTime() {
		return infoTime;
	}
	public void setInfoTime(String infoTime) {
		this.infoTime = infoTime;
	}
	public String getInfoTitle() {
		return infoTitle;
	}
	public void setInfoTitle(String infoTitle) {
		this.infoTitle = infoTitle;
	}
	public int getInfoType() {
		return infoType;
	}
	public void setInfoType(int infoType) {
		this.infoType = infoType;
	}

	@Override
	public String toString() {
		// Lists all twelve fields, including both counters, for logging. infoImages is printed as
		// the single unsplit String.
		return "LifeContactBean [infoId=" + infoId + ", infoContent="
				+ infoContent + ", infoCreator=" + infoCreator
				+ ", infoImages=" + infoImages + ", infoStatus=" + infoStatus
				+ ", infoTime=" + infoTime + ", infoTitle=" + infoTitle
				+ ", infoCreatorName=" + infoCreatorName + ", infoType="
				+ infoType + ", infoCreatorImg=" + infoCreatorImg
				+ ", countCom=" + countCom + ", countZan=" + countZan + "]";
	}
	
	

	
	
	
}
