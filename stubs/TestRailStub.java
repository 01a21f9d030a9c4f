// Stand-in for a TestRail server, for trying and testing TRMethods without one: serves on 127.0.0.1 only the
// API v2 calls that APIClient makes. Start: java -cp <json-simple jar> stubs/TestRailStub.java <port> <runId> <title>...
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class TestRailStub {
	public final List<Map<?, ?>> results = new ArrayList<>();
	public final List<Map<?, ?>> attachments = new ArrayList<>();
	private final long runId;
	private final List<String> titles;
	private final HttpServer server;

	public TestRailStub(int port, long runId, List<String> titles) throws IOException {
		this.runId = runId;
		this.titles = titles;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static void main(String[] args) throws IOException {
		new TestRailStub(Integer.parseInt(args[0]), Long.parseLong(args[1]), List.of(args).subList(2, args.length));
		System.out.println("TestRail stand-in on http://127.0.0.1:" + args[0] + "/");
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String call = String.valueOf(exchange.getRequestURI().getQuery()).replace("/api/v2/", "");
		long id = call.matches("\\w+/\\d{1,9}") ? Long.parseLong(call.replaceAll(".*/", "")) : -1;
		byte[] body = exchange.getRequestBody().readAllBytes();
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		Matcher file = Pattern.compile("name=\"attachment\"; filename=\"([^\"]*)\".*?\r\n\r\n(.*)\r\n--", Pattern.DOTALL)
				.matcher(new String(body, StandardCharsets.ISO_8859_1));
		int status = 200;
		Object answer;
		// Any header starting with Basic is accepted here whatever the user and password, whereas
		// a real TestRail server checks the credentials and answers 401.
		if (auth == null || !auth.startsWith("Basic ")) {
			status = 401;
			answer = Map.of("error", "Authentication failed: no credentials");
		} else if (call.startsWith("get_tests/") && id == runId) {
			List<Map<String, Object>> tests = new ArrayList<>();
			for (int i = 0; i < titles.size(); i++) {
				// Test ids here are positions 1..n in the title list; real TestRail assigns its
				// own test ids.
				tests.add(Map.of("id", i + 1, "title", titles.get(i)));
			}
			answer = tests;
		} else if (call.startsWith("add_result/") && id >= 1 && id <= titles.size()) {
			JSONObject result = (JSONObject) JSONValue.parse(new String(body, StandardCharsets.UTF_8));
			result.put("test_id", id);
			results.add(result);
			System.out.println("Result " + results.size() + " " + result);
			answer = Map.of("id", results.size());
		} else if (call.startsWith("add_attachment_to_result/") && id >= 1 && id <= results.size() && file.find()) {
			attachments.add(Map.of("result_id", id, "name", file.group(1), "size", file.group(2).length()));
			System.out.println("Attachment " + attachments.size() + " " + attachments.get(attachments.size() - 1));
			answer = Map.of("attachment_id", attachments.size());
		} else {
			status = 400;
			answer = Map.of("error", "Unknown call, id or attachment: " + call);
		}
		byte[] bytes = JSONValue.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}
