package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.StockPaths.dec;
import static stubserver.StockPaths.num;
import static stubserver.StockPaths.str;

/**
 * Return orders to suppliers (退货单). Table returnOrders: StockOutBean rows with uid and their lines
 * (productDetails). A saved order waits with status 0 (出库中) until the supplier picks the goods up (status 1, the
 * store's stock falls, account_type 1 未结算); settling sets account_type 2 (已结算).
 */
class ReturnPaths {
	static void register(StubServer s) {
		// QueryStockOutListParams → StockOutPageBean, newest first; sid 0 = all the merchant's stores.
		s.on("supplierReturn/queryReturnListStore", c -> {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : s.table("returnOrders")) {
				JsonObject o = e.getAsJsonObject();
				String time = str(o, "add_date");
				if (num(o, "uid") == c.employee.get("uid").getAsInt() && num(o, "status") == c.num("status")
						&& (c.num("sid") == 0 || num(o, "sid") == c.num("sid"))
						&& (c.num("sup_id") == 0 || num(o, "sup_id") == c.num("sup_id"))
						&& (c.num("account_type") == 0 || num(o, "account_type") == c.num("account_type"))
						&& (c.str("from_date").isEmpty() || time.compareTo(c.str("from_date")) >= 0)
						&& (c.str("to_date").isEmpty() || time.compareTo(c.str("to_date")) <= 0)) {
					rows.add(view(s, o));
				}
			}
			rows.sort(Comparator.comparing((JsonObject o) -> str(o, "add_date")).thenComparing(o -> num(o, "srl_id")).reversed());
			return GoodsPaths.page(rows, c.num("pageNo"), c.num("pageSize"));
		});
		// {srl_id}: the order with its lines and the store's live stock.
		s.on("supplierReturn/queryReturnListSrl", c -> view(s, order(s, c.num("srl_id"))));
		// The whole StockOutBean: srl_id 0 creates an order (status 0), else an open order's supplier and lines are
		// replaced; total and amount are recomputed from the lines.
		s.on("supplierReturn/addReturnList", c -> {
			JsonObject in = c.obj();
			JsonObject row;
			if (c.num("srl_id") == 0) {
				int id = 0;
				for (JsonElement e : s.table("returnOrders")) {
					id = Math.max(id, num(e.getAsJsonObject(), "srl_id"));
				}
				row = new JsonObject();
				row.addProperty("srl_id", ++id);
				row.addProperty("uid", c.employee.get("uid").getAsInt());
				row.addProperty("sid", c.num("sid"));
				JsonObject store = s.find("stores", "id", c.num("sid"));
				row.addProperty("store_name", store == null ? "" : str(store, "store_name"));
				row.addProperty("srl", "TH" + StockPaths.now("yyyyMMdd") + String.format("%04d", id));
				row.addProperty("add_date", StockPaths.now("yyyy-MM-dd HH:mm:ss"));
				row.addProperty("status", 0);
				row.addProperty("account_type", 0);
				s.table("returnOrders").add(row);
			} else {
				row = order(s, c.num("srl_id"));
				if (num(row, "status") == 1) {
					throw new StubServer.Fail("该退货单已取货，不能修改");
				}
			}
			JsonObject sup = s.find("suppliers", "id", c.num("sup_id"));
			row.addProperty("sup_id", c.num("sup_id"));
			row.addProperty("sup_name", c.str("sup_name"));
			row.addProperty("sup_tel", c.str("sup_tel"));
			row.addProperty("isOnline", sup == null ? 0 : num(sup, "isOnline"));
			JsonArray lines = new JsonArray();
			int total = 0;
			BigDecimal amount = BigDecimal.ZERO;
			for (JsonElement e : in.getAsJsonArray("productDetails")) {
				JsonObject d = e.getAsJsonObject().deepCopy();
				d.addProperty("srl_id", num(row, "srl_id"));
				d.addProperty("sid", num(row, "sid"));
				BigDecimal sum = dec(d, "price").multiply(BigDecimal.valueOf(num(d, "qty"))).setScale(2, java.math.RoundingMode.HALF_UP);
				d.addProperty("total_price", sum.toPlainString());
				if (str(d, "add_date").isEmpty()) {
					d.addProperty("add_date", str(row, "add_date"));
				}
				lines.add(d);
				total += num(d, "qty");
				amount = amount.add(sum);
			}
			row.add("productDetails", lines);
			row.addProperty("total", total);
			row.addProperty("amount", amount.toPlainString());
			return "ok";
		});
		// The goods are picked up: the store's stock of each line falls by its quantity; 出库完成, 未结算.
		s.on("supplierReturn/pickUp", c -> {
			JsonObject row = order(s, c.num("srl_id"));
			if (num(row, "status") != 0) {
				throw new StubServer.Fail("该退货单不能取货");
			}
			for (JsonElement e : row.getAsJsonArray("productDetails")) {
				JsonObject d = e.getAsJsonObject();
				JsonObject p = s.find("products", "id", num(d, "pid"));
				if (p != null) {
					GoodsPaths.addStock(p, num(row, "sid"), -num(d, "qty"));
				}
			}
			row.addProperty("status", 1);
			row.addProperty("account_type", 1);
			return "ok";
		});
		// A picked-up order is settled (已结算).
		s.on("supplierReturn/audit", c -> {
			JsonObject row = order(s, c.num("srl_id"));
			if (num(row, "status") != 1) {
				throw new StubServer.Fail("未取货的退货单不能结算");
			}
			row.addProperty("account_type", 2);
			return "ok";
		});
		// {stockId: srl_id, sid}: a print job for the cashier app.
		s.on("business/stock/savePrintProductStockOut", c -> StockPaths.queuePrint(s, c, "stockOut"));
	}

	/** The order as the app reads it: its lines carry the store's live stock_qty and stay_qty. */
	private static JsonObject view(StubServer s, JsonObject row) {
		JsonObject o = row.deepCopy();
		for (JsonElement e : o.getAsJsonArray("productDetails")) {
			JsonObject d = e.getAsJsonObject();
			JsonObject p = s.find("products", "id", num(d, "pid"));
			d.addProperty("stock_qty", p == null ? "0" : GoodsPaths.plain(GoodsPaths.stock(p, num(row, "sid"))));
			d.addProperty("stay_qty", p == null ? "0" : GoodsPaths.plain(GoodsPaths.stay(p, num(row, "sid"))));
		}
		return o;
	}

	private static JsonObject order(StubServer s, int srlId) {
		JsonObject row = s.find("returnOrders", "srl_id", srlId);
		if (row == null) {
			throw new StubServer.Fail("退货单不存在");
		}
		return row;
	}
}
