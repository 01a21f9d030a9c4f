/*
 * One keyword step: a fixed name plus a status that only the setter writes.
 */
package com.model;

public class TestKeyword {
	private String name;
	private String status;

	public TestKeyword(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
