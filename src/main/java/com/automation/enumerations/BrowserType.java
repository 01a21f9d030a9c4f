/*
 * Lists the browser kinds a run can name.
 */
package com.automation.enumerations;

public enum BrowserType {
	
	Chrome,Firefox,InternetExplorer
	
}
