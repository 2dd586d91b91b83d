// Stand-in for the NewHealth app's server (the real one cannot be had): serves the endpoints the app calls, with real state.
// ChatEndpoints: the chats: the consult chat (one per user), and the message threads of an appointment or a service
// (one per user and topicID). Messages the user publishes are kept and listed back; the service side's replies come
// only from StubServer.push (PushEndpoints), which stores them here through reply(...).
package stub.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import stub.server.StubServer.Handler;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Request;

final class ChatEndpoints {
	private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	/** PublisherType: the app takes any value containing "0" as the user's own message. */
	private static final String OWN = "0";
	private static final String SERVICE = "1";

	/** One message; photo is "" for a text message, width and height are null without a photo. */
	private record Message(String id, String time, String content, String photo, String publisherType,
			Integer width, Integer height) {
		Map<String, Object> json() {
			return Json.obj("ID", id, "ResultTime", time, "Content", content, "Photo", photo, "PublisherType",
					publisherType, "PhotoWidth", width, "PhotoHight", height);
		}
	}

	private final Accounts accounts;
	/** "kind|user id|topicID" to the thread's messages, oldest first. */
	private final Map<String, List<Message>> threads = new HashMap<>();
	/** The photos sent, by message ID. */
	private final Map<String, byte[]> photos = new HashMap<>();
	private int lastId;

	ChatEndpoints(Accounts accounts) {
		this.accounts = accounts;
	}

	void register(Map<String, Handler> routes) {
		routes.put("/Message/GetConsultMessageList", req -> list(req, "consult", false));
		routes.put("/Message/PublishConsultMessage", req -> publishText(req, "consult", false));
		routes.put("/Message/PublishConsultPhotoMessage", req -> publishPhoto(req, "consult", false));
		routes.put("/Message/GetMessageList", req -> list(req, "appoint", true));
		routes.put("/Message/PublishMessage", req -> publishText(req, "appoint", true));
		routes.put("/Message/PublishPhotoMessage", req -> publishPhoto(req, "appoint", true));
		routes.put("/Message/GetServicesMessageList", req -> list(req, "service", true));
		routes.put("/Message/PublishServicesMessage", req -> publishText(req, "service", true));
		routes.put("/Message/PublishServicesPhotoMessage", req -> publishPhoto(req, "service", true));
		routes.put("/Message/Photo/", this::photo);
	}

	/** {data:{message:[message...]}}, oldest first. */
	private synchronized Reply list(Request req, String kind, boolean byTopic) {
		Accounts.User user = accounts.loggedInUser(req);
		if (byTopic && req.param("topicID").isEmpty()) {
			return Reply.fail(500, "缺少topicID");
		}
		List<Object> out = new ArrayList<>();
		for (Message m : thread(kind, user.id, req.param("topicID"))) {
			out.add(m.json());
		}
		return Reply.ok("获取成功", out);
	}

	/** {content} (and topicID): {data:{message:the stored message}}. */
	private synchronized Reply publishText(Request req, String kind, boolean byTopic) {
		Accounts.User user = accounts.loggedInUser(req);
		if (byTopic && req.param("topicID").isEmpty()) {
			return Reply.fail(500, "缺少topicID");
		}
		String content = req.param("content");
		if (content.isEmpty()) {
			return Reply.fail(500, "请输入您要发布的内容");
		}
		List<Message> thread = thread(kind, user.id, req.param("topicID"));
		Message m = new Message(nextId(), now(), content, "", OWN, null, null);
		thread.add(m);
		return Reply.ok("发布成功", m.json());
	}

	/**
	 * A photo (multipart file, and topicID): {data:{message:the stored message}}, whose Photo is the photo's URL
	 * on this server and PhotoWidth/PhotoHight its size (null when it cannot be read as an image).
	 */
	private synchronized Reply publishPhoto(Request req, String kind, boolean byTopic) throws IOException {
		Accounts.User user = accounts.loggedInUser(req);
		if (byTopic && req.param("topicID").isEmpty()) {
			return Reply.fail(500, "缺少topicID");
		}
		if (req.files().isEmpty()) {
			return Reply.fail(500, "没有上传的图片");
		}
		byte[] data = req.files().values().iterator().next().data();
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
		List<Message> thread = thread(kind, user.id, req.param("topicID"));
		String id = nextId();
		photos.put(id, data);
		Message m = new Message(id, now(), "", req.base() + "/Message/Photo/" + id, OWN,
				image == null ? null : image.getWidth(), image == null ? null : image.getHeight());
		thread.add(m);
		return Reply.ok("发布成功", m.json());
	}

	/** A sent photo, as it was sent. */
	private synchronized Reply photo(Request req) {
		byte[] data = photos.get(req.path().substring(req.path().lastIndexOf('/') + 1));
		return data == null ? Reply.fail(404, "图片不存在") : new Reply(200, "application/octet-stream", data);
	}

	/**
	 * Stores a reply of the service side in the user's thread of this kind (the consult chat has no topic);
	 * returns it as the lists give it.
	 */
	synchronized Map<String, Object> reply(String kind, String userId, String topicId, String content) {
		Message m = new Message(nextId(), now(), content, "", SERVICE, null, null);
		thread(kind, userId, "consult".equals(kind) ? "" : topicId).add(m);
		return m.json();
	}

	/** The thread, empty the first time it is asked for. */
	private List<Message> thread(String kind, String userId, String topicId) {
		return threads.computeIfAbsent(kind + "|" + userId + "|" + topicId, k -> new ArrayList<>());
	}

	private String nextId() {
		return String.valueOf(++lastId);
	}

	private static String now() {
		return LocalDateTime.now().format(MINUTE);
	}
}
