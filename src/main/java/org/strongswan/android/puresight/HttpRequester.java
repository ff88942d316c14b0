/*
 * Performs blocking HTTP requests with HttpURLConnection and stores the body of a 2xx answer in
 * response. send runs on the caller's thread; sendAndWait and sendAsyncWithParams start a fresh
 * thread and join it, so they still block the caller. Each request clears response first, so it
 * only ever reflects the latest request.
 */
package org.strongswan.android.puresight;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Sends one request to the servers and keeps the answer's body for getResponse (null on failure).
 * When the system property server.url is set (e.g. http://127.0.0.1:8480), it replaces the URL's
 * scheme and host.
 */
public class HttpRequester {

	private final boolean keepAlive;
	private String response;

	public HttpRequester() {
		this(true);
	}

	public HttpRequester(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	public String getResponse() {
		return response;
	}

	public boolean send(String url, boolean post, String params) {
		// Parses as post || (params non-empty), and either way the body is params. Example:
		// send(url, false, "a=1") still POSTs, while send(url, true, null) sends no body and so a
		// GET.
		return request(url, post || params != null && !params.isEmpty() ? params : null);
	}

	public boolean sendAndWait(String url, String params) {
		// Whether this is a GET or a POST depends only on params being null or empty, as in send.
		return onThread(() -> send(url, false, params));
	}

	/** POSTs the map as form fields. */
	public boolean sendAsyncWithParams(String url, Map<String, String> params) {
		StringBuilder body = new StringBuilder();
		try {
			// Keys and values are form-encoded; a null key or value makes encode throw, and false
			// is returned without sending.
			for (Map.Entry<String, String> e : params.entrySet())
				body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
		} catch (Exception e) {
			return false;
		}
		return onThread(() -> request(url, body.toString()));
	}

	/** Runs the request on a thread of its own (Android refuses the network on the main thread) and waits for it. */
	private static boolean onThread(BooleanSupplier call) {
		// The one-element array carries the lambda's result out; join makes that write visible
		// here.
		boolean[] ok = new boolean[1];
		Thread t = new Thread(() -> ok[0] = call.getAsBoolean());
		t.start();
		try {
			t.join();
		} catch (InterruptedException e) {
			// An interrupt ends the wait early with the flag restored; ok[0] is then possibly
			// still false while the request goes on.
			Thread.currentThread().interrupt();
		}
		return ok[0];
	}

	private boolean request(String url, String body) {
		response = null;
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(target(url)).openConnection();
			conn.setRequestProperty("Connection", keepAlive ? "keep-alive" : "close");
			if (body != null) {
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			// Integer division groups statuses: 204 gives 2 and passes, 404 gives 4 and fails with
			// response left null.
			if (conn.getResponseCode() / 100 != 2)
				return false;
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] b = new byte[8192];
				// read returns -1 at the end of the stream; a full buffer is 8192 bytes per chunk.
				for (int n; (n = in.read(b)) > 0; )
					buf.write(b, 0, n);
			}
			// The body is decoded as UTF-8 whatever charset the server declares.
			response = buf.toString("UTF-8");
			return true;
		} catch (Exception e) {
			AppUtils.logException("HttpRequester", "request failed: " + url, e);
			return false;
		} finally {
			// Runs on every path, including the early return for a non-2xx status.
			if (conn != null)
				conn.disconnect();
		}
	}

	/** Points the URL at server.url when set, and escapes what a URL can't carry as is (JSON in the query). */
	private static String target(String url) {
		String base = System.getProperty("server.url");
		if (base != null && !base.isEmpty())
			url = base + url.substring(url.indexOf('/', url.indexOf("//") + 2));
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			// Works on UTF-8 bytes, so a non-ASCII character becomes one %XX per byte; a space
			// becomes %20 and a double quote %22, while % itself passes through so existing
			// escapes stay intact.
			char c = (char) (b & 0xff);
			if (c > ' ' && c < 127 && "\"#<>\\^`{|}".indexOf(c) < 0)
				sb.append(c);
			else
				sb.append(String.format("%%%02X", b & 0xff));
		}
		return sb.toString();
	}
}
