/*
 * Builds order serial numbers from the current time to the millisecond plus a random suffix,
 * through one shared instance.
 */
package com.melvevo.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * 订单流水号
 */
public class IdGenerator {

	private static final IdGenerator instance = new IdGenerator();

	private final Random random = new Random();

	public static IdGenerator getInstance() {
		return instance;
	}

	/** yyyyMMddHHmmssSSS + 3 位随机数 */
	public synchronized String timestampId() {
		// %03d pads the random 0–999 to three digits (7 becomes "007"), so each id has 20 digits.
		return new SimpleDateFormat("yyyyMMddHHmmssSSS").format(new Date()) + String.format("%03d", random.nextInt(1000));
	}
}
