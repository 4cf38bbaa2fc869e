package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 我的: suppliers, the shopping guide's sales (from the sales the cashier recorded, table sales: NObj_SaleOrder rows
 * with uid, sid, eid; a line's guide is its GuideEmpId, a negative quantity is a return; the guide's commission is
 * the product's commission_rate percent of the line's real money) and the problem products (stock warnings).
 */
class MyPaths {
	static void register(StubServer s) {
		// The merchant's suppliers (NObj_SupplierList); the supplier picker of the stock-in and return screens uses it.
		s.on("business/getAllSupplier", c -> {
			JsonArray rows = new JsonArray();
			for (JsonElement e : s.table("suppliers")) {
				if (e.getAsJsonObject().get("uid").getAsInt() == c.employee.get("uid").getAsInt()) {
					rows.add(e);
				}
			}
			return rows;
		});
		// Obj_DelSupplier {id}: the merchant's supplier is removed.
		s.on("business/deleteSupplier", c -> {
			JsonObject row = s.find("suppliers", "id", c.num("id"));
			if (row == null || row.get("uid").getAsInt() != c.employee.get("uid").getAsInt()) {
				throw new StubServer.Fail("供应商不存在");
			}
			s.table("suppliers").remove(row);
			return "ok";
		});
		// SaleSrlPageReq → NObj_PageEmployeeSalesSrl: the lines guide eid sold between the two dates, newest first,
		// each row carrying the totals of the whole range.
		s.on("business/sale/queryShoppingGuideSaleSrlPageByParam", c -> {
			List<JsonObject> lines = new ArrayList<>();
			Set<Integer> skus = new HashSet<>();
			BigDecimal qty = BigDecimal.ZERO, money = BigDecimal.ZERO, commission = BigDecimal.ZERO;
			for (JsonElement e : s.table("sales")) {
				JsonObject sale = e.getAsJsonObject();
				String time = sale.get("OrderTime").getAsString();
				if (sale.get("uid").getAsInt() != c.employee.get("uid").getAsInt()
						|| time.compareTo(c.str("queryBeginDate")) < 0 || time.compareTo(c.str("queryEndDate")) > 0) {
					continue;
				}
				for (JsonElement d : sale.getAsJsonArray("DetailList")) {
					JsonObject line = d.getAsJsonObject();
					int guide = line.has("GuideEmpId") && line.get("GuideEmpId").getAsInt() > 0 ? line.get("GuideEmpId").getAsInt() : sale.get("GuideEmpId").getAsInt();
					if (guide != c.num("eid")) {
						continue;
					}
					BigDecimal amt = line.get("SaleAmt").getAsBigDecimal();
					BigDecimal real = line.get("SaleRealPrice").getAsBigDecimal().movePointLeft(2).setScale(2, RoundingMode.HALF_UP);
					JsonObject p = s.find("products", "id", line.get("PID").getAsInt());
					BigDecimal rate = p != null && p.has("commission_rate") ? p.get("commission_rate").getAsBigDecimal() : BigDecimal.ZERO;
					BigDecimal paid = real.multiply(rate).movePointLeft(2).setScale(2, RoundingMode.HALF_UP);
					JsonObject row = new JsonObject();
					row.addProperty("order_time", time);
					row.addProperty("product_name", line.get("ProductName").getAsString());
					row.addProperty("status", amt.signum() < 0 ? 2 : 1);
					row.addProperty("sale_price", line.get("SalePrice").getAsBigDecimal().movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString());
					row.addProperty("sale_num", amt.stripTrailingZeros().toPlainString());
					row.addProperty("real_money", real.toPlainString());
					row.addProperty("percentage", paid.toPlainString());
					lines.add(row);
					skus.add(line.get("PID").getAsInt());
					qty = qty.add(amt);
					money = money.add(real);
					commission = commission.add(paid);
				}
			}
			lines.sort((a, b) -> b.get("order_time").getAsString().compareTo(a.get("order_time").getAsString()));
			for (JsonObject row : lines) {
				row.addProperty("sku_num", skus.size());
				row.addProperty("sale_sum", qty.stripTrailingZeros().toPlainString());
				row.addProperty("real_money_sum", money.toPlainString());
				row.addProperty("commission_money_sum", commission.toPlainString());
			}
			return GoodsPaths.page(lines, c.num("pageNo"), c.num("pageSize"));
		});
		// ProblemPdctReq → NObj_PageProductList: the merchant's products whose stock in the employee's store is 0
		// (type 1), negative (2) or below the product's stock_warn level (3); type 0 = all three. complete_state says which.
		s.on("business/queryProblemProductPage", c -> {
			int sid = c.employee.getAsJsonArray("stores").get(0).getAsInt();
			int type = c.num("problem_product_type");
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject p : GoodsPaths.products(s, c)) {
				double stock = GoodsPaths.stock(p, sid);
				int kind = stock == 0 ? 1 : stock < 0 ? 2 : p.has("stock_warn") && stock < p.get("stock_warn").getAsDouble() ? 3 : 0;
				if (kind > 0 && (type == 0 || type == kind)) {
					JsonObject row = GoodsPaths.toApp(s, p, sid);
					row.addProperty("complete_state", new String[]{"", "0库存", "负库存", "缺货"}[kind]);
					rows.add(row);
				}
			}
			return GoodsPaths.page(rows, c.num("pageNo"), c.num("pageSize"));
		});
	}
}
