/*
 * Stores one stock-check list of product records per store in PreferenceStore, keyed by
 * Config.OBJECT_CHECK_LIST plus the current user's current store id. Each method builds that key
 * from MyApp.getCurrentUser() whenever it touches storage, so a user with a current store must be
 * set before such a call. Reads deserialize through Obj_ProductCheckList, and writes replace the
 * whole stored list, whether it was merged from one record or handed in complete.
 */
package com.melvevo.employee.comm.helper;

import android.content.Context;

import com.melvevo.util.PreferenceStore;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.comm.bean.NObj_ProductCheck;
import com.melvevo.employee.comm.bean.Obj_ProductCheckList;

import java.util.ArrayList;

public class CheckHelper {

    /**
     * 获取盘点列表
     */
    public static ArrayList<NObj_ProductCheck> getCheckList(Context context) {
        // A missing entry becomes an empty list, so callers can iterate without a null check.
        ArrayList<NObj_ProductCheck> list = PreferenceStore.getInstance(context).getObject(Config.OBJECT_CHECK_LIST + MyApp.getCurrentUser().curStore().id, Obj_ProductCheckList.class);
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 获取指定商品记录
     */
    public static NObj_ProductCheck getProduct4Check(Context context, NObj_ProductCheck product) {
        // Returns the stored record with a matching product_id in place of the argument; with no
        // stored list or no match, the argument itself comes back.
        ArrayList<NObj_ProductCheck> list = PreferenceStore.getInstance(context)
                .getObject(Config.OBJECT_CHECK_LIST + MyApp.getCurrentUser().curStore().id, Obj_ProductCheckList.class);
        if (list == null) {
            return product;
        }
        for (NObj_ProductCheck cpd : list) {
            if (product.product_id == cpd.product_id) {
                return cpd;
            }
        }
        return product;
    }

    /**
     * 保存盘点列表
     */
    public static void saveCheckList(Context context, NObj_ProductCheck cpd) {
        if (cpd != null) {
            ArrayList<NObj_ProductCheck> list = PreferenceStore.getInstance(context).getObject(Config.OBJECT_CHECK_LIST + MyApp.getCurrentUser().curStore().id, Obj_ProductCheckList.class);
            if (list == null) {
                list = new ArrayList<>();
            }
            // Removing from a copy while iterating the original avoids
            // ConcurrentModificationException and drops every entry that shares the product_id.
            ArrayList<NObj_ProductCheck> newList = new ArrayList<>();
            newList.addAll(list);
            for (NObj_ProductCheck cpd_t : list) {
                if (cpd_t.product_id == cpd.product_id) {
                    newList.remove(cpd_t);
                }
            }
            // The record is appended at the end, so saving B into [A, B, C] yields [A, C, B].
            newList.add(cpd);
            PreferenceStore.getInstance(context).putObject(Config.OBJECT_CHECK_LIST + MyApp.getCurrentUser().curStore().id, newList);
        }
    }

    /**
     * 保存盘点列表
     */
    public static void saveCheckList(Context context, ArrayList<NObj_ProductCheck> list) {
        // Stores the given list as it is, with no removal of duplicates.
        PreferenceStore.getInstance(context).putObject(Config.OBJECT_CHECK_LIST + MyApp.getCurrentUser().curStore().id, list);
    }

    /**
     * 移除盘点列表
     */
    public static void removeCheckList(Context context) {
        PreferenceStore.getInstance(context).remove(Config.OBJECT_CHECK_LIST + MyApp.getCurrentUser().curStore().id);
    }


}
