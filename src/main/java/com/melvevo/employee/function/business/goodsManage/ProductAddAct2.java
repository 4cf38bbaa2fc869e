/*
 * Edits an existing product or creates a new one from a code the user passes in, scans or has
 * generated, then saves it to the server. initData reads the intent extras and, in add mode, looks
 * the code up on the server; bindProduct then copies the shared product object into the widgets.
 * Taps go to onClick, and results from the scan, category, supplier and photo screens go to
 * onActivityResult, which write into product. checkAndSave reads the fields back into product and
 * checks them, uploads any pictures first, and then uploadProduct posts product and returns it to
 * the caller.
 */
package com.melvevo.employee.function.business.goodsManage;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvevo.util.FormatUtils;
import com.melvevo.util.ImageUtils;
import com.melvevo.util.StorageUtils;
import com.melvevo.util.Toaster;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.employee.comm.bean.NObj_ProductCate;
import com.melvevo.employee.comm.bean.NObj_ProductList;
import com.melvevo.employee.comm.bean.NObj_ProductPic;
import com.melvevo.employee.comm.bean.NObj_ProductStoreStock;
import com.melvevo.employee.comm.bean.NObj_Supplier;
import com.melvevo.employee.comm.bean.business.ScanCodeReq;
import com.melvevo.employee.comm.dialog.ListDialog;
import com.melvevo.employee.comm.dialog.StockQtyDialog;
import com.melvevo.employee.comm.helper.Config;
import com.melvevo.employee.function.business.goodsManage.adapter.ImageEditAdapter;
import com.melvevo.employee.function.business.goodsManage.search.ProductSearcher;
import com.melvevo.employee.function.commAct.image.PhotoSelectPopup;
import com.melvevo.employee.function.commAct.upgrade.ImageUploader;
import com.melvevo.employee.function.my.supplierManage.SupplierManageAct;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 编辑商品和快速新增商品
 */

public class ProductAddAct2 extends BaseFrgAct {

	private EditText productCodeEdit, productNameEdit, stockPriceEdit,  //进货价
	                 salePriceEdit, vipPriceEdit,  standardEdit  //标准
			,qualityDaysEdit  //保质期
    ,supplierEdit //供应商
					,poolProfitEdit  //联营商品的商家毛利
	                 ;
	private TextView
            stockView  //品种库存
			,productTypeView,  //商品类型
	                 categoryView,
	                 discountView //是否参与折扣，0不参与，1参加
			,pointsView // 是否可以积分
			,poolView //是否联营商品 0 非联营商品，1联营商品
	                 ;
	private Button codeButton, okButton;
	private ImageView scanImage, takePicImage;
	private GridView imageGrid;
    private String initialCode;   //由上一界面传递的商品码
    private boolean editMode;		//界面是编辑模式还是新建模式
	private int selectMode;			//由上一界面传递的选择模式
	/**
	 * Category id picked on this screen. It stays 0 until the category result arrives, and
	 * checkAndSave copies it into product when the product's own cid is not positive.
	 */
	private int categoryId = 0;
	private NObj_ProductApp product;  //编辑模式下，保存由上一界面传递过来的商品
    /**
     * Path of the temporary image file made just before the photo popup opens; it is read back
     * when result code 310 arrives.
     */
    private String picPath;
	private ImageEditAdapter picAdapter; //拍照用的 动态添加图片
    /**
     * Both dialogs are built on their first tap and reused after that, so each keeps its own list
     * for the life of the activity.
     */
    private ListDialog discountDialog,pointsDialog;//参不参加折扣对话框 积分
	private LinearLayout stockPriceLayout,poolProfitLayout;

    //商品类型
    private ArrayList<String> productTypes = new ArrayList<String>() {
        {
            // A type's index in this list is the is_weigh value stored on the product, 0 for the
            // first entry up to 3 for the last. The type dialog writes that index, and bindProduct
            // reads it back as a list index, so the order must stay fixed.
            add("普通商品");
            add("条码称重");
            add("实时称重");
			add("电子商品");
        }
    };

