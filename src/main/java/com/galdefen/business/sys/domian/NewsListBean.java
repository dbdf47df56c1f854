/*
 * Holds one news list entry as a serializable, mutable data holder: its ids, title, source,
 * summary, body, author, date, role, status and attachment name. Each field has a getter and
 * setter that stores the value as given.
 */
package com.galdefen.business.sys.domian;

import java.io.Serializable;

// 新闻列表条目bean类
public class NewsListBean implements Serializable {

	/**
	 * Fields are package-private, so outside this package they are reached only through the
	 * accessors below.
	 */
	int infoId; // 信息编号(新闻id)
	/**
	 * infoCls is an int, while the category codes in NewsDict.ClsType are Strings. Matching this
	 * field against them needs a conversion first; infoType, by contrast, is already a String.
	 */
	int infoCls; // 信息大类
	String infoTitle; // 信息标题
	String infoSource;// 信息来源
	String infoAbstract; // 信息摘要
	String infoType; // 信息分类
	String infoContent; // 信息内容
	/**
	 * The publish date is a String, so sorting or comparing entries by it depends on the source's
	 * format.
	 */
	String infoCreatetime;// 发表日期
	/**
	 * Staff number kept as an int, unlike the String creator IDs used in MailboxBean. Code moving
	 * IDs between these beans must convert them.
	 */
	int infoCreator; // 发布人职工号
	String infoRole; // 访问角色
	int infoStatus; // 有效状态
	String infoFile; // 附件名--缩略图
	/**
	 * Stored as given; this class does not interpret where the entry is shown.
	 */
	String clientType; // 信息位置

	public int getInfoId() {
		return infoId;
	}

	public void setInfoId(int infoId) {
		this.infoId = infoId;
	}

	public int getInfoCls() {
		return infoCls;
	}

	public void setInfoCls(int infoCls) {
		this.infoCls = infoCls;
	}

	public String getInfoTitle() {
		return infoTitle;
	}

	public void setInfoTitle(String infoTitle) {
		this.infoTitle = infoTitle;
	}

	public String getInfoSource() {
		return infoSource;
	}

	public void setInfoSource(String infoSource) {
		this.infoSource = infoSource;
	}

	public String getInfoAbstract() {
		return infoAbstract;
	}

	public void setInfoAbstract(String infoAbstract) {
		this.infoAbstract = infoAbstract;
	}

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public String getInfoContent() {
		return infoContent;
	}

	public void setInfoContent(String infoContent) {
		this.infoContent = infoContent;
	}

	public String getInfoCreatetime() {
		return infoCreatetime;
	}

	public void setInfoCreatetime(String infoCreatetime) {
		this.infoCreatetime = infoCreatetime;
	}

	public int getInfoCreator() {
		return infoCreator;
	}

	public void setInfoCreator(int infoCreator) {
		this.infoCreator = infoCreator;
	}

	public String getInfoRole() {
		return infoRole;
	}

	public void setInfoRole(String infoRole) {
		this.infoRole = infoRole;
	}

	public int getInfoStatus() {
		return infoStatus;
	}

	public void setInfoStatus(int infoStatus) {
		this.infoStatus = infoStatus;
	}

	public String getInfoFile() {
		return infoFile;
	}

	public void setInfoFile(String infoFile) {
		this.infoFile = infoFile;
	}

	public String getClientType() {
		return clientType;
	}

	public void setClientType(String clientType) {
		this.clientType = clientType;
	}

}
