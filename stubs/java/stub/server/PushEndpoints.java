// Stand-in for the NewHealth app's server (the real one cannot be had): serves the endpoints the app calls, with real state.
// PushEndpoints: the push messages. The XMPP side is Debian's prosody with stubs/prosody/prosody.cfg.lua, run by
// stub.host.Host.startXmpp(), which sets the system properties newhealth.xmpp.dir and newhealth.xmpp.secret (the
// same folder and secret prosody got; set them by hand when the server runs alone). While they are set:
// - each token /GetToken/GetToken issues becomes the password of the user's XMPP account <user id>@127.0.0.1
//   (prosodyctl register, which creates the account or changes its password);
// - push(...) first stores what it tells of, as the real server has made the change before its notice: a reply
//   (zx consult, yy appointment, fw service) in the thread ChatEndpoints lists, a system message (s) in the list
//   RecordEndpoints gives; then it sends {alert, id: the stored item's ID, type} as the body of a <message> to the
//   user's JID, from the external component push.127.0.0.1 (XEP-0114 on 127.0.0.1:5347);
// - /Message/GetPushMessageByID {id, type} answers the stored item as the app fetches it after a push, with
//   TopicType (s, yy, fw, zx) and TopicID: {ID, TopicType, TopicID, ResultTime, Content, ...}.
// Without the properties tokens are only issued, and push(...) fails.
package stub.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.server.StubServer.Handler;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Request;

final class PushEndpoints {
	/** The XMPP domain of the stand-in (the VirtualHost in prosody.cfg.lua). */
	static final String DOMAIN = "127.0.0.1";
	private static final String COMPONENT = "push." + DOMAIN;
	private static final int COMPONENT_PORT = 5347;
	private static final Path CONFIG = Path.of("stubs", "prosody", "prosody.cfg.lua");
	/** Push type to the kind of chat thread ChatEndpoints keeps its replies in (s goes to RecordEndpoints). */
	private static final Map<String, String> CHATS = Map.of("yy", "appoint", "fw", "service", "zx", "consult");
	private static final Pattern STREAM_ID = Pattern.compile("<stream:stream[^>]*\\sid=['\"]([^'\"]+)['\"]");

	/** One push item: the stored item as the app fetches it. */
	private record Push(String userId, Map<String, Object> json) {
	}

	private final Accounts accounts;
	private final ChatEndpoints chats;
	private final RecordEndpoints records;
	/** "type|ID" to the push item. */
	private final Map<String, Push> pushes = new HashMap<>();

	PushEndpoints(Accounts accounts, ChatEndpoints chats, RecordEndpoints records) {
		this.accounts = accounts;
		this.chats = chats;
		this.records = records;
	}

	/** Wraps Accounts' token route, which StubServer puts before the screens' endpoints. */
	void register(Map<String, Handler> routes) {
		Handler issueToken = routes.get("/GetToken/GetToken");
		routes.put("/GetToken/GetToken", req -> token(req, issueToken));
		routes.put("/Message/GetPushMessageByID", this::pushMessage);
	}

	// ---- endpoints ----

	/** Issues the token as Accounts does, then makes it the password of the user's XMPP account. */
	private synchronized Reply token(Request req, Handler issueToken) throws IOException {
		Reply reply = issueToken.handle(req);
		Accounts.User u = accounts.sessionUser(req);
		String dir = System.getProperty("newhealth.xmpp.dir");
		if (u == null || u.token == null || dir == null) {
			return reply;
		}
		String failure = prosodyctl(dir, "register", u.id, DOMAIN, u.token);
		return failure == null ? reply : Reply.fail(500, "推送账号设置失败: " + failure);
	}

	/** id, type → the push item of the logged-in user; no id → message null. */
	private synchronized Reply pushMessage(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		if (req.param("id").isEmpty()) {
			return Reply.ok("获取成功", null);
		}
		Push p = pushes.get(req.param("type") + "|" + req.param("id"));
		if (p == null || !p.userId.equals(u.id)) {
			return Reply.fail(500, "消息不存在");
		}
		return Reply.ok("获取成功", p.json);
	}

