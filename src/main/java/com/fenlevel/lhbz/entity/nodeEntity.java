package com.fenlevel.lhbz.entity;

/**
 * One news channel (页签) of a district.
 */
public class nodeEntity {
	private String id;
	private String name;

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
