// Stand-in for the NewHealth app's server (the real one cannot be had): serves the endpoints the app calls, with real state.
// RecordEndpoints: the appointment records (list, auth check, booking, detail, cancel, delete), the history list
// (bookings, bought services and system messages), the services' detail/cancel/delete and marking a message read.
package stub.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Handler;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Request;

final class RecordEndpoints {
	static final int DEFAULT_PAGE_SIZE = 20;
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm");
	private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
	private static final DateTimeFormatter STREAM_DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
	/** Booking type (0, 1, 2, 4) to its name, as the app's UiResources names them. */
	private static final Map<Integer, String> TYPE_NAMES = Map.of(0, "初诊预约", 1, "会诊预约", 2, "转诊预约", 4, "复诊预约");
	private static final List<String> CANCELLABLE_SERVICE = List.of("已完成", "预约中", "等待中");

	/** A booking (预约). Progress: -1 cancelled by the user, 0 waiting, 1 in progress, 2 booked, 3 failed. */
	private static final class Book {
		String id, streamCode, sickness, illFrom = "", illTo = "", area = "", hospital = "", department = "";
		String expectFrom = "", expectTo = "", feedback = "", lastBookId = "";
		int type, progress;
		LocalDateTime appliedAt;
		final List<String> serviceIds = new ArrayList<>();
		/** City, hospital, department, confirm time; null until a solution is confirmed. */
		String[] solution;
		/** The return-visit form's extra fields (type 4 from that form). */
		String lastDoctor = "", lastTime = "";
		boolean specialNeed, holidayVisit, nightVisit;
	}

	/** A bought service (member goods). */
	private static final class Service {
		String id, personalGoodsId, code, name, content, time, address, status;
		LocalDateTime boughtAt;
	}

	/** A system message. */
	private static final class Message {
		String id, topicId, content;
		boolean read;
		LocalDateTime sentAt;
	}

	/** What the server keeps for one user. */
	private static final class UserRecords {
		Boolean emailVerified;
		int realNameStatus;
		final Map<String, Book> books = new LinkedHashMap<>();
		final Map<String, Service> services = new LinkedHashMap<>();
		final Map<String, Message> messages = new LinkedHashMap<>();
	}

	/** One row of the history list: its date and its JSON. */
	private record Row(LocalDateTime at, Map<String, Object> json) {
	}

	private final Accounts accounts;
	private final Map<String, UserRecords> users = new HashMap<>();
	private int lastBookId = 1000;
	private int lastMessageId = 3000;

