package com.generic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.URL;

import org.junit.Test;

public class AppiumManagerTest {

	@Test
	public void startsAndStopsALocalServer() throws Exception {
		AppiumManager manager = new AppiumManager();
		manager.StartService();
		try {
			assertTrue(manager.service.isRunning());
			assertTrue(new String(new URL("http://127.0.0.1:1234/wd/hub/status").openStream().readAllBytes()).contains("\"status\":0"));
			assertTrue(new File("Logs/appium_127_0_0_1_1234.txt").length() > 0);
		} finally {
			// Stopping in finally shuts the server down even when an assertion fails.
			manager.stop();
		}
		assertFalse(manager.service.isRunning());
	}
}
