package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Catering (桌位): the merchant's areas ("cateringAreas" {uid, area_id, area_name}) and tables ("cateringTables"
 * ObjAreaTable rows without their order), the tables' orders ("cateringOrders": table_id, state 1 open / 2 cleared,
 * and the ObjAreaTableOrder fields id, srl, remark, people_qty, Vip, locatIsUseVipPrice, dish_list as the app sends
 * them: NObj_ProductEx with the whole NObj_Product, prices in cents, c_status and flavour), the flavours
 * ("cateringFlavours" {uid, name}) and the takeout receipts ("cateringReceipts" NObj_CateringReceipt rows with uid;
 * print_count counts the pickups).
 */
class CateringPaths {
	static void register(StubServer s) {
		s.on("catering/getAllAreas", c -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : s.table("cateringAreas")) {
				if (e.getAsJsonObject().get("uid").getAsInt() == uid(c)) {
					rows.add(e.getAsJsonObject());
				}
			}
			return rows;
		});
		s.on("catering/getAllTablesByArea", c -> tables(s, c, c.num("area_id")));
		s.on("catering/getAllAreaTables", c -> tables(s, c, -1));
		s.on("catering/getTableById", c -> withOrder(s, table(s, c, c.num("id"))));
		// The table's open order takes remark, people, member and dishes of the request; a table without one
		// gets a new order (the id the app sends, 1 for a new one, is not kept).
		s.on("catering/saveOrder", c -> {
			JsonObject table = table(s, c, c.num("id"));
			JsonObject in = c.obj().has("rt_order") && c.obj().get("rt_order").isJsonObject()
					? c.obj().getAsJsonObject("rt_order") : new JsonObject();
			JsonObject order = openOrder(s, table.get("id").getAsInt());
			if (order == null) {
				order = new JsonObject();
				int id = s.nextId("cateringOrders");
				order.addProperty("id", id);
				order.addProperty("table_id", table.get("id").getAsInt());
				order.addProperty("state", 1);
				order.addProperty("srl", "4" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", id));
				s.table("cateringOrders").add(order);
			}
			for (String f : new String[]{"remark", "people_qty", "Vip", "locatIsUseVipPrice", "dish_list"}) {
				if (in.has(f)) {
					order.add(f, in.get(f).deepCopy());
				} else {
					order.remove(f);
				}
			}
			return "ok";
		});
		// Moves the open order of orig_table_id to new_table_id, which must be free; answers the new table.
		s.on("catering/changeTable", c -> {
			JsonObject from = table(s, c, c.num("orig_table_id"));
			JsonObject to = table(s, c, c.num("new_table_id"));
			JsonObject order = openOrder(s, from.get("id").getAsInt());
			if (order == null) {
				throw new StubServer.Fail(from.get("table_name").getAsString() + "没有订单");
			}
			if (openOrder(s, to.get("id").getAsInt()) != null) {
				throw new StubServer.Fail(to.get("table_name").getAsString() + "已有订单，不能换到此桌");
			}
			order.addProperty("table_id", to.get("id").getAsInt());
			return withOrder(s, to);
		});
		// Closes the table's open order: the table is free again.
		s.on("catering/clearTableById", c -> {
			JsonObject order = openOrder(s, table(s, c, c.num("id")).get("id").getAsInt());
			if (order != null) {
				order.addProperty("state", 2);
			}
			return "ok";
		});
		s.on("catering/getCateringFlavours", c -> {
			List<String> names = new ArrayList<>();
			for (JsonElement e : s.table("cateringFlavours")) {
				if (e.getAsJsonObject().get("uid").getAsInt() == uid(c)) {
					names.add(e.getAsJsonObject().get("name").getAsString());
				}
			}
			return names;
		});
		// The request is a list of names; a name the merchant already has is not added twice.
		s.on("catering/addCateringFlavours", c -> {
			for (JsonElement name : c.data.getAsJsonArray()) {
				if (flavour(s, c, name.getAsString()) == null) {
					JsonObject row = new JsonObject();
					row.addProperty("uid", uid(c));
					row.addProperty("name", name.getAsString());
					s.table("cateringFlavours").add(row);
				}
			}
			return "ok";
		});
		s.on("catering/delCateringFlavours", c -> {
			for (JsonElement name : c.data.getAsJsonArray()) {
				s.table("cateringFlavours").remove(flavour(s, c, name.getAsString()));
			}
			return "ok";
		});
		// Answers the receipt as it stands, then counts this pickup (the app prints only when the count was 0).
		s.on("catering/GetCateringReceiptByCode", c -> {
			for (JsonElement e : s.table("cateringReceipts")) {
				JsonObject r = e.getAsJsonObject();
				if (r.get("uid").getAsInt() == uid(c) && r.get("receipt_code").getAsString().equals(c.str("receiptCode"))) {
					JsonObject answer = r.deepCopy();
					r.addProperty("print_count", r.get("print_count").getAsInt() + 1);
					return answer;
				}
			}
			throw new StubServer.Fail("没有此取票码的小票");
		});
	}

	/** The merchant's tables of an area (-1 = all areas), each with its open order. */
	private static List<JsonObject> tables(StubServer s, StubServer.Call c, int areaId) {
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : s.table("cateringTables")) {
			JsonObject t = e.getAsJsonObject();
			if (t.get("uid").getAsInt() == uid(c) && (areaId < 0 || t.get("area_id").getAsInt() == areaId)) {
				rows.add(withOrder(s, t));
			}
		}
		return rows;
	}

	/** A table of the merchant by id; fails when there is none. */
	private static JsonObject table(StubServer s, StubServer.Call c, int id) {
		JsonObject t = s.find("cateringTables", "id", id);
		if (t == null || t.get("uid").getAsInt() != uid(c)) {
			throw new StubServer.Fail("桌位不存在");
		}
		return t;
	}

	/** The table as ObjAreaTable: rt_order is its open order, left out when the table is free. */
	private static JsonObject withOrder(StubServer s, JsonObject table) {
		JsonObject t = table.deepCopy();
		JsonObject order = openOrder(s, table.get("id").getAsInt());
		if (order != null) {
			JsonObject o = order.deepCopy();
			o.remove("table_id");
			o.remove("state");
			t.add("rt_order", o);
		}
		return t;
	}

	private static JsonObject openOrder(StubServer s, int tableId) {
		for (JsonElement e : s.table("cateringOrders")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("table_id").getAsInt() == tableId && o.get("state").getAsInt() == 1) {
				return o;
			}
		}
		return null;
	}

	private static JsonObject flavour(StubServer s, StubServer.Call c, String name) {
		for (JsonElement e : s.table("cateringFlavours")) {
			JsonObject f = e.getAsJsonObject();
			if (f.get("uid").getAsInt() == uid(c) && f.get("name").getAsString().equals(name)) {
				return f;
			}
		}
		return null;
	}

	private static int uid(StubServer.Call c) {
		return c.employee.get("uid").getAsInt();
	}
}
