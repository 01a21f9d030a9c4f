/*
 * Drives TRMethods.UpdateTRStatus against a TestRailStub that is started once on local port 18787.
 * Its run 7 holds Login works as test 1 and Logout works as test 2. The tests then check what the
 * stub recorded. Both tests share the stub's result and attachment lists, so the second test
 * compares counts rather than absolute sizes.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.calbenex.TRMethods;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class TRMethodsTest {
	static final String URL = "http://127.0.0.1:18787/";
	static TestRailStub server;

	@BeforeClass
	public static void start() throws Exception {
		server = new TestRailStub(18787, 7, List.of("Login works", "Logout works"));
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	@Test
	public void postsResultsAndAnAttachment() throws Throwable {
		File report = File.createTempFile("report", ".html");
		Files.writeString(report.toPath(), "<html>report</html>");
		// A Pass with a report path should post status 1, show Duration.ZERO as 1s, and attach the
		// 19-byte file to result 1.
		new TRMethods().UpdateTRStatus(URL, "user", "key", 7, "Logout works", report.getPath(), "Pass", "All good", Duration.ZERO);
		// A lowercase fail should give status 5, 42 seconds should give 42s, and a null path
		// should upload nothing; the newline and quotes must survive JSON encoding.
		new TRMethods().UpdateTRStatus(URL, "user", "key", 7, "Login works", null, "fail", "Broken\n\"here\"", Duration.ofSeconds(42));
		assertEquals(Map.of("test_id", 2L, "status_id", 1L, "comment", "All good", "elapsed", "1s"), server.results.get(0));
		assertEquals(Map.of("test_id", 1L, "status_id", 5L, "comment", "Broken\n\"here\"", "elapsed", "42s"), server.results.get(1));
		assertEquals(List.of(Map.of("result_id", 1L, "name", report.getName(), "size", 19)), server.attachments);
	}

	@Test
	public void refusesWhatTheRunDoesNotHold() {
		int posted = server.results.size();
		// A title that is absent from the run fails before anything is posted. Run 8 is unknown to
		// the stub, and its 400 reply reaches the caller through APIClient's message.
		Throwable e = assertThrows(Exception.class, () -> new TRMethods().UpdateTRStatus(URL, "user", "key", 7, "Missing", null, "Pass", "", Duration.ZERO));
		assertEquals("Missing case not Found", e.getMessage());
		e = assertThrows(Exception.class, () -> new TRMethods().UpdateTRStatus(URL, "user", "key", 8, "Login works", null, "Pass", "", Duration.ZERO));
		assertEquals("TestRail API returned HTTP 400 (Unknown call, id or attachment: get_tests/8)", e.getMessage());
		assertEquals(posted, server.results.size());
	}
}
