package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Stock-in orders (进货单). Table stockSrls: NObj_ProductStockSrl rows with uid and their lines (detailList).
 * Supplier orders come from the merchant's back office (seeded) with status 0 (未收货) and become 1 (已收货) when the
 * app receives them; orders employees submit from the app's cart wait with status -1 (待审核) for the back office.
 * Receiving raises the store's stock. Also the price-tag queue (priceTags) and the cashier's print queue (printJobs).
 */
class StockPaths {
	static void register(StubServer s) {
		// Obj_BProductStockParam → NObj_PageProductStockSrl, newest first; sid 0 = all the merchant's stores.
		s.on("business/stock/queryStorageSrlByTrems", c -> list(s, c, c.num("status")));
		s.on("business/stock/queryEmployeeStockSrlByTrems", c -> list(s, c, -1));
		// {stockId}: a pending employee order is deleted.
		s.on("business/stock/deleteEmployeeStock", c -> {
			JsonObject row = order(s, c.num("stockId"));
			if (row.get("status").getAsInt() != -1) {
				throw new StubServer.Fail("该进货单已审核，不能删除");
			}
			s.table("stockSrls").remove(row);
			return "ok";
		});
		// NObj_PriceTagParams: srlId > 0 queues a tag for every line of that order, else one per productIdList entry.
		s.on("business/tag/submitProPriceTagPrint", c -> {
			if (c.num("srlId") > 0) {
				JsonObject row = order(s, c.num("srlId"));
				for (JsonElement e : row.getAsJsonArray("detailList")) {
					JsonObject d = e.getAsJsonObject();
					priceTag(s, row.get("sid").getAsInt(), d.get("product_id").getAsInt(), num(d, "package_product_id"), row.get("id").getAsInt());
				}
			} else {
				for (JsonElement e : c.obj().getAsJsonArray("productIdList")) {
					JsonObject t = e.getAsJsonObject();
					priceTag(s, c.num("sid"), num(t, "pid"), num(t, "atom_product_id"), 0);
				}
			}
			return "ok";
		});
		// Obj_ProductStorageSrl from the cart: each srl creates a pending order, or (id > 0) replaces a pending one.
		s.on("business/stock/submitEmployeeStock", c -> {
			JsonObject row = null;
			for (JsonElement e : c.obj().getAsJsonArray("srlList")) {
				JsonObject in = e.getAsJsonObject();
				row = in.has("id") && in.get("id").getAsInt() > 0 ? order(s, in.get("id").getAsInt()) : null;
				if (row == null) {
					row = new JsonObject();
					int id = s.nextId("stockSrls");
					row.addProperty("id", id);
					row.addProperty("uid", c.employee.get("uid").getAsInt());
					row.addProperty("srl", "YG" + now("yyyyMMdd") + String.format("%04d", id));
					row.addProperty("status", -1);
					row.addProperty("account_type", 0);
					row.addProperty("supplier_paid", "0.00");
					s.table("stockSrls").add(row);
				} else if (row.get("status").getAsInt() != -1) {
					throw new StubServer.Fail("该进货单已审核，不能修改");
				}
				int sid = num(in, "sid");
				row.addProperty("sid", sid);
				JsonObject store = s.find("stores", "id", sid);
				row.addProperty("store_name", store == null ? "" : str(store, "store_name"));
				row.addProperty("order_time", str(in, "order_time").isEmpty() ? now("yyyy-MM-dd HH:mm:ss") : str(in, "order_time"));
				edit(s, row, in);
			}
			return row == null ? null : view(s, row);
		});
		// {stockId}: the order with its lines and the store's live stock.
		s.on("business/stock/getProductStockSrlDetailByid", c -> view(s, order(s, c.num("stockId"))));
		// The whole order edited on the detail screen (status stays 0).
		s.on("business/stock/submitSupplierStorage", c -> view(s, save(s, c)));
		// Receiving: the order is saved, each line raises the store's stock by (quantity + gift) × units per package,
		// single units also set the product's buying and sale prices; the order becomes 已收货, 未结算.
		s.on("business/stock/submitStockInSupplierStorage", c -> {
			JsonObject row = save(s, c);
			int sid = row.get("sid").getAsInt();
			for (JsonElement e : row.getAsJsonArray("detailList")) {
				JsonObject d = e.getAsJsonObject();
				JsonObject p = s.find("products", "id", num(d, "product_id"));
				if (p == null) {
					continue;
				}
				BigDecimal atom = dec(d, "atom_product_num");
				BigDecimal units = atom.signum() > 0 ? atom : BigDecimal.ONE;
				GoodsPaths.addStock(p, sid, dec(d, "stock_num").add(dec(d, "giveaway_num")).multiply(units).doubleValue());
				if (units.compareTo(BigDecimal.ONE) <= 0 && num(d, "is_giveaway") != 2) {
					p.addProperty("buying_price", str(d, "stock_price"));
					for (String f : new String[]{"sale_price", "vip_price"}) {
						if (dec(d, f).signum() > 0) {
							p.addProperty(f, str(d, f));
						}
					}
				}
			}
			row.addProperty("status", 1);
			row.addProperty("account_type", 1);
			return view(s, row);
		});
		// {stockId}: a received, unsettled order goes into settlement (account_type 3); answers NObj_SupplierAccountInfo.
		s.on("business/stock/updateApplySupplierAccountLock", c -> {
			JsonObject row = order(s, c.num("stockId"));
			if (row.get("status").getAsInt() != 1) {
				throw new StubServer.Fail("未收货的进货单不能结算");
			}
			if (row.get("account_type").getAsInt() == 2) {
				throw new StubServer.Fail("该进货单已结算");
			}
			if (row.get("account_type").getAsInt() == 3) {
				throw new StubServer.Fail("该进货单正在结算中");
			}
			row.addProperty("account_type", 3);
			BigDecimal total = dec(row, "total_real_pay");
			BigDecimal paid = dec(row, "supplier_paid");
			JsonObject info = new JsonObject();
			info.addProperty("storageId", row.get("id").getAsInt());
			info.addProperty("supplier_paid", paid.toPlainString());
			info.addProperty("supplier_paid_sum", paid.toPlainString());
			info.addProperty("not_knot_money", total.subtract(paid).toPlainString());
			info.addProperty("real_money", "0.00");
			info.addProperty("account_money", total.subtract(paid).toPlainString());
			info.addProperty("setting_money", "0.00");
			info.addProperty("real_knot_money", "0.00");
			info.addProperty("account_type", 0);
			return info;
		});
		// {stockId, sid}: a print job for the cashier app.
		s.on("business/stock/savePrintProductStock", c -> queuePrint(s, c, "stock"));
	}

