package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Transfers between stores (调货), table "transfers": one row per order, the header fields of
 * ObjBProductStoreTransferSrl with its lines in productList. Type 2 (出货) is sent at once and waits
 * for the receipt (status 0); type 1 (补货) waits for the sending store to dispatch it (status 2).
 * The sending store's stock falls when the goods leave, the receiving store's rises by what was received.
 */
class TransferPaths {
	static void register(StubServer s) {
		s.on("business/queryProductTransferBatch", c -> {
			int sid = c.num("sid");
			String type = c.str("type");
			// The date picker gives days alone; a day as the end means the whole of it.
			String end = c.str("queryEndDate").length() == 10 ? c.str("queryEndDate") + " 23:59:59" : c.str("queryEndDate");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : s.table("transfers")) {
				JsonObject t = e.getAsJsonObject();
				int store = t.get("2".equals(type) ? "from_sid" : "to_sid").getAsInt();
				String date = t.get("transfer_date").getAsString();
				if (t.get("uid").getAsInt() == c.employee.get("uid").getAsInt() && (sid == 0 || store == sid)
						&& date.compareTo(c.str("queryBeginDate")) >= 0 && date.compareTo(end) <= 0) {
					JsonObject row = t.deepCopy();
					// The detail screen picks its buttons by the side the order is seen from.
					row.addProperty("type", Integer.parseInt(type));
					rows.add(row);
				}
			}
			rows.sort((a, b) -> b.get("transfer_date").getAsString().compareTo(a.get("transfer_date").getAsString()) != 0
					? b.get("transfer_date").getAsString().compareTo(a.get("transfer_date").getAsString())
					: b.get("id").getAsInt() - a.get("id").getAsInt());
			return GoodsPaths.page(rows, c.num("pageNo"), c.num("pageSize"));
		});
		s.on("business/ProductTransferBatch", c -> {
			JsonObject t = c.obj().deepCopy();
			t.addProperty("id", s.nextId("transfers"));
			t.addProperty("uid", c.employee.get("uid").getAsInt());
			t.addProperty("status", t.get("type").getAsInt() == 2 ? 0 : 2);
			t.addProperty("srl_type", 0);
			t.addProperty("orig_srl", "");
			stamp(c, t);
			int lineId = nextLineId(s);
			for (JsonElement e : t.getAsJsonArray("productList")) {
				JsonObject line = e.getAsJsonObject();
				line.addProperty("id", lineId++);
				line.addProperty("srl", t.get("srl").getAsString());
				line.addProperty("status", t.get("status").getAsInt());
				line.addProperty("eid", c.employee.get("id").getAsInt());
				line.addProperty("create_date", t.get("transfer_date").getAsString());
				line.addProperty("transfer_name", t.get("transfer_name").getAsString());
				line.addProperty("diff_qty", "0");
				line.addProperty("stock_qty_real", "0.000");
				line.addProperty("real_qty", "0.000");
				// The app's own flag of a checked line is not the server's to keep.
				line.remove("local_is_check");
			}
			s.table("transfers").add(t);
			if (t.get("status").getAsInt() == 0) {
				takeOut(s, t);
			}
			return t.get("srl").getAsString();
		});
		s.on("business/ProductTransferToDelivery", c -> {
			JsonObject t = find(s, c, c.str("srl"));
			if (t.get("status").getAsInt() != 2) {
				throw new StubServer.Fail("该调货单不是待出库状态");
			}
			setStatus(t, 0);
			takeOut(s, t);
			return new JsonObject();
		});
		s.on("business/ProductTransferReceipt", c -> {
			JsonObject t = find(s, c, c.str("orig_srl"));
			if (t.get("status").getAsInt() != 0) {
				throw new StubServer.Fail("该调货单不是待收货状态");
			}
			JsonArray lines = t.getAsJsonArray("productList");
			for (JsonElement e : lines) {
				e.getAsJsonObject().addProperty("real_qty", e.getAsJsonObject().get("stock_qty").getAsString());
			}
			if (c.num("srl_type") == 1) {
				// A correction: its lines carry received − sent as stock_qty (an extra product has id 0).
				JsonObject correction = c.obj().deepCopy();
				for (JsonElement e : correction.getAsJsonArray("productList")) {
					JsonObject diff = e.getAsJsonObject();
					JsonObject line = null;
					for (JsonElement o : lines) {
						JsonObject l = o.getAsJsonObject();
						if (diff.get("id").getAsInt() > 0 ? l.get("id").getAsInt() == diff.get("id").getAsInt()
								: l.get("pid").getAsInt() == diff.get("pid").getAsInt()) {
							line = l;
						}
					}
					if (line == null) {
						line = diff.deepCopy();
						line.addProperty("id", nextLineId(s));
						line.addProperty("srl", t.get("srl").getAsString());
						line.addProperty("stock_qty", "0");
						line.addProperty("real_qty", "0");
						lines.add(line);
					}
					line.addProperty("real_qty", plain(dec(line.get("real_qty")).add(dec(diff.get("stock_qty")))));
					diff.addProperty("real_qty", line.get("real_qty").getAsString());
					diff.addProperty("status", 1);
					diff.remove("local_is_check");
				}
				correction.addProperty("id", s.nextId("transfers"));
				correction.addProperty("uid", t.get("uid").getAsInt());
				correction.addProperty("srl", new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + correction.get("id").getAsInt());
				correction.addProperty("orig_srl", t.get("srl").getAsString());
				correction.addProperty("type", t.get("type").getAsInt());
				correction.addProperty("status", 1);
				stamp(c, correction);
				int lineId = nextLineId(s);
				for (JsonElement e : correction.getAsJsonArray("productList")) {
					e.getAsJsonObject().addProperty("id", lineId++);
					e.getAsJsonObject().addProperty("srl", correction.get("srl").getAsString());
				}
				s.table("transfers").add(correction);
			}
			setStatus(t, 1);
			for (JsonElement e : lines) {
				JsonObject line = e.getAsJsonObject();
				addStock(s, line.get("pid").getAsInt(), t.get("to_sid").getAsInt(), dec(line.get("real_qty")));
			}
			return new JsonObject();
		});
	}

	/** The merchant's order with that number. */
	private static JsonObject find(StubServer s, StubServer.Call c, String srl) {
		for (JsonElement e : s.table("transfers")) {
			JsonObject t = e.getAsJsonObject();
			if (t.get("srl").getAsString().equals(srl) && t.get("uid").getAsInt() == c.employee.get("uid").getAsInt()) {
				return t;
			}
		}
		throw new StubServer.Fail("调货单不存在");
	}

	/** Date, maker and totals of a new order: quantity Σ stock_qty, kinds = line count. */
	private static void stamp(StubServer.Call c, JsonObject t) {
		t.addProperty("transfer_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		t.addProperty("transfer_name", c.employee.get("uname").getAsString());
		BigDecimal num = BigDecimal.ZERO;
		for (JsonElement e : t.getAsJsonArray("productList")) {
			num = num.add(dec(e.getAsJsonObject().get("stock_qty")));
		}
		t.addProperty("transfer_num", plain(num));
		t.addProperty("transfer_class", String.valueOf(t.getAsJsonArray("productList").size()));
	}

	private static void setStatus(JsonObject t, int status) {
		t.addProperty("status", status);
		for (JsonElement e : t.getAsJsonArray("productList")) {
			e.getAsJsonObject().addProperty("status", status);
		}
	}

	/** Takes each line's sent quantity out of the sending store's stock. */
	private static void takeOut(StubServer s, JsonObject t) {
		for (JsonElement e : t.getAsJsonArray("productList")) {
			JsonObject line = e.getAsJsonObject();
			addStock(s, line.get("pid").getAsInt(), t.get("from_sid").getAsInt(), dec(line.get("stock_qty")).negate());
		}
	}

	private static void addStock(StubServer s, int pid, int sid, BigDecimal qty) {
		GoodsPaths.addStock(GoodsPaths.product(s, pid), sid, qty.doubleValue());
	}

	private static int nextLineId(StubServer s) {
		int max = 0;
		for (JsonElement e : s.table("transfers")) {
			for (JsonElement l : e.getAsJsonObject().getAsJsonArray("productList")) {
				max = Math.max(max, l.getAsJsonObject().get("id").getAsInt());
			}
		}
		return max + 1;
	}

	static BigDecimal dec(JsonElement e) {
		return e == null || e.isJsonNull() || e.getAsString().trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(e.getAsString().trim());
	}

	static String plain(BigDecimal d) {
		return d.signum() == 0 ? "0" : d.stripTrailingZeros().toPlainString();
	}
}
