/*
 * A test case with a fixed id and name and a live keyword list; callers append through the list
 * that getTestkeywords returns.
 */
package com.model;

import java.util.ArrayList;
import java.util.List;

public class TestCase {
	private String id;
	private String name;
	private List<TestKeyword> testkeywords = new ArrayList<TestKeyword>();

	public TestCase(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<TestKeyword> getTestkeywords() {
		return testkeywords;
	}
}
