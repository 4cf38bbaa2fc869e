/*
 * Holds one shared transfer record in a singleton and derives a correction record from it. Callers
 * store a record with setSrl, and buildCorrectionSrl then reads it.
 */
package com.melvevo.employee.function.my.productTransfer;

import com.melvevo.util.FormatUtils;
import com.melvevo.employee.comm.bean.product.ObjBProductStoreTransfer;
import com.melvevo.employee.comm.bean.product.ObjBProductStoreTransferSrl;

import java.util.ArrayList;
import java.util.List;

public class CorrectionSrlHolder {
	private ObjBProductStoreTransferSrl srl = null;
	private static CorrectionSrlHolder instance = new CorrectionSrlHolder();

	private CorrectionSrlHolder() {
	}

	public static CorrectionSrlHolder getInstance() {
		return instance;
	}

	public void setSrl(ObjBProductStoreTransferSrl srl) {
		this.srl = srl;
	}

	public ObjBProductStoreTransferSrl getSrl() {
		return srl;
	}

	/**
	 * Counts the products whose local_is_check flag is set. An empty list gives 0.
	 */
	public int countChecked(List<ObjBProductStoreTransfer> list) {
		int count = 0;
		for (ObjBProductStoreTransfer obj : list) {
			if (obj.local_is_check)
				count++;
		}
		return count;
	}

	/**
	 * Needs setSrl to have been called with a non-null record, because it reads srl directly. The
	 * copy keeps both stores and points orig_srl at the source number. It has id 0, an empty
	 * number and srl_type 1, which TransferSrlAdapter shows as a correction.
	 */
	public ObjBProductStoreTransferSrl buildCorrectionSrl() {
		ObjBProductStoreTransferSrl correctionSrl = new ObjBProductStoreTransferSrl();
		correctionSrl.id = 0;
		correctionSrl.srl = "";
		correctionSrl.from_sid = srl.from_sid;
		correctionSrl.from_store_name = srl.from_store_name;
		correctionSrl.to_sid = srl.to_sid;
		correctionSrl.to_store_name = srl.to_store_name;
		correctionSrl.orig_srl = srl.srl;
		correctionSrl.srl_type = 1;

		List<ObjBProductStoreTransfer> correctionList = new ArrayList<ObjBProductStoreTransfer>();

		// keep only products whose received quantity differs from the sent quantity
		for (ObjBProductStoreTransfer obj : srl.productList) {
			try {
				// An empty quantity counts as 0. A value that cannot be parsed throws, and that
				// product is left out.
				double before = Double.parseDouble((FormatUtils.isEmpty(obj.stock_qty) ? "0" : obj.stock_qty));
				double after = Double.parseDouble((FormatUtils.isEmpty(obj.stock_qty_real) ? "0" : obj.stock_qty_real));
				// For example, sent "10" and received "8" gives a diff_qty of -2. A gap of 0.0001
				// or less counts as equal.
				if (Math.abs(before - after) > 0.0001) {
					obj.diff_qty = FormatUtils.toPlainString(after-before);
					// The original product objects are added, not copies, so diff_qty is also
					// written onto the entries of the held record.
					correctionList.add(obj);
				}
			} catch (Exception e) {
			}
		}
		correctionSrl.productList = correctionList;
		return correctionSrl;
	}
}
