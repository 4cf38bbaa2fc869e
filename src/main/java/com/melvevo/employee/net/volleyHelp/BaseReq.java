/*
 * Carries the logged-in user's identity, store, token and device details; DJ_API serialises a
 * fresh instance into the HEADER-PARAMS header of its requests.
 */
package com.melvevo.employee.net.volleyHelp;

import com.melvevo.employee.MyApp;

public class BaseReq {

    public int empType = 0;//当前登录的员工的类型

    public int userId;

    public int sid;//门店ID

    public String extended1 = "";//扩展参数1

    public String extended2 = "";//扩展参数2

    public String extended3 = "";//扩展参数3

    public String extended4 = "";//扩展参数4

    public String token;//用户级Token

    /**
     * Field initialisers run before the constructor, so contactName first gets contact_name and is
     * then overwritten with uname; both read MyApp.getCurrentUser(), which must return a user.
     */
    public String contactName = MyApp.getCurrentUser().contact_name;//联系人

    public int eid = MyApp.getCurrentUser().id;//员工ID

    public String phone;//手机号

    public String name;//昵称

    public String reqType;//请求接口类型

    public int versionNum;//版本号

    public String deviceId = "";//当前用户Android设备ID

    public String deviceDesc = "";//设备描述

    public BaseReq() {
        this.empType = MyApp.getCurrentUser().empType;
        this.userId = MyApp.getCurrentUser().uid;
        this.contactName = MyApp.getCurrentUser().uname;
        this.sid = MyApp.getCurrentUser().sid;
        this.token = MyApp.getCurrentUser().token;
        this.phone = MyApp.getCurrentUser().phone;
        this.name = MyApp.getCurrentUser().name;
        // Matches the CLIENT-TYPE header value that DJ_API sends.
        this.reqType = "AND_EMPLOYEE";
        this.versionNum = MyApp.getVersionCode();
        this.deviceId = MyApp.getInstance().getDeviceId2();
        this.deviceDesc = MyApp.getDeviceModel();
    }
}
