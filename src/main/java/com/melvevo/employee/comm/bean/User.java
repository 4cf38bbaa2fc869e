/*
 * Keeps the logged-in user's profile and the stores they may act in, and tracks which store is
 * selected. getStoreList puts an "all stores" entry with id 0 at index 0, so the stored index
 * counts that entry; curStore and sid read through that index, and showStoreSelect writes it after
 * a dialog pick or an automatic choice. The store list, index and position labels are mutable
 * state shared by every caller of one instance.
 */
package com.melvevo.employee.comm.bean;

import android.content.Context;

import com.melvevo.employee.MyApp;
import com.melvevo.employee.comm.dialog.ListDialog;

import java.util.ArrayList;

/**
 * @brief 存放用户以及商户的信息
 */
public class User {
    // base
    public int id;
    public String token;

    public int empType = 0; //职位类型 0 店长 1 收银员 2 导购员
    public String empCode;
    public String company_name = "";
    public String uname; //用户名
    public String phone;
    public String email;
    public int province_code; /**< 省 */
    public int city_code;
    public int area_code;
    public String contact_name = "";
    public String contact_addr = "";
    public String add_date = "";

    public String nickname = "";
    public String face_url = "";
    public String face_domain = "";
    public int user_score = 0; /**< 积分 */
    public int credit_rating = 0; /**< 信用， 显示星星*/
    public String industry_name = ""; /**< 行业名*/
    public int industry_id = 0;
    public String last_login_time = "2015-03-29 23:19:26"; /**< 最后登录时间*/


    public int uid;
    public int sid;

    private int curStoreIndex = 0;
    private ArrayList<NObj_Store> storeList = null;


    public String name = "";//商户名

    public int loginUserType;

    /**
     * Copies profile fields from another User; id, token, uid, sid, empType, the store list and
     * selection, and the registration fields stay as they are, and a null argument throws
     * NullPointerException.
     */
    public void updateUser(User user) {
        name = user.name;
        company_name = user.company_name;
        nickname = user.nickname;
        uname = user.uname;
        phone = user.phone;
        email = user.email;
        province_code = user.province_code;
        city_code = user.city_code;
        area_code = user.area_code;
        contact_name = user.contact_name;
        contact_addr = user.contact_addr;
        industry_name = user.industry_name;
        add_date = user.add_date;
    }

    /**
     * Keeps the caller's list itself, so getStoreList may later insert the all-stores entry into
     * that same list.
     */
    public void setStoreList(ArrayList<NObj_Store> storeList) {
        this.storeList = storeList;
    }

    /**
     * @brief 如果第一个门店id不等于0, 那么加上全部门店
     */
    public ArrayList<NObj_Store> getStoreList() {
        if (storeList == null) {
            storeList = new ArrayList<>();
        }
        // Inserting only while the first id is nonzero means repeated calls add the entry once;
        // e.g. stores [5, 7] become [0, 5, 7] on the first call and stay so.
        if (storeList.size() > 0 && storeList.get(0).id != 0) {
            NObj_Store nullStore = new NObj_Store();
            nullStore.id = 0;
            nullStore.store_name = "全部门店";
            storeList.add(0, nullStore);
        }
        return storeList;
    }

    public NObj_Store curStore() {
        if (getStoreList().size() > 0) {
            // Size 2 means the all-stores entry plus one real store, so that store is returned
            // whatever the index; e.g. [0, 5] gives store 5 even at index 0.
            if (getStoreList().size() == 2) {
                return getStoreList().get(1);
            }
            return getStoreList().get(curStoreIndex);
        } else {
            return new NObj_Store();
        }
    }

    public void setStoreIndex(int index) {
        curStoreIndex = index;
    }

    /**
     * Returns 0 with no stores and also when the all-stores entry is current, since its id is 0.
     */
    public int sid() {
        if (getStoreList().size() > 0) {
            return curStore().id;
        } else {
            return 0;
        }
    }

    /**
     * Maps the given list, not this user's, to names in the same order, so dialog row which
     * matches list index which.
     */
    public ArrayList<String> getStoreNameList(ArrayList<NObj_Store> storeList) {
        ArrayList<String> nameList = new ArrayList<>();
        for (NObj_Store store : storeList) {
            nameList.add(store.store_name);
        }
        return nameList;
    }

    private ArrayList<String> empPositionList = new ArrayList<>();

    /**
     * Fills the three labels once, in the order of empType codes 0, 1 and 2, and returns the same
     * list every time.
     */
    public ArrayList<String> getEmpPositionList() {
        if (empPositionList.size() <= 0) {
            empPositionList.add("店长");
            empPositionList.add("收银员");
            empPositionList.add("导购员");
        }
        return empPositionList;
    }

    /**
     * type 1 offers only real stores, type 2 also offers the all-stores entry, and other values do
     * nothing; unless alwaysShow is set, a lone real store is picked without a dialog.
     */
    public void showStoreSelect(Context context, SelectStoreInterface callBack, int type, boolean alwaysShow) {
        if (callBack == null) {
            return;
        }
        // Works on a copy, so removing the all-stores entry below leaves the user's own list
        // intact.
        final ArrayList<NObj_Store> storeList = new ArrayList<>(getStoreList());
        if (type == 1) {
            // 去掉"全部门店"项
            if (!storeList.isEmpty()) {
                storeList.remove(0);
            }
            if (!alwaysShow && storeList.size() == 1) {
                // Index 1 is the lone real store in the full list, while the callback gets 0, its
                // place in the trimmed list; the index is set on MyApp.getCurrentUser(), not
                // necessarily this instance.
                MyApp.getCurrentUser().setStoreIndex(1);
                callBack.BackStore(storeList.get(0), 0);
                return;
            }
            new ListDialog(context, getStoreNameList(storeList), new ListDialog.OnOkClickListener() {
                @Override
                public void onItemClick(int which) {
                    // Adds 1 because the rows skip the all-stores entry; e.g. with [all, A, B],
                    // picking B gives which 1 and stored index 2.
                    MyApp.getCurrentUser().setStoreIndex(which + 1);
                    callBack.BackStore(storeList.get(which), which);
                }
            }).show();
        }
        if (type == 2) {
            // Size 2 means one real store beside the all-stores entry, so it is chosen at index 1
            // for both the stored index and the callback.
            if (!alwaysShow && storeList.size() == 2) {
                MyApp.getCurrentUser().setStoreIndex(1);
                callBack.BackStore(storeList.get(1), 1);
                return;
            }
            new ListDialog(context, getStoreNameList(storeList), new ListDialog.OnOkClickListener() {
                @Override
                public void onItemClick(int which) {
                    MyApp.getCurrentUser().setStoreIndex(which);
                    callBack.BackStore(storeList.get(which), which);
                }
            }).show();
        }
    }

    public interface SelectStoreInterface {
        public void BackStore(NObj_Store store, int which);
    }

    public String registrationID = "";

    /**
     * 注册密码
     */
    public String password = "";

    public String regist_ver_code = "";

    public String regist_sms_type = "";

    /**
     * 申请的行业标签
     */
    public String industry_tag = "";

    public int can_add_product = 0;

    /**
     * 是否开启APP web socket实时打印功能 0否、1是
     */
    public int ws_state = 0;

    /**
     * 美团签名密钥
     */
    public String MeituanSignKey = "YOUR_MEITUAN_SIGN_KEY";
    /**
     * 美团登录授权码
     */
    public String MeituanAppAuthToken = "";

}
