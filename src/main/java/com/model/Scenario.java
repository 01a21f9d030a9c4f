/*
 * One scenario: an id and name fixed at construction, plus a live list of test cases that the
 * loader appends to in sheet order.
 */
package com.model;

import java.util.ArrayList;
import java.util.List;

public class Scenario {
	private String id;
	private String name;
	private List<TestCase> testcases = new ArrayList<TestCase>();

	public Scenario(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public List<TestCase> getTestcases() {
		return testcases;
	}
}
