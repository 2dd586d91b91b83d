// Stand-in for the NewHealth app's server (the real one cannot be had): serves the endpoints the app calls, with real state.
// MemberEndpoints: the side menu's account screens: member info and avatar, real-name and care-card auth, new-health
// cards and their family (vice) users, the current care card, password/phone/e-mail changes, help and the member QR code.
package stub.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import stub.server.StubServer.Handler;
import stub.server.StubServer.Reply;
import stub.server.StubServer.Request;

final class MemberEndpoints {
	private static final int MAX_VICE_USERS = 5;
	private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
	private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	/** What the server keeps about a user beside the user's data in Accounts. */
	private static final class Member {
		/** Star level (a number) or null. */
		String level;
		/** Real-name auth: "0" none, "1" in review, "2" verified, "3" refused. */
		String authStatus = "0";
		String realName, typeId, idNumber;
		/** Avatars uploaded so far; 0 = none. */
		int faces;
		/** The last avatar uploaded. */
		byte[] face;
		final List<CareCard> careCards = new ArrayList<>();
	}

	/** An insurance (care) card: status "0" applied for, "2" approved. */
	private static final class CareCard {
		String id, status, reqTime, insuranceID = "", areaName = "";
		boolean inUse;
	}

	/** A new-health card; its owner (null until activated) and its family users (user id, bind time). */
	private static final class Card {
		String number, activationCode, levelName, ownerId;
		final List<String[]> viceUsers = new ArrayList<>();
	}

	private final Accounts accounts;
	private final Map<String, Member> members = new HashMap<>();
	private final Map<String, Card> cards = new LinkedHashMap<>();
	private final Map<String, String> credentialTypes = new LinkedHashMap<>();
	/** id, title, text. */
	private final List<String[]> helpPages;
	private int lastCareCardId;

	MemberEndpoints(Accounts accounts, Path data) throws IOException {
		this.accounts = accounts;
		for (String[] f : StubServer.table(data.resolve("members.txt"))) {
			switch (f[0]) {
			case "M" -> {
				Member m = member(f[1]);
				m.level = f[2].isEmpty() ? null : f[2];
				m.authStatus = f[3];
				m.typeId = f[4];
				m.idNumber = f[5].isEmpty() ? null : f[5];
			}
			case "C" -> {
				Card c = new Card();
				c.number = f[1];
				c.activationCode = f[2];
				c.levelName = f[3];
				c.ownerId = f[4].isEmpty() ? null : f[4];
				cards.put(c.number, c);
			}
			case "V" -> cards.get(f[1]).viceUsers.add(new String[] { f[2], f[3] });
			case "I" -> {
				CareCard cc = new CareCard();
				cc.id = String.valueOf(++lastCareCardId);
				cc.status = f[2];
				cc.reqTime = f[3];
				cc.insuranceID = f[4];
				cc.areaName = f[5];
				cc.inUse = "1".equals(f[6]);
				member(f[1]).careCards.add(cc);
			}
			default -> throw new IOException("bad line in members.txt: " + String.join("|", f));
			}
		}
		for (String[] f : StubServer.table(data.resolve("credential_types.txt"))) {
			credentialTypes.put(f[0], f[1]);
		}
		helpPages = StubServer.table(data.resolve("help.txt"));
	}

	void register(Map<String, Handler> routes) {
		routes.put("/Member/GetMemberInfo", this::memberInfo);
		routes.put("/Member/UpMemberImg", this::upMemberImg);
		routes.put("/Member/GetCredentialsType", this::credentialsType);
		routes.put("/Member/MemberBindICar", this::bindICar);
		routes.put("/Member/MemberBindInsurance", this::bindInsurance);
		routes.put("/Member/SetCurrInsuArea", this::setCurrInsuArea);
		routes.put("/Member/GetMemberQRCode", this::memberQrCode);
		routes.put("/UserInfo/AddCard", this::addCard);
		routes.put("/ViceCard/GetCardBindInfo", this::cardBindInfo);
		routes.put("/ViceCard/MemberdBindViceCard", this::bindViceCard);
		routes.put("/BasicInfo/SendAuthCodeByPhone", this::sendAuthCodeByPhone);
		routes.put("/BasicInfo/UpdatePassword", this::updatePassword);
		routes.put("/BasicInfo/UpdatePhone", this::updatePhone);
		routes.put("/BasicInfo/UpdateEmail", this::updateEmail);
		routes.put("/help/gethelplist", this::helpList);
		routes.put("/help/page/", this::helpPage);
		routes.put("/Member/Face/", this::face);
	}

