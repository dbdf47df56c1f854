/*
 * Holds an id and a name, both as Strings, with plain getters and setters.
 */
package com.galdefen.business.sys.domian;

public class CCBean {

	String id;
	String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
