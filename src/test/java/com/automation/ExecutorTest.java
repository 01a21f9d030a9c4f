/*
 * Runs Executor over ExampleKeywords with a RunNotifier whose listener records started test names,
 * failures and assumption-failure messages. System.out is captured to check the on-failure output.
 * Executor is configured only through system properties set in setUp. JUnit creates a new instance
 * for each test, so the recording lists start empty every time.
 */
package com.automation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.Description;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.junit.runner.notification.RunNotifier;

public class ExecutorTest {
	List<String> started = new ArrayList<String>();
	List<Failure> failures = new ArrayList<Failure>();
	List<String> skipped = new ArrayList<String>();
	ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@Before
	public void setUp() {
		// Execute takes type:path; OnFailureSkipTestCase is cleared so that only the skip test
		// turns it on.
		System.setProperty("Execute", "Excel:src/test/resources/TestCases.xlsx");
		System.setProperty("ApplicationName", "Example");
		System.setProperty("OnFailureExecutionMethods", "TakeScreenshot");
		System.clearProperty("OnFailureSkipTestCase");
	}

	private void execute() {
		RunNotifier notifier = new RunNotifier();
		notifier.addListener(new RunListener() {
			public void testStarted(Description description) {
				started.add(description.getMethodName());
			}
			public void testFailure(Failure failure) {
				failures.add(failure);
			}
			public void testAssumptionFailure(Failure failure) {
				skipped.add(failure.getMessage());
			}
		});
		PrintStream out = System.out;
		// Restored in finally, so a failing run does not leave System.out redirected.
		System.setOut(new PrintStream(printed, true));
		try {
			new Executor(ExampleKeywords.class).execute(notifier);
		} finally {
			System.setOut(out);
		}
	}

	@Test
	public void runsTheExampleToItsReports() {
		execute();
		// The three Account test cases come first, then the two Payments ones; the misspelled
		// keyword's case still starts before it fails.
		assertEquals(List.of("Open and log in", "Check balance", "Sign out", "Transfer funds", "Misspelled keyword"), started);
		assertEquals(2, failures.size());
		assertEquals("Balance is 90, expected 100", failures.get(0).getException().getCause().getMessage());
		assertTrue(failures.get(1).getException() instanceof NoSuchMethodException);
		assertTrue(skipped.isEmpty());
		assertTrue(printed.toString().contains("Screenshot after VerifyBalance"));
		// Transfr is the misspelled keyword, and the on-failure method runs for it too.
		assertTrue(printed.toString().contains("Screenshot after Transfr"));
		// Reports go under Results/<ApplicationName>/<today>/<scenario name>/; five Ms give the
		// full month name.
		String folder = "Results/Example/" + new SimpleDateFormat("dd_MMMMM_yyy").format(new Date());
		assertTrue(new File(folder + "/Account/Overall_Summary_Report.html").length() > 0);
		assertTrue(new File(folder + "/Payments/Overall_Summary_Report.html").length() > 0);
	}

	@Test
	public void skipsTheRestOfAScenarioAfterAFailure() {
		System.setProperty("OnFailureSkipTestCase", "Yes");
		execute();
		// With skipping on, the failure in Check balance reports the rest of Account as skipped,
		// while Transfer funds in Payments still runs.
		assertEquals(List.of("Skipped Sign out"), skipped);
		assertFalse(started.contains("Sign out"));
		assertTrue(started.contains("Transfer funds"));
	}

	@Test
	public void isValidDateRefusesADateAfterToday() {
		SimpleDateFormat format = new SimpleDateFormat("dd_MMMMM_yyy");
		// Yesterday passes; two days ahead is after today whatever the current hour.
		assertTrue(Executor.isValidDate(format.format(new Date(System.currentTimeMillis() - 86400000L))));
		assertFalse(Executor.isValidDate(format.format(new Date(System.currentTimeMillis() + 2 * 86400000L))));
	}
}