    @Override
    protected void initView() {
	    // All clickable views share this activity as their listener, and onClick tells them apart
	    // by view id.
	    stockPriceLayout = (LinearLayout) findViewById(R.id.ll_product_stock_price);
	    poolProfitLayout = (LinearLayout) findViewById(R.id.ll_pool_profit);
        productCodeEdit = (EditText) findViewById(R.id.et_product_code);
        productNameEdit = (EditText) findViewById(R.id.et_product_name);
        stockPriceEdit = (EditText) findViewById(R.id.et_product_stock_price);

        salePriceEdit = (EditText) findViewById(R.id.et_product_sale_price);
        vipPriceEdit = (EditText) findViewById(R.id.et_product_vip_price);
        standardEdit = (EditText) findViewById(R.id.et_product_standard);
        qualityDaysEdit = (EditText) findViewById(R.id.et_quality_days);
		supplierEdit = (EditText) findViewById(R.id.et_product_supplier);
		poolProfitEdit = (EditText) findViewById(R.id.et_product_pool_profit); //商家的毛利比例。
        stockView = (TextView) findViewById(R.id.tv_product_stock);
        productTypeView = (TextView) findViewById(R.id.tv_product_type);
	    categoryView = (TextView) findViewById(R.id.tv_product_category);
        discountView=(TextView) findViewById(R.id.tv_is_discount);
	    pointsView=(TextView) findViewById(R.id.tv_is_points);
	    poolView=(TextView) findViewById(R.id.tv_is_pool);
        codeButton = (Button) findViewById(R.id.btn_code);
        okButton = (Button) findViewById(R.id.btn_ok);
        scanImage = (ImageView) findViewById(R.id.iv_product_scan);
        takePicImage = (ImageView) findViewById(R.id.iv_product_take_pic);
        imageGrid = (GridView) findViewById(R.id.gv_image_edit);
		productTypeView.setOnClickListener(this);
	    stockView.setOnClickListener(this);
	    poolView.setOnClickListener(this);

        categoryView.setOnClickListener(this);
		supplierEdit.setOnClickListener(this);
	    takePicImage.setOnClickListener(this);
        scanImage.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
	    discountView.setOnClickListener(this);
	    pointsView.setOnClickListener(this);

        //图片控件
        picAdapter = new ImageEditAdapter(mContext, new ImageEditAdapter.OnImageActionListener() {
            @Override
            public void onImageRemoved(int position, int size) {
            }
        });
        imageGrid.setAdapter(picAdapter);
    }

    @Override
    protected int initViewId() {
        return R.layout.act_product_add;
    }

