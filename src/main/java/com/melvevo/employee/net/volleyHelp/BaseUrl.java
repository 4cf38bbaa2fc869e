/*
 * Holds the server base addresses and the relative path of each server operation the app calls.
 * The five bases are public static fields set once in the static initialiser from
 * MyApp.initialized; every other member is a final path with no leading slash, meant to be
 * appended to one base by plain string concatenation, as DJ_API does with host + url. Neither side
 * is normalised, so the URL is exactly the base text followed by the path text.
 */
package com.melvevo.employee.net.volleyHelp;

import com.melvevo.employee.MyApp;

public class BaseUrl {
    /**
     * The default base: DJ_API joins it to the path in every post, postList and postImage overload
     * that takes no host argument. Each base ends with a slash, which is why no path starts with
     * one; a leading slash would give a double slash.
     */
    public static String host;
    /**
     * Within DJ_API, host_pay and host_ws are joined only when a caller passes one of them as the
     * host argument.
     */
    public static String host_pay;
    public static String host_ws;
    public static String stockShare;
    public static String stockOutShare;

    static {
        // The block runs once, when BaseUrl is first used, so the bases reflect MyApp.initialized
        // at that moment; setting the flag later changes nothing unless code reassigns these
        // public fields. For host and host_ws the flag picks between two different servers.
        host = (MyApp.initialized == true) ? "http://appapi.testsvc.example/dj/" : "https://appapi.storeapp.example/dj/";
        // Both branches give the same text for host_pay, stockShare and stockOutShare, so the flag
        // has no effect on those three.
        host_pay = (MyApp.initialized == true) ? "http://payapi.storeapp.example/" : "http://payapi.storeapp.example/";
        host_ws = (MyApp.initialized == true) ? "http://wholesale.testsvc.example/" : "http://wholesale.storeapp.example/";

        stockShare = (MyApp.initialized == true) ? "http://share.mallshare.example/shareStockOrder/dj/" : "http://share.mallshare.example/shareStockOrder/dj/";
        stockOutShare = (MyApp.initialized == true) ? "http://share.mallshare.example/shareReturnOrder/dj/" : "http://share.mallshare.example/shareReturnOrder/dj/";
    }

    /**
     * findVersion and upload sit at the top level with no group segment, so the base supplied by
     * the caller alone decides where they go.
     */
    public static final String findVersion = "version/findVersion";

    public static final String upload = "file/upload";

    public static final String loginApp = "emp/loginApp";//登录

    public static final String autoLoginApp = "emp/autoLoginApp";//自动登录

    public static final String appForgetPassword = "emp/appForgetPassword";//忘记密码

    /**
     * The pay/2 operations use capitalised names; paths are sent exactly as written, so the case
     * has to match the server route.
     */
    public static final String queryAcctHomeSummary = "pay/2/QueryAcctHomeSummary";//账户总计

    public static final String queryUserAcctInfo = "pay/2/QueryUserAcctInfo";//查询用户支付账户

    public static final String queryOnlinePayOrder = "pay/2/QueryOnlinePayOrder";//查询交易流水

    public static final String sendPaySmsAgin = "account/sendPaySmsAgin";//发送支付宝验证码

    public static final String queryUserSmsNum = "business/sms/queryUserSmsNum";//用户短信数

    public static final String sendUserSmsToVip = "business/sms/sendUserSmsToVip";//给会员发送短信

    public static final String getMeetReduceActivities = "business/getMeetReduceActivities";//获取活动

    public static final String updateOrAddVipInfo = "business/vip/updateOrAddVipInfo";//更新或新增会员信息

    /**
     * wsOrderSettle and the order paths from deleteOrderByid to saveOrUpdateWholesaleOrder have no
     * group prefix, unlike most paths, so their full URL depends wholly on the base they are
     * joined to.
     */
    public static final String wsOrderSettle = "wsOrderSettle";

    /**
     * Capitalised segment after catering/, unlike the other catering paths; it is sent as written.
     */
    public static final String catering_GetCateringReceiptByCode = "catering/GetCateringReceiptByCode";

    public static final String getAliPayParam = "business/getAliPayParam";//获取支付宝支付加密参数

    /**
     * The constant name does not match the path it holds, so look up server routes by the string
     * value, not by the name.
     */
    public static final String getTenPayParam = "business/wechatCallBackUrl"; //获取微信支付参数

    public static final String queryVipDetailById = "business/vip/queryVipDetailById"; //根据会员标识查询会员信息

    public static final String authCodePay = "pay/2/AuthCodePay";//刷卡支付接口

    public static final String userScanCodePay = "pay/2/ScanCodePay";//用户扫描二维码支付

    public static final String deleteOrderByid = "deleteOrderByid";//订单删除（根据订单id）

    public static final String queryOrderListByParams = "queryOrderListByParams";//查询订单（含有model和服务商信息）

