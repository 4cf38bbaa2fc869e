/*
 * Describes one store with its owner id, name, type and contact details; store_type defaults to
 * "1".
 */
package com.melvevo.employee.comm.bean;

import java.io.Serializable;

public class NObj_Store implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public int uid;
    public String store_name;
    public String store_type = "1";// 1,体验门店，2,连锁门店
    public String contact_name;
    public String contact_addr;
    public String contact_phone;

    /**
     * Shows only the store name, so a list or picker that calls toString displays names; it
     * returns null if store_name is unset.
     */
    @Override
    public String toString() {
        return store_name;
    }
 
}
