/*
 * Holds one group's id, name, remark, creator id and last update time with plain accessors.
 */
package com.galdefen.business.sys.domian;

public class GroupCamBean {

	int groupId;
	String groupName;
	String groupRemark;
	/**
	 * groupCreator can be set but has no getter, so only code in this package can read it,
	 * directly from the field.
	 */
	int groupCreator;
	String lastUpdatetime;

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupRemark() {
		return groupRemark;
	}

	public void setGroupRemark(String groupRemark) {
		this.groupRemark = groupRemark;
	}

	public void setGroupCreator(int groupCreator) {
		this.groupCreator = groupCreator;
	}

	public String getLastUpdatetime() {
		return lastUpdatetime;
	}

	public void setLastUpdatetime(String lastUpdatetime) {
		this.lastUpdatetime = lastUpdatetime;
	}
}