	// ---- sending ----

	/** Stores the item the push tells of and sends the push to the user's JID; returns the item's ID. */
	synchronized String push(String userId, String type, String topicId, String alert) {
		if (!(CHATS.containsKey(type) || "s".equals(type)) || accounts.byId(userId) == null) {
			throw new IllegalArgumentException("no push of type " + type + " for user " + userId);
		}
		String secret = System.getProperty("newhealth.xmpp.secret");
		if (secret == null) {
			throw new IllegalStateException("the XMPP stand-in is not running (newhealth.xmpp.secret unset)");
		}
		Map<String, Object> item = "s".equals(type) ? records.message(userId, topicId, alert)
				: chats.reply(CHATS.get(type), userId, topicId, alert);
		item.put("TopicType", type);
		item.put("TopicID", topicId);
		String id = (String) item.get("ID");
		pushes.put(type + "|" + id, new Push(userId, item));
		try {
			sendMessage(secret, userId + "@" + DOMAIN, Json.write(Json.obj("alert", alert, "id", id, "type", type)));
		} catch (IOException e) {
			throw new UncheckedIOException("push to " + userId + " not sent", e);
		}
		return id;
	}

	/** Connects as the component, sends one message with the body and closes the stream. */
	private static void sendMessage(String secret, String to, String body) throws IOException {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), COMPONENT_PORT), 5000);
			socket.setSoTimeout(5000);
			OutputStream out = socket.getOutputStream();
			InputStream in = socket.getInputStream();
			write(out, "<stream:stream xmlns='jabber:component:accept' xmlns:stream='http://etherx.jabber.org/streams'"
					+ " to='" + COMPONENT + "'>");
			Matcher id = STREAM_ID.matcher(readUntil(in, STREAM_ID));
			id.find();
			write(out, "<handshake>" + sha1(id.group(1) + secret) + "</handshake>");
			readUntil(in, Pattern.compile("<handshake\\s*/>|<handshake>\\s*</handshake>"));
			write(out, "<message from='" + COMPONENT + "' to='" + to + "'><body>" + escape(body) + "</body></message>");
			write(out, "</stream:stream>");
			readUntil(in, Pattern.compile("</stream:stream>"));
		}
	}

	private static void write(OutputStream out, String xml) throws IOException {
		out.write(xml.getBytes(StandardCharsets.UTF_8));
		out.flush();
	}

	/** Reads the stream until the pattern shows up in it; a stream error or a close before then fails. */
	private static String readUntil(InputStream in, Pattern wanted) throws IOException {
		StringBuilder seen = new StringBuilder();
		byte[] buf = new byte[4096];
		while (!wanted.matcher(seen).find()) {
			if (seen.indexOf("<stream:error") >= 0) {
				throw new IOException("XMPP stream error: " + seen);
			}
			int n = in.read(buf);
			if (n < 0) {
				throw new IOException("XMPP stream closed: " + seen);
			}
			seen.append(new String(buf, 0, n, StandardCharsets.UTF_8));
		}
		return seen.toString();
	}

	private static String sha1(String s) {
		try {
			return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
				.replace("'", "&apos;");
	}

	/** Runs prosodyctl on the stand-in's configuration; null when it succeeded, else what it said. */
	private static String prosodyctl(String dir, String... args) throws IOException {
		List<String> command = new ArrayList<>(List.of("prosodyctl", "--config", CONFIG.toAbsolutePath().toString()));
		command.addAll(List.of(args));
		ProcessBuilder pb = new ProcessBuilder(command).redirectErrorStream(true);
		pb.environment().put("NEWHEALTH_XMPP_DIR", dir);
		pb.environment().put("NEWHEALTH_XMPP_SECRET", System.getProperty("newhealth.xmpp.secret", ""));
		Process p = pb.start();
		try {
			String said = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8).strip();
			if (!p.waitFor(20, TimeUnit.SECONDS)) {
				p.destroy();
				return "prosodyctl did not finish";
			}
			return p.exitValue() == 0 ? null : said;
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			p.destroy();
			return "interrupted";
		}
	}
}