	// ---- member info, avatar, auth ----

	private synchronized Reply memberInfo(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		Member m = member(u.id);
		Map<String, Object> info = Json.obj("loginName", u.loginName, "mobilePhone", u.phone, "email", u.email,
				"LevelName", m.level);
		if (m.faces > 0) {
			info.put("personImg", faceUrl(req, u, m));
		}
		if (m.idNumber != null) {
			info.put("idNumber", m.idNumber);
		}
		Map<String, Object> status = Json.obj("status", m.authStatus);
		if (!"0".equals(m.authStatus)) {
			status.put("realName", realName(u, m));
			status.put("typeName", credentialTypes.getOrDefault(m.typeId, ""));
		}
		List<Object> cardList = new ArrayList<>();
		for (Card c : cards.values()) {
			if (u.id.equals(c.ownerId)) {
				cardList.add(Json.obj("Id", c.number, "LevelName", c.levelName, "isMaster", "1"));
			} else if (viceIndex(c, u.id) >= 0) {
				cardList.add(Json.obj("Id", c.number, "LevelName", c.levelName, "isMaster", "0"));
			}
		}
		List<Object> careList = new ArrayList<>();
		for (CareCard cc : m.careCards) {
			careList.add(Json.obj("id", cc.id, "status", cc.status, "reqTime", cc.reqTime, "insuranceID",
					cc.insuranceID, "areaName", cc.areaName, "currentUse", cc.inUse ? "1" : "0"));
		}
		return Reply.ok("获取成功", Json.obj("memberInfo", info, "idNumberStatus", status, "cardList", cardList,
				"insuranceAreaList", careList));
	}

	/** Multipart with the file userFace.jpg; the reply is the new avatar's URL on this server. */
	private synchronized Reply upMemberImg(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		if (req.files().isEmpty()) {
			return Reply.fail(500, "没有上传的头像");
		}
		Member m = member(u.id);
		m.faces++;
		m.face = req.files().values().iterator().next().data();
		return Reply.ok("上传成功", faceUrl(req, u, m));
	}

	/** The avatar of user id as uploaded last; the path is /Member/Face/<user id>_<upload count>. */
	private synchronized Reply face(Request req) {
		String name = req.path().substring(req.path().lastIndexOf('/') + 1);
		Member m = members.get(name.split("_")[0]);
		return m == null || m.face == null ? Reply.fail(404, "头像不存在")
				: new Reply(200, "application/octet-stream", m.face);
	}

	private synchronized Reply credentialsType(Request req) {
		List<Object> out = new ArrayList<>();
		credentialTypes.forEach((id, name) -> out.add(Json.obj("id", id, "name", name)));
		return Reply.ok("获取成功", out);
	}

	/** Real-name auth request (realName, cardType = credential type id, ICar = the number, and two photos). */
	private synchronized Reply bindICar(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		Member m = member(u.id);
		if ("1".equals(m.authStatus)) {
			return Reply.fail(500, "您的实名认证正在审核中");
		}
		if ("2".equals(m.authStatus)) {
			return Reply.fail(500, "您已通过实名认证");
		}
		String realName = req.param("realName");
		String typeId = req.param("cardType");
		String number = req.param("ICar");
		if (realName.isEmpty()) {
			return Reply.fail(500, "请填写正确的姓名");
		}
		if (!credentialTypes.containsKey(typeId)) {
			return Reply.fail(500, "请选择证件类型");
		}
		if (number.isEmpty()) {
			return Reply.fail(500, "请填写正确的证件号码");
		}
		if (req.files().size() < 2) {
			return Reply.fail(500, "请上传证件正反面照片");
		}
		for (Map.Entry<String, Member> e : members.entrySet()) {
			if (!e.getKey().equals(u.id) && "2".equals(e.getValue().authStatus)
					&& number.equalsIgnoreCase(e.getValue().idNumber)) {
				return Reply.fail(500, "该证件号码已被认证");
			}
		}
		m.realName = realName;
		m.typeId = typeId;
		m.idNumber = number;
		m.authStatus = "1";
		return Reply.ok("提交成功", "提交成功，请耐心等待审核");
	}

