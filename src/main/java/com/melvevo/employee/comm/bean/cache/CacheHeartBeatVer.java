/*
 * Serializable set of cache version strings plus a polling interval. Its getters swap in
 * InitialVer for empty versions and a fallback value for non-positive intervals.
 */
package com.melvevo.employee.comm.bean.cache;

import com.melvevo.util.FormatUtils;

import java.io.Serializable;

public class CacheHeartBeatVer implements Serializable {

	public int Interval = 1000 * 60 * 5;

	public static final String InitialVer = "2015-03-29 23:19:26";

	public String ProductVer = "";

	public String ProductCateVer = "";

	public String ProductScaleRuleVer = "";

	public String VipVer = "";


	/**
	 * When FormatUtils.isEmpty reports ProductVer empty, InitialVer is returned instead, so an
	 * unset version is replaced by that constant.
	 */
	public String getProductVer() {
		return FormatUtils.isEmpty(ProductVer) ? InitialVer : ProductVer;
	}

    public String getProductCateVer() {
        return FormatUtils.isEmpty(ProductCateVer) ? InitialVer : ProductCateVer;
    }

    public String getProductScaleRuleVer() {
        return FormatUtils.isEmpty(ProductScaleRuleVer) ? InitialVer : ProductScaleRuleVer;
    }

	public int getInterval() {

		// Zero or negative values fall back to 1000 * 60 * 5 = 300000, the same as the field's
		// default.
		if (Interval > 0) {
			return Interval;
		} else {
			return 1000 * 60 * 5;
		}
	}
}
