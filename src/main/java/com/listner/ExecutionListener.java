/*
 * Logs JUnit run events through SLF4J. Test starts and finishes go at info, failures at error with
 * their exception, and assumption failures at warn with only the method name. It logs nothing
 * unless it is registered with a runner or RunNotifier.
 */
package com.listner;

import org.junit.runner.Description;
import org.junit.runner.notification.Failure;
import org.junit.runner.notification.RunListener;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExecutionListener extends RunListener {

	public static Logger Log = LoggerFactory.getLogger(ExecutionListener.class.getName());

	@Override
	public void testStarted(Description description) {
		Log.info("Started " + description.getMethodName());
	}

	@Override
	public void testFailure(Failure failure) {
		Log.error("Failed " + failure.getDescription().getMethodName() + ": " + failure.getException());
	}

	@Override
	public void testAssumptionFailure(Failure failure) {
		Log.warn(failure.getDescription().getMethodName());
	}

	@Override
	public void testFinished(Description description) {
		Log.info("Finished " + description.getMethodName());
	}
}
