/*
 * Lets POS screen helpers ask their host screen to recompute the cart summary.
 */
package com.melvevo.employee.function.pos;

public interface MPosListener {
    public void summaryCart();
}
