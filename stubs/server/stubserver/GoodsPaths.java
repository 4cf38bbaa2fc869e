package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Products, categories and stores: the shared product look-ups (search by keyword/category/pinyin, by code,
 * categories, product info, save, stores list) and stock per store, which the stock-in, check, return, transfer
 * and cashier paths reuse through the static helpers at the bottom.
 * A product row: id, uid, cid, product_name, product_code, pinyin_code, sale_unit, buying_price, sale_price,
 * vip_price (yuan), sup_id, is_weigh, act_enabled, is_score, is_pool, pool_profit, quality_days, pics
 * [{pic_domain, pic_url}], packages [ObjBProductPackaging], stock {"sid": qty}, stay {"sid": qty}.
 */
class GoodsPaths {
	static void register(StubServer s) {
		// Paged product search (NObj_PageProductApp): queryProductCode = exact code (or a package code);
		// queryVal = part of code, name or pinyin initials; cid > 0 = that category or its children.
		// Stock is the given store's (sid 0 = all stores).
		s.on("business/queryProductInfoPage", c -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject p : search(s, c)) {
				rows.add(toApp(s, p, c.num("sid")));
			}
			return page(rows, c.num("pageNo"), c.num("pageSize"));
		});
		// The same search for the cashier (NObj_PageProductPos, rows NObj_Product).
		s.on("business/queryProductInfoPagePos", c -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject p : search(s, c)) {
				rows.add(toPos(p, c.num("sid")));
			}
			return page(rows, c.num("pageNo"), c.num("pageSize"));
		});
		// Products with this code, as NObj_Product rows; the request is the bare code.
		s.on("business/queryProductInfoPosByCode", c -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject p : products(s, c)) {
				if (hasCode(p, c.data.getAsString())) {
					rows.add(toPos(p, 0));
				}
			}
			return rows;
		});
		// Products with this code, whole (NObj_ProductList), for the add-product form.
		s.on("business/addOrModifyScanCode", c -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject p : products(s, c)) {
				if (hasCode(p, c.str("product_code"))) {
					rows.add(toApp(s, p, 0));
				}
			}
			return rows;
		});
		// One product by id with its packages (NObj_ProductApp), stock of sid.
		s.on("business/queryProductInfoById", c -> toApp(s, product(s, c.num("id")), c.num("sid")));
		// Price-tag look-up by code: the product itself (atom_product_id 0) and each package with that code.
		s.on("business/queryProductViewByCode", c -> {
			List<JsonObject> rows = new ArrayList<>();
			String code = c.str("product_code");
			for (JsonObject p : products(s, c)) {
				if (str(p, "product_code").equals(code)) {
					rows.add(tag(p.get("id").getAsInt(), 0, str(p, "product_name"), code));
				}
				for (JsonElement e : packages(p)) {
					JsonObject pk = e.getAsJsonObject();
					if (str(pk, "product_code").equals(code)) {
						rows.add(tag(p.get("id").getAsInt(), pk.get("package_product_id").getAsInt(), str(pk, "product_name"), code));
					}
				}
			}
			return rows;
		});
		// Stock-in cache: every product of the merchant as NObj_ProductMin4Stock, stock of sid.
		s.on("business/queryAllProductForCache2", c -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject p : products(s, c)) {
				rows.add(toMin4Stock(s, p, c.num("sid")));
			}
			return rows;
		});
		// The merchant's categories (Obj_ProductCateList), parents first.
		s.on("business/queryAllProductCls", c -> {
			List<JsonObject> rows = new ArrayList<>();
			for (int top = 1; top >= 0; top--) {
				for (JsonElement e : s.table("categories")) {
					JsonObject cat = e.getAsJsonObject();
					if (uid(c) == cat.get("uid").getAsInt() && (cat.get("pid").getAsInt() == 0) == (top == 1)) {
						JsonObject row = cat.deepCopy();
						row.addProperty("is_default", 0);
						row.addProperty("cls_code", String.valueOf(cat.get("id").getAsInt()));
						row.addProperty("CateName", str(cat, "cls_name"));
						rows.add(row);
					}
				}
			}
			return rows;
		});
		// An unused numeric code for a category: the category id followed by a 5-digit sequence.
		s.on("business/queryAutoMakeCode", c -> {
			for (int n = 1; ; n++) {
				String code = c.str("cid") + String.format("%05d", n);
				if (s.find("products", "product_code", code) == null) {
					return code;
				}
			}
		});
		// Saves a product (NObj_ProductApp): operateType 1 or a known id updates it, else it is added.
		// A new product takes its store stock from storeStockList; pinyin initials are made from the name
		// when none came. Answers the product id.
		s.on("business/saveOrModifyProductInfo", c -> save(s, c));
		// The merchant's stores (NObj_StoreList).
		s.on("business/getStoreListsByParams", c -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : s.table("stores")) {
				if (e.getAsJsonObject().get("uid").getAsInt() == uid(c)) {
					rows.add(e.getAsJsonObject());
				}
			}
			return rows;
		});
		// Moves stock_qty of pid from from_sid to to_sid (ProAdjustParams).
		s.on("business/updateStoreTransferStock", c -> {
			JsonObject p = product(s, c.num("pid"));
			double qty = Double.parseDouble(c.str("stock_qty"));
			addStock(p, c.num("from_sid"), -qty);
			addStock(p, c.num("to_sid"), qty);
			return "ok";
		});
	}

	private static int save(StubServer s, StubServer.Call c) {
		JsonObject in = c.obj();
		int id = Math.max(in.has("product_id") ? in.get("product_id").getAsInt() : 0, in.has("id") ? in.get("id").getAsInt() : 0);
		JsonObject p = id > 0 ? s.find("products", "id", id) : null;
		boolean edit = c.num("operateType") == 1 || p != null;
		if (edit && p == null) {
			throw new StubServer.Fail("商品不存在");
		}
		if (!edit) {
			p = new JsonObject();
			p.addProperty("id", s.nextId("products"));
			p.addProperty("uid", uid(c));
			p.add("stock", new JsonObject());
			p.add("stay", new JsonObject());
			s.table("products").add(p);
		}
		for (String f : new String[]{"cid", "sup_id", "is_weigh", "act_enabled", "is_score", "is_pool"}) {
			p.addProperty(f, c.num(f));
		}
		for (String f : new String[]{"product_name", "product_code", "sale_unit", "buying_price", "sale_price", "vip_price",
				"pool_profit", "quality_days"}) {
			p.addProperty(f, c.str(f));
		}
		String pinyin = c.str("pinyin_code");
		p.addProperty("pinyin_code", pinyin.isEmpty() ? initials(c.str("product_name")) : pinyin);
		JsonArray pics = in.has("picList") && in.get("picList").isJsonArray() ? in.getAsJsonArray("picList") : new JsonArray();
		if (pics.size() > 0 || !p.has("pics")) {
			p.add("pics", pics);
		}
		if (c.num("operateType") != 1 && in.has("storeStockList") && in.get("storeStockList").isJsonArray()) {
			JsonObject stock = p.getAsJsonObject("stock");
			for (JsonElement e : in.getAsJsonArray("storeStockList")) {
				JsonObject st = e.getAsJsonObject();
				String qty = str(st, "stock_qty");
				stock.addProperty(String.valueOf(st.get("sid").getAsInt()), qty.isEmpty() ? 0 : Double.parseDouble(qty));
			}
		}
		return p.get("id").getAsInt();
	}

	/** The caller's products matching the query fields of a ProductQueryReq (see queryProductInfoPage). */
	static List<JsonObject> search(StubServer s, StubServer.Call c) {
		String code = c.str("queryProductCode");
		String val = c.str("queryVal").trim().toLowerCase();
		int cid = c.num("cid");
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject p : products(s, c)) {
			if (!code.isEmpty() && !hasCode(p, code)) {
				continue;
			}
			if (!val.isEmpty() && !(str(p, "product_code").contains(val) || str(p, "product_name").toLowerCase().contains(val)
					|| str(p, "pinyin_code").toLowerCase().contains(val) || hasCode(p, val))) {
				continue;
			}
			if (cid > 0 && p.get("cid").getAsInt() != cid && parentOf(s, p.get("cid").getAsInt()) != cid) {
				continue;
			}
			found.add(p);
		}
		return found;
	}

	/** A page of rows as NObj_PageB: pageNo, pageSize, total, totalPages, rows. */
	static JsonObject page(List<JsonObject> all, int pageNo, int pageSize) {
		pageNo = Math.max(pageNo, 1);
		pageSize = pageSize > 0 ? pageSize : 20;
		JsonObject page = new JsonObject();
		page.addProperty("pageNo", pageNo);
		page.addProperty("pageSize", pageSize);
		page.addProperty("total", all.size());
		page.addProperty("totalPages", (all.size() + pageSize - 1) / pageSize);
		JsonArray rows = new JsonArray();
		for (int i = (pageNo - 1) * pageSize; i < Math.min(all.size(), pageNo * pageSize); i++) {
			rows.add(all.get(i));
		}
		page.add("rows", rows);
		return page;
	}

	/** The products of the logged-in employee's merchant. */
	static List<JsonObject> products(StubServer s, StubServer.Call c) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : s.table("products")) {
			if (e.getAsJsonObject().get("uid").getAsInt() == uid(c)) {
				list.add(e.getAsJsonObject());
			}
		}
		return list;
	}

	/** A product row by id; fails with 商品不存在 when there is none. */
	static JsonObject product(StubServer s, int id) {
		JsonObject p = s.find("products", "id", id);
		if (p == null) {
			throw new StubServer.Fail("商品不存在");
		}
		return p;
	}

	/** Whether the product's own code or one of its package codes equals code. */
	static boolean hasCode(JsonObject p, String code) {
		for (String one : codeAll(p).split(",")) {
			if (one.equals(code)) {
				return true;
			}
		}
		return false;
	}

	/** Stock of a store (sid 0 = all stores). */
	static double stock(JsonObject p, int sid) {
		return qty(p, "stock", sid);
	}

	/** Waiting-to-come-in stock of a store (sid 0 = all stores). */
	static double stay(JsonObject p, int sid) {
		return qty(p, "stay", sid);
	}

	/** Adds delta (may be negative) to a store's stock. */
	static void addStock(JsonObject p, int sid, double delta) {
		if (!p.has("stock")) {
			p.add("stock", new JsonObject());
		}
		JsonObject stock = p.getAsJsonObject("stock");
		String key = String.valueOf(sid);
		double now = stock.has(key) ? stock.get(key).getAsDouble() : 0;
		stock.addProperty(key, BigDecimal.valueOf(now).add(BigDecimal.valueOf(delta)).doubleValue());
	}

	/** A quantity as the app shows it: "12", "1.5". */
	static String plain(double d) {
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	/** The product as NObj_ProductApp, with stock_qty/stay_qty of sid (0 = all stores) and storeStockList. */
	static JsonObject toApp(StubServer s, JsonObject p, int sid) {
		int id = p.get("id").getAsInt();
		JsonObject o = new JsonObject();
		o.addProperty("id", id);
		o.addProperty("product_id", id);
		o.addProperty("uid", p.get("uid").getAsInt());
		o.addProperty("cid", p.get("cid").getAsInt());
		o.addProperty("pcid", parentOf(s, p.get("cid").getAsInt()));
		JsonObject cat = s.find("categories", "id", p.get("cid").getAsInt());
		o.addProperty("cls_name", cat == null ? "" : str(cat, "cls_name"));
		for (String f : new String[]{"product_name", "product_code", "pinyin_code", "sale_unit", "sale_price", "vip_price",
				"buying_price", "pool_profit", "quality_days"}) {
			o.addProperty(f, str(p, f));
		}
		o.addProperty("last_buying_price", str(p, "buying_price"));
		for (String f : new String[]{"sup_id", "is_weigh", "is_pool"}) {
			o.addProperty(f, p.has(f) ? p.get(f).getAsInt() : 0);
		}
		for (String f : new String[]{"act_enabled", "is_score"}) {
			o.addProperty(f, p.has(f) ? p.get(f).getAsInt() : 1);
		}
		JsonObject sup = s.find("suppliers", "id", o.get("sup_id").getAsInt());
		o.addProperty("sup_name", sup == null ? "" : str(sup, "SupName"));
		JsonArray pics = new JsonArray();
		for (JsonElement e : p.has("pics") ? p.getAsJsonArray("pics") : new JsonArray()) {
			JsonObject pic = e.getAsJsonObject().deepCopy();
			pic.addProperty("pid", id);
			pics.add(pic);
		}
		o.add("picList", pics);
		o.addProperty("default_pic_url", pics.size() == 0 ? "" : str(pics.get(0).getAsJsonObject(), "pic_domain") + str(pics.get(0).getAsJsonObject(), "pic_url"));
		JsonArray stores = new JsonArray();
		for (JsonElement e : s.table("stores")) {
			JsonObject store = e.getAsJsonObject();
			if (store.get("uid").getAsInt() == p.get("uid").getAsInt()) {
				int storeId = store.get("id").getAsInt();
				JsonObject st = new JsonObject();
				st.addProperty("pid", id);
				st.addProperty("uid", p.get("uid").getAsInt());
				st.addProperty("sid", storeId);
				st.addProperty("store_name", str(store, "store_name"));
				st.addProperty("stock_qty", plain(stock(p, storeId)));
				st.addProperty("stay_qty", plain(stay(p, storeId)));
				st.addProperty("check_last_time", CheckPaths.perStore(p, "check_last_time", storeId));
				st.addProperty("sale_price", str(p, "sale_price"));
				st.addProperty("vip_price", str(p, "vip_price"));
				stores.add(st);
			}
		}
		o.add("storeStockList", stores);
		o.addProperty("stock_qty", plain(stock(p, sid)));
		o.addProperty("stay_qty", plain(stay(p, sid)));
		o.addProperty("has_package", packages(p).size() > 0 ? 1 : 0);
		o.addProperty("product_code_all", codeAll(p));
		o.add("packageList", packages(p));
		o.addProperty("complete_state", "1");
		return o;
	}

	/** The product as the cashier's NObj_Product (prices and stock as numbers). */
	static JsonObject toPos(JsonObject p, int sid) {
		JsonObject o = new JsonObject();
		o.addProperty("id", p.get("id").getAsInt());
		o.addProperty("cid", p.get("cid").getAsInt());
		o.addProperty("product_name", str(p, "product_name"));
		o.addProperty("product_code", str(p, "product_code"));
		o.addProperty("stock", stock(p, sid));
		// NObj_Product prices are in cents; vip_price1..3 are the member levels' prices (vip_price when a row has none).
		o.addProperty("buying_price", cents(p, "buying_price"));
		o.addProperty("orig_price", cents(p, "sale_price"));
		o.addProperty("sale_price", cents(p, "sale_price"));
		for (String f : new String[]{"vip_price1", "vip_price2", "vip_price3"}) {
			o.addProperty(f, cents(p, p.has(f) ? f : "vip_price"));
		}
		// The wholesale prices of levels 1..5 (ws_vip_price1..5), where the row has them.
		for (int level = 1; level <= 5; level++) {
			if (p.has("ws_vip_price" + level)) {
				o.addProperty("ws_vip_price" + level, cents(p, "ws_vip_price" + level));
			}
		}
		o.addProperty("product_type", p.has("product_type") ? p.get("product_type").getAsInt() : 1);
		if (p.has("act_discount")) {
			o.add("act_discount", p.get("act_discount"));
		}
		o.addProperty("sup_id", p.has("sup_id") ? p.get("sup_id").getAsInt() : 0);
		o.addProperty("is_score", p.has("is_score") ? p.get("is_score").getAsInt() : 1);
		o.addProperty("act_enabled", p.has("act_enabled") ? p.get("act_enabled").getAsInt() : 1);
		o.addProperty("sale_unit", str(p, "sale_unit"));
		o.addProperty("pinyin", str(p, "pinyin_code"));
		o.addProperty("IsWeighed", p.has("is_weigh") ? p.get("is_weigh").getAsInt() : 0);
		JsonArray pics = p.has("pics") ? p.getAsJsonArray("pics") : new JsonArray();
		o.addProperty("default_pic_url", pics.size() == 0 ? "" : str(pics.get(0).getAsJsonObject(), "pic_domain") + str(pics.get(0).getAsJsonObject(), "pic_url"));
		return o;
	}

	/** The product as the stock-in cache's NObj_ProductMin4Stock. */
	static JsonObject toMin4Stock(StubServer s, JsonObject p, int sid) {
		JsonObject o = new JsonObject();
		o.addProperty("id", p.get("id").getAsInt());
		o.addProperty("product_code", str(p, "product_code"));
		o.addProperty("product_name", str(p, "product_name"));
		o.addProperty("stock_qty", plain(stock(p, sid)));
		o.addProperty("stay_qty", plain(stay(p, sid)));
		o.addProperty("stock_price", str(p, "buying_price"));
		o.addProperty("sale_price", str(p, "sale_price"));
		o.addProperty("vip_price", str(p, "vip_price"));
		o.addProperty("shelf_dys", str(p, "quality_days"));
		o.addProperty("has_package", packages(p).size() > 0 ? 1 : 0);
		o.addProperty("product_pkg_codes", codeAll(p).substring(str(p, "product_code").length()));
		return o;
	}

	private static JsonObject tag(int pid, int atom, String name, String code) {
		JsonObject o = new JsonObject();
		o.addProperty("pid", pid);
		o.addProperty("atom_product_id", atom);
		o.addProperty("product_name", name);
		o.addProperty("product_code", code);
		return o;
	}

	private static JsonArray packages(JsonObject p) {
		return p.has("packages") ? p.getAsJsonArray("packages") : new JsonArray();
	}

	/** product_code, then each package's code, comma-separated. */
	private static String codeAll(JsonObject p) {
		StringBuilder all = new StringBuilder(str(p, "product_code"));
		for (JsonElement e : packages(p)) {
			all.append(',').append(str(e.getAsJsonObject(), "product_code"));
		}
		return all.toString();
	}

	private static int parentOf(StubServer s, int cid) {
		JsonObject cat = s.find("categories", "id", cid);
		return cat == null ? 0 : cat.get("pid").getAsInt();
	}

	private static double qty(JsonObject p, String field, int sid) {
		if (!p.has(field)) {
			return 0;
		}
		BigDecimal sum = BigDecimal.ZERO;
		for (String key : p.getAsJsonObject(field).keySet()) {
			if (sid == 0 || key.equals(String.valueOf(sid))) {
				sum = sum.add(p.getAsJsonObject(field).get(key).getAsBigDecimal());
			}
		}
		return sum.doubleValue();
	}

	private static int uid(StubServer.Call c) {
		return c.employee.get("uid").getAsInt();
	}

	private static String str(JsonObject o, String f) {
		JsonElement e = o.get(f);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static double dbl(JsonObject o, String f) {
		String v = str(o, f);
		return v.isEmpty() ? 0 : Double.parseDouble(v);
	}

	/** A yuan field in cents. */
	static double cents(JsonObject o, String f) {
		return BigDecimal.valueOf(dbl(o, f)).movePointRight(2).doubleValue();
	}

	/** Lower-case pinyin initials of a name; other characters are kept as they are (lower-cased). */
	static String initials(String name) {
		StringBuilder sb = new StringBuilder();
		for (char ch : name.toCharArray()) {
			String[] py = PinyinHelper.toHanyuPinyinStringArray(ch);
			sb.append(py != null && py.length > 0 ? py[0].charAt(0) : Character.toLowerCase(ch));
		}
		return sb.toString();
	}
}
