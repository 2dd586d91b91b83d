// Stand-in for the NewHealth app's server (the real one cannot be had): serves the endpoints the app calls, with real state.
// StubServer: the HTTP side (routing, form/multipart/cookie parsing, replies) plus version, download and image endpoints.
package stub.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StubServer {
	/** Seed data folder, relative to the working directory (the repo root). */
	static final Path DATA = Path.of("stubs", "data");
	static final String JSON_TYPE = "application/json; charset=utf-8";
	private static final Pattern SESSION_COOKIE = Pattern.compile("(?:^|[;\\s])NHSESSION=([^;\\s]+)");
	private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

	/** One endpoint: gets the parsed request, answers a reply. */
	interface Handler {
		Reply handle(Request req) throws IOException;
	}

	/** A file part of a multipart request: the file name the client gave and the bytes. */
	record Upload(String fileName, byte[] data) {
	}

	/** A parsed request: form, query and text multipart fields, file parts by field name, the session cookie, the server's base URL. */
	record Request(String path, Map<String, String> params, Map<String, Upload> files, String session, String base) {
		/** The parameter, trimmed, or "" when absent. */
		String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v.strip();
		}
	}

	/** What goes back: status, content type, body and extra headers. */
	record Reply(int status, String contentType, byte[] body, Map<String, String> headers) {
		Reply(int status, String contentType, byte[] body) {
			this(status, contentType, body, new LinkedHashMap<>());
		}

		static Reply json(int status, Object value) {
			return new Reply(status, JSON_TYPE, Json.write(value).getBytes(StandardCharsets.UTF_8));
		}

		/** {"code":200,"msg":msg,"data":{"message":message}} */
		static Reply ok(String msg, Object message) {
			return json(200, Json.obj("code", 200, "msg", msg, "data", Json.obj("message", message)));
		}

		/** {"code":code,"msg":msg} */
		static Reply fail(int code, String msg) {
			return json(200, Json.obj("code", code, "msg", msg));
		}

		static Reply needLogin() {
			return fail(403, "请先登录");
		}

		Reply header(String name, String value) {
			headers.put(name, value);
			return this;
		}
	}

	private final HttpServer http;
	private final ExecutorService executor;
	private final Accounts accounts;
	private final PushEndpoints push;
	/** Path after the host to handler; a key ending in "/" takes every name directly in that folder. */
	private final Map<String, Handler> routes = new LinkedHashMap<>();
	private int versionCode;
	private String versionName;

	private StubServer(int port) throws IOException {
		accounts = new Accounts(DATA.resolve("users.txt"));
		Properties version = new Properties();
		try (Reader in = Files.newBufferedReader(DATA.resolve("version.txt"), StandardCharsets.UTF_8)) {
			version.load(in);
		}
		versionCode = Integer.parseInt(version.getProperty("versionCode", "1").strip());
		versionName = version.getProperty("versionName", "1.0").strip();

		routes.put("/login/Login", accounts::login);
		routes.put("/login/LoginOff", accounts::loginOff);
		routes.put("/GetToken/GetToken", accounts::getToken);
		routes.put("/register/SendAuthCode", accounts::sendRegisterCode);
		routes.put("/register/Register", accounts::register);
		routes.put("/BasicInfo/SendAuthCode", accounts::sendBasicInfoCode);
		routes.put("/BasicInfo/RetrievePassword", accounts::retrievePassword);
		routes.put("/BasicInfo/ReStartPassword", accounts::restartPassword);
		routes.put("/Version/GetAndriodVersion", this::version);
		routes.put("/download/NewHealth.apk", this::apk);
		routes.put("/img/", this::image);
		// Endpoints of the other screens: one class and one line each, e.g. new XxxEndpoints(accounts, DATA).register(routes);
		ChatEndpoints chats = new ChatEndpoints(accounts);
		RecordEndpoints records = new RecordEndpoints(accounts, DATA);
		(push = new PushEndpoints(accounts, chats, records)).register(routes);
		new DossierEndpoints(accounts, DATA).register(routes);
		new ManageEndpoints(accounts, DATA).register(routes);
		new MallEndpoints(accounts, DATA).register(routes);
		new MemberEndpoints(accounts, DATA).register(routes);
		new MonitorEndpoints(accounts, DATA).register(routes);
		new CoreEndpoints(accounts, DATA).register(routes);
		new WalletEndpoints(accounts, DATA).register(routes);
		chats.register(routes);
		records.register(routes);

		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		executor = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(executor);
		http.createContext("/", this::serve);
	}

	public static StubServer start(int port) {
		try {
			StubServer s = new StubServer(port);
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new IllegalStateException("stub server could not start: " + e.getMessage(), e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
		executor.shutdownNow();
	}

	/** The code last "sent by SMS" (or e-mail) to this phone or address, or null. */
	public String lastAuthCode(String phoneOrEmail) {
		return accounts.lastAuthCode(phoneOrEmail);
	}

	/**
	 * Sends the user a push message (type s, yy, fw or zx about topicId) over the XMPP stand-in, as the
	 * real server's back office would; returns the push item's ID. Needs Host.startXmpp() (see PushEndpoints).
	 */
	public String push(String userId, String type, String topicId, String alert) {
		return push.push(userId, type, topicId, alert);
	}

	/** Makes the server report this as the latest app version. */
	public synchronized void setLatestVersion(int versionCode, String versionName) {
		this.versionCode = versionCode;
		this.versionName = versionName;
	}

	public static void main(String[] args) throws InterruptedException {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("NewHealth stub server at " + s.baseUrl());
		Thread.currentThread().join();
	}

	/** The rows of a data file: one a line, fields split at "|"; blank lines and "#" comments skipped. */
	static List<String[]> table(Path file) throws IOException {
		List<String[]> out = new ArrayList<>();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				out.add(line.strip().split("\\|", -1));
			}
		}
		return out;
	}

	// ---- endpoints kept here ----

	private synchronized Reply version(Request req) {
		return Reply.ok("获取成功", Json.obj("versionCode", versionCode, "versionName", versionName,
				"url", req.base() + "/download/NewHealth.apk"));
	}

	/** A zip standing in for the APK, naming the version it "contains". */
	private synchronized Reply apk(Request req) throws IOException {
		String info = "versionCode=" + versionCode + "\nversionName=" + versionName + "\n";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(info.getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		return new Reply(200, "application/vnd.android.package-archive", out.toByteArray());
	}

	/** A 64x64 PNG whose colour comes from the image's name. */
	private Reply image(Request req) throws IOException {
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(req.path().hashCode() & 0x7f7f7f | 0x404040));
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new Reply(200, "image/png", out.toByteArray());
	}

	// ---- HTTP plumbing ----

	private void serve(HttpExchange ex) throws IOException {
		try (ex) {
			Reply reply;
			try {
				String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
				// Route on the path after the host; a path without a host (e.g. /img/x.png) also works. A route
				// registered with its host ("/HOST/PATH") wins over the plain path, for paths two callers share.
				int slash = path.indexOf('/', 1);
				String routed = routes.containsKey(path) ? path
						: slash > 0 && find(path.substring(slash)) != null ? path.substring(slash) : path;
				Handler h = find(routed);
				reply = h == null ? Reply.json(404, Json.obj("code", 404, "msg", "没有这个接口: " + path))
						: h.handle(parse(ex, routed));
			} catch (Accounts.NeedLogin e) {
				reply = Reply.needLogin();
			} catch (RuntimeException | IOException e) {
				reply = Reply.json(500, Json.obj("code", 500, "msg", "服务器错误: " + e));
			}
			ex.getResponseHeaders().set("Content-Type", reply.contentType());
			reply.headers().forEach((k, v) -> ex.getResponseHeaders().add(k, v));
			ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
			ex.getResponseBody().write(reply.body());
		}
	}

	private Handler find(String path) {
		int cut = path.lastIndexOf('/') + 1;
		return routes.containsKey(path) ? routes.get(path) : cut > 1 ? routes.get(path.substring(0, cut)) : null;
	}

	private Request parse(HttpExchange ex, String path) throws IOException {
		Map<String, String> params = new LinkedHashMap<>();
		Map<String, Upload> files = new LinkedHashMap<>();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			parseForm(query, params);
		}
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
			parseMultipart(body, type, params, files);
		} else if (body.length > 0) {
			parseForm(new String(body, StandardCharsets.UTF_8), params);
		}
		Matcher cookie = SESSION_COOKIE.matcher(String.join(";", ex.getRequestHeaders().getOrDefault("Cookie", List.of())));
		return new Request(path, params, files, cookie.find() ? cookie.group(1) : null, baseUrl());
	}

	private static void parseForm(String form, Map<String, String> params) {
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			String[] kv = pair.split("=", 2);
			params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
	}

	/** Text fields go to params, file parts (those with a filename) to files. */
	private static void parseMultipart(byte[] body, String type, Map<String, String> params, Map<String, Upload> files) {
		int at = type.indexOf("boundary=");
		if (at < 0) {
			return;
		}
		String boundary = type.substring(at + "boundary=".length()).split(";")[0].strip().replace("\"", "");
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(Pattern.quote("--" + boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0) {
				continue;
			}
			String head = part.substring(0, split);
			Matcher m = PART_NAME.matcher(head);
			if (!m.find()) {
				continue;
			}
			String value = part.substring(split + 4);
			if (value.endsWith("\r\n")) {
				value = value.substring(0, value.length() - 2);
			}
			Matcher file = FILE_NAME.matcher(head);
			if (file.find()) {
				files.put(m.group(1), new Upload(file.group(1), value.getBytes(StandardCharsets.ISO_8859_1)));
				continue;
			}
			params.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
		}
	}

}
