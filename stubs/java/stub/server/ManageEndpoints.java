// Stand-in for the NewHealth app's server (the real one cannot be had): serves the endpoints the app calls, with real state.
// ManageEndpoints: the health-management screens - the tabs' introductions; the health services a user holds, their
// detail and starting one; the assessments, their questions, the report made from a filled-in questionnaire, the
// report page and the list of a user's reports (the dossier's 评估报告 tab). Introductions, questionnaires and the
// service catalogue are reference lists (manage_intro.txt, manage_assessments.txt, manage_services.txt); each user's
// services (seeded from manage_services.txt) and reports are kept in memory.
package stub.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Handler;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Request;

final class ManageEndpoints {
	private static final DateTimeFormatter SECOND = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	/** An answer row or option of a question: key, text (a wheel row's values), starting value, unit, valueType. */
	private record Option(String key, String content, String value, String unit, int valueType) {
	}

	private record Question(String key, String datatype, String content, String format, String requiredKey,
			String requiredRelat, String unit, List<Option> options) {
	}

	/** A field of the filled-in form: its label, the key the app replaces by the answer, text or flag, unit. */
	private record Field(String label, String placeholder, String kind, String unit) {
	}

	private record Rule(String label, String op, String operand, int points, String advice) {
	}

	private record Level(int from, String name, String summary) {
	}

	private static final class Assessment {
		String id, name, code, icon, remark;
		final List<Question> questions = new ArrayList<>();
		final List<Field> fields = new ArrayList<>();
		final List<Rule> rules = new ArrayList<>();
		final List<Level> levels = new ArrayList<>();
		/** The labels of height and weight when the BMI is worked out from them, else null. */
		String[] bmiFrom;
	}

	private record Goods(String id, String name, String icon, String content, String time, String address) {
	}

	/** A service a user holds. */
	private static final class Held {
		String userId, id, goodsId, sourceType, type, typeIcon, code, number, payTime;
		int times, status;
	}

	/** A report: the answers as sent (label to value, in form order), the points, level and advice. */
	private record Report(String id, String userId, Assessment assessment, LocalDateTime time,
			Map<String, String> answers, int points, Level level, List<String> advice) {
	}

	private final Accounts accounts;
	private final Map<String, String> intros = new LinkedHashMap<>();
	private final Map<String, Assessment> assessments = new LinkedHashMap<>();
	private final Map<String, Goods> goods = new LinkedHashMap<>();
	private final List<Held> held = new ArrayList<>();
	private final List<Report> reports = new ArrayList<>();
	private int lastReportId = 5000;

	ManageEndpoints(Accounts accounts, Path data) throws IOException {
		this.accounts = accounts;
		for (String[] f : StubServer.table(data.resolve("manage_intro.txt"))) {
			intros.put(f[0], f[1]);
		}
		Assessment a = null;
		Question q = null;
		for (String[] f : StubServer.table(data.resolve("manage_assessments.txt"))) {
			switch (f[0]) {
			case "A" -> {
				a = new Assessment();
				a.id = f[1];
				a.name = f[2];
				a.code = f[3];
				a.icon = f[4];
				a.remark = f[5];
				assessments.put(a.id, a);
			}
			case "Q" -> {
				q = new Question(f[2], f[3], f[4], f[5], f[6], f[7], f[8], new ArrayList<>());
				assessments.get(f[1]).questions.add(q);
			}
			case "O" -> q.options().add(new Option(f[1], f[2], f[3], f[4], Integer.parseInt(f[5])));
			case "F" -> assessments.get(f[1]).fields.add(new Field(f[2], f[3], f[4], f[5]));
			case "D" -> assessments.get(f[1]).bmiFrom = new String[] { f[3], f[4] };
			case "R" -> assessments.get(f[1]).rules.add(new Rule(f[2], f[3], f[4], Integer.parseInt(f[5]), f[6]));
			case "L" -> assessments.get(f[1]).levels.add(new Level(Integer.parseInt(f[2]), f[3], f[4]));
			default -> throw new IOException("bad line in manage_assessments.txt: " + String.join("|", f));
			}
		}
		for (String[] f : StubServer.table(data.resolve("manage_services.txt"))) {
			switch (f[0]) {
			case "G" -> goods.put(f[1], new Goods(f[1], f[2], f[3], f[4], f[5], f[6]));
			case "U" -> {
				Held h = new Held();
				h.userId = f[1];
				h.id = f[2];
				h.goodsId = f[3];
				h.times = Integer.parseInt(f[4]);
				h.status = Integer.parseInt(f[5]);
				h.sourceType = f[6];
				h.type = f[7];
				h.typeIcon = f[8];
				h.code = f[9];
				h.number = f[10];
				h.payTime = f[11];
				held.add(h);
			}
			default -> throw new IOException("bad line in manage_services.txt: " + String.join("|", f));
			}
		}
	}