    @Override
    protected void initData() {
        // If the extra is missing, editMode is false and the screen runs in add mode. The product
        // extra may be null, and bindProduct then creates a blank product.
        editMode = getIntent().getBooleanExtra("editMode", false); //默认是false 增加商品界面
		selectMode = getIntent().getIntExtra("selectMode", -1);
        initialCode = getIntent().getStringExtra("code");
        product = (NObj_ProductApp) getIntent().getSerializableExtra(NObj_ProductApp.class.getName());
	    // The buying-price row is hidden in both modes, but checkAndSave still reads the hidden
	    // field, so it saves whatever bindProduct put there.
	    stockPriceLayout.setVisibility(View.GONE);
        //处理界面模式
        if (editMode) {
            initTitle(true, "修改商品");

			// In edit mode the picture controls are hidden, so picAdapter stays empty and
			// checkAndSave goes straight to uploadProduct with no image upload.
			imageGrid.setVisibility(View.GONE);
			takePicImage.setVisibility(View.GONE);
	        //修改商品的时候 取消编辑库存
	        stockView.setEnabled(false);
	        stockView.setBackgroundResource(R.drawable.transparent);

	        //去掉商品类型的箭头和背景
	        productTypeView.setCompoundDrawables(null, null, null, null);
	        productTypeView.setBackgroundResource(R.drawable.transparent);
        } else {
            initTitle(true, "增加商品");
            // In add mode, a code passed from the previous screen is looked up on the server, and
            // the match count decides what gets bound.
            if (!FormatUtils.isEmpty(initialCode)) {
                ScanCodeReq req = new ScanCodeReq();
                req.product_code = initialCode;
                DJ_API.instance().post(mContext, "business/addOrModifyScanCode",
                        req, NObj_ProductList.class,
                        new VolleyFactory.BaseRequest() {

                            @Override
                            public void requestSucceed(int code, Object response) {
                                NObj_ProductList result = (NObj_ProductList) response;
                                onProductListLoaded(code, result);
                            }

										public void onProductListLoaded(int code, final NObj_ProductList list) {
                                // No match means a new product. The current product keeps the
                                // passed code and is bound again so the code field shows it.
                                if (list.size() == 0) {  //表示新产品
	                                product.setProduct_code(initialCode);
	                                bindProduct();
                                } else if (list.size() == 1) { //唯一匹配 直接赋值
                                    product = list.get(0);
                                    bindProduct();
                                } else if (list.size() > 1) {  //多个匹配 让用户选择
                                    new ListDialog(mContext, list.getProductNameList(),
                                            new ListDialog.OnOkClickListener() {
                                                @Override
                                                public void onItemClick(int position) {
                                                    product = list.get(position);
                                                    bindProduct();
                                                }
                                            }).show();
                                }
                            }


                            @Override
                            public void requestFailed(int code, String error) {
                            }
                        }, true);
            }
        }
        // Runs at once, before any lookup reply, so the form is filled from the passed product or
        // from a blank one.
        bindProduct();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_code: //自动生成
                // The server builds the code from the category id, so a category must be chosen
                // first. A cid of 0 or less means none has been chosen.
                if (product.getCid() <= 0) {
                    Toaster.showMessage(mContext, "请选择商品分类");
                    return;
                }
                HashMap<String, String> map = new HashMap<String, String>();
                //根据商品分类id自动生成编码
                map.put("cid", product.getCid() + "");
                DJ_API.instance().post(mContext, "business/queryAutoMakeCode",
                        map, String.class, new VolleyFactory.BaseRequest() {
                            @Override
                            public void requestSucceed(int code, Object response) {
                                String productCode = (String) response;
                                onCodeGenerated(code, productCode);
                            }

                            public void onCodeGenerated(int code, String response) {
                                // The returned code only fills the text field. It reaches product
                                // when checkAndSave reads the field.
                                productCodeEdit.setText(response);
                            }

                            @Override
                            public void requestFailed(int code, String error) {

                            }
                        }, true);
                break;
            case R.id.tv_product_type: //选择类型
                new ListDialog(mContext, productTypes, new ListDialog.OnOkClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        productTypeView.setText(productTypes.get(position));
                        // The chosen position is stored directly as is_weigh; for example, picking
                        // the third entry stores 2.
                        product.setIs_weigh(position);
                    }
                }).show();
                break;
            case R.id.iv_product_scan: //扫码
                // Request code 0 marks a scan result; onActivityResult reads its "code" extra.
                startActivityForResult(new Intent(mContext, ProductScanAct.class), 0);
                break;
            case R.id.tv_product_category: //选择分类
                Intent productCategory = new Intent(mContext, ProductCategoryAct.class);
                productCategory.putExtra("selectMode", 7);
                startActivityForResult(productCategory, Config.REQUEST_CODE_PRODUCT_CATEGORY);
                break;
	        case R.id.tv_product_stock: //编辑库存
		        // The dialog edits the per-store stock list. The total shown is recomputed from
		        // the new list, not typed in. This row is disabled in edit mode.
		        new StockQtyDialog(mContext, "门店库存", product.getStoreStockList(), new StockQtyDialog.OnOkClickListener() {
			        @Override
			        public void onOkClick(ArrayList<NObj_ProductStoreStock> newData) {
				        product.setStoreStockList(newData);
			            stockView.setText(FormatUtils.toPlainString(product.getStockqtyTotal()));
			        }

			        @Override
			        public void onCancelClick() {

			        }
		        }).show();
		        break;
            case R.id.et_product_supplier://编辑供应商
            	Intent supplierManage = new Intent(mContext, SupplierManageAct.class);
            	// This extra key starts with a capital S, unlike the "selectMode" key this screen
            	// reads, so it must match what the supplier screen expects.
            	supplierManage.putExtra("SelectMode", true);
            	startActivityForResult(supplierManage, Config.REQUEST_CODE_SUPPLIER);

            	break;
	        case R.id.iv_product_take_pic:
		        // Pictures are capped at three; with three already present the tap only shows a
		        // message.
		        if (picAdapter.getCount() == 3) {
			        Toaster.showMessage(mContext, "最多上传三张商品图片");
			        return;
		        }
		        // The path is kept in a field because the camera result (code 310) carries no path
		        // of its own.
		        picPath = StorageUtils.createTempImageFile(mContext).getPath();
		        PhotoSelectPopup photoSelectPopup = new PhotoSelectPopup(mContext);
		        photoSelectPopup.show(v, picPath);
		        break;
            case R.id.btn_ok: //保存
                checkAndSave();
                break;
            case R.id.tv_is_discount:
				if(discountDialog==null)
				{
					final ArrayList<String> dataList = new ArrayList<String>();
					dataList.add("参加");
					dataList.add("不参加");
					discountDialog = new ListDialog(mContext,dataList,
							new ListDialog.OnOkClickListener() {
								@Override
								public void onItemClick(int position) {
									// List position and stored flag are reversed: position 0
									// ("参加") stores 1, and position 1 stores 0.
									if(position==0)
									{
										product.setAct_enabled(1);
										discountView.setText("参加");
									}else if(position==1)
									{
										product.setAct_enabled(0);
										discountView.setText("不参加");
									}
								}
							});

				}
				discountDialog.show();
				break;
	        case R.id.tv_is_points:
		        if(pointsDialog==null)
		        {
			        final ArrayList<String> dataList = new ArrayList<String>();
			        dataList.add("是");
			        dataList.add("否");
			        pointsDialog = new ListDialog(mContext,dataList,
					        new ListDialog.OnOkClickListener() {
						        @Override
						        public void onItemClick(int position) {
							        // Same mapping as the discount dialog: position 0 ("是") sets
							        // is_score to 1, and position 1 sets it to 0.
							        if(position==0)
							        {
								        product.setIs_score(1);
								        pointsView.setText("是");
							        }else if(position==1)
							        {
								        product.setIs_score(0);
								        pointsView.setText("否");
							        }
						        }
					        });

		        }
		        pointsDialog.show();
				break;
			case R.id.tv_is_pool:
					// Unlike the other two flag dialogs, this one is rebuilt on every tap. Its
					// position maps straight to is_pool, so 0 means not pooled.
					new ListDialog(mContext,new ArrayList<String>() {
						            {
							            add("非联营商品");
							            add("联营商品");
						            }
					            },
							new ListDialog.OnOkClickListener() {
								@Override
								public void onItemClick(int position) {
									if(position==0)
									{
										product.setIs_pool(0);//0非联营 1联营
										poolView.setText("非联营商品");
										//非联营的时候隐藏商家毛利比例
										poolProfitLayout.setVisibility(View.GONE);
									}else{
										product.setIs_pool(1);//0非联营 1联营

										poolView.setText("联营商品");
										poolProfitLayout.setVisibility(View.VISIBLE);
									}
								}
							}).show();
		        break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancel, is ignored for every request code
        // below.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 0:
                if (data != null) {
                    String scanCode = data.getStringExtra("code");
	                // In edit mode a scanned code only replaces the code field; there is no server
	                // lookup, so the product being edited stays bound.
	                if (editMode) {
		                productCodeEdit.setText(scanCode);
	                } else {
		                // In add mode a non-empty scan repeats the initData lookup with the
		                // scanned code, and an empty scan changes nothing.
		                if (!FormatUtils.isEmpty(scanCode)) {
			                productCodeEdit.setText(scanCode);

			                ScanCodeReq req = new ScanCodeReq();
			                req.product_code = scanCode;
			                DJ_API.instance().post(mContext, "business/addOrModifyScanCode",
					                req, NObj_ProductList.class,
					                new VolleyFactory.BaseRequest() {

						                @Override
						                public void requestSucceed(int code, Object response) {
							                NObj_ProductList result = (NObj_ProductList) response;
							                onProductListLoaded(code, result);
						                }

						                public void onProductListLoaded(int code, final NObj_ProductList list) {
							                if (list.size() == 0) {  //表示新产品
								                product.setProduct_code(scanCode);
								                bindProduct();
							                } else if (list.size() == 1) { //唯一匹配 直接赋值
								                product = list.get(0);
								                bindProduct();
							                } else if (list.size() > 1) {  //多个匹配 让用户选择
								                new ListDialog(mContext, list.getProductNameList(),
										                new ListDialog.OnOkClickListener() {
											                @Override
											                public void onItemClick(int position) {
												                product = list.get(position);
												                bindProduct();
											                }
										                }).show();
							                }
						                }


						                @Override
						                public void requestFailed(int code, String error) {
						                }
					                }, true);
		                }
	                }
                }
                break;
            case Config.REQUEST_CODE_PRODUCT_CATEGORY:
                if (data != null) {
                    NObj_ProductCate cate = (NObj_ProductCate) data.getSerializableExtra(NObj_ProductCate.class.getName());
                    // The cid is written both to product and to categoryId, so the category
                    // survives even if a later lookup binds a different product object.
                    product.setCid(cate.id);
                    categoryId = cate.id;
                    categoryView.setText(cate.cls_name);
                }
                break;
            case Config.REQUEST_CODE_SUPPLIER:
                if (data != null) {
                    NObj_Supplier supplier = (NObj_Supplier) data.getSerializableExtra("SupplierInfo");
                    product.setSup_id(supplier.id);
                    // The supplier field is filled from product, so what it shows is exactly what
                    // will be saved.
                    product.setSup_name(supplier.SupName);
	                supplierEdit.setText(product.getSup_name());
                }
                break;
            case 310:
                picAdapter.addData("file://" + ImageUtils.compressImage(mContext, picPath));
                break;
            case 320:
                if (data != null && data.getData() != null) {
                    // Result 320 carries a content URI instead; it is resolved to a file path and
                    // then compressed and added in the same way.
                    String picPath = StorageUtils.getPathFromUri(mContext, data.getData());
                    String compressPath = ImageUtils.compressImage(mContext, picPath);
                    picAdapter.addData("file://" + compressPath);
                }
                break;
        }
    }

    /**
     * Called after initData and after each lookup. It writes the current product into every
     * widget, so it overwrites anything the user typed since the last call.
     */
    private void bindProduct() {
        if (product == null) {
            product = new NObj_ProductApp();
        }
        try {
            // An is_weigh outside 0–3 (for example 4) makes get throw. The catch shows a message
            // and finishes the screen, but the lines below still run.
            productTypeView.setText(productTypes.get(product.getIs_weigh()));
        } catch (Exception e) {
            Toaster.showMessage(mContext, "商品类型出错！");
            finish();
        }
        productCodeEdit.setText(product.getProduct_code());
        productNameEdit.setText(product.getProduct_name());
        if (!FormatUtils.isEmpty(product.getCls_name())) {
            categoryView.setText(product.getCls_name());
        }
        // The stock total goes through formatDoubleOrEmpty, unlike the stock dialog, which uses
        // toPlainString.
        stockView.setText(FormatUtils.formatDoubleOrEmpty(product.getStockqtyTotal()));

        stockPriceEdit.setText(product.getBuying_price());

        salePriceEdit.setText(product.getSale_price());
        vipPriceEdit.setText(product.getVip_price());

	    supplierEdit.setText(product.getSup_name());

        qualityDaysEdit.setText(product.getQuality_days());
        standardEdit.setText(product.getSale_unit());  //单位

	    if(product.getAct_enabled()==1){
		    discountView.setText("参加");
	    }else{
		    discountView.setText("不参加");
	    }
	    if(product.getIs_score()==1){
		    pointsView.setText("是");
	    }else{
		    pointsView.setText("否");
	    }

	    // Any is_pool other than 0 counts as pooled, so the profit row is shown and filled.
	    if(product.getIs_pool()==0){
			poolView.setText("非联营商品");
			poolProfitLayout.setVisibility(View.GONE);
		}else{
		    poolView.setText("联营商品");
		    poolProfitLayout.setVisibility(View.VISIBLE);
			poolProfitEdit.setText(product.getPool_profit());  //有商家毛利
		}

        //修改模式不能修改产品类型
        if (editMode) {
            // Disabling the view blocks the type dialog, because a disabled view receives no
            // clicks.
            productTypeView.setEnabled(false);
        }
    }

    /**
     * The checks run in order: category, code, name, then sale price. Each failure shows a message
     * and returns, and fields already written to product before the failure keep their new values.
     */
    private void checkAndSave() {
        // This fails only when neither source has a positive id; a cid that is already set wins
        // over categoryId.
        if (categoryId <= 0 && product.getCid() <= 0) {
            Toaster.showMessage(mContext, "请选择商品分类");
	        return;
        }
	    if (product.getCid() <= 0) {
		    product.setCid(categoryId);
	    }
        //条码  必传
        product.setProduct_code(productCodeEdit.getText().toString().trim());
        if (FormatUtils.isEmpty(product.getProduct_code())) {
            Toaster.showMessage(mContext, "请添加商品码");
	        return;
        }

        //品名  必传
        product.setProduct_name(productNameEdit.getText().toString().trim());
        if (FormatUtils.isEmpty(product.getProduct_name())) {
            Toaster.showMessage(mContext, "请添加商品名称");
	        return;
        }

        //销售价格 为空时按0处理 不能为0
        String sell_price = salePriceEdit.getText().toString().trim();
        // Empty input or a lone "." becomes "0". For example, "." has length 1 and contains ".",
        // so it becomes "0" and the check below rejects it.
        if (FormatUtils.isEmpty(sell_price) || (sell_price.contains(".") && sell_price.length() == 1)) {
            sell_price = "0";
        }
        product.setSale_price(sell_price);
        // The check compares text with "0" exactly, so only the text "0" is rejected here.
        if ("0".equals(product.getSale_price())) {
            Toaster.showMessage(mContext, "销售价不能为0");
	        return;
        }
	    //填的联营商家毛利
	    if(product.getIs_pool()==1){
		    String pool_profit = poolProfitEdit.getText().toString().trim();
		    if (FormatUtils.isEmpty(pool_profit) || (pool_profit.contains(".") && pool_profit.length() == 1)) {
			    pool_profit = "0";
		    }
		    product.setPool_profit(pool_profit);

	    }

        //成本价格非必填 默认0
        String buying_price = stockPriceEdit.getText().toString().trim();
        if (FormatUtils.isEmpty(buying_price) || (buying_price.contains(".") && buying_price.length() == 1)) {
            buying_price = "0";
        }
        product.setBuying_price(buying_price);

        //会员价
	    String vipPrice = vipPriceEdit.getText().toString().trim();
	    if (FormatUtils.isEmpty(vipPrice) || (vipPrice.contains(".") && vipPrice.length() == 1)) {
		    vipPrice = "0";
	    }
	    product.setVip_price(vipPrice);


        //保质期
        if (FormatUtils.isEmpty(qualityDaysEdit.getText().toString().trim())){
            product.setQuality_days("0");
        }else {
            product.setQuality_days(qualityDaysEdit.getText().toString().trim());
        }

        //销售单位
	    product.setSale_unit(standardEdit.getText().toString().trim());

        // Only edit mode sets operateType, to 1; add mode leaves it as it was on product.
        if (editMode) { //修改操作  1修改
	        product.setOperateType(1);
        }

        //有图片时先上传图片
        if (picAdapter.getCount() != 0) {
            ImageUploader.getInstance().uploadImages(mContext, picAdapter.getBeanList(),
                    new ImageUploader.UploadCallback() {
                        @Override
                        public void onUploaded(ArrayList<NObj_ProductPic> pic) {
                            product.setPicList(pic);
                            uploadProduct();
                        }
                    });
        } else {
            uploadProduct();
        }
    }

    /**
     * Posts the whole product. The server's Integer reply is treated as the product id, and on
     * success the screen returns the product to its caller and closes.
     */
    private void uploadProduct() {
        DJ_API.instance().post(mContext, "business/saveOrModifyProductInfo",
                product,
                Integer.class,
                new VolleyFactory.BaseRequest() {

                    @Override
                    public void requestSucceed(int code, Object response) {
		                Integer productId=(Integer)response;
		                onProductSaved(code, productId);
                    }

		                        public void onProductSaved(int code, Integer productId) {
                        // In edit mode the result code is set to 1 here and then set again with
                        // the intent below.
                        if (editMode) {
                            Toaster.showMessage(mContext, "修改成功");
                            ProductAddAct2.this.setResult(1);
                        } else {
	                        // A new product gets the server id and a last buying price equal to
	                        // its buying price, then is added to the local product search so it
	                        // can be found without reloading.
	                        product.setId(productId);
	                        product.setLast_buying_price(product.getBuying_price());
	                        //同步添加到本地商品搜索
			                ProductSearcher.getInstance().addProduct(product);
                            Toaster.showMessage(mContext, "添加成功");
                        }
                        Intent i = new Intent();
                        i.putExtra("code", product.getProduct_code());
		                // The id is set again in both modes, so the returned product carries the
		                // server's id even when editing.
		                product.setId(productId);
		                i.putExtra(NObj_ProductApp.class.getName(), product);
                        // Edit mode returns result code 1, and add mode returns RESULT_OK. Both
                        // return the product code under "code" and the product under its class
                        // name.
                        ProductAddAct2.this.setResult(editMode ? 1 : RESULT_OK, i);
                        ProductAddAct2.this.finish();
                    }

                    @Override
                    public void requestFailed(int code, String error) {

                    }
                }, true);
    }
}
