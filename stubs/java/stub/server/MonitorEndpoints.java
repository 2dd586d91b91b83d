// Stand-in for the NewHealth app's server (the real one cannot be had): serves the endpoints the app calls, with real state.
// MonitorEndpoints: the daily vital signs of the health-monitor tab (sign list from a data file) and each
// user's measured values (seeded from a data file, kept in memory, added to by the signs popup).
package stub.server;

import java.io.IOException;
import java.nio.file.Path;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Handler;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Request;

final class MonitorEndpoints {
	/** The form the app parses checkTime with. */
	private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

	private record CheckItem(String signId, String id, String name, String unit, String defaultValue, int isDecimals,
			String lowLimit, String upLimit) {
	}

	private record Sign(String id, String title, String icon, String highLightIcon, List<CheckItem> items) {
	}

	private record Value(String userId, String itemId, String checkTime, String value) {
	}

	private final Accounts accounts;
	private final List<Sign> signs = new ArrayList<>();
	private final List<Value> values = new ArrayList<>();

	MonitorEndpoints(Accounts accounts, Path data) throws IOException {
		this.accounts = accounts;
		for (String[] f : StubServer.table(data.resolve("signs.txt"))) {
			if (f[0].equals("S")) {
				signs.add(new Sign(f[1], f[2], f[3], f[4], new ArrayList<>()));
			} else {
				sign(f[1]).items().add(new CheckItem(f[1], f[2], f[3], f[4], f[5], Integer.parseInt(f[6]), f[7], f[8]));
			}
		}
		for (String[] f : StubServer.table(data.resolve("sign_values.txt"))) {
			values.add(new Value(f[0], f[1], f[2], f[3]));
		}
	}

	void register(Map<String, Handler> routes) {
		routes.put("/HealthArchive/GetDailySignsCheckItms", this::checkItems);
		routes.put("/HealthArchive/GetDailySignsCheckInfo", this::checkInfo);
		routes.put("/HealthArchive/AddCheckResult", this::addCheckResult);
	}

	private Sign sign(String id) {
		for (Sign s : signs) {
			if (s.id().equals(id)) {
				return s;
			}
		}
		return null;
	}

	/** Every sign with its check items; icons are images on this server. */
	private synchronized Reply checkItems(Request req) {
		List<Object> out = new ArrayList<>();
		for (Sign s : signs) {
			List<Object> items = new ArrayList<>();
			for (CheckItem c : s.items()) {
				items.add(Json.obj("ID", c.id(), "DefaultValue", c.defaultValue(), "IsDecimals", c.isDecimals(),
						"Name", c.name(), "ReferenceLowLimit", c.lowLimit(), "ReferenceUpLimit", c.upLimit(),
						"Unit", c.unit()));
			}
			out.add(Json.obj("id", s.id(), "title", s.title(), "icon", req.base() + "/img/" + s.icon() + ".png",
					"highLightIcon", req.base() + "/img/" + s.highLightIcon() + ".png", "standardCheckItems", items));
		}
		return Reply.ok("获取成功", out);
	}

	/** The user's values of one sign: one entry per check item (in the sign's order), values newest first. */
	private synchronized Reply checkInfo(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		Sign s = sign(req.param("sourceID"));
		if (s == null) {
			return Reply.fail(500, "体征项目不存在");
		}
		List<Object> out = new ArrayList<>();
		for (CheckItem c : s.items()) {
			List<Value> mine = new ArrayList<>();
			for (Value v : values) {
				if (v.userId().equals(user.id) && v.itemId().equals(c.id())) {
					mine.add(v);
				}
			}
			mine.sort(Comparator.comparing(Value::checkTime).reversed());
			List<Object> list = new ArrayList<>();
			for (Value v : mine) {
				list.add(Json.obj("value", v.value(), "checkTime", v.checkTime()));
			}
			out.add(Json.obj("name", c.name(), "value", list));
		}
		return Reply.ok("获取成功", out);
	}

	/**
	 * One measured value of a check item of the sign sourceID; checkTime comes as "yyyy.MM.dd HH:mm" (the
	 * popup's form) or "yyyy-MM-dd HH:mm" and is kept in the latter.
	 */
	private synchronized Reply addCheckResult(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		Sign s = sign(req.param("sourceID"));
		CheckItem item = null;
		for (CheckItem c : s == null ? List.<CheckItem>of() : s.items()) {
			if (c.id().equals(req.param("standardcheckID"))) {
				item = c;
			}
		}
		if (item == null) {
			return Reply.fail(500, "检查项不存在");
		}
		String value = req.param("value");
		try {
			Double.parseDouble(value);
		} catch (NumberFormatException e) {
			return Reply.fail(500, "检查值无效");
		}
		String checkTime;
		try {
			SimpleDateFormat in = new SimpleDateFormat(TIME_FORMAT);
			in.setLenient(false);
			checkTime = new SimpleDateFormat(TIME_FORMAT).format(in.parse(req.param("checkTime").replace('.', '-')));
		} catch (ParseException e) {
			return Reply.fail(500, "检查时间无效");
		}
		values.add(new Value(user.id, item.id(), checkTime, value));
		return Reply.ok("添加成功", "");
	}
}
