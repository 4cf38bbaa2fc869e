package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/** Login, auto-login, the forgotten-password codes, the app version and the new online order count. */
public class AccountPaths {
	/** The codes the server would text, by phone. */
	static final Map<String, String> sentCodes = new HashMap<>();

	/** The code the server would have texted to this phone. */
	public static String sentCode(String phone) {
		return sentCodes.get(phone);
	}

	static void register(StubServer s) {
		s.open("emp/loginApp", c -> {
			JsonObject merchant = s.find("merchants", "userName", c.str("userName"));
			JsonObject emp = null;
			for (JsonElement e : s.table("employees")) {
				JsonObject o = e.getAsJsonObject();
				if (merchant != null && o.get("uid").getAsInt() == merchant.get("uid").getAsInt()
						&& o.get("empCode").getAsString().equals(c.str("empCode"))) {
					emp = o;
				}
			}
			if (emp == null || !emp.get("password").getAsString().equals(c.str("userPassword"))) {
				throw new StubServer.Fail("账号、员工号或密码错误");
			}
			return user(s, emp, s.login(emp), c.num("loginUserType"));
		});
		s.open("emp/autoLoginApp", c -> {
			Integer id = s.tokens.get(c.str("token"));
			if (id == null || id != c.num("id")) {
				throw new StubServer.Fail(2, "登录已过期，请重新登录");
			}
			return user(s, s.find("employees", "id", id), c.str("token"), c.num("loginUserType"));
		});
		s.open("verification/sendVerCode", c -> {
			if (s.find("employees", "phone", c.str("phone")) == null) {
				throw new StubServer.Fail("该手机号不是员工手机号");
			}
			String code = String.format("%06d", new Random().nextInt(1000000));
			sentCodes.put(c.str("phone"), code);
			return new JsonObject();
		});
		s.open("verification/checkVerCode", c -> {
			checkCode(c, "verCode");
			return "ok";
		});
		s.open("emp/appForgetPassword", c -> {
			checkCode(c, "vCode");
			s.find("employees", "phone", c.str("phone")).addProperty("password", c.str("newPassWord"));
			sentCodes.remove(c.str("phone"));
			return "ok";
		});
		s.on("version/findVersion", c -> s.table("versions").get(s.table("versions").size() - 1));
		s.on("business/OnlineOrderGetNewOrderCnt", c -> {
			int count = 0;
			for (JsonElement e : s.table("onlineOrders")) {
				JsonObject o = e.getAsJsonObject();
				// sid 0 (全部门店) counts over the employee's stores, as the order list does.
				if (WholesalePaths.inStore(c, o.get("sid").getAsInt()) && o.get("order_status").getAsInt() == 1) {
					count++;
				}
			}
			return count;
		});
	}

	private static void checkCode(StubServer.Call c, String field) {
		String code = sentCodes.get(c.str("phone"));
		if (code == null || !code.equals(c.str(field))) {
			throw new StubServer.Fail("验证码错误");
		}
	}

	/** The User the app keeps: the employee with the merchant's fields and the employee's stores. */
	private static JsonObject user(StubServer s, JsonObject emp, String token, int loginUserType) {
		JsonObject merchant = s.find("merchants", "uid", emp.get("uid").getAsInt());
		JsonObject user = new JsonObject();
		for (String f : new String[]{"id", "uid", "empCode", "uname", "phone", "empType", "can_add_product"}) {
			user.add(f, emp.get(f));
		}
		for (String f : new String[]{"name", "industry_id", "ws_state", "MeituanSignKey"}) {
			user.add(f, merchant.get(f));
		}
		user.addProperty("contact_name", emp.get("uname").getAsString());
		user.addProperty("token", token);
		user.addProperty("loginUserType", loginUserType);
		JsonArray stores = new JsonArray();
		for (JsonElement sid : emp.getAsJsonArray("stores")) {
			stores.add(s.find("stores", "id", sid.getAsInt()));
		}
		user.addProperty("sid", stores.get(0).getAsJsonObject().get("id").getAsInt());
		user.add("storeList", stores);
		return user;
	}
}
