/*
 * Root of the loaded model: a name and a live, ordered scenario list that callers add to directly.
 */
package com.model;

import java.util.ArrayList;
import java.util.List;

public class Application {
	private String name;
	private List<Scenario> scenarios = new ArrayList<Scenario>();

	public void setName(String name) {
		this.name = name;
	}

	public List<Scenario> getScenarios() {
		return scenarios;
	}
}
