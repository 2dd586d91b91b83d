// Stand-in for the NewHealth app's server (the real one cannot be had): serves the endpoints the app calls, with real state.
// WalletEndpoints: the four pages of the wallet tab - account balance, bills and bound cards; the health-insurance
// account and its payments; the member level and the goods its points buy. Card types, levels and goods are
// reference lists (wallet_reference.txt); each user's bills, cards, shares, points and insurance are seeded from
// wallet_seed.txt and kept in memory.
// Also one card's page (detail, balance, services, bills, shares; share, cancel a share), the card types and binding
// a card (a new card from the issued ones in wallet_reference.txt, or a card shared by phone), and the line items of
// an insurance payment.
package stub.server;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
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

	/** A card not yet bound: it becomes the user's when its number and activation code are given. */
	private record NewCard(String no, String activationCode, String typeId, String expiredTime) {
	}

	/** A bill of one card; billType 0 adds to the card's balance, any other takes from it; billStatus 0 failed. */
	private record CardBill(String cardId, String id, String name, BigDecimal amount, String payTime, int billType,
			int billStatus) {
	}

	/** A service held on a card: number is how many times are left (the app adds "次"). */
	private record CardGoods(String cardId, String id, String name, String number) {
	}

	/** A line item of an insurance payment. */
	private record PaymentItem(String paymentId, String id, String time, String title, String price, String humber,
			String totalBalance) {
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
	private final List<NewCard> newCards = new ArrayList<>();
	private final List<CardBill> cardBills = new ArrayList<>();
	private final List<CardGoods> cardGoods = new ArrayList<>();
	private final List<PaymentItem> paymentItems = new ArrayList<>();
	private int nextCard = 1;
	private int nextShare = 1;

	WalletEndpoints(Accounts accounts, Path data) throws IOException {
		this.accounts = accounts;
		for (String[] f : StubServer.table(data.resolve("wallet_reference.txt"))) {
			switch (f[0]) {
			case "K" -> cardTypes.add(new CardType(f[1], f[2], f[3], Integer.parseInt(f[4]), Integer.parseInt(f[5]), f[6]));
			case "L" -> levels.add(new Level(f[1], Integer.parseInt(f[2])));
			case "G" -> goods.add(new Goods(f[1], f[2], Integer.parseInt(f[3])));
			case "N" -> newCards.add(new NewCard(f[1], f[2], f[3], f[4]));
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
			case "B" -> cardBills.add(new CardBill(f[1], f[2], f[3], new BigDecimal(f[4]), f[5], Integer.parseInt(f[6]),
					Integer.parseInt(f[7])));
			case "V" -> cardGoods.add(new CardGoods(f[1], f[2], f[3], f[4]));
			case "D" -> paymentItems.add(new PaymentItem(f[1], f[2], f[3], f[4], f[5], f[6], f[7]));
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
		routes.put("/MemberCard/GetCard", this::getCard);
		routes.put("/MemberCard/GetCardBalance", this::cardBalance);
		routes.put("/MemberCard/GetCardGoods", this::cardGoods);
		routes.put("/MemberCard/GetCardConsumptionList", this::cardConsumptionList);
		routes.put("/MemberCard/GetSharedCardList", this::sharedCardList);
		routes.put("/MemberCard/ShareCard", this::shareCard);
		routes.put("/MemberCard/CancelShareCard", this::cancelShareCard);
		routes.put("/Member/GetMembereByLoginName", this::memberByLoginName);
		routes.put("/MemberCard/GetCardTypes", this::cardTypes);
		routes.put("/MemberCard/AddCard", this::addCard);
		routes.put("/MemberCard/GetMemberInsurancePaymentDetail", this::insurancePaymentDetail);
	}

	// ---- account page ----

	/** The account balance as text with two decimals: the user's successful bills, in minus out. */
	private synchronized Reply memberBalance(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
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
		Accounts.User user = accounts.loggedInUser(req);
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
		Accounts.User user = accounts.loggedInUser(req);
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
		Accounts.User user = accounts.loggedInUser(req);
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
		Accounts.User user = accounts.loggedInUser(req);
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
		Accounts.User user = accounts.loggedInUser(req);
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
		Accounts.User user = accounts.loggedInUser(req);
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

	// ---- one card's page ----

	/** The bound share through which the user sees another's card, or null. */
	private Share boundShare(Card c, Accounts.User user) {
		for (Share s : shares) {
			if (s.cardId().equals(c.id()) && s.status() == 1
					&& (s.userName().equals(user.loginName) || s.phone().equals(user.phone))) {
				return s;
			}
		}
		return null;
	}

	/** The card of cardID when the user owns it or it is shared to them and bound, else null. */
	private Card visibleCard(Request req, Accounts.User user) {
		Card c = card(req.param("cardID"));
		if (c == null || !c.ownerId().equals(user.id) && boundShare(c, user) == null) {
			return null;
		}
		return c;
	}

	/** Whether the user sees the card's balance (and bills): the owner, or a share that includes it. */
	private boolean seesBalance(Card c, Accounts.User user) {
		return c.ownerId().equals(user.id) || boundShare(c, user).isShareBalance();
	}

	/** The card: holder's name, no, expiredTime (null when none), isBalance, isGoods, type name and icon. */
	private synchronized Reply getCard(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		Card c = visibleCard(req, user);
		CardType t = c == null ? null : cardType(c.typeId());
		if (t == null) {
			return Reply.fail(500, "卡不存在");
		}
		Accounts.User owner = accounts.byId(c.ownerId());
		String holder = owner == null ? ""
				: owner.realName == null || owner.realName.isEmpty() ? owner.loginName : owner.realName;
		return Reply.ok("获取成功", Json.obj("memberName", holder, "no", c.no(), "expiredTime",
				c.expiredTime().isEmpty() ? null : c.expiredTime(), "isBalance", t.isBalance(), "isGoods", t.isGoods(),
				"cardTypeName", t.name(), "cardTypeIcon", req.base() + "/img/" + t.icon() + ".png"));
	}

	/** The card's balance as text with two decimals (its successful bills, in minus out); "0.00" to a receiver
	 * the balance is not shared with. */
	private synchronized Reply cardBalance(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		Card c = visibleCard(req, user);
		if (c == null) {
			return Reply.fail(500, "卡不存在");
		}
		BigDecimal balance = BigDecimal.ZERO;
		for (CardBill b : cardBills) {
			if (seesBalance(c, user) && b.cardId().equals(c.id()) && b.billStatus() != 0) {
				balance = b.billType() == 0 ? balance.add(b.amount()) : balance.subtract(b.amount());
			}
		}
		return Reply.ok("获取成功", balance.setScale(2).toPlainString());
	}

	/**
	 * The services on the card: id, name, number (times left, as text); none to a receiver the services are not
	 * shared with.
	 */
	private synchronized Reply cardGoods(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		Card c = visibleCard(req, user);
		if (c == null) {
			return Reply.fail(500, "卡不存在");
		}
		List<Object> out = new ArrayList<>();
		boolean sees = c.ownerId().equals(user.id) || boundShare(c, user).isShareGoods();
		for (CardGoods g : cardGoods) {
			if (sees && g.cardId().equals(c.id())) {
				out.add(Json.obj("id", g.id(), "name", g.name(), "number", g.number()));
			}
		}
		return Reply.ok("获取成功", out);
	}

	/** The card's bills, newest first, as the account page's bills; none to a receiver without the balance. */
	private synchronized Reply cardConsumptionList(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		Card c = visibleCard(req, user);
		if (c == null) {
			return Reply.fail(500, "卡不存在");
		}
		List<CardBill> list = new ArrayList<>();
		for (CardBill b : cardBills) {
			if (seesBalance(c, user) && b.cardId().equals(c.id())) {
				list.add(b);
			}
		}
		list.sort(Comparator.comparing(CardBill::payTime).reversed());
		List<Object> out = new ArrayList<>();
		for (CardBill b : list) {
			out.add(Json.obj("id", b.id(), "name", b.name(), "amount", b.amount().setScale(2).toPlainString(),
					"payTime", b.payTime(), "billType", b.billType(), "billStatus", b.billStatus()));
		}
		return Reply.ok("获取成功", out);
	}

	/** The shares of a card the user owns, cancelled ones too: id, userName (the phone when shared by phone only),
	 * reqTime, isShareBalance, isShareGoods (booleans), status. */
	private synchronized Reply sharedCardList(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		Card c = card(req.param("cardID"));
		if (c == null || !c.ownerId().equals(user.id)) {
			return Reply.fail(500, "您不是该卡的持卡人");
		}
		List<Object> out = new ArrayList<>();
		for (Share s : shares) {
			if (s.cardId().equals(c.id())) {
				out.add(Json.obj("id", s.id(), "userName", s.userName().isEmpty() ? s.phone() : s.userName(),
						"reqTime", s.reqTime(), "isShareBalance", s.isShareBalance(), "isShareGoods",
						s.isShareGoods(), "status", s.status()));
			}
		}
		return Reply.ok("获取成功", out);
	}

	/**
	 * Shares a card the user owns with mobilePhone. With a userName (an existing user with that phone) the share is
	 * bound at once; with none a code is "sent by SMS" to the phone and the share waits until its receiver binds the
	 * card with it (AddCard). IsShareBalance / IsShareGoods are "1" or "0" and must suit the card type.
	 */
	private synchronized Reply shareCard(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		Card c = card(req.param("cardID"));
		if (c == null || !c.ownerId().equals(user.id)) {
			return Reply.fail(500, "您不是该卡的持卡人");
		}
		String name = req.param("userName");
		String phone = req.param("mobilePhone");
		boolean balance = "1".equals(req.param("IsShareBalance"));
		boolean goods = "1".equals(req.param("IsShareGoods"));
		CardType t = cardType(c.typeId());
		if (!phone.matches("1\\d{10}")) {
			return Reply.fail(500, "请输入正确的手机号码");
		}
		if (phone.equals(user.phone) || name.equals(user.loginName)) {
			return Reply.fail(500, "不能分享给自己");
		}
		if (!balance && !goods) {
			return Reply.fail(500, "请选择分享内容");
		}
		if (balance && t.isBalance() != 1 || goods && t.isGoods() != 1) {
			return Reply.fail(500, "该卡不支持分享所选内容");
		}
		for (Share s : shares) {
			if (s.cardId().equals(c.id()) && s.phone().equals(phone) && s.status() != 2) {
				return Reply.fail(500, "该卡已分享给此手机号");
			}
		}
		String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
		String id = String.format("SN%04d", nextShare++);
		if (!name.isEmpty()) {
			Accounts.User receiver = accounts.byLoginName(name);
			if (receiver == null) {
				return Reply.fail(500, "用户不存在");
			}
			if (!receiver.phone.equals(phone)) {
				return Reply.fail(500, "用户名与手机号不匹配");
			}
			shares.add(new Share(c.id(), id, name, phone, now, balance, goods, 1));
			return Reply.ok("分享成功", "分享成功，" + name + "已可使用该卡");
		}
		shares.add(new Share(c.id(), id, "", phone, now, balance, goods, 0));
		accounts.sendAuthCode(phone);
		return Reply.ok("分享成功", "验证码已发送到" + phone);
	}

	/** Cancels a share of a card the user owns (status 2). Every reply carries data.message: the app reads it. */
	private synchronized Reply cancelShareCard(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		String id = req.param("cardShareID");
		for (int i = 0; i < shares.size(); i++) {
			Share s = shares.get(i);
			Card c = card(s.cardId());
			if (s.id().equals(id) && c != null && c.ownerId().equals(user.id)) {
				if (s.status() == 2) {
					return failWithMessage("您已经取消了该分享");
				}
				shares.set(i, new Share(s.cardId(), s.id(), s.userName(), s.phone(), s.reqTime(), s.isShareBalance(),
						s.isShareGoods(), 2));
				return Reply.ok("取消成功", "取消成功");
			}
		}
		return failWithMessage("分享不存在");
	}

	private static Reply failWithMessage(String msg) {
		return Reply.json(200, Json.obj("code", 500, "msg", msg, "data", Json.obj("message", msg)));
	}

	/** The phone of the user with loginName (scanned from their QR code), as data.phone. */
	private synchronized Reply memberByLoginName(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		Accounts.User found = accounts.byLoginName(req.param("loginName"));
		if (found == null) {
			return Reply.fail(500, "用户不存在");
		}
		return Reply.json(200, Json.obj("code", 200, "msg", "获取成功", "data", Json.obj("phone", found.phone)));
	}

	// ---- binding a card ----

	/** The card types: id, name, icon (image URL), isBalance, isGoods, remark. */
	private synchronized Reply cardTypes(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		List<Object> out = new ArrayList<>();
		for (CardType t : cardTypes) {
			out.add(Json.obj("id", t.id(), "name", t.name(), "icon", req.base() + "/img/" + t.icon() + ".png",
					"isBalance", t.isBalance(), "isGoods", t.isGoods(), "remark", t.remark()));
		}
		return Reply.ok("获取成功", out);
	}

	/**
	 * Binds the card carNumber of type cardTypeID: an issued card not yet bound, with its activationCode, becomes
	 * the user's; a card shared to the user's phone and waiting is bound with the code sent to that phone.
	 */
	private synchronized Reply addCard(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		String no = req.param("carNumber");
		String code = req.param("activationCode");
		String typeId = req.param("cardTypeID");
		for (NewCard n : newCards) {
			if (n.no().equals(no)) {
				if (!n.typeId().equals(typeId)) {
					return Reply.fail(500, "卡类型不符");
				}
				if (!n.activationCode().equals(code)) {
					return Reply.fail(500, "卡号或激活码错误");
				}
				newCards.remove(n);
				cards.add(new Card(user.id, String.format("MN%04d", nextCard++), n.typeId(), n.no(), n.expiredTime()));
				return Reply.ok("绑定成功", "绑定成功");
			}
		}
		Card c = null;
		for (Card k : cards) {
			if (k.no().equals(no)) {
				c = k;
			}
		}
		if (c == null) {
			return Reply.fail(500, "卡号或激活码错误");
		}
		if (c.ownerId().equals(user.id)) {
			return Reply.fail(500, "您已绑定该卡");
		}
		if (!c.typeId().equals(typeId)) {
			return Reply.fail(500, "卡类型不符");
		}
		for (int i = 0; i < shares.size(); i++) {
			Share s = shares.get(i);
			if (s.cardId().equals(c.id()) && s.phone().equals(user.phone) && s.status() != 2) {
				if (s.status() == 1) {
					return Reply.fail(500, "您已绑定该卡");
				}
				if (code.isEmpty() || !code.equals(accounts.lastAuthCode(user.phone))) {
					return Reply.fail(500, "验证码错误");
				}
				shares.set(i, new Share(s.cardId(), s.id(), user.loginName, s.phone(), s.reqTime(), s.isShareBalance(),
						s.isShareGoods(), 1));
				return Reply.ok("绑定成功", "绑定成功");
			}
		}
		return Reply.fail(500, "该卡未分享给您");
	}

	// ---- an insurance payment ----

	/** The line items of a payment of the user's insurance: id, time, title, price, humber (sic: the count),
	 * totalBalance. A failure carries a top-level message: the app reads it. */
	private synchronized Reply insurancePaymentDetail(Request req) {
		Accounts.User user = accounts.loggedInUser(req);
		String id = req.param("paymentID");
		boolean mine = false;
		for (Payment p : payments) {
			for (Insurance i : insurances) {
				if (p.id().equals(id) && p.insuranceId().equals(i.id()) && i.userId().equals(user.id)) {
					mine = true;
				}
			}
		}
		if (!mine) {
			return Reply.json(200, Json.obj("code", 500, "msg", "支付记录不存在", "message", "支付记录不存在"));
		}
		List<Object> out = new ArrayList<>();
		for (PaymentItem p : paymentItems) {
			if (p.paymentId().equals(id)) {
				out.add(Json.obj("id", p.id(), "time", p.time(), "title", p.title(), "price", p.price(), "humber",
						p.humber(), "totalBalance", p.totalBalance()));
			}
		}
		return Reply.ok("获取成功", out);
	}
}
