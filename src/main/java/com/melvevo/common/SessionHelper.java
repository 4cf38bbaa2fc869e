/*
 * Hands out two kinds of identifiers: a new random UUID string on each call, and a payment serial
 * number taken from IdGenerator's timestampId.
 */
package com.melvevo.common;

import com.melvevo.util.IdGenerator;

import java.util.UUID;

/**
 * 支付会话用的编号
 */
public class SessionHelper {

	private static final SessionHelper instance = new SessionHelper();

	public static SessionHelper getInstance() {
		return instance;
	}

	public String newUuid() {
		return UUID.randomUUID().toString();
	}

	/** 支付流水号 */
	public String getOperatorId() {
		return IdGenerator.getInstance().timestampId();
	}
}
