// Stand-in for the NewHealth app's server (the real one cannot be had): serves the endpoints the app calls, with real state.
// Accounts: users, sessions and auth codes, and the endpoints for login, register and password find/reset.
package stub.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stub.server.StubServer.Reply;
import stub.server.StubServer.Request;

final class Accounts {
	static final int MAX_WRONG_PASSWORDS = 5;

	static final class User {
		String id, loginName, password, phone, realName, email, accountID, token;
		boolean locked, resetVerified;
		int wrongPasswords;
	}

	private final List<User> users = new ArrayList<>();
	/** Session id (the NHSESSION cookie) to user id. */
	private final Map<String, String> sessions = new HashMap<>();
	/** Phone or e-mail to the last code "sent" to it. */
	private final Map<String, String> authCodes = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int lastId;

	/** Reads users from a file of lines id|loginName|password|phone|realName|email|accountID|locked. */
	Accounts(Path usersFile) throws IOException {
		for (String line : Files.readAllLines(usersFile, StandardCharsets.UTF_8)) {
			line = line.strip();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\s*\\|\\s*", -1);
			if (f.length < 8) {
				throw new IOException("bad line in " + usersFile + ": " + line);
			}
			User u = newUser(f[0], f[1], f[2], f[3], f[4], f[5], f[6]);
			u.locked = Boolean.parseBoolean(f[7]);
			if (u.id.matches("\\d{1,9}")) {
				lastId = Math.max(lastId, Integer.parseInt(u.id));
			}
		}
	}

	synchronized String lastAuthCode(String phoneOrEmail) {
		return authCodes.get(phoneOrEmail);
	}

	// ---- endpoints ----

	synchronized Reply login(Request req) {
		User u = byNameOrPhone(req.param("userName"));
		if (u == null) {
			return Reply.fail(500, "登录失败,用户不存在");
		}
		if (u.locked) {
			return Reply.fail(500, "5");
		}
		if (!u.password.equals(req.param("pwd"))) {
			u.wrongPasswords++;
			if (u.wrongPasswords >= MAX_WRONG_PASSWORDS) {
				u.locked = true;
				return Reply.fail(500, "5");
			}
			return Reply.fail(500, "密码错误");
		}
		u.wrongPasswords = 0;
		String sid = req.session() != null && sessions.containsKey(req.session()) ? req.session() : randomHex(16);
		sessions.put(sid, u.id);
		Map<String, Object> user = Json.obj("id", u.id, "loginName", u.loginName, "realName", u.realName,
				"mobilePhone", u.phone, "email", u.email, "personImg", req.base() + "/img/face.png",
				"accountID", u.accountID);
		return Reply.ok("登录成功", user).header("Set-Cookie", "NHSESSION=" + sid + "; Path=/");
	}

	synchronized Reply loginOff(Request req) {
		if (req.session() != null) {
			sessions.remove(req.session());
		}
		return Reply.ok("退出成功", "退出成功");
	}

	synchronized Reply getToken(Request req) {
		User u = loggedInUser(req);
		u.token = randomHex(16);
		return Reply.ok("获取成功", u.token);
	}

	synchronized Reply sendRegisterCode(Request req) {
		String phone = req.param("phone");
		if (!isPhone(phone)) {
			return Reply.fail(500, "请输入正确的手机号");
		}
		if (byPhone(phone) != null) {
			return Reply.fail(500, "该手机号已注册");
		}
		issueCode(phone);
		return Reply.ok("验证码已发送", "验证码已发送");
	}

	synchronized Reply register(Request req) {
		String loginName = req.param("loginName");
		String password = req.param("password");
		String phone = req.param("phone");
		String code = req.param("authCode");
		if (loginName.isEmpty() || password.isEmpty() || phone.isEmpty() || code.isEmpty()) {
			return Reply.fail(500, "请填写完整的注册信息");
		}
		if (!isPhone(phone) || !code.equals(authCodes.get(phone))) {
			return Reply.fail(500, "验证码错误");
		}
		if (!password.equals(req.param("rePassword"))) {
			return Reply.fail(500, "两次密码不一致");
		}
		if (byNameOrPhone(loginName) != null) {
			return Reply.fail(500, "用户名已存在");
		}
		if (byPhone(phone) != null) {
			return Reply.fail(500, "该手机号已注册");
		}
		authCodes.remove(phone);
		lastId++;
		newUser(String.valueOf(lastId), loginName, password, phone, "", req.param("mail"), String.format("ACC%04d", lastId));
		return Reply.ok("注册成功", "注册成功");
	}

