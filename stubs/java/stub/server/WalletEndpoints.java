// Stand-in for the NewHealth app's server (the real one cannot be had): serves the endpoints the app calls, with real state.
// WalletEndpoints: the four pages of the wallet tab - account balance, bills and bound cards; the health-insurance
// account and its payments; the member level and the goods its points buy. Card types, levels and goods are
// reference lists (wallet_reference.txt); each user's bills, cards, shares, points and insurance are seeded from
// wallet_seed.txt and kept in memory.
package stub.server;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.server.StubServer.Handler;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Request;

final class WalletEndpoints {
	private record CardType(String id, String name, String icon, int isBalance, int isGoods, String remark) {
	}

	private record Level(String name, int score) {
	}

	private record Goods(String id, String name, int score) {
	}

	/** billType 0 adds to the balance, any other takes from it; billStatus 0 is a failed bill. */
	private record Bill(String userId, String id, String name, BigDecimal amount, String payTime, int billType,
			int billStatus) {
	}

	private record Card(String ownerId, String id, String typeId, String no, String expiredTime) {
	}

	/** status: 0 unbound, 1 bound (the receiver sees the card), 2 cancelled. */
	private record Share(String cardId, String id, String userName, String phone, String reqTime,
			boolean isShareBalance, boolean isShareGoods, int status) {
	}

	private record Insurance(String userId, String id, String area, String personalBalance, String no, String type,
			String personnelType, int[] limits) {
	}

	private record Payment(String insuranceId, String id, int balance, String title, String org, String time) {
	}

	private final Accounts accounts;
	private final List<CardType> cardTypes = new ArrayList<>();
	private final List<Level> levels = new ArrayList<>();
	private final List<Goods> goods = new ArrayList<>();
	private final List<Bill> bills = new ArrayList<>();
	private final List<Card> cards = new ArrayList<>();
	private final List<Share> shares = new ArrayList<>();
	private final Map<String, Integer> points = new HashMap<>();
	private final List<Insurance> insurances = new ArrayList<>();
	private final List<Payment> payments = new ArrayList<>();

	WalletEndpoints(Accounts accounts, Path data) throws IOException {
		this.accounts = accounts;
		for (String[] f : StubServer.table(data.resolve("wallet_reference.txt"))) {
			switch (f[0]) {
			case "K" -> cardTypes.add(new CardType(f[1], f[2], f[3], Integer.parseInt(f[4]), Integer.parseInt(f[5]), f[6]));
			case "L" -> levels.add(new Level(f[1], Integer.parseInt(f[2])));
			case "G" -> goods.add(new Goods(f[1], f[2], Integer.parseInt(f[3])));
			default -> throw new IOException("bad line in wallet_reference.txt: " + String.join("|", f));
			}
		}
		levels.sort(Comparator.comparingInt(Level::score));
		for (String[] f : StubServer.table(data.resolve("wallet_seed.txt"))) {
			switch (f[0]) {
			case "T" -> bills.add(new Bill(f[1], f[2], f[3], new BigDecimal(f[4]), f[5], Integer.parseInt(f[6]),
					Integer.parseInt(f[7])));
			case "C" -> cards.add(new Card(f[1], f[2], f[3], f[4], f[5]));
			case "S" -> shares.add(new Share(f[1], f[2], f[3], f[4], f[5], Boolean.parseBoolean(f[6]),
					Boolean.parseBoolean(f[7]), Integer.parseInt(f[8])));
			case "P" -> points.put(f[1], Integer.parseInt(f[2]));
			case "I" -> {
				int[] limits = new int[8];
				for (int i = 0; i < limits.length; i++) {
					limits[i] = Integer.parseInt(f[8 + i]);
				}
				insurances.add(new Insurance(f[1], f[2], f[3], f[4], f[5], f[6], f[7], limits));
			}
			case "Y" -> payments.add(new Payment(f[1], f[2], Integer.parseInt(f[3]), f[4], f[5], f[6]));
			default -> throw new IOException("bad line in wallet_seed.txt: " + String.join("|", f));
			}
		}
	}