	/** Care-card request: two photos only; the card shows as applied for until approved. */
	private synchronized Reply bindInsurance(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		Member m = member(u.id);
		for (CareCard cc : m.careCards) {
			if ("0".equals(cc.status)) {
				return Reply.fail(500, "您的就医卡绑定申请正在审核中");
			}
		}
		if (req.files().size() < 2) {
			return Reply.fail(500, "请上传就医卡正反面照片");
		}
		CareCard cc = new CareCard();
		cc.id = String.valueOf(++lastCareCardId);
		cc.status = "0";
		cc.reqTime = LocalDateTime.now().format(DAY);
		m.careCards.add(cc);
		return Reply.ok("提交成功", "提交成功，请耐心等待审核");
	}

	/** Makes the user's approved care card (ID, insuranceID) the one in use. */
	private synchronized Reply setCurrInsuArea(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		Member m = member(u.id);
		CareCard chosen = null;
		for (CareCard cc : m.careCards) {
			if (cc.id.equals(req.param("ID")) && cc.insuranceID.equals(req.param("insuranceID"))
					&& "2".equals(cc.status)) {
				chosen = cc;
			}
		}
		if (chosen == null) {
			return Reply.fail(500, "就医卡不存在");
		}
		for (CareCard cc : m.careCards) {
			cc.inUse = cc == chosen;
		}
		return Reply.ok("设置成功", "设置成功");
	}

	/** The member's QR code, a PNG holding {"LoginName":...} (what the card-share screen's scanner reads). */
	private synchronized Reply memberQrCode(Request req) throws IOException {
		Accounts.User u = accounts.loggedInUser(req);
		return new Reply(200, "image/png", qrPng(Json.write(Json.obj("LoginName", u.loginName))));
	}

	// ---- new-health cards and their family users ----

	private synchronized Reply addCard(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		Card c = cards.get(req.param("carNumber"));
		if (c == null || !c.activationCode.equals(req.param("activationCode"))) {
			return Reply.fail(500, "卡号或激活码错误");
		}
		if (c.ownerId != null) {
			return Reply.fail(500, u.id.equals(c.ownerId) ? "您已绑定该卡" : "该卡已被绑定");
		}
		c.ownerId = u.id;
		return Reply.ok("绑定成功", "绑定成功");
	}

	/** The family users of a card the user owns: {success, data:{message:[...]|null}}. */
	private synchronized Reply cardBindInfo(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		Card c = cards.get(req.param("cardID"));
		if (c == null || !u.id.equals(c.ownerId)) {
			return viceFail("您不是该卡的持卡人");
		}
		List<Object> out = new ArrayList<>();
		for (String[] vice : c.viceUsers) {
			Accounts.User v = accounts.byId(vice[0]);
			if (v != null) {
				Member mv = member(v.id);
				out.add(Json.obj("IDNumber", mv.idNumber == null ? "" : mv.idNumber, "LoginName", v.loginName,
						"RealName", realName(v, mv), "PersonImg", mv.faces > 0 ? faceUrl(req, v, mv) : "",
						"RelevanceCheckTime", vice[1]));
			}
		}
		return Reply.json(200, Json.obj("success", true, "data", Json.obj("message", out.isEmpty() ? null : out)));
	}

	/** Shares the card cardNo with the verified user loginName whose ID number is IDNumber. */
	private synchronized Reply bindViceCard(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		Card c = cards.get(req.param("cardNo"));
		if (c == null || !u.id.equals(c.ownerId)) {
			return viceFail("您不是该卡的持卡人");
		}
		Accounts.User v = accounts.byLoginName(req.param("loginName"));
		if (v == null) {
			return viceFail("该用户不存在");
		}
		if (v.id.equals(u.id)) {
			return viceFail("不能分享给自己");
		}
		Member mv = member(v.id);
		if (!"2".equals(mv.authStatus)) {
			return viceFail("该用户尚未通过实名认证");
		}
		if (!req.param("IDNumber").equalsIgnoreCase(mv.idNumber)) {
			return viceFail("用户名与证件号不匹配");
		}
		if (viceIndex(c, v.id) >= 0) {
			return viceFail("该用户已是您的亲情卡用户");
		}
		if (c.viceUsers.size() >= MAX_VICE_USERS) {
			return viceFail("您的新健康卡，最多可分享给" + MAX_VICE_USERS + "位用户！");
		}
		c.viceUsers.add(new String[] { v.id, LocalDateTime.now().format(MINUTE) });
		return Reply.json(200, Json.obj("success", true, "data", Json.obj("message", "分享成功")));
	}

