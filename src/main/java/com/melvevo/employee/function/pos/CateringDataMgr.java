/*
 * Holds catering state shared through one eagerly created instance: the list of dining areas, the
 * selected area, the tables shown for it and the table whose order is being taken. Setters replace
 * references rather than copying, and getters return the held lists themselves.
 */
package com.melvevo.employee.function.pos;

import com.melvevo.employee.comm.bean.catering.ObjArea;
import com.melvevo.employee.comm.bean.catering.ObjAreaTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Catering Module Data Manager
 * 用于保存Catering模块的基础数据，例如餐厅区域和台位等信息
 */
public class CateringDataMgr {

    private static CateringDataMgr _inst = new CateringDataMgr();

    //所有功能区域列表
    private List<ObjArea> mAreaList = new ArrayList<>();

    private ObjArea mCurrArea = null;

    //当前的餐桌列表
    private List<ObjAreaTable> mCurrAreaTableList = new ArrayList<>();

    //当前选择的餐桌ObjAreaTable,代表一个餐桌
    private ObjAreaTable mCurrTableOrder = null;

    /**
     * Seeds the area list with a single area of id 0, so the list is not empty before setAllArea
     * is called.
     */
    private CateringDataMgr() {
        ObjArea area = new ObjArea();
        area.area_id = 0;
        area.area_name = "默认";
        mAreaList.add(area);
    }


    public static CateringDataMgr instance() {
        return _inst;
    }


    public List<ObjArea> getAllArea() {
        return mAreaList;
    }


    public List<ObjAreaTable> getCurrentAreaTableList() {
        return mCurrAreaTableList;
    }

    public void setCurrentAreaTableList(List<ObjAreaTable> list) {
        mCurrAreaTableList = list;
    }


    /**
     * 设置所有的区域
     *
     * @param data
     */
    public void setAllArea(List<ObjArea> data) {
        // Replaces the whole list, so the seeded area 0 survives only if data includes it.
        mAreaList = data;
    }

    public void setCurrentArea(ObjArea currTab) {
        mCurrArea = currTab;
    }


    public ObjArea getCurrentArea() {
        return mCurrArea;
    }


    /**
     * 获取正在点餐的餐桌信息
     *
     * @return
     */
    public ObjAreaTable getCurrentTableOrder() {
        return mCurrTableOrder;
    }

    public void setCurrentTableOrder(ObjAreaTable table) {
        mCurrTableOrder = table;
    }
}