	void register(Map<String, Handler> routes) {
		routes.put("/MemberCard/GetMemberBalance", this::memberBalance);
		routes.put("/MemberCard/GetMemberConsumptionList", this::memberConsumptionList);
		routes.put("/MemberCard/GetLoginUserCards", this::loginUserCards);
		routes.put("/MemberCard/GetMemberCurrentInsurance", this::memberCurrentInsurance);
		routes.put("/MemberCard/GetMemberInsurancePayment", this::memberInsurancePayment);
		routes.put("/MemberCard/GetMemberLevel", this::memberLevel);
		routes.put("/MemberCard/GetExchangeGoods", this::exchangeGoods);
	}

	// ---- account page ----

	/** The account balance as text with two decimals: the user's successful bills, in minus out. */
	private synchronized Reply memberBalance(Request req) {
		Accounts.User user = accounts.sessionUser(req);
		if (user == null) {
			return Reply.needLogin();
		}
		BigDecimal balance = BigDecimal.ZERO;
		for (Bill b : bills) {
			if (b.userId().equals(user.id) && b.billStatus() != 0) {
				balance = b.billType() == 0 ? balance.add(b.amount()) : balance.subtract(b.amount());
			}
		}
		return Reply.ok("获取成功", balance.setScale(2).toPlainString());
	}

	/** The user's bills, newest first: id, name, amount (text), payTime, billType, billStatus. */
	private synchronized Reply memberConsumptionList(Request req) {
		Accounts.User user = accounts.sessionUser(req);
		if (user == null) {
			return Reply.needLogin();
		}
		List<Bill> mine = new ArrayList<>();
		for (Bill b : bills) {
			if (b.userId().equals(user.id)) {
				mine.add(b);
			}
		}
		mine.sort(Comparator.comparing(Bill::payTime).reversed());
		List<Object> out = new ArrayList<>();
		for (Bill b : mine) {
			out.add(Json.obj("id", b.id(), "name", b.name(), "amount", b.amount().setScale(2).toPlainString(),
					"payTime", b.payTime(), "billType", b.billType(), "billStatus", b.billStatus()));
		}
		return Reply.ok("获取成功", out);
	}

	/**
	 * The cards the user owns (isMaster 1, with shareNumber: how many people it is shared with) and the cards
	 * shared to the user and bound (isMaster 0).
	 */
	private synchronized Reply loginUserCards(Request req) {
		Accounts.User user = accounts.sessionUser(req);
		if (user == null) {
			return Reply.needLogin();
		}
		List<Object> out = new ArrayList<>();
		for (Card c : cards) {
			if (c.ownerId().equals(user.id)) {
				int shared = 0;
				for (Share s : shares) {
					if (s.cardId().equals(c.id()) && s.status() != 2) {
						shared++;
					}
				}
				out.add(cardJson(req, c, 1, "已共享" + shared + "人"));
			}
		}
		for (Share s : shares) {
			if (s.status() == 1 && (s.userName().equals(user.loginName) || s.phone().equals(user.phone))) {
				Card c = card(s.cardId());
				if (c != null && !c.ownerId().equals(user.id)) {
					out.add(cardJson(req, c, 0, null));
				}
			}
		}
		return Reply.ok("获取成功", out);
	}

	private Map<String, Object> cardJson(Request req, Card c, int isMaster, String shareNumber) {
		CardType t = cardType(c.typeId());
		Map<String, Object> o = Json.obj("id", c.id(), "isMaster", isMaster, "cardTypeID", c.typeId(), "levelName",
				t == null ? "" : t.name(), "cardTypeIcon", t == null ? "" : req.base() + "/img/" + t.icon() + ".png");
		if (shareNumber != null) {
			o.put("shareNumber", shareNumber);
		}
		return o;
	}

	private Card card(String id) {
		for (Card c : cards) {
			if (c.id().equals(id)) {
				return c;
			}
		}
		return null;
	}