	private static Reply viceFail(String why) {
		return Reply.json(200, Json.obj("success", false, "data", Json.obj("message", null, "erroMsg", why)));
	}

	private static int viceIndex(Card c, String userId) {
		for (int i = 0; i < c.viceUsers.size(); i++) {
			if (c.viceUsers.get(i)[0].equals(userId)) {
				return i;
			}
		}
		return -1;
	}

	// ---- password, phone, e-mail ----

	/** A code to the user's own phone, for the phone change. */
	private synchronized Reply sendAuthCodeByPhone(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		if (!req.param("phone").equals(u.phone)) {
			return Reply.fail(500, "您输入的手机号与当前手机号不匹配");
		}
		accounts.sendAuthCode(u.phone);
		return Reply.ok("验证码已发送", "验证码已发送，请注意查收");
	}

	private synchronized Reply updatePassword(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		String password = req.param("password");
		if (password.isEmpty()) {
			return Reply.fail(500, "新密码不能为空");
		}
		if (!password.equals(req.param("repassword"))) {
			return Reply.fail(500, "两次密码不一致");
		}
		if (!accounts.changePassword(u, req.param("currentPwd"), password)) {
			return Reply.fail(500, "当前密码错误");
		}
		return Reply.ok("密码修改成功", "密码修改成功");
	}

	/** oldPhone (the current one), oldAuthCode (sent to it), newPhone. */
	private synchronized Reply updatePhone(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		if (!req.param("oldPhone").equals(u.phone)) {
			return Reply.fail(500, "您输入的手机号与当前手机号不匹配");
		}
		String why = accounts.changePhone(u, req.param("oldAuthCode"), req.param("newPhone"));
		return why == null ? Reply.ok("手机号修改成功", "手机号修改成功") : Reply.fail(500, why);
	}

	/** The app sends the current e-mail under the name "password", and newEmail. */
	private synchronized Reply updateEmail(Request req) {
		Accounts.User u = accounts.loggedInUser(req);
		if (!req.param("password").equalsIgnoreCase(u.email)) {
			return Reply.fail(500, "当前邮箱不正确");
		}
		String why = accounts.changeEmail(u, req.param("newEmail"));
		return why == null ? Reply.ok("邮箱修改成功", "邮箱修改成功") : Reply.fail(500, why);
	}

	// ---- help ----

	private Reply helpList(Request req) {
		List<Object> out = new ArrayList<>();
		for (String[] page : helpPages) {
			out.add(Json.obj("Title", page[1], "Url", req.base() + "/help/page/" + page[0]));
		}
		return Reply.ok("获取成功", out);
	}

	/** /help/page/ID: the page as HTML. */
	private Reply helpPage(Request req) {
		String id = req.path().substring(req.path().lastIndexOf('/') + 1);
		for (String[] page : helpPages) {
			if (page[0].equals(id)) {
				StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
						.append(escape(page[1])).append("</title></head><body><h3>").append(escape(page[1]))
						.append("</h3>");
				for (String p : page[2].split("\\\\n")) {
					html.append("<p>").append(escape(p)).append("</p>");
				}
				return new Reply(200, "text/html; charset=utf-8",
						html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
			}
		}
		return new Reply(404, "text/html; charset=utf-8", "<html><body>没有这个页面</body></html>"
				.getBytes(StandardCharsets.UTF_8));
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// ---- helpers ----

	private Member member(String userId) {
		return members.computeIfAbsent(userId, id -> new Member());
	}

	private static String realName(Accounts.User u, Member m) {
		return m.realName != null ? m.realName : u.realName;
	}

	/** A new URL for each upload, so a cached old face is not shown again. */
	private static String faceUrl(Request req, Accounts.User u, Member m) {
		return req.base() + "/Member/Face/" + u.id + "_" + m.faces;
	}

	/** The text as a QR code PNG (zxing), 8 pixels a module with the quiet zone. */
	private static byte[] qrPng(String text) throws IOException {
		try {
			Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0, hints);
			BufferedImage img = new BufferedImage(matrix.getWidth() * 8, matrix.getHeight() * 8, BufferedImage.TYPE_INT_RGB);
			for (int y = 0; y < img.getHeight(); y++) {
				for (int x = 0; x < img.getWidth(); x++) {
					img.setRGB(x, y, matrix.get(x / 8, y / 8) ? 0x000000 : 0xFFFFFF);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (WriterException e) {
			throw new IOException(e);
		}
	}
}
