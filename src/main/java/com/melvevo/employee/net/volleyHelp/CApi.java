/*
 * Builds a request envelope stamped with the current user's store, uid, token and id and the
 * device id; when built from an object, that object is serialised to JSON in ApiParam, and
 * otherwise ApiParam stays null.
 */
package com.melvevo.employee.net.volleyHelp;

import com.melvevo.employee.MyApp;
import com.melvevo.employee.comm.helper.JsonHelper;

public class CApi {
    public CApi() {
        initParam();
    }

    public CApi(Object Obj) {
        ApiParam = JsonHelper.serializeObjToJsonExcludeNull(Obj);
        initParam();
    }

    private void initParam() {
        this.StoreID = MyApp.getCurrentUser().sid();
        this.UID = MyApp.getCurrentUser().uid;
        this.Token = MyApp.getCurrentUser().token;
        this.SEID = MyApp.getCurrentUser().id;
        this.CPID = MyApp.getInstance().getDeviceId2();
    }

    public int StoreID;
    public int UID;
    public int SEID;
    public String CPID;
    public String ApiParam;
    public String Token;
}
