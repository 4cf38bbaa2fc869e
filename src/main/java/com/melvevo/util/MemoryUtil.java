/*
 * Reports the heap ceiling the Java runtime will try to use.
 */
package com.melvevo.util;

/**
 * 内存信息
 */
public class MemoryUtil {

	/** 最大可用堆内存（字节） */
	public static long getMaxMemory() {
		return Runtime.getRuntime().maxMemory();
	}
}
