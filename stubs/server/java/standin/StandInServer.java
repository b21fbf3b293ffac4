/*
 * Stand-in for the app's server (http://203.0.113.10:8088/Civic_JN/ and the partner download hosts), which
 * cannot be had. It serves the paths the app calls, from data it holds: seed files in stubs/server/data and
 * what the app sends while it runs. Requests reach it through the JVM proxy setting
 * (http.proxyHost=127.0.0.1, http.proxyPort=<port>): the request line carries the absolute URL, and routing
 * goes by path. Routes per area: AccountRoutes, NewsRoutes, DiscoverRoutes, ServiceRoutes, HomeRoutes, FileRoutes.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer {

	/** A route: answers one request. */
	public interface Route {
		Reply handle(Req q) throws Exception;
	}

	/** An uploaded file part. */
	public static final class Upload {
		public String fileName;
		public byte[] bytes;
	}

	/** A request: path, method, host, and the query and body parameters merged (body wins). */
	public static final class Req {
		public String method;
		public String host;
		public String path;
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, Upload> files = new HashMap<String, Upload>();

		public String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v.trim();
		}

		public int i(String name, int dflt) {
			try {
				return Integer.parseInt(p(name));
			} catch (NumberFormatException e) {
				return dflt;
			}
		}
	}

	/** A reply: status, content type, body. */
	public static final class Reply {
		int status = 200;
		String type;
		byte[] body;

		public static Reply json(Object o) {
			Reply r = new Reply();
			r.type = "application/json;charset=UTF-8";
			r.body = GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
			return r;
		}

		public static Reply text(String s) {
			return bytes("text/plain;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
		}

		public static Reply html(String s) {
			return bytes("text/html;charset=UTF-8", s.getBytes(StandardCharsets.UTF_8));
		}

		public static Reply bytes(String type, byte[] b) {
			Reply r = new Reply();
			r.type = type;
			r.body = b;
			return r;
		}

		public static Reply notFound() {
			Reply r = text("not found");
			r.status = 404;
			return r;
		}
	}

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final String BASE = "/Civic_JN/";

	private static HttpServer sServer;
	private static Store sStore;
	private static final Map<String, Route> ROUTES = new HashMap<String, Route>();
	private static final Map<String, Route> PREFIXES = new LinkedHashMap<String, Route>();
	private static boolean sLog = Boolean.getBoolean("standin.log");

	private StandInServer() {
	}

	/** Starts the stand-in on 127.0.0.1 (port 0 = a free one) unless running; returns its port. */
	public static synchronized int start(int port) {
		if (sServer != null) {
			return sServer.getAddress().getPort();
		}
		sStore = Store.seeded();
		if (ROUTES.isEmpty()) {
			AccountRoutes.register();
			NewsRoutes.register();
			DiscoverRoutes.register();
			ServiceRoutes.register();
			HomeRoutes.register();
			FileRoutes.register();
		}
		try {
			HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", StandInServer::dispatch);
			server.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stand-in");
				t.setDaemon(true);
				return t;
			}));
			server.start();
			sServer = server;
		} catch (IOException e) {
			throw new IllegalStateException("stand-in server failed to start", e);
		}
		return sServer.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (sServer != null) {
			sServer.stop(0);
			sServer = null;
		}
	}

	/** Drops what the app sent and reloads the seed data. */
	public static synchronized void reset() {
		sStore = Store.seeded();
	}

	/** The data the stand-in holds (for tests that look at what the app sent). */
	public static synchronized Store store() {
		return sStore;
	}

	/** Registers a path below /Civic_JN/ (e.g. "user/login"), or an absolute one starting with "/". */
	static void route(String path, Route r) {
		ROUTES.put(path, r);
	}

	/** Registers every path starting with the prefix. */
	static void prefix(String prefix, Route r) {
		PREFIXES.put(prefix, r);
	}

	public static void main(String[] args) {
		sLog = true;
		int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
		System.out.println(port);
		System.out.println("stand-in server on 127.0.0.1:" + port + " (use it as the HTTP proxy)");
	}

	private static void dispatch(HttpExchange ex) throws IOException {
		Reply reply;
		Req q = null;
		try {
			q = read(ex);
			String key = q.path.startsWith(BASE) ? q.path.substring(BASE.length()) : q.path;
			Route route = ROUTES.get(key);
			if (route == null) {
				for (Map.Entry<String, Route> e : PREFIXES.entrySet()) {
					if (key.startsWith(e.getKey())) {
						route = e.getValue();
						break;
					}
				}
			}
			if (route == null) {
				reply = Reply.notFound();
			} else {
				synchronized (StandInServer.class) {
					reply = route.handle(q);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.text("error: " + e);
			reply.status = 500;
		}
		if (sLog && q != null) {
			System.err.println("stand-in " + q.method + " " + q.host + q.path + " " + q.params.keySet() + " -> "
					+ reply.status);
		}
		ex.getResponseHeaders().set("Content-Type", reply.type);
		boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
		ex.sendResponseHeaders(reply.status, head ? -1 : reply.body.length);
		OutputStream out = ex.getResponseBody();
		if (!head) {
			out.write(reply.body);
		}
		out.close();
	}

	private static Req read(HttpExchange ex) throws IOException {
		Req q = new Req();
		q.method = ex.getRequestMethod();
		String host = ex.getRequestURI().getHost();
		q.host = host != null ? host : String.valueOf(ex.getRequestHeaders().getFirst("Host"));
		String path = ex.getRequestURI().getPath();
		q.path = path == null ? "/" : path.replaceAll("/{2,}", "/");
		parseForm(ex.getRequestURI().getRawQuery(), q.params);
		byte[] body = readAll(ex.getRequestBody());
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			parseMultipart(body, type, q);
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8), q.params);
		}
		return q;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	private static void parseForm(String s, Map<String, String> into) throws IOException {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	private static void parseMultipart(byte[] body, String type, Req q) {
		int b = type.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		List<Integer> marks = new ArrayList<Integer>();
		for (int at = indexOf(body, delim, 0); at >= 0; at = indexOf(body, delim, at + delim.length)) {
			marks.add(at);
		}
		for (int m = 0; m + 1 < marks.size(); m++) {
			int start = marks.get(m) + delim.length + 2; // after the boundary's CRLF
			int end = marks.get(m + 1) - 2; // before the CRLF ahead of the next boundary
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > end) {
				continue;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			String name = attr(head, "name");
			String fileName = attr(head, "filename");
			byte[] content = new byte[Math.max(0, end - (headEnd + 4))];
			System.arraycopy(body, headEnd + 4, content, 0, content.length);
			if (name == null) {
				continue;
			}
			if (fileName != null) {
				Upload u = new Upload();
				u.fileName = fileName;
				u.bytes = content;
				q.files.put(name, u);
			} else {
				q.params.put(name, new String(content, StandardCharsets.UTF_8));
			}
		}
	}

	private static String attr(String head, String name) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)[; ]" + name + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** A JSON object from key/value pairs, in order. */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1]);
		}
		return m;
	}

	/** The envelope BaseData{success, message} with an optional data member. */
	static Reply ok(String message, Object data) {
		Map<String, Object> m = obj("success", true, "message", message);
		if (data != null) {
			m.put("data", data);
		}
		return Reply.json(m);
	}

	static Reply fail(String message) {
		return Reply.json(obj("success", false, "message", message));
	}

	/** One page (1-based pageIndex) of a list. */
	static <T> List<T> page(List<T> all, Req q) {
		int size = q.i("pageSize", 10);
		int index = Math.max(1, q.i("pageIndex", 1));
		if (size <= 0) {
			size = 10;
		}
		int from = (index - 1) * size;
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
	}
}