	/** Queues a print job {id, sid, kind, stockId, add_date} for the cashier app. */
	static String queuePrint(StubServer s, StubServer.Call c, String kind) {
		JsonObject job = new JsonObject();
		job.addProperty("id", s.nextId("printJobs"));
		job.addProperty("sid", c.num("sid"));
		job.addProperty("kind", kind);
		job.addProperty("stockId", c.num("stockId"));
		job.addProperty("add_date", now("yyyy-MM-dd HH:mm:ss"));
		s.table("printJobs").add(job);
		return "ok";
	}

	private static JsonObject list(StubServer s, StubServer.Call c, int status) {
		int uid = c.employee.get("uid").getAsInt();
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : s.table("stockSrls")) {
			JsonObject o = e.getAsJsonObject();
			String time = str(o, "order_time");
			if (num(o, "uid") == uid && num(o, "status") == status
					&& (c.num("sid") == 0 || num(o, "sid") == c.num("sid"))
					&& (c.num("supId") == 0 || num(o, "sup_id") == c.num("supId"))
					&& (c.num("accountType") == 0 || num(o, "account_type") == c.num("accountType"))
					&& (c.str("queryBeginDate").isEmpty() || time.compareTo(c.str("queryBeginDate")) >= 0)
					&& (c.str("queryEndDate").isEmpty() || time.compareTo(c.str("queryEndDate")) <= 0)) {
				rows.add(view(s, o));
			}
		}
		rows.sort(Comparator.comparing((JsonObject o) -> str(o, "order_time")).thenComparing(o -> num(o, "id")).reversed());
		return GoodsPaths.page(rows, c.num("pageNo"), c.num("pageSize"));
	}

	/** Saves the edits of srlList[0] onto its stored order, which must still be 未收货. */
	private static JsonObject save(StubServer s, StubServer.Call c) {
		JsonObject in = c.obj().getAsJsonArray("srlList").get(0).getAsJsonObject();
		JsonObject row = order(s, num(in, "id"));
		if (row.get("status").getAsInt() != 0) {
			throw new StubServer.Fail("该进货单已收货");
		}
		edit(s, row, in);
		return row;
	}

	/** Takes supplier, tax, slip photo and lines from the app's order and recomputes the totals. */
	private static void edit(StubServer s, JsonObject row, JsonObject in) {
		int supId = num(in, "sup_id");
		JsonObject sup = s.find("suppliers", "id", supId);
		row.addProperty("sup_id", supId);
		row.addProperty("sup_name", str(in, "sup_name"));
		row.addProperty("sup_tel", str(in, "sup_tel"));
		row.addProperty("isOnline", sup == null ? 0 : num(sup, "isOnline"));
		row.addProperty("invoice_type", num(in, "invoice_type"));
		row.addProperty("tax_rate", str(in, "tax_rate"));
		row.addProperty("counterfoil_domain", str(in, "counterfoil_domain"));
		row.addProperty("counterfoil_url", str(in, "counterfoil_url"));
		JsonArray lines = new JsonArray();
		int lineId = 0;
		for (JsonElement e : s.table("stockSrls")) {
			for (JsonElement d : e.getAsJsonObject().has("detailList") ? e.getAsJsonObject().getAsJsonArray("detailList") : new JsonArray()) {
				lineId = Math.max(lineId, num(d.getAsJsonObject(), "id"));
			}
		}
		for (JsonElement e : in.getAsJsonArray("detailList")) {
			JsonObject d = e.getAsJsonObject().deepCopy();
			if (num(d, "id") == 0) {
				d.addProperty("id", ++lineId);
			}
			d.remove("local_is_check_stock");
			lines.add(d);
		}
		row.add("detailList", lines);
		BigDecimal total = BigDecimal.ZERO, count = BigDecimal.ZERO, orig = BigDecimal.ZERO;
		for (JsonElement e : lines) {
			JsonObject d = e.getAsJsonObject();
			total = total.add(dec(d, "stock_num").multiply(dec(d, "stock_price")));
			count = count.add(dec(d, "stock_num")).add(dec(d, "giveaway_num"));
			orig = orig.add(dec(d, "orig_stock_num")).add(dec(d, "orig_giveaway_num"));
		}
		total = total.setScale(2, RoundingMode.HALF_UP);
		BigDecimal tax = total.multiply(dec(row, "tax_rate")).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
		row.addProperty("total_real_pay", total.toPlainString());
		row.addProperty("stock_num", GoodsPaths.plain(count.doubleValue()));
		row.addProperty("orig_stock_sum", GoodsPaths.plain(orig.doubleValue()));
		row.addProperty("tax_money", tax.toPlainString());
		row.addProperty("tax_amount", total.add(tax).toPlainString());
	}

	/** The order as the app reads it: its lines carry the store's live stock_qty and stay_qty. */
	private static JsonObject view(StubServer s, JsonObject row) {
		JsonObject o = row.deepCopy();
		int sid = num(row, "sid");
		for (JsonElement e : o.getAsJsonArray("detailList")) {
			JsonObject d = e.getAsJsonObject();
			JsonObject p = s.find("products", "id", num(d, "product_id"));
			d.addProperty("stock_qty", p == null ? "0" : GoodsPaths.plain(GoodsPaths.stock(p, sid)));
			d.addProperty("stay_qty", p == null ? "0" : GoodsPaths.plain(GoodsPaths.stay(p, sid)));
		}
		return o;
	}

	private static JsonObject order(StubServer s, int id) {
		JsonObject row = s.find("stockSrls", "id", id);
		if (row == null) {
			throw new StubServer.Fail("进货单不存在");
		}
		return row;
	}

	private static void priceTag(StubServer s, int sid, int pid, int atom, int srlId) {
		JsonObject tag = new JsonObject();
		tag.addProperty("id", s.nextId("priceTags"));
		tag.addProperty("sid", sid);
		tag.addProperty("pid", pid);
		tag.addProperty("atom_product_id", atom);
		tag.addProperty("srlId", srlId);
		tag.addProperty("add_date", now("yyyy-MM-dd HH:mm:ss"));
		s.table("priceTags").add(tag);
	}

	static String now(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	static String str(JsonObject o, String f) {
		JsonElement e = o.get(f);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static int num(JsonObject o, String f) {
		String v = str(o, f);
		return v.isEmpty() ? 0 : (int) Double.parseDouble(v);
	}

	/** A decimal field; empty, missing or "." is 0. */
	static BigDecimal dec(JsonObject o, String f) {
		String v = str(o, f).trim();
		return v.isEmpty() || ".".equals(v) ? BigDecimal.ZERO : new BigDecimal(v);
	}
}