	/** Password recovery sends loginName (a phone); the e-mail change sends email (the user's current one). */
	synchronized Reply sendBasicInfoCode(Request req) {
		String email = req.param("email");
		String phone = req.param("loginName");
		if (email.isEmpty() ? byPhone(phone) == null : byEmail(email) == null) {
			return Reply.fail(500, email.isEmpty() ? "该手机号未注册" : "该邮箱未注册");
		}
		issueCode(email.isEmpty() ? phone : email);
		return Reply.ok("验证码已发送", "验证码已发送");
	}

	synchronized Reply retrievePassword(Request req) {
		String phone = req.param("phone");
		User u = byPhone(phone);
		if (u == null) {
			return Reply.fail(500, "该手机号未注册");
		}
		String code = req.param("authCode");
		if (code.isEmpty() || !code.equals(authCodes.get(phone))) {
			return Reply.fail(500, "验证码错误");
		}
		authCodes.remove(phone);
		u.resetVerified = true;
		return Reply.ok("验证成功", "验证成功");
	}

	synchronized Reply restartPassword(Request req) {
		User u = byNameOrPhone(req.param("loginName"));
		if (u == null) {
			return Reply.fail(500, "该手机号未注册");
		}
		if (!u.resetVerified) {
			return Reply.fail(500, "请先验证手机号");
		}
		String password = req.param("password");
		if (password.isEmpty()) {
			return Reply.fail(500, "密码不能为空");
		}
		if (!password.equals(req.param("rePassword"))) {
			return Reply.fail(500, "两次密码不一致");
		}
		u.password = password;
		u.resetVerified = false;
		u.wrongPasswords = 0;
		u.locked = false;
		return Reply.ok("密码重置成功", "密码重置成功");
	}

	// ---- for the account screens (MemberEndpoints) ----

	/** The user with this login name, or null. */
	synchronized User byLoginName(String loginName) {
		return find(u -> u.loginName.equals(loginName));
	}

	/** "Sends" a new code to this phone or e-mail. */
	synchronized void sendAuthCode(String phoneOrEmail) {
		issueCode(phoneOrEmail);
	}

	/** The user with this id, or null. */
	synchronized User byId(String id) {
		return find(u -> u.id.equals(id));
	}

	/** Sets the password when current is the user's password; false otherwise. */
	synchronized boolean changePassword(User u, String current, String password) {
		if (!u.password.equals(current)) {
			return false;
		}
		u.password = password;
		return true;
	}

	/** Sets the user's phone when code is the last one sent to the current phone; null when done, else why not. */
	synchronized String changePhone(User u, String code, String phone) {
		if (code.isEmpty() || !code.equals(authCodes.get(u.phone))) {
			return "验证码错误";
		}
		if (!isPhone(phone)) {
			return "请输入正确的手机号";
		}
		User other = byPhone(phone);
		if (other != null && other != u) {
			return "该手机号已注册";
		}
		authCodes.remove(u.phone);
		u.phone = phone;
		return null;
	}

	/** Sets the user's e-mail; null when done, else why not. */
	synchronized String changeEmail(User u, String email) {
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			return "请输入正确的邮箱";
		}
		User other = byEmail(email);
		if (other != null && other != u) {
			return "该邮箱已被使用";
		}
		u.email = email;
		return null;
	}

	// ---- helpers ----

	private User newUser(String id, String loginName, String password, String phone, String realName, String email,
			String accountID) {
		User u = new User();
		u.id = id;
		u.loginName = loginName;
		u.password = password;
		u.phone = phone;
		u.realName = realName;
		u.email = email;
		u.accountID = accountID;
		users.add(u);
		return u;
	}

	private User find(Predicate<User> test) {
		return users.stream().filter(test).findFirst().orElse(null);
	}

	/** Thrown for a request that needs a login and has none; the server answers {code:403}. */
	static final class NeedLogin extends RuntimeException {
		NeedLogin() {
			super(null, null, false, false);
		}
	}

	/** The logged-in user of the request's session; without one, NeedLogin. */
	User loggedInUser(Request req) {
		User u = sessionUser(req);
		if (u == null) {
			throw new NeedLogin();
		}
		return u;
	}

	/** The logged-in user of the request's session, or null. */
	synchronized User sessionUser(Request req) {
		String id = req.session() == null ? null : sessions.get(req.session());
		return id == null ? null : find(u -> u.id.equals(id));
	}

	private User byNameOrPhone(String name) {
		return find(u -> u.loginName.equals(name) || u.phone.equals(name));
	}

	private User byPhone(String phone) {
		return find(u -> u.phone.equals(phone));
	}

	private User byEmail(String email) {
		return find(u -> u.email.equalsIgnoreCase(email));
	}

	private static boolean isPhone(String s) {
		return s.matches("1\\d{10}");
	}

	private void issueCode(String key) {
		authCodes.put(key, String.format("%06d", random.nextInt(1_000_000)));
	}

	private String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		return HexFormat.of().formatHex(b);
	}
}
