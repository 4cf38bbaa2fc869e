/*
 * Collects shared constants: preference and cache key names, a broadcast action, a temporary image
 * file name, and integer request codes. CheckHelper appends the current store id to
 * OBJECT_CHECK_LIST, giving a separate key per store. The request codes fall into three runs, 256
 * to 265, 272 to 276 and 512 to 515, and no two share a value.
 */
package com.melvevo.employee.comm.helper;

public class Config {

    /**
     * Token
     **/
    public static final String TOKEN = "token";
    public static final String USER_ID = "user_id";
    /**
     * 用户信息
     **/
    public static final String USER = "user";


    public static final String PrinterStatus = "PrinterStatus";


    public static final String SEID = "seid";
    public static final String UID = "uid";
    public static final String ROLE = "role";


    //刷新用户信息广播
    public static final String UpdateUser = "com.melvevo.mystore.action.updateUser";


    //版本预警信息
    public static final String WARNINGTIPS = "warningtips";

    public static final String OBJECT_STOCKOUT = "StockOutBean";

    public static final String OBJECT_VIP_LIST_CACHE = "Obj_VipList_Cache";//获取会员信息缓存
    public static final String VIP_CACHE_DATE = "Vip_Cache_Date_";//获取会员信息缓存最近一次获取的时间

    public static final String OBJECT_CHECK_LIST = "Obj_ProductCheckList_";//获取盘点信息列表
    public static final String OBJECT_EXPRESS_LIST = "ExpressList";//获取快递信息列表
    public static final String OBJECT_STOCK_LIST = "NObj_ProductStockDetailList_";//获取进货单商品信息

    /**
     * reqeust code
     **/
    /**
     * 上下拉刷新
     **/
    public static final int REQUEST_CODE_REFRESH = 256;
    /**
     * 日期
     **/
    public static final int REQUEST_CODE_DATE = 257;
    /**
     * 供货商
     **/
    public static final int REQUEST_CODE_SUPPLIER = 258;
    /**
     * 进货单过滤
     **/
    public static final int REQUEST_CODE_STOCK_IMPORT_FILTER = 259;
    /**
     * 选择商品
     **/
    public static final int REQUEST_CODE_PRODUCT_SCAN = 260;
    public static final int REQUEST_CODE_PRODUCT_SEARCH = 261;
    public static final int REQUEST_CODE_PRODUCT_CATEGORY = 262;

    /**
     * 会员编辑
     **/
    public static final int REQUEST_CODE_VIP_EDIT = 263;

    /**
     * 商家列表，选择商家
     **/
    public static final int REQUEST_CODE_SUPPLIER_ORDER_FILTER = 264;
    /**
     * Closes the run that starts at 256; the next free value in it is 266, while 272 to 276 and
     * 512 to 515 are taken elsewhere.
     */
    public static final int REQUEST_CODE_MERCHANT = 265;


    public static final String FILE_NAME_TEMP_IMAGE = "temp_image.jpg";

    //收银台
    public static final int REQUEST_CODE_POS_PAY = 512;
    public static final int REQUEST_CODE_POS_SELECT_VIP = 513;
    //支付宝
    public static final int REQUEST_CODE_POS_ALIPAY = 514;
    //腾讯
    public static final int REQUEST_CODE_POS_TENPAY = 515;


    /**
     * 盘点
     **/
    public static final int REQUEST_CODE_CHECK_STOCK_SCAN = 272;//店内搜索商品
    public static final int REQUEST_CODE_ADD_NEW_GOODS = 273;//新建商品

    /**
     * The stock-check and price-tag flows each have a separate code for searching and for the scan
     * gun, so the two inputs can be told apart.
     */
    public static final int REQUEST_CODE_CHECK_STOCK_SCAN_GUN = 274;//盘点扫枪扫条码
    public static final int REQUEST_CODE_PRICE_TAG_SCAN = 275;//店内搜索商品
    public static final int REQUEST_CODE_PRICE_TAG_SCAN_GUN = 276;//价签扫枪扫条码

    //存放商品列表缓存
    public static final String GOODS_CACHE = "goods_cache_";

}
