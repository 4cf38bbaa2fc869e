package com.melvevo.employee.comm.bean;

//更新参数
public class Obj_UpgradeParam {

    /**
     * 1 is Android and 2 is iOS.
     */
    public int sys_type;//安卓传1，苹果传2

    public int channel_id = 0;// 商店代码：传0

    public int v_code;// 传当前版本号

    public int device_type = 0;// 设备类型：传0

}
