/*
 * Executor, named in @RunWith, runs this class. Each keyword method receives the current
 * TestKeyword and ExtentTest and reports through the ExtentTest. VerifyBalance always throws, so
 * the failure handling is exercised.
 */
package com.automation;

import com.aventstack.extentreports.ExtentTest;
import com.model.TestKeyword;

import org.junit.runner.RunWith;

// Example keywords: each keyword of src/test/resources/TestCases.xlsx names one of these methods
@RunWith(Executor.class)
public class ExampleKeywords {

	public void OpenApplication(TestKeyword testKeyword, ExtentTest test) {
		test.info("Application opened");
	}

	public void Login(TestKeyword testKeyword, ExtentTest test) {
		test.pass("Logged in");
	}

	public void VerifyBalance(TestKeyword testKeyword, ExtentTest test) {
		// ExecutorTest reads this message through getCause, so the error reaches the notifier
		// wrapped; the screenshot method still runs afterwards.
		throw new AssertionError("Balance is 90, expected 100");
	}

	public void Transfer(TestKeyword testKeyword, ExtentTest test) {
		test.pass("Transferred 10");
	}

	public void Logout(TestKeyword testKeyword, ExtentTest test) {
		test.pass("Logged out");
	}

	// OnFailure method, named in -DOnFailureExecutionMethods
	public void TakeScreenshot(TestKeyword testKeyword) {
		// ExecutorTest captures this output from System.out, for example "Screenshot after
		// VerifyBalance".
		System.out.println("Screenshot after " + testKeyword.getName());
	}
}
