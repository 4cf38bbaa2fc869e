/*
 * Paged request, through CommPageParams, that selects a stock-warning category; zero is the
 * default when none is chosen.
 */
package com.melvevo.employee.comm.bean.business;

import com.melvevo.employee.comm.params.CommPageParams;

public class ProblemPdctReq extends CommPageParams{

    public int problem_product_type = 0;// 库存预警[1: 0库存, 2: 负库存, 3: 缺货库存]
}