	RecordEndpoints(Accounts accounts, Path data) throws IOException {
		this.accounts = accounts;
		LocalDate today = LocalDate.now();
		for (String line : Files.readAllLines(data.resolve("records.txt"), StandardCharsets.UTF_8)) {
			if (line.isBlank() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.strip().split("\\|", -1);
			switch (f[0]) {
			case "A" -> {
				UserRecords r = records(f[1]);
				r.emailVerified = Boolean.parseBoolean(f[2]);
				r.realNameStatus = Integer.parseInt(f[3]);
			}
			case "S" -> {
				Service s = new Service();
				s.id = f[2];
				s.personalGoodsId = f[3];
				s.code = f[4];
				s.name = f[5];
				s.content = f[6];
				s.time = f[7].isEmpty() ? "" : MINUTE.format(dateTime(f[7], today));
				s.address = f[8];
				s.status = f[9];
				s.boughtAt = dateTime(f[10], today);
				records(f[1]).services.put(s.id, s);
			}
			case "B" -> {
				Book b = new Book();
				b.id = f[2];
				b.type = Integer.parseInt(f[3]);
				b.progress = Integer.parseInt(f[4]);
				b.sickness = f[5];
				b.illFrom = day(f[6], today);
				b.illTo = day(f[7], today);
				b.area = f[8];
				b.hospital = f[9];
				b.department = f[10];
				b.expectFrom = day(f[11], today);
				b.expectTo = day(f[12], today);
				b.feedback = f[13];
				b.appliedAt = dateTime(f[14], today);
				for (String id : f[15].split(",")) {
					if (!id.isBlank()) {
						b.serviceIds.add(id.strip());
					}
				}
				b.lastBookId = f[16];
				if (!f[17].isEmpty()) {
					String[] s = f[17].split(";", -1);
					b.solution = new String[] { s[0], s[1], s[2], MINUTE.format(dateTime(s[3], today)) };
				}
				b.streamCode = streamCode(b);
				records(f[1]).books.put(b.id, b);
				if (b.id.matches("\\d{1,9}")) {
					lastBookId = Math.max(lastBookId, Integer.parseInt(b.id));
				}
			}
			case "M" -> {
				Message m = new Message();
				m.id = f[2];
				m.topicId = f[3];
				m.content = f[4];
				m.read = "1".equals(f[5]);
				m.sentAt = dateTime(f[6], today);
				records(f[1]).messages.put(m.id, m);
				lastMessageId = Math.max(lastMessageId, Integer.parseInt(m.id));
			}
			default -> throw new IOException("bad line in records.txt: " + line);
			}
		}
	}

	/** "-3" / "+5" / "0": that many days from today; anything else is kept as written. */
	private static String day(String s, LocalDate today) {
		return s.matches("[+-]?\\d+") ? DAY.format(today.plusDays(Integer.parseInt(s.replace("+", "")))) : s;
	}

	/** "-3 09:30": three days ago at 09:30 (the time defaults to 09:00). */
	private static LocalDateTime dateTime(String s, LocalDate today) {
		String[] p = s.strip().split("\\s+");
		LocalTime time = p.length > 1 ? LocalTime.parse(p[1], TIME) : LocalTime.of(9, 0);
		return LocalDate.parse(day(p[0], today), DAY).atTime(time);
	}

	private static String streamCode(Book b) {
		return "YY" + STREAM_DAY.format(b.appliedAt) + b.id;
	}

	private UserRecords records(String userId) {
		return users.computeIfAbsent(userId, k -> new UserRecords());
	}

	void register(Map<String, Handler> routes) {
		// The app posts the appointment list to this host's /login/Login, which would otherwise be the login route.
		routes.put("/h.clinic-service.example/login/Login", this::appointList);
		routes.put("/Common/CheckUserEffective", this::checkUserEffective);
		routes.put("/Book/GetServicesAndLastBooks", this::servicesAndLastBooks);
		routes.put("/Book/MemberBookDoctor", this::bookDoctor);
		routes.put("/Book/MemberModifyBook", this::modifyBook);
		routes.put("/Book/GetBookInfoByID", this::bookInfo);
		routes.put("/Book/CancelBook", this::cancelBook);
		routes.put("/Book/DeleteBook", this::deleteBook);
		routes.put("/History/GetHistoryList", this::historyList);
		routes.put("/MemberGoods/GetMemberGoodsData", this::goodsData);
		routes.put("/MemberGoods/CancelMemberGoods", this::cancelGoods);
		routes.put("/MemberGoods/DeleteMemberGoods", this::deleteGoods);
		routes.put("/Message/ReadSystemMessage", this::readMessage);
		routes.put("/Message/GetSystem2Messages", this::systemMessages);
		routes.put("/Message/GetNewSystem2MsgCount", this::unreadCount);
	}

	// ---- appointment list and the "+" auth check ----

	/** pageIndex (from 1), type (0, 1, 2 or 4) → {success, message:[...]}, 20 a page, newest first. */
	private synchronized Reply appointList(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		int type;
		int page;
		try {
			type = Integer.parseInt(req.param("type"));
			page = Math.max(1, Integer.parseInt(req.param("pageIndex")));
		} catch (NumberFormatException e) {
			return Reply.json(200, Json.obj("success", false, "message", "参数错误"));
		}
		List<Book> books = new ArrayList<>();
		for (Book b : records(u.id).books.values()) {
			if (b.type == type) {
				books.add(b);
			}
		}
		books.sort(Comparator.comparing((Book b) -> b.appliedAt).reversed());
		List<Object> out = new ArrayList<>();
		for (Book b : page(books, page, DEFAULT_PAGE_SIZE)) {
			out.add(Json.obj("Id", b.id, "StreamCode", b.streamCode, "SickNess", b.sickness, "Progress", b.progress,
					"ResultApplyDate", MINUTE.format(b.appliedAt), "TypeName", TYPE_NAMES.getOrDefault(b.type, ""),
					"Status", status(b), "Type", b.type, "Hospital", b.hospital, "Department", b.department));
		}
		return Reply.json(200, Json.obj("success", true, "message", out));
	}

	/** → {success, message:{message, isEmailVerif, isRealName, status}}; status is the real-name status. */
	private synchronized Reply checkUserEffective(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		UserRecords r = records(u.id);
		boolean email = r.emailVerified != null ? r.emailVerified : u.email != null && !u.email.isBlank();
		boolean realName = r.realNameStatus == 2;
		String message;
		if (!email) {
			message = "您的邮箱尚未验证，请先到个人空间完成邮箱验证。";
		} else if (realName) {
			message = "认证信息有效";
		} else {
			message = switch (r.realNameStatus) {
			case 1 -> "您的实名认证正在审核中，请耐心等待。";
			case 3 -> "您的实名认证未通过，请重新提交认证资料。";
			default -> "预约前请先完成实名认证。";
			};
		}
		return Reply.json(200, Json.obj("success", true, "message",
				Json.obj("message", message, "isEmailVerif", email, "isRealName", realName, "status", r.realNameStatus)));
	}

	// ---- booking ----

	/** ID (the booking being edited, or "") → services that can be attached, and the earlier successful bookings. */
	private synchronized Reply servicesAndLastBooks(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		UserRecords r = records(u.id);
		Book editing = r.books.get(req.param("ID"));
		List<Object> services = new ArrayList<>();
		for (Service s : r.services.values()) {
			if ("未使用".equals(s.status) || editing != null && editing.serviceIds.contains(s.id)) {
				services.add(Json.obj("name", s.name, "code", s.code, "id", s.id));
			}
		}
		List<Book> last = new ArrayList<>();
		for (Book b : r.books.values()) {
			if (b.progress == 2 && b != editing) {
				last.add(b);
			}
		}
		last.sort(Comparator.comparing((Book b) -> b.appliedAt).reversed());
		List<Object> lastBooks = new ArrayList<>();
		for (Book b : last) {
			lastBooks.add(Json.obj("id", b.id, "streamCode", b.streamCode, "sickness", b.sickness, "progress", b.progress,
					"applyDate", DAY.format(b.appliedAt), "type", b.type, "hospital", b.hospital, "department", b.department));
		}
		return Reply.ok("获取成功", Json.obj("services", services, "lastBooks", lastBooks));
	}

	/**
	 * The booking form: sickness, illStartTime, illEndTime, area, hospital, dept, expectStartTime, expectEndTime,
	 * feedback, lastBookID, services ("id,id,"), type → {code:200, data:{message}}. The return-visit form posts here
	 * too (condition, hosptial, lastDoctor, lastTime, startTime, endTime, specialNeed/holidayVisit/nightVisit, type 4)
	 * and reads {success, message: the new booking's id}.
	 */
	private synchronized Reply bookDoctor(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		UserRecords r = records(u.id);
		if (req.params().containsKey("condition")) {
			return returnVisit(req, r);
		}
		Book b = new Book();
		String error = fill(b, req, r);
		if (error != null) {
			return Reply.fail(500, error);
		}
		b.id = String.valueOf(++lastBookId);
		b.appliedAt = LocalDateTime.now().withSecond(0).withNano(0);
		b.streamCode = streamCode(b);
		r.books.put(b.id, b);
		attach(b, r);
		return Reply.ok("提交成功", "您的预约申请已提交，受理编号 " + b.streamCode + "，客服将尽快与您联系。");
	}

	/** Same fields as the booking form, plus ID (the booking); only a waiting booking (progress 0) can change. */
	private synchronized Reply modifyBook(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		UserRecords r = records(u.id);
		Book b = r.books.get(req.param("ID"));
		if (b == null) {
			return Reply.fail(500, "预约不存在");
		}
		if (b.progress != 0) {
			return Reply.fail(500, "预约已在处理中，不能修改");
		}
		Book changed = new Book();
		String error = fill(changed, req, r);
		if (error != null) {
			return Reply.fail(500, error);
		}
		release(b, r);
		b.sickness = changed.sickness;
		b.illFrom = changed.illFrom;
		b.illTo = changed.illTo;
		b.area = changed.area;
		b.hospital = changed.hospital;
		b.department = changed.department;
		b.expectFrom = changed.expectFrom;
		b.expectTo = changed.expectTo;
		b.feedback = changed.feedback;
		b.lastBookId = changed.lastBookId;
		b.type = changed.type;
		b.serviceIds.clear();
		b.serviceIds.addAll(changed.serviceIds);
		attach(b, r);
		return Reply.ok("修改成功", "您的预约信息已修改。");
	}

	/** Reads the booking form into b; returns an error text or null. */
	private static String fill(Book b, Request req, UserRecords r) {
		b.sickness = req.param("sickness");
		if (b.sickness.isEmpty()) {
			return "请输入您哪里不适";
		}
		b.illFrom = req.param("illStartTime");
		b.illTo = req.param("illEndTime");
		if (b.illFrom.isEmpty() || b.illTo.isEmpty()) {
			return "请选择持续时间";
		}
		b.area = req.param("area");
		b.hospital = req.param("hospital");
		b.department = req.param("dept");
		b.expectFrom = req.param("expectStartTime");
		b.expectTo = req.param("expectEndTime");
		b.feedback = req.param("feedback");
		b.lastBookId = req.param("lastBookID");
		try {
			b.type = Integer.parseInt(req.param("type"));
		} catch (NumberFormatException e) {
			return "预约类型错误";
		}
		if (!TYPE_NAMES.containsKey(b.type)) {
			return "预约类型错误";
		}
		for (String id : req.param("services").split(",")) {
			id = id.strip();
			if (id.isEmpty() || b.serviceIds.contains(id)) {
				continue;
			}
			if (!r.services.containsKey(id)) {
				return "所选服务不存在";
			}
			b.serviceIds.add(id);
		}
		return null;
	}

	private Reply returnVisit(Request req, UserRecords r) {
		Book b = new Book();
		b.sickness = req.param("condition");
		b.area = req.param("area");
		b.hospital = req.param("hosptial");
		b.department = req.param("dept");
		b.expectFrom = req.param("startTime");
		b.expectTo = req.param("endTime");
		b.lastDoctor = req.param("lastDoctor");
		b.lastTime = req.param("lastTime");
		b.specialNeed = "1".equals(req.param("specialNeed"));
		b.holidayVisit = "1".equals(req.param("holidayVisit"));
		b.nightVisit = "1".equals(req.param("nightVisit"));
		b.type = 4;
		if (b.sickness.isEmpty() || b.hospital.isEmpty() || b.department.isEmpty() || b.expectFrom.isEmpty()) {
			return Reply.json(200, Json.obj("success", false, "message", "请完整填写复诊信息"));
		}
		b.id = String.valueOf(++lastBookId);
		b.appliedAt = LocalDateTime.now().withSecond(0).withNano(0);
		b.streamCode = streamCode(b);
		r.books.put(b.id, b);
		return Reply.json(200, Json.obj("success", true, "message", b.id));
	}

	/** Marks the booking's services as booked (预约中). */
	private static void attach(Book b, UserRecords r) {
		for (String id : b.serviceIds) {
			Service s = r.services.get(id);
			if (s != null && "未使用".equals(s.status)) {
				s.status = "预约中";
			}
		}
	}

	/** Gives the services of a booking that did not go ahead back to the user (未使用). */
	private static void release(Book b, UserRecords r) {
		for (String id : b.serviceIds) {
			Service s = r.services.get(id);
			if (s != null && "预约中".equals(s.status)) {
				s.status = "未使用";
			}
		}
	}

	/**
	 * ID → {code:200, data:{message:{...the booking...}}}; for the return-visit screen the same reply also carries
	 * success and data.bookDoctorData / bookDoctorSolutionList (errorMsg when there is no such booking).
	 */
	private synchronized Reply bookInfo(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		UserRecords r = records(u.id);
		Book b = r.books.get(req.param("ID"));
		if (b == null) {
			return Reply.json(200, Json.obj("code", 500, "msg", "预约不存在", "success", false, "data",
					Json.obj("errorMsg", "预约不存在")));
		}
		List<Object> services = new ArrayList<>();
		for (String id : b.serviceIds) {
			Service s = r.services.get(id);
			if (s != null) {
				services.add(Json.obj("code", s.code, "name", s.name, "personGoodsID", s.personalGoodsId, "id", s.id));
			}
		}
		Book last = r.books.get(b.lastBookId);
		Map<String, Object> info = Json.obj("id", b.id, "streamCode", b.streamCode, "progress", b.progress,
				"sickness", b.sickness, "startDate", b.illFrom, "endDate", b.illTo, "businessArea", b.area,
				"hospital", b.hospital, "department", b.department, "type", b.type, "expectStarTime", b.expectFrom,
				"expectEndTime", b.expectTo, "feedback", b.feedback,
				"lastBookApplyData", last == null ? "" : DAY.format(last.appliedAt) + "(" + last.sickness + ")",
				"services", services);
		if (b.solution != null) {
			info.put("solution", Json.obj("City", b.solution[0], "Hospital", b.solution[1], "Dept", b.solution[2],
					"ConfirmTime", b.solution[3]));
		}
		int before = 0;
		for (UserRecords other : users.values()) {
			for (Book o : other.books.values()) {
				before += o.progress == 0 && o.appliedAt.isBefore(b.appliedAt) ? 1 : 0;
			}
		}
		Map<String, Object> visit = Json.obj("Progress", b.progress, "SickNess", b.sickness, "BusinessArea", b.area,
				"Hospital", b.hospital, "Department", b.department, "SpecialNeed", b.specialNeed,
				"HolidayVisit", b.holidayVisit, "NightVisit", b.nightVisit, "StartDate", b.expectFrom,
				"EndDate", b.expectTo, "LastDoctor", b.lastDoctor, "lastTime", b.lastTime, "StreamCode", b.streamCode,
				"BeforeQueueCount", before);
		List<Object> solutions = new ArrayList<>();
		if (b.solution != null) {
			solutions.add(Json.obj("Solution", String.join(" ", b.solution), "IsaDopt", 1, "ID", b.id,
					"ExceedDateSeconds", 0));
		}
		return Reply.json(200, Json.obj("code", 200, "msg", "获取成功", "success", true, "data", Json.obj("message", info,
				"bookDoctorData", visit, "bookDoctorSolutionList", solutions)));
	}

	/** bookid → cancels a waiting booking (progress 0 → -1) and frees its services. */
	private synchronized Reply cancelBook(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		UserRecords r = records(u.id);
		Book b = r.books.get(req.param("bookid"));
		if (b == null) {
			return Reply.fail(500, "预约不存在");
		}
		if (b.progress != 0) {
			return Reply.fail(500, b.progress == -1 ? "该预约已取消" : "预约已在处理中，不能取消");
		}
		b.progress = -1;
		release(b, r);
		return Reply.ok("取消成功", "您的预约已取消");
	}

	/** bookid → removes the booking (and frees its services if it was still waiting). */
	private synchronized Reply deleteBook(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		UserRecords r = records(u.id);
		Book b = r.books.remove(req.param("bookid"));
		if (b == null) {
			return Reply.fail(500, "预约不存在");
		}
		if (b.progress == 0) {
			release(b, r);
		}
		return Reply.ok("删除成功", "预约记录已删除");
	}

	// ---- history ----

	/**
	 * queryFlag (all, books, services, messages), queryDate (yyyy-MM-dd; the app sends it with "all" and moves it
	 * back a month a page: only its format is checked, pages come from pageIndex and pageSize so that nothing is
	 * skipped or repeated), pageIndex, pageSize → {code:200, data:{message:[...]}}, newest first.
	 */
	private synchronized Reply historyList(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		String flag = req.param("queryFlag");
		int page;
		int size;
		try {
			page = Math.max(1, Integer.parseInt(req.param("pageIndex")));
			size = req.param("pageSize").isEmpty() ? DEFAULT_PAGE_SIZE : Math.max(1, Integer.parseInt(req.param("pageSize")));
			if (!req.param("queryDate").isEmpty()) {
				LocalDate.parse(req.param("queryDate"), DAY);
			}
		} catch (NumberFormatException | DateTimeParseException e) {
			return Reply.fail(500, "参数错误");
		}
		boolean all = "all".equals(flag);
		if (!all && !List.of("books", "services", "messages").contains(flag)) {
			return Reply.fail(500, "未知的记录类型: " + flag);
		}
		UserRecords r = records(u.id);
		List<Row> rows = new ArrayList<>();
		if (all || "books".equals(flag)) {
			for (Book b : r.books.values()) {
				Map<String, Object> j = row(b.id, "books", b.appliedAt);
				j.putAll(Json.obj("streamCode", b.streamCode, "sickness", b.sickness, "progress", b.progress,
						"type", b.type, "status", status(b), "applyDate", MINUTE.format(b.appliedAt),
						"hospital", b.hospital, "department", b.department));
				rows.add(new Row(b.appliedAt, j));
			}
		}
		if (all || "services".equals(flag)) {
			for (Service s : r.services.values()) {
				Map<String, Object> j = row(s.id, "services", s.boughtAt);
				j.putAll(Json.obj("name", s.name, "personalGoodsID", s.personalGoodsId, "address", s.address,
						"code", s.code, "status", s.status));
				rows.add(new Row(s.boughtAt, j));
			}
		}
		if (all || "messages".equals(flag)) {
			for (Message m : r.messages.values()) {
				Map<String, Object> j = row(m.id, "messages", m.sentAt);
				j.putAll(Json.obj("topicID", m.topicId, "content", m.content, "isRead", m.read ? "1" : "0"));
				rows.add(new Row(m.sentAt, j));
			}
		}
		rows.sort(Comparator.comparing(Row::at).reversed());
		List<Object> out = new ArrayList<>();
		for (Row row : page(rows, page, size)) {
			out.add(row.json());
		}
		return Reply.ok("获取成功", out);
	}

	private static Map<String, Object> row(String id, String flag, LocalDateTime at) {
		return Json.obj("id", id, "queryFlag", flag, "shortDate", DAY.format(at), "shortTime", TIME.format(at));
	}

	/** A booking's Status: 0 once cancelled by the user, else 1. */
	private static int status(Book b) {
		return b.progress == -1 ? 0 : 1;
	}

	private static <T> List<T> page(List<T> list, int page, int size) {
		int from = (page - 1) * size;
		return from >= list.size() ? List.of() : list.subList(from, Math.min(list.size(), from + size));
	}

	// ---- services ----

	private Service service(UserRecords r, String personalGoodsId) {
		for (Service s : r.services.values()) {
			if (s.personalGoodsId.equals(personalGoodsId)) {
				return s;
			}
		}
		return null;
	}

	/** personalGoodsID → {code:200, data:{message:{code, name, content, time, address, status}}}. */
	private synchronized Reply goodsData(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		Service s = service(records(u.id), req.param("personalGoodsID"));
		if (s == null) {
			return Reply.fail(500, "服务不存在");
		}
		return Reply.ok("获取成功", Json.obj("code", s.code, "name", s.name, "content", s.content,
				"time", s.time.isEmpty() ? "待预约" : s.time, "address", s.address, "status", s.status));
	}

	/** personalGoodsID → the service becomes 已取消 (allowed while 已完成, 预约中 or 等待中, as the app offers it). */
	private synchronized Reply cancelGoods(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		Service s = service(records(u.id), req.param("personalGoodsID"));
		if (s == null) {
			return Reply.fail(500, "服务不存在");
		}
		if (!CANCELLABLE_SERVICE.contains(s.status)) {
			return Reply.fail(500, "该服务当前不能取消");
		}
		s.status = "已取消";
		return Reply.ok("取消成功", "服务已取消");
	}

	/** personalGoodsID → removes the service (and takes it off any booking). */
	private synchronized Reply deleteGoods(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		UserRecords r = records(u.id);
		Service s = service(r, req.param("personalGoodsID"));
		if (s == null) {
			return Reply.fail(500, "服务不存在");
		}
		r.services.remove(s.id);
		for (Book b : r.books.values()) {
			b.serviceIds.remove(s.id);
		}
		return Reply.ok("删除成功", "服务记录已删除");
	}

	// ---- messages ----

	/** messageID → marks the message read → {code:200, msg}. */
	private synchronized Reply readMessage(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		Message m = records(u.id).messages.get(req.param("messageID"));
		if (m == null) {
			return Reply.fail(500, "消息不存在");
		}
		m.read = true;
		return Reply.json(200, Json.obj("code", 200, "msg", "已读"));
	}

	/** pageIndex (from 1), pageSize → {success, message:[{ID, ResultTime, Content, IsRead}]}, newest first. */
	private synchronized Reply systemMessages(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		List<Message> all = new ArrayList<>(records(u.id).messages.values());
		all.sort((a, b) -> b.sentAt.compareTo(a.sentAt));
		int size = req.param("pageSize").isEmpty() ? 20 : Integer.parseInt(req.param("pageSize"));
		int page = req.param("pageIndex").isEmpty() ? 1 : Integer.parseInt(req.param("pageIndex"));
		List<Object> out = new ArrayList<>();
		for (int i = (page - 1) * size; i >= 0 && i < all.size() && i < page * size; i++) {
			Message m = all.get(i);
			out.add(Json.obj("ID", m.id, "ResultTime", m.sentAt.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")),
					"Content", m.content, "IsRead", m.read ? "1" : "0"));
		}
		return Reply.json(200, Json.obj("success", true, "message", out));
	}

	/** Stores an unread system message for the user about the topic (may be empty); returns {ID, ResultTime, Content}. */
	synchronized Map<String, Object> message(String userId, String topicId, String content) {
		Message m = new Message();
		m.id = String.valueOf(++lastMessageId);
		m.topicId = topicId;
		m.content = content;
		m.sentAt = LocalDateTime.now().withSecond(0).withNano(0);
		records(userId).messages.put(m.id, m);
		return Json.obj("ID", m.id, "ResultTime", MINUTE.format(m.sentAt), "Content", content);
	}

	/** → {success, message: the number of unread messages}. */
	private synchronized Reply unreadCount(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		int unread = 0;
		for (Message m : records(u.id).messages.values()) {
			unread += m.read ? 0 : 1;
		}
		return Reply.json(200, Json.obj("success", true, "message", unread));
	}
}
