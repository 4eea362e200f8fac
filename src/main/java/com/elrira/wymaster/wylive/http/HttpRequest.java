/*
 * Sends form requests with HttpURLConnection on a four-thread pool and delivers each JSON answer
 * on the main thread. send builds the URL and picks GET or POST. enqueue records the Call under
 * its tag in calls before handing it to the pool. The Call's main-thread step removes it from that
 * list again before deciding whether to report. remove and cancleAll take a tag's list out and
 * mark its calls cancelled, so answers arriving later are dropped.
 */
package com.elrira.wymaster.wylive.http;

import android.os.Handler;
import android.os.Looper;

import com.elrira.wymaster.wylive.constants.API;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs each call on a background thread and answers on the main thread with the action as request
 * id: "code" 0 goes to onSuccess, any other JSON to onFaild, a failed call to onError.
 */
public class HttpRequest implements Request {
	/**
	 * Created lazily under the class lock by getInstance; its pool and handler are shared by every
	 * caller.
	 */
	private static HttpRequest instance;
	private final ExecutorService executor = Executors.newFixedThreadPool(4);
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Pending calls per tag, guarded by locking the map itself, because callers, workers'
	 * main-thread steps and take all touch it. A null tag is a valid HashMap key and groups all
	 * untagged calls.
	 */
	private final Map<String, List<Call>> calls = new HashMap<>();

	public static synchronized HttpRequest getInstance() {
		if (instance == null) {
			instance = new HttpRequest();
		}
		return instance;
	}

	/**
	 * An absolute action is used as it is, any other goes after API.HOST. An action ending in "?"
	 * or an absolute one is sent as GET with the params in the query, all others as a form POST.
	 */
	public void send(String action, Map<String, String> params, ResponseListener listener, String tag) {
		boolean absolute = action.startsWith("http");
		// A leading slash is dropped before joining with API.HOST, so "/v4/x" and "v4/x" give the
		// same URL.
		String url = absolute ? action : API.HOST + (action.startsWith("/") ? action.substring(1) : action);
		if (absolute || action.endsWith("?")) {
			String query = encode(params);
			if (query.length() > 0 && !url.endsWith("?")) {
				url += url.contains("?") ? "&" : "?";
			}
			get(action, url + query, listener, tag);
		} else {
			// The original action, not the URL, travels with the call as the request id handed
			// back to the listener.
			post(action, params, url, listener, tag);
		}
	}

	@Override
	public void get(String action, String url, ResponseListener listener, String tag) {
		// A null body is what makes the Call use GET.
		enqueue(new Call(action, url, null, listener, tag));
	}

	@Override
	public void post(String action, Map<String, String> params, String url, ResponseListener listener, String tag) {
		// Even an empty map yields an empty, non-null body, so the call still goes out as POST.
		enqueue(new Call(action, url, encode(params), listener, tag));
	}

	/**
	 * The tag's pending calls are forgotten: their answers are no longer delivered.
	 */
	@Override
	public void remove(String tag) {
		take(tag);
	}

	/**
	 * As remove, and the connections still open are closed.
	 */
	@Override
	public void cancleAll(String tag) {
		// take has already marked these calls cancelled, so a worker that finishes after the
		// disconnect still delivers nothing.
		for (Call call : take(tag)) {
			HttpURLConnection conn = call.conn;
			// conn stays null until the worker starts the call; a call still waiting in the pool
			// will run, but its answer is dropped.
			if (conn == null) continue;
			try {
				conn.disconnect();
			} catch (RuntimeException e) {
				// its worker is closing the same connection at this moment
			}
		}
	}

	private List<Call> take(String tag) {
		List<Call> list;
		synchronized (calls) {
			// Never returns null: an unknown tag gives an empty list, so callers can loop without
			// a check.
			list = calls.remove(tag);
		}
		if (list == null) return new ArrayList<>();
		for (Call call : list) call.cancelled = true;
		return list;
	}

	private void enqueue(Call call) {
		synchronized (calls) {
			List<Call> list = calls.get(call.tag);
			// Registered before the pool gets the call, so a remove or cancleAll right after
			// sending already finds it.
			if (list == null) calls.put(call.tag, list = new ArrayList<>());
			list.add(call);
		}
		executor.execute(call);
	}

	private static String encode(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		// Null params give "", which send treats as no query and post sends as an empty body.
		if (params == null) return "";
		try {
			for (Map.Entry<String, String> e : params.entrySet()) {
				if (sb.length() > 0) sb.append('&');
				// Keys and values are URL-encoded in the map's iteration order, and a null value
				// becomes empty. For example, {a=null, b="x y"} gives "a=&b=x+y".
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this rethrow is not expected to happen.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}

	private class Call implements Runnable {
		final String action, url, body, tag;
		final ResponseListener listener;
		/**
		 * Both are volatile because another thread reads them: take sets cancelled from the
		 * caller's thread, and cancleAll reads the conn the worker stored.
		 */
		volatile boolean cancelled;
		volatile HttpURLConnection conn;

		Call(String action, String url, String body, ResponseListener listener, String tag) {
			this.action = action;
			this.url = url;
			this.body = body;
			this.listener = listener;
			this.tag = tag;
		}

		@Override
		public void run() {
			JSONObject json = null;
			String error = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				// 15-second limits for connecting and for each read; a timeout lands in the catch
				// and becomes onError.
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				if (body != null) {
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					// The form body is written as UTF-8 bytes before the answer is read, matching
					// the charset named in Content-Type.
					out.write(body.getBytes("UTF-8"));
					out.close();
				}
				// getInputStream throws for HTTP status 400 and above, so such an answer reaches
				// onError, never onFaild.
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1; ) bytes.write(buf, 0, n);
				in.close();
				// The whole body must be one JSON object; an array or plain text fails to parse
				// and is also reported as an error.
				json = new JSONObject(bytes.toString("UTF-8"));
			} catch (Exception e) {
				// Falls back to toString when the exception has no message, so onError always gets
				// non-null text.
				error = e.getMessage() == null ? e.toString() : e.getMessage();
			} finally {
				// Disconnect runs on every path; cancleAll may disconnect the same connection at
				// the same time, which its catch tolerates.
				if (conn != null) conn.disconnect();
			}
			final JSONObject response = json;
			final String errMsg = error;
			handler.post(new Runnable() {
				@Override
				public void run() {
					synchronized (calls) {
						List<Call> list = calls.get(tag);
						// The call leaves its tag's list here on the main thread, cancelled or
						// not, and the tag's entry goes with its last call. After a take, the map
						// no longer holds this list, so nothing is found to remove.
						if (list != null && list.remove(Call.this) && list.isEmpty()) calls.remove(tag);
					}
					// Checked only after the cleanup above, so a cancelled call still leaves the
					// map but no listener method runs for it.
					if (cancelled) return;
					if (response == null) {
						listener.onError(errMsg, action);
					} else if ("0".equals(String.valueOf(response.opt("code")))) {
						listener.onSuccess(response, action);
					} else {
						listener.onFaild(response, action);
					}
				}
			});
		}
	}
}
