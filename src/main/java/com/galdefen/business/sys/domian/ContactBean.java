/*
 * Holds one contact's id, name, two phone numbers and last update time as plain unchecked values.
 */
package com.galdefen.business.sys.domian;

public class ContactBean {

	/**
	 * contactId has a setter but no getter, so only code in this package can read it, through the
	 * package-private field.
	 */
	int contactId;
	String contactName;
	String contactPhone;
	String contactMobile;
	String lastUpdatetime;

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public String getContactMobile() {
		return contactMobile;
	}

	public void setContactMobile(String contactMobile) {
		this.contactMobile = contactMobile;
	}

	public String getLastUpdatetime() {
		return lastUpdatetime;
	}

	public void setLastUpdatetime(String lastUpdatetime) {
		this.lastUpdatetime = lastUpdatetime;
	}
}