	private CardType cardType(String id) {
		for (CardType t : cardTypes) {
			if (t.id().equals(id)) {
				return t;
			}
		}
		return null;
	}

	// ---- health-insurance page ----

	/**
	 * The user's health-insurance account, or a null message when there is none. totalConsumption is the sum of
	 * its payments; the eight usage figures are ints (used so far, then the limit, for four categories).
	 */
	private synchronized Reply memberCurrentInsurance(Request req) {
		Accounts.User user = accounts.sessionUser(req);
		if (user == null) {
			return Reply.needLogin();
		}
		Insurance ins = null;
		for (Insurance i : insurances) {
			if (i.userId().equals(user.id)) {
				ins = i;
			}
		}
		if (ins == null) {
			return Reply.ok("暂无医保账户", null);
		}
		int total = 0;
		for (Payment p : payments) {
			if (p.insuranceId().equals(ins.id())) {
				total += p.balance();
			}
		}
		int[] l = ins.limits();
		return Reply.ok("获取成功", Json.obj("id", ins.id(), "insuranceAreaName", ins.area(), "totalConsumption",
				String.valueOf(total), "personalBalance", ins.personalBalance(), "no", ins.no(), "insuranceType",
				ins.type(), "personnelType", ins.personnelType(), "outpatientPaymentStart", l[0], "outpatientPayment",
				l[1], "outpatient", l[2], "outpatientLimit", l[3], "inHospital", l[4], "inHospitalLimit", l[5],
				"serious", l[6], "seriousLimit", l[7]));
	}

	/** The payments of the user's insurance isuranceID (sic), newest first: id, balance (int), title, org, time. */
	private synchronized Reply memberInsurancePayment(Request req) {
		Accounts.User user = accounts.sessionUser(req);
		if (user == null) {
			return Reply.needLogin();
		}
		String id = req.param("isuranceID");
		boolean mine = false;
		for (Insurance i : insurances) {
			if (i.userId().equals(user.id) && i.id().equals(id)) {
				mine = true;
			}
		}
		if (!mine) {
			return Reply.fail(500, "医保账户不存在");
		}
		List<Payment> list = new ArrayList<>();
		for (Payment p : payments) {
			if (p.insuranceId().equals(id)) {
				list.add(p);
			}
		}
		list.sort(Comparator.comparing(Payment::time).reversed());
		List<Object> out = new ArrayList<>();
		for (Payment p : list) {
			out.add(Json.obj("id", p.id(), "balance", p.balance(), "title", p.title(), "org", p.org(), "time",
					p.time()));
		}
		return Reply.ok("获取成功", out);
	}

	// ---- member centre ----

	/**
	 * The user's level from their points: name, currentScore and nextLevelScore (the points still needed for the
	 * next level, 0 at the top), both as numeric text.
	 */
	private synchronized Reply memberLevel(Request req) {
		Accounts.User user = accounts.sessionUser(req);
		if (user == null) {
			return Reply.needLogin();
		}
		int score = points.getOrDefault(user.id, 0);
		String name = levels.isEmpty() ? "" : levels.get(0).name();
		int next = 0;
		for (Level l : levels) {
			if (score >= l.score()) {
				name = l.name();
			} else {
				next = l.score() - score;
				break;
			}
		}
		return Reply.ok("获取成功", Json.obj("name", name, "currentScore", String.valueOf(score), "nextLevelScore",
				String.valueOf(next)));
	}

	/** The goods the points in score buy: order (the goods' name) and id. */
	private synchronized Reply exchangeGoods(Request req) {
		Accounts.User user = accounts.sessionUser(req);
		if (user == null) {
			return Reply.needLogin();
		}
		int score;
		try {
			score = Integer.parseInt(req.param("score"));
		} catch (NumberFormatException e) {
			return Reply.fail(500, "积分无效");
		}
		List<Object> out = new ArrayList<>();
		for (Goods g : goods) {
			if (g.score() <= score) {
				out.add(Json.obj("order", g.name(), "id", g.id()));
			}
		}
		return Reply.ok("获取成功", out);
	}
}
