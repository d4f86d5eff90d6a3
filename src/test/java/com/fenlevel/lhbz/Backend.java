package com.fenlevel.lhbz;

import com.squareup.okhttp.mockwebserver.Dispatcher;
import com.squareup.okhttp.mockwebserver.MockResponse;
import com.squareup.okhttp.mockwebserver.MockWebServer;
import com.squareup.okhttp.mockwebserver.RecordedRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okio.Buffer;

/**
 * The tests' own answers to the app's HTTP calls, reached as the app reaches its servers: through
 * the JVM's proxy setting. An answer is chosen by the longest prefix of the requested path+query;
 * a null answer is a server error.
 */
public class Backend extends Dispatcher {
	private static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAIAAAACCAIAAAD91JpzAAAAEElEQVR4nGMwWGAARAwQCgAcDgQBZZz1YAAAAABJRU5ErkJggg==");
	public final Map<String, String> answers = new LinkedHashMap<String, String>();
	public final List<RecordedRequest> requests = new CopyOnWriteArrayList<RecordedRequest>();
	private final MockWebServer server = new MockWebServer();

	public Backend() throws IOException {
		java.util.logging.Logger.getLogger(MockWebServer.class.getName()).setLevel(java.util.logging.Level.WARNING);
		server.setDispatcher(this);
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
	}

	public void stop() throws IOException {
		server.shutdown();
	}

	/** Path and query of a proxied request (its line holds the absolute URL). */
	public static String target(RecordedRequest request) {
		return request.getPath().replaceFirst("^http://[^/]+", "");
	}

	@Override
	public MockResponse dispatch(RecordedRequest request) {
		requests.add(request);
		String target = target(request);
		if (target.endsWith(".png")) {
			return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(PNG));
		}
		String best = null;
		for (String prefix : answers.keySet()) {
			if (target.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
				best = prefix;
			}
		}
		if (best == null || answers.get(best) == null) {
			return new MockResponse().setResponseCode(best == null ? 404 : 500);
		}
		return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
				.setBody(answers.get(best));
	}

	/** Requests whose path+query starts with the prefix, in order. */
	public List<String> asked(String prefix) {
		List<String> out = new ArrayList<String>();
		for (RecordedRequest request : requests) {
			if (target(request).startsWith(prefix)) {
				out.add(target(request));
			}
		}
		return out;
	}

	/** The form body of the last POST to the path. */
	public String posted(String path) {
		String body = null;
		for (RecordedRequest request : requests) {
			if (target(request).startsWith(path) && request.getMethod().equals("POST")) {
				body = request.getBody().clone().readUtf8();
			}
		}
		return body;
	}

	/** JSON written with single quotes. */
	public static String json(String text) {
		return text.replace('\'', '"');
	}
}