	void register(Map<String, Handler> routes) {
		routes.put("/Introduce/GetIntroduces", this::introduces);
		routes.put("/MemberGoods/GetMemberGoodsList", this::goodsList);
		// The history screen reads another server's GetMemberGoodsData (h.service.example); this one is api.example's.
		routes.put("/api.example/MemberGoods/GetMemberGoodsData", this::goodsData);
		routes.put("/MemberGoods/StartMemberGoods", this::startGoods);
		routes.put("/HealthManage/GetAssessmentListData", this::assessmentList);
		routes.put("/HealthManage/GetAssessmentDatas", this::assessmentData);
		routes.put("/HealthManage/CreateAssessmentReport", this::createReport);
		routes.put("/HealthManage/GetAssessmentReportData", this::reportList);
		routes.put("/HealthManage/GetAssessmentReportDetailsForView", this::reportPage);
	}

	// ---- introductions ----

	/** [] {title, content}: the introduction of each tab. */
	private Reply introduces(Request req) {
		List<Object> out = new ArrayList<>();
		intros.forEach((title, content) -> out.add(Json.obj("title", title, "content", content)));
		return Reply.ok("获取成功", out);
	}

	// ---- services ----

	private Map<String, Object> goodsJson(Request req, Held h) {
		Goods g = goods.get(h.goodsId);
		return Json.obj("id", h.id, "goodsID", g.id(), "icon", img(req, g.icon()), "name", g.name(), "times",
				String.valueOf(h.times), "code", h.code, "number", h.number, "payTime", h.payTime, "status",
				String.valueOf(h.status), "type", h.type, "sourceType", h.sourceType, "typeIcon",
				h.typeIcon.isEmpty() ? "" : img(req, h.typeIcon));
	}

	private static String img(Request req, String name) {
		return req.base() + "/img/" + name + ".png";
	}

	/** The user's services, free ones (sourceType 0) first, in the order they were had. */
	private synchronized Reply goodsList(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		List<Object> out = new ArrayList<>();
		for (Held h : held) {
			if (h.userId.equals(u.id)) {
				out.add(goodsJson(req, h));
			}
		}
		return Reply.ok("获取成功", out);
	}

	private Held mine(Accounts.User u, String personalGoodsId) {
		for (Held h : held) {
			if (h.id.equals(personalGoodsId) && h.userId.equals(u.id)) {
				return h;
			}
		}
		return null;
	}

	/** personalGoodsID → the service with its content, time and address. */
	private synchronized Reply goodsData(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		Held h = mine(u, req.param("personalGoodsID"));
		if (h == null) {
			return Reply.fail(404, "没有这项服务");
		}
		Goods g = goods.get(h.goodsId);
		Map<String, Object> j = goodsJson(req, h);
		j.put("content", g.content());
		j.put("time", g.time());
		j.put("address", g.address());
		j.put("nStatus", String.valueOf(h.status));
		return Reply.ok("获取成功", j);
	}

	/** personalGoodsID → a service that can be started (status -1 or 4, times left) is waiting (0), one time used. */
	private synchronized Reply startGoods(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		Held h = mine(u, req.param("personalGoodsID"));
		if (h == null) {
			return Reply.fail(404, "没有这项服务");
		}
		if ((h.status != -1 && h.status != 4) || h.times <= 0) {
			return Reply.fail(400, "该服务当前不能启动");
		}
		h.status = 0;
		h.times--;
		return Reply.ok("启动成功", h.id);
	}

	// ---- assessments ----

	/** [] {id, no (the name), code, icon, remark}. */
	private Reply assessmentList(Request req) {
		accounts.loggedInUser(req);
		List<Object> out = new ArrayList<>();
		for (Assessment a : assessments.values()) {
			out.add(Json.obj("id", a.id, "no", a.name, "code", a.code, "icon", img(req, a.icon), "remark", a.remark));
		}
		return Reply.ok("获取成功", out);
	}

	/** The form template as the app fills it in: "label=placeholder;..." in field order. */
	private static String template(Assessment a) {
		List<String> parts = new ArrayList<>();
		for (Field f : a.fields) {
			parts.add(f.label() + "=" + f.placeholder());
		}
		return String.join(";", parts);
	}

	/** assessmentID → {request (the form template), contain (the questions with their options)}. */
	private Reply assessmentData(Request req) {
		accounts.loggedInUser(req);
		Assessment a = assessments.get(req.param("assessmentID"));
		if (a == null) {
			return Reply.fail(404, "没有这项评估");
		}
		List<Object> contain = new ArrayList<>();
		for (Question q : a.questions) {
			List<Object> items = new ArrayList<>();
			for (Option o : q.options()) {
				items.add(Json.obj("content", o.content(), "key", o.key(), "unit", o.unit(), "value", o.value(),
						"valueType", o.valueType()));
			}
			Map<String, Object> j = Json.obj("content", q.content(), "datatype", q.datatype(), "format", q.format(),
					"key", q.key(), "required", "1", "requiredkey", q.requiredKey(), "requiredrelat",
					q.requiredRelat(), "value", "", "items", items);
			if (!q.unit().isEmpty()) {
				j.put("unit", q.unit());
			}
			contain.add(j);
		}
		return Reply.ok("获取成功", Json.obj("request", template(a), "contain", contain));
	}

