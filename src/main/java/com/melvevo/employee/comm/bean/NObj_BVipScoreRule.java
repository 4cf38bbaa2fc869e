/*
 * One member points rule that pairs a money amount with a score, plus int flags for keeping points
 * and for editing.
 */
package com.melvevo.employee.comm.bean;

public class NObj_BVipScoreRule {

	public NObj_BVipScoreRule() {
		super();
	}
	public int type=0; // 0:消费规则 1:储值规则
	public double money=0;
	public int isKeepPoint=0;
	public double score =0;
	public int isEdit = 0;

}