    public static final String updateOrderForReceipt = "updateOrderForReceipt";//支持收银机拉单

    public static final String saveOrUpdateWholesaleOrder = "saveOrUpdateWholesaleOrder";//保存或修改订单

    public static final String catering_saveOrder = "catering/saveOrder";//保存/修改餐饮订单

    public static final String getBarCodeScaleHB = "business/getBarCodeScaleHB";//获取店铺的电子秤条码配置

    public static final String queryAllProductCls = "business/queryAllProductCls";//获取门店商品分类列表

    public static final String queryProductCateHB = "business/queryProductCateHB";//查询一级分类

    public static final String queryProductInfoById = "business/queryProductInfoById";//查询商品详情

    public static final String addOrModifyScanCode = "business/addOrModifyScanCode";//自动生成条码

    public static final String queryAutoMakeCode = "business/queryAutoMakeCode";//查询是否启动条码自动生成标记

    public static final String queryProductInfoPagePos = "business/queryProductInfoPagePos";//分页查询 Pos 端商品列表

    public static final String queryAllProductForCache2 = "business/queryAllProductForCache2";//获取商品基本信息

    public static final String queryProductInfoPosByCode = "business/queryProductInfoPosByCode";//根据条码查找是否存在该商品

    public static final String saveOrModifyProductInfo = "business/saveOrModifyProductInfo";//保存或修改商品信息

    public static final String queryProductInfoPosHB = "business/queryProductInfoPosHB";//获取所有商品列表信息

    public static final String queryProductInfoPage = "business/queryProductInfoPage";//商品分页列表

    /**
     * The name says savePosSaleSrl but the path segment is saveSaleSrl; savePosSaleSrl2 follows
     * the same pattern.
     */
    public static final String savePosSaleSrl = "business/saveSaleSrl";//保存POS销售流水

    public static final String savePosSaleSrl2 = "business/saveSaleSrl2";//直接 Pos销售

    public static final String queryProductViewByCode = "business/queryProductViewByCode";//预览查找商品信息

    public static final String queryShoppingGuideSaleSrlPageByParam = "business/sale/queryShoppingGuideSaleSrlPageByParam";//分页查询POS销售流水

    public static final String queryLostProductCheckSrlPage = "business/check/queryLostProductCheckSrlPage";//快捷盘点导入

    public static final String queryProductCheckSrlPage = "business/check/queryProductCheckSrlPage";//分页查询盘点流水

    public static final String queryProductCheckDetailListBycheckId = "business/check/queryProductCheckDetailListBycheckId";//根据盘点ID查询盘点明细

    public static final String saveSubmitProductCheck = "business/check/saveSubmitProductCheck";//确认提交盘点

    public static final String queryProductQtyBySidForCheck = "business/check/queryProductQtyBySidForCheck";//下载商品数量给盘点

    public static final String queryEmployeeStockSrlByTrems = "business/stock/queryEmployeeStockSrlByTrems";//获取业务员积压订单

    /**
     * Name and path differ: removing stock goes to deleteEmployeeStock.
     */
    public static final String removeEmployeeStock = "business/stock/deleteEmployeeStock";//业务员积压商品删除

    public static final String submitEmployeeStock = "business/stock/submitEmployeeStock";//业务员积压入仓

    public static final String queryStorageSrlByTrems = "business/stock/queryStorageSrlByTrems";//供货商入仓记录查询

    public static final String updateApplySupplierAccountLock = "business/stock/updateApplySupplierAccountLock";//供货商入仓账户冻结解冻

    public static final String saveStorageStockSrl = "business/stock/saveStorageStockSrl";//保存供货商入仓

    public static final String submitSupplierStorage = "business/stock/submitSupplierStorage";//确认提交供货商入仓

    /**
     * The path drops the And from the constant name: submitStockInSupplierStorage.
     */
    public static final String submitAndStockInSupplierStorage = "business/stock/submitStockInSupplierStorage";//确认提交并入库供货商入仓单

    public static final String queryVipSaleOneMonth = "business/vip/queryVipSaleOneMonth";//获取会员一个月订货数量

    //根据门店查询所有供货商
    public static final String getAllSupplier = "business/getAllSupplier";

    //上传打印自定义数据
    public static final String savePrintProductStock = "business/stock/savePrintProductStock";

    //上传门店打印库存数据
    public static final String savePrintProductStockOut = "business/stock/savePrintProductStockOut";

    public static final String queryProductTransferBatch = "business/queryProductTransferBatch";//获取待配货中的批次列表

    public static final String getStoreListsByParams = "business/getStoreListsByParams";//获取所有门店 包含分区

    public static final String queryProductTransferStockListByPid = "business/queryProductTransferStockListByPid";//获取调拔商品库存信息

