/*
 * Serializable heartbeat base with type, interval, timestamp and heap size fields, which the typed
 * heartbeat replies extend.
 */
package com.melvevo.employee.comm.bean.cache;

import java.io.Serializable;

public class HeartBeat implements Serializable {
	
	public int Type = 0;

	public int Interval = 1000 * 60 * 5;

	public String TimeStamp = "2015-03-29 23:19:26";

	public double HeapSize = 0.0;
}
