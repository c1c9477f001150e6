// Stand-in for the app's backend (the wedding-app server): accounts: SMS code, register,
// login, reset password, change password, nickname and avatar.
package standin;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map.Entry;

public class AccountApi {

	public static void register(StandInServer server) {
		final State state = server.state;

		// Type zc (register) for a new phone, wj (forgot password) for a registered one.
		server.on("/help/api/sms/sms.php", req -> {
			String phone = req.get("mobile");
			String type = req.get("type");
			if (type.equals("zc") && state.byMobile(phone) != null) {
				throw new Refusal("该手机号已注册");
			}
			if (type.equals("wj") && state.byMobile(phone) == null) {
				throw new Refusal("该手机号未注册");
			}
			if (!type.equals("zc") && !type.equals("wj")) {
				throw new Refusal("参数错误");
			}
			state.sendCode(type, phone);
			req.message("验证码已发送");
			return new JsonObject();
		});

		// A phone once only, with the code last sent to it; password as the app sends it (md5).
		server.on("/help/api/user/re.php", req -> {
			String phone = req.get("mobile");
			if (state.byMobile(phone) != null) {
				throw new Refusal("该手机号已注册");
			}
			if (!state.takeCode("zc", phone, req.get("code"))) {
				throw new Refusal("验证码错误");
			}
			state.add(phone, req.get("password"), "新人" + phone.substring(Math.max(0, phone.length() - 4)));
			req.message("注册成功");
			return new JsonObject();
		});

		// A new access token (the older one stops working) and the chat token; the user, and
		// the wedding and budget once they are set.
		server.on("/help/api/user/login.php", req -> {
			State.Account a = state.byMobile(req.get("mobile"));
			if (a == null) {
				throw new Refusal("该手机号未注册");
			}
			if (a.password == null || !a.password.equals(req.get("password"))) {
				throw new Refusal("密码错误");
			}
			state.login(a);
			JsonObject user = new JsonObject();
			user.addProperty("id", a.id);
			user.addProperty("nick", a.nick);
			user.addProperty("mobile", a.mobile);
			JsonObject body = new JsonObject();
			body.addProperty("access_token", a.token);
			body.addProperty("rongyun_token", a.rongToken);
			body.add("user", user);
			if (a.wedding != null) {
				JsonObject wedding = a.wedding.deepCopy();
				wedding.addProperty("wife", encode(a.wedding.get("wife").getAsString()));
				wedding.addProperty("husband", encode(a.wedding.get("husband").getAsString()));
				body.add("wedding", wedding);
			}
			if (a.budget != null) {
				body.add("budget", a.budget);
			}
			req.message("登录成功");
			return body;
		});

		// A new password with the code last sent for "forgot password".
		server.on("/help/api/user/wj.php", req -> {
			State.Account a = state.byMobile(req.get("mobile"));
			if (a == null) {
				throw new Refusal("该手机号未注册");
			}
			if (!state.takeCode("wj", a.mobile, req.get("code"))) {
				throw new Refusal("验证码错误");
			}
			a.password = req.get("password");
			req.message("设置密码成功");
			return new JsonObject();
		});

		// A new password, given the old one and a current token.
		server.on("/help/api/user/xg.php", req -> {
			State.Account a = state.auth(req.get("user_id"), req.get("access_token"));
			if (!req.get("oldpass").equals(a.password)) {
				throw new Refusal("原密码错误");
			}
			a.password = req.get("password");
			req.message("修改密码成功");
			return new JsonObject();
		});

		// The nickname (POST, or PUT when retried after an auto-login).
		server.on("/help/api/user/nick.php", req -> {
			State.Account a = state.auth(req.get("user_id"), req.get("access_token"));
			if (req.get("nick").trim().isEmpty()) {
				throw new Refusal("昵称不能为空");
			}
			a.nick = req.get("nick");
			req.message("修改昵称成功");
			return new JsonObject();
		});

		// The uploaded image is kept under the file name the app gave it (<Encryption.md5(id)>.png,
		// UserInfoSettingActivity.saveFile), so that it answers at <host>+Encryption.getAvatar(id)
		// when that path ends in that name; other image paths answer the placeholder.
		server.on("/help/api/user/avatar.php", req -> {
			State.Account a = state.auth(req.get("user_id"), req.get("access_token"));
			for (Entry<String, byte[]> file : req.files.entrySet()) {
				String name = req.fileNames.get(file.getKey());
				name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
				state.files.put(name.isEmpty() ? a.id + ".png" : name, file.getValue());
				req.message("上传成功");
				return new JsonObject();
			}
			throw new Refusal("请选择头像");
		});
	}

	static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
