package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stock checks (盘点): the history of check records ("checks", one row per submitted check) with their lines
 * ("checkDetails"), the submission that compares the counts with the book stock and sets the store's stock, the
 * loss list and the quantities of one product for a recount. A product's stock per store is in its "stock" and
 * "stay" maps; the last check of a product per store is kept in its "check_last_time" and "check_name" maps.
 */
class CheckPaths {
	static void register(StubServer s) {
		s.on("business/check/queryProductCheckSrlPage", c -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : s.table("checks")) {
				JsonObject o = e.getAsJsonObject();
				if (inStore(s, c, o.get("sid").getAsInt()) && inRange(o.get("ck_time").getAsString(), c)) {
					rows.add(0, o);
				}
			}
			return page(rows, c);
		});
		s.on("business/check/queryProductCheckDetailListBycheckId", c -> {
			JsonArray rows = new JsonArray();
			for (JsonElement e : s.table("checkDetails")) {
				if (e.getAsJsonObject().get("check_id").getAsInt() == c.num("check_id")) {
					rows.add(e);
				}
			}
			return rows;
		});
		s.on("business/check/saveSubmitProductCheck", c -> submit(s, c));
		s.on("business/check/queryLostProductCheckSrlPage", c -> {
			Map<Integer, JsonObject> rows = new LinkedHashMap<>();
			JsonArray details = s.table("checkDetails");
			for (int i = details.size() - 1; i >= 0; i--) {
				JsonObject d = details.get(i).getAsJsonObject();
				int pid = d.get("product_id").getAsInt();
				if (d.get("sid").getAsInt() == c.num("sid") && inRange(d.get("order_time").getAsString(), c)
						&& num(d.get("diff_num")).signum() < 0 && !rows.containsKey(pid)) {
					JsonObject p = s.find("products", "id", pid);
					JsonObject row = new JsonObject();
					row.addProperty("product_id", pid);
					row.add("product_name", p.get("product_name"));
					row.add("product_code", p.get("product_code"));
					row.addProperty("stock_qty", text(qty(p, "stock", c.num("sid"))));
					row.addProperty("stay_qty", text(qty(p, "stay", c.num("sid"))));
					row.addProperty("check_last_time", perStore(p, "check_last_time", c.num("sid")));
					row.addProperty("check_name", perStore(p, "check_name", c.num("sid")));
					rows.put(pid, row);
				}
			}
			return page(new ArrayList<>(rows.values()), c);
		});
		s.on("business/check/queryProductQtyBySidForCheck", c -> {
			JsonObject p = s.find("products", "id", c.num("product_id"));
			if (p == null) {
				throw new StubServer.Fail("商品不存在");
			}
			return forCheck(p, c.num("sid"));
		});
	}

	/** Accepts the lines whose book quantities still match the store's stock, and sends back the others. */
	private static Object submit(StubServer s, StubServer.Call c) {
		JsonArray changed = new JsonArray();
		List<JsonObject> lines = new ArrayList<>();
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		int checkId = s.nextId("checks");
		int sid = 0;
		for (JsonElement e : c.data.getAsJsonArray()) {
			JsonObject item = e.getAsJsonObject();
			JsonObject p = s.find("products", "id", item.get("product_id").getAsInt());
			int itemSid = item.get("sid").getAsInt();
			BigDecimal stock = qty(p, "stock", itemSid);
			BigDecimal stay = qty(p, "stay", itemSid);
			BigDecimal bookStock = num(item.get("stock_qty"));
			BigDecimal bookStay = num(item.get("stay_qty"));
			if (stock.compareTo(bookStock) != 0 || stay.compareTo(bookStay) != 0) {
				JsonObject back = item.deepCopy();
				back.addProperty("checkType", 2);
				back.addProperty("orig_stock_qty", text(bookStock));
				back.addProperty("orig_stay_qty", text(bookStay));
				back.addProperty("stock_qty", text(stock));
				back.addProperty("stay_qty", text(stay));
				changed.add(back);
				continue;
			}
			sid = itemSid;
			BigDecimal real = num(item.get("chek_qty"));
			BigDecimal diff = real.subtract(stay).subtract(stock);
			JsonObject d = new JsonObject();
			d.addProperty("id", s.nextId("checkDetails"));
			d.addProperty("check_id", checkId);
			d.addProperty("sid", itemSid);
			d.addProperty("product_id", p.get("id").getAsInt());
			d.addProperty("store_name", s.find("stores", "id", itemSid).get("store_name").getAsString());
			d.add("product_name", p.get("product_name"));
			d.add("product_code", p.get("product_code"));
			d.addProperty("order_time", now);
			d.addProperty("book_qty", text(stock));
			d.addProperty("stay_qty", text(stay));
			d.addProperty("real_qty", text(real));
			d.addProperty("diff_num", text(diff));
			d.addProperty("diff_money", diff.multiply(p.get("buying_price").getAsBigDecimal()).setScale(2, RoundingMode.HALF_UP).toPlainString());
			d.addProperty("orderFromName", "员工端");
			s.table("checkDetails").add(d);
			lines.add(d);
			store(p, "stock", itemSid, new JsonPrimitive(new BigDecimal(text(real.subtract(stay)))));
			store(p, "check_last_time", itemSid, new JsonPrimitive(now));
			store(p, "check_name", itemSid, c.employee.get("uname"));
		}
		if (!lines.isEmpty()) {
			int pankui = 0, panying = 0;
			BigDecimal book = BigDecimal.ZERO, real = BigDecimal.ZERO, stay = BigDecimal.ZERO, money = BigDecimal.ZERO;
			for (JsonObject d : lines) {
				int sign = num(d.get("diff_num")).signum();
				pankui += sign < 0 ? 1 : 0;
				panying += sign > 0 ? 1 : 0;
				book = book.add(num(d.get("book_qty")));
				real = real.add(num(d.get("real_qty")));
				stay = stay.add(num(d.get("stay_qty")));
				money = money.add(num(d.get("diff_money")));
			}
			JsonObject srl = new JsonObject();
			srl.addProperty("id", checkId);
			srl.addProperty("check_id", checkId);
			srl.addProperty("sid", sid);
			srl.addProperty("srl", "PD" + now.replaceAll("[^0-9]", "") + checkId);
			srl.addProperty("ck_time", now);
			srl.addProperty("store_name", s.find("stores", "id", sid).get("store_name").getAsString());
			srl.add("check_name", c.employee.get("uname"));
			srl.addProperty("break_money", money.toPlainString());
			srl.addProperty("pankui", pankui);
			srl.addProperty("panying", panying);
			srl.addProperty("item_num", lines.size());
			srl.addProperty("book_sum", text(book));
			srl.addProperty("real_sum", text(real));
			srl.addProperty("stay_sum", text(stay));
			srl.addProperty("order_from", "员工端");
			s.table("checks").add(srl);
		}
		return changed;
	}

	/** A product's quantities in one store, as NObj_ProductCheck, for a recount. */
	private static JsonObject forCheck(JsonObject p, int sid) {
		JsonObject o = new JsonObject();
		o.addProperty("sid", sid);
		o.add("product_id", p.get("id"));
		o.add("product_code", p.get("product_code"));
		o.add("product_name", p.get("product_name"));
		o.addProperty("stock_qty", text(qty(p, "stock", sid)));
		o.addProperty("stay_qty", text(qty(p, "stay", sid)));
		o.addProperty("last_ck_time", perStore(p, "check_last_time", sid));
		o.addProperty("check_name", perStore(p, "check_name", sid));
		return o;
	}

	/** sid 0 (全部门店) is every store of the employee's merchant. */
	private static boolean inStore(StubServer s, StubServer.Call c, int sid) {
		if (c.num("sid") != 0) {
			return sid == c.num("sid");
		}
		return s.find("stores", "id", sid).get("uid").getAsInt() == c.employee.get("uid").getAsInt();
	}

	/** The date part of time within queryBeginDate..queryEndDate (both "yyyy-MM-dd", inclusive, "" = open). */
	private static boolean inRange(String time, StubServer.Call c) {
		String day = time.substring(0, 10);
		String begin = c.str("queryBeginDate"), end = c.str("queryEndDate");
		return (begin.isEmpty() || day.compareTo(begin) >= 0) && (end.isEmpty() || day.compareTo(end) <= 0);
	}

	private static JsonObject page(List<JsonObject> rows, StubServer.Call c) {
		int size = c.num("pageSize") > 0 ? c.num("pageSize") : 20;
		int no = Math.max(c.num("pageNo"), 1);
		JsonArray part = new JsonArray();
		for (int i = (no - 1) * size; i < Math.min(rows.size(), no * size); i++) {
			part.add(rows.get(i));
		}
		JsonObject page = new JsonObject();
		page.addProperty("pageNo", no);
		page.addProperty("pageSize", size);
		page.addProperty("total", rows.size());
		page.addProperty("totalPages", (rows.size() + size - 1) / size);
		page.add("rows", part);
		return page;
	}

	private static BigDecimal qty(JsonObject p, String field, int sid) {
		JsonElement q = p.has(field) ? p.getAsJsonObject(field).get(String.valueOf(sid)) : null;
		return num(q);
	}

	/** A per-store value of a product (its last check time or checker), "" when none. */
	static String perStore(JsonObject p, String field, int sid) {
		JsonElement v = p.has(field) ? p.getAsJsonObject(field).get(String.valueOf(sid)) : null;
		return v == null ? "" : v.getAsString();
	}

	private static void store(JsonObject p, String field, int sid, JsonElement value) {
		if (!p.has(field)) {
			p.add(field, new JsonObject());
		}
		p.getAsJsonObject(field).add(String.valueOf(sid), value);
	}

	private static BigDecimal num(JsonElement e) {
		return e == null || e.isJsonNull() || e.getAsString().trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(e.getAsString().trim());
	}

	private static String text(BigDecimal n) {
		return n.stripTrailingZeros().toPlainString();
	}
}