	/** assessmentID, pData (the filled-in form) → the new report's id; the points and level come from the rules. */
	private synchronized Reply createReport(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		Assessment a = assessments.get(req.param("assessmentID"));
		if (a == null) {
			return Reply.fail(404, "没有这项评估");
		}
		Map<String, String> sent = new LinkedHashMap<>();
		for (String part : req.param("pData").split(";")) {
			int eq = part.indexOf('=');
			if (eq > 0) {
				sent.put(part.substring(0, eq), part.substring(eq + 1));
			}
		}
		Map<String, String> answers = new LinkedHashMap<>();
		for (Field f : a.fields) {
			String value = sent.get(f.label());
			// A placeholder sent back unreplaced was not answered.
			if (value == null || value.equals(f.placeholder())) {
				return Reply.fail(400, "评估数据不完整");
			}
			answers.put(f.label(), value);
		}
		Map<String, String> figures = new LinkedHashMap<>(answers);
		if (a.bmiFrom != null) {
			Double height = number(answers.get(a.bmiFrom[0]));
			Double weight = number(answers.get(a.bmiFrom[1]));
			if (height != null && weight != null && height > 0) {
				figures.put("BMI", String.format("%.1f", weight / (height / 100) / (height / 100)));
			}
		}
		int points = 0;
		List<String> advice = new ArrayList<>();
		for (Rule r : a.rules) {
			if (holds(r, figures.get(r.label()))) {
				points += r.points();
				advice.add(r.advice());
			}
		}
		Level level = a.levels.get(0);
		for (Level l : a.levels) {
			if (points >= l.from()) {
				level = l;
			}
		}
		if (figures.containsKey("BMI")) {
			answers.put("BMI", figures.get("BMI"));
		}
		Report r = new Report("MA" + (++lastReportId), u.id, a, LocalDateTime.now(), answers, points, level, advice);
		reports.add(r);
		return Reply.ok("评估成功", r.id());
	}

	private static Double number(String s) {
		try {
			return s == null || s.isEmpty() ? null : Double.valueOf(s);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static boolean holds(Rule r, String value) {
		if (value == null || value.isEmpty()) {
			return false;
		}
		if (r.op().equals("=")) {
			return value.equals(r.operand());
		}
		Double v = number(value);
		return v != null && v >= Double.parseDouble(r.operand());
	}

	/** The user's reports, newest first: {id, name, icon, time, code, remainNum (reports of that assessment)}. */
	private synchronized Reply reportList(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		List<Object> out = new ArrayList<>();
		for (int i = reports.size() - 1; i >= 0; i--) {
			Report r = reports.get(i);
			if (r.userId().equals(u.id)) {
				long same = reports.stream().filter(o -> o.userId().equals(u.id) && o.assessment() == r.assessment())
						.count();
				out.add(Json.obj("id", r.id(), "name", r.assessment().name, "icon", img(req, r.assessment().icon),
						"time", r.time().format(SECOND), "code", r.assessment().code, "remainNum",
						String.valueOf(same)));
			}
		}
		return Reply.ok("获取成功", out);
	}

	/** memberAssessmentID, memberID → the report as a web page (the app shows it in a WebView, without a session). */
	private synchronized Reply reportPage(Request req) {
		Report found = null;
		for (Report r : reports) {
			if (r.id().equals(req.param("memberAssessmentID")) && r.userId().equals(req.param("memberID"))) {
				found = r;
			}
		}
		if (found == null) {
			return html(404, "<p>没有找到这份评估报告。</p>");
		}
		StringBuilder b = new StringBuilder();
		b.append("<h2>").append(esc(found.assessment().name)).append("</h2>");
		b.append("<p class=\"time\">评估时间：").append(found.time().format(SECOND)).append("</p>");
		b.append("<h3>评估结果：").append(esc(found.level().name())).append("（").append(found.points())
				.append("分）</h3>");
		b.append("<p>").append(esc(found.level().summary())).append("</p>");
		if (!found.advice().isEmpty()) {
			b.append("<h3>健康建议</h3><ul>");
			for (String s : found.advice()) {
				b.append("<li>").append(esc(s)).append("</li>");
			}
			b.append("</ul>");
		}
		b.append("<h3>您的回答</h3><table>");
		for (Field f : found.assessment().fields) {
			String v = found.answers().get(f.label());
			String shown = f.kind().equals("flag") ? (v.equals("1") ? "有" : "无") : v.isEmpty() ? "未回答" : v + f.unit();
			b.append("<tr><td>").append(esc(f.label())).append("</td><td>").append(esc(shown)).append("</td></tr>");
		}
		if (found.answers().containsKey("BMI")) {
			b.append("<tr><td>BMI</td><td>").append(found.answers().get("BMI")).append("</td></tr>");
		}
		b.append("</table>");
		return html(200, b.toString());
	}

	private static Reply html(int status, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>评估报告</title></head><body>" + body
				+ "</body></html>";
		return new Reply(status, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