    /**
     * Name and path differ: approval goes to ProductTransferToExamine.
     */
    public static final String approveTransferOrder = "business/ProductTransferToExamine";//待审核批次

    public static final String checkTicketIsAvailable = "business/checkTicketIsAvailable";//验证自提工单号是否可以提货

    public static final String checkSerialNumber = "business/checkSerialNumber";//校验流水号

    /**
     * ProductTransferBatch, ProductTransferToDelivery and ProductTransferReceipt use capitalised
     * segments while the constant names are lower camel case; the text is sent as written.
     */
    public static final String productTransferBatch = "business/ProductTransferBatch";//保存商品调拨批次信息

    public static final String productTransferToDelivery = "business/ProductTransferToDelivery";//提交订单给收货方(目的地)

    public static final String productTransferReceipt = "business/ProductTransferReceipt";//转入回执

    public static final String remarkTransferBatch = "business/remarkTransferBatch";//调拔订单备注

    /**
     * The supplierReturn paths form their own top-level group instead of sitting under business/,
     * so they share no prefix with the stock paths.
     */
    public static final String queryReturnListSrl = "supplierReturn/queryReturnListSrl";//获取所有退货单据（超级管理员）

    public static final String queryReturnListStore = "supplierReturn/queryReturnListStore";//获取付货单据（门店管理员）

    public static final String addReturnList = "supplierReturn/addReturnList";//退货

    public static final String audit = "supplierReturn/audit";//确认退货

    public static final String pickUp = "supplierReturn/pickUp";//确认领取

    /**
     * QueryVipCust and SaveVipCust, like the order paths, have no group prefix and are
     * capitalised, so the base alone decides where they go.
     */
    public static final String QueryVipCust = "QueryVipCust";

    public static final String SaveVipCust = "SaveVipCust";

    public static final String getVipScoreRule = "business/getVipScoreRule";//查询充值赠送规则

    public static final String queryVipListByUidForApp = "business/vip/queryVipListByUidForApp";  //会员列表查询

    public static final String queryVipByPage = "business/vip/queryVipByPage";//分页查询会员

    public static final String updateStoreTransferStock = "business/updateStoreTransferStock";//修改门店的调拔信息

    /**
     * Like the transfer group, the two OnlineOrder operations use capitalised segments.
     */
    public static final String onlineOrderGetOrder = "business/OnlineOrderGetOrder";// 	查店铺线上全部订单

    public static final String onlineOrderGetNewOrderCnt = "business/OnlineOrderGetNewOrderCnt";//查询店铺线上新订单数量

    public static final String updateOnlineOrderStatus = "business/updateOnlineOrderStatus";//修改线上订单状态

    public static final String getProductPackagingListByPid = "business/getProductPackagingListByPid";//查询下载商品包装单位（商品ID）

    /**
     * The verification paths are another top-level group, separate from business/.
     */
    public static final String checkVerCode = "verification/checkVerCode";//验证验证码是否正确

    public static final String getTicketManage = "business/getTicketManage";//生成自提流水号

    public static final String getProductStockSrlDetailByid = "business/stock/getProductStockSrlDetailByid";//获取进仓流水单号下的所有商品信息

    public static final String sendVerCode = "verification/sendVerCode";//获取验证码

    public static final String submitProPriceTagPrint = "business/tag/submitProPriceTagPrint";//提交价签打印

    public static final String deleteSupplier = "business/deleteSupplier"; //删除单个供货商

    public static final String queryProblemProductPage = "business/queryProblemProductPage"; //查询问题商品分页

    public static final String appGetProductStayDetail = "business/appGetProductStayDetail";// 获取积压订单商品详情

    public static final String catering_changeTable = "catering/changeTable";// 餐台转台

    public static final String deleteBVipByid = "business/vip/deleteBVipByid";//删除实体店会员

    /**
     * The path ends in clearTableById, which the constant name shortens.
     */
    public static final String catering_clearTable = "catering/clearTableById"; //清除桌台变成可选状态

    public static final String catering_getAllAreas = "catering/getAllAreas"; //查询所有的餐饮区域

    public static final String catering_getTableById = "catering/getTableById"; //查询餐台状态

    public static final String catering_getAllTablesByArea = "catering/getAllTablesByArea"; //查询一个区域下所有的餐台

    public static final String catering_getCateringFlavours = "catering/getCateringFlavours"; //查询所有的餐饮口味

    public static final String catering_addCateringFlavours = "catering/addCateringFlavours"; //添加餐饮口味

    public static final String catering_delCateringFlavours = "catering/delCateringFlavours"; //删除餐饮口味

    /**
     * The path is getAllAreaTables, which the constant name does not spell out.
     */
    public static final String catering_queryAllAreaWtiahTable= "catering/getAllAreaTables";  //查询所有的区域包括里面的表数量

}
