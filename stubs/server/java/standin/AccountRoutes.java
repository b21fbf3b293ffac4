/*
 * Part of the stand-in for the app's server: account paths (user/login, sendVerificationCode, register,
 * forgetpwd) and the version check (version/updateVersion, updateDownloadTime, the package download).
 */
package standin;

import static standin.StandInServer.fail;
import static standin.StandInServer.obj;
import static standin.StandInServer.ok;
import static standin.StandInServer.route;

import java.util.Map;
import java.util.Random;

import standin.StandInServer.Reply;
import standin.StandInServer.Req;
import standin.Store.User;
import standin.Store.Version;

/**
 * Registers account and version handlers that read q.p parameters and look up or change the shared
 * Store. sendCode makes a six-digit code for an 11-digit number starting with 1, stores it per
 * phone and returns it in the reply. updateVersion finds the store's highest versionNumber by
 * compare, replies ok with "true" and its fields only when it exceeds the caller's versionNumber,
 * else ok with "false".
 */
final class AccountRoutes {

	private static final Random RANDOM = new Random();

	private AccountRoutes() {
	}

	static void register() {
		route("user/login", AccountRoutes::login);
		route("user/sendVerificationCode", AccountRoutes::sendCode);
		route("user/register", AccountRoutes::registerUser);
		route("user/forgetpwd", AccountRoutes::forgetPassword);
		route("version/updateVersion", AccountRoutes::updateVersion);
		route("version/updateDownloadTime", AccountRoutes::downloadTime);
		StandInServer.prefix("version/download/", q -> FileRoutes.packageFile(q.path));
	}

	/** The User bean as the app reads it (id as a string, no password). */
	static Map<String, Object> userJson(User u) {
		return obj("id", String.valueOf(u.id), "name", u.nickName, "nickName", u.nickName, "gender", u.gender,
				"iconPic", u.iconPic, "phone", u.phone, "phoneNumber", u.phone, "email", u.email, "addDate", u.addDate,
				"status", 1);
	}

	private static Store s() {
		return StandInServer.store();
	}

	private static Reply login(Req q) {
		User u = s().userByPhone(q.p("phone"));
		if (u == null) {
			return fail("该手机号未注册");
		}
		if (!u.password.equals(q.p("password"))) {
			return fail("密码错误");
		}
		return ok("登录成功", obj("user", userJson(u)));
	}

	private static Reply sendCode(Req q) {
		String phone = q.p("phoneNumber");
		if (!phone.matches("1\\d{10}")) {
			return fail("手机号码格式不正确");
		}
		String code = String.valueOf(100000 + RANDOM.nextInt(900000));
		s().codes.put(phone, code);
		return ok("验证码已发送", code);
	}

	private static Reply registerUser(Req q) {
		String phone = q.p("phone");
		String password = q.p("password");
		if (phone.isEmpty() || password.isEmpty()) {
			return fail("手机号和密码不能为空");
		}
		if (s().userByPhone(phone) != null) {
			return fail("该手机号已注册");
		}
		User u = new User();
		u.id = s().nextId();
		u.phone = phone;
		u.password = password;
		u.nickName = "用户" + phone.substring(Math.max(0, phone.length() - 4));
		u.email = "";
		u.iconPic = "";
		u.addDate = System.currentTimeMillis();
		s().users.add(u);
		return ok("注册成功", userJson(u));
	}

	private static Reply forgetPassword(Req q) {
		User u = s().userByPhone(q.p("phone"));
		if (u == null) {
			return fail("该手机号未注册");
		}
		if (q.p("password").isEmpty()) {
			return fail("密码不能为空");
		}
		u.password = q.p("password");
		return ok("密码重置成功", null);
	}

	private static Reply updateVersion(Req q) {
		Version latest = null;
		for (Version v : s().versions) {
			if (latest == null || compare(v.versionNumber, latest.versionNumber) > 0) {
				latest = v;
			}
		}
		if (latest == null || compare(latest.versionNumber, q.p("versionNumber")) <= 0) {
			return ok("false", null);
		}
		return ok("true", obj("id", String.valueOf(latest.id), "name", latest.name, "versionNumber",
				latest.versionNumber, "updateDate", latest.updateDate, "updateInfo", latest.updateInfo, "downloadTime",
				String.valueOf(latest.downloadTime), "updatePacketSize", latest.updatePacketSize, "downloadUrl",
				latest.downloadUrl, "platform", "android"));
	}

	private static Reply downloadTime(Req q) {
		for (Version v : s().versions) {
			if (String.valueOf(v.id).equals(q.p("id"))) {
				v.downloadTime++;
				return ok("记录成功", null);
			}
		}
		return fail("版本不存在");
	}

	/** Compares dotted version numbers ("1.10" > "1.9"); a part that is not a number counts as 0. */
	static int compare(String a, String b) {
		String[] x = a == null ? new String[0] : a.trim().split("\\.");
		String[] y = b == null ? new String[0] : b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(num(x, i), num(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int num(String[] parts, int i) {
		try {
			return i < parts.length ? Integer.parseInt(parts[i].replaceAll("\\D", "")) : 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
