/*
 * Sends TestRail API v2 calls and returns the parsed JSON reply. The constructor fixes the base
 * address and the setters supply Basic credentials. sendGet or sendPost prepares a request that
 * send completes, runs synchronously and parses, throwing on any status other than 200. Set user
 * and password before the first call, because send reads them on every request.
 */
package com.calbenex;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

// Client of TestRail's API v2: <url>/index.php?/api/v2/<uri> with HTTP Basic auth, JSON replies
public class APIClient {
	private String url;
	private String user;
	private String password;

	public APIClient(String url) {
		this.url = (url.endsWith("/") ? url : url + "/") + "index.php?/api/v2/";
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Object sendGet(String uri) throws Exception {
		return send(uri, HttpRequest.newBuilder().GET());
	}

	// data is a Map sent as JSON, or for add_attachment_to_result the path of the file to upload
	public Object sendPost(String uri, Object data) throws Exception {
		HttpRequest.Builder request = HttpRequest.newBuilder();
		// Any call starting with add_attachment goes out as multipart form data, and data must
		// then be a String path, otherwise the cast throws ClassCastException.
		if (uri.startsWith("add_attachment")) {
			Path file = Paths.get((String) data);
			String head = "--TestRailBoundary\r\nContent-Disposition: form-data; name=\"attachment\"; filename=\"" + file.getFileName() + "\"\r\n\r\n";
			// The body is header, whole file read into memory, then closing boundary, in that
			// order; the blank line ending the header separates it from the raw file bytes.
			request.header("Content-Type", "multipart/form-data; boundary=TestRailBoundary").POST(HttpRequest.BodyPublishers.ofByteArrays(
					List.of(head.getBytes(StandardCharsets.UTF_8), Files.readAllBytes(file), "\r\n--TestRailBoundary--\r\n".getBytes())));
		} else {
			request.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(JSONValue.toJSONString(data)));
		}
		return send(uri, request);
	}

	private Object send(String uri, HttpRequest.Builder request) throws Exception {
		// Encoded per call from the current fields, so an unset user or password is sent as the
		// text null.
		String auth = Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.UTF_8));
		request.uri(URI.create(url + uri)).header("Authorization", "Basic " + auth);
		HttpResponse<String> response = HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.ofString());
		// An empty body becomes an empty JSONObject; invalid JSON makes JSONValue.parse return
		// null.
		Object result = response.body().isEmpty() ? new JSONObject() : JSONValue.parse(response.body());
		if (response.statusCode() != 200) {
			// For example a 400 with body {"error":"x"} throws "TestRail API returned HTTP 400
			// (x)"; a non-object body is quoted whole.
			Object error = result instanceof JSONObject ? ((JSONObject) result).get("error") : response.body();
			throw new Exception("TestRail API returned HTTP " + response.statusCode() + " (" + error + ")");
		}
		return result;
	}
}
