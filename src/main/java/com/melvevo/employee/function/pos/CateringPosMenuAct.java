/*
 * Lets a waiter build a cart of dishes for the current table and post it as an order. Root
 * categories from the local category cache fill the left list, and picking one shows the cached
 * products of that category and of its direct subcategories. Each tap on a dish's add icon grows
 * ProductExts, the cart that the summary line, the view-order dialog and ordering all read. Adding
 * a dish and ordering both go through the table order held by CateringDataMgr, so that order must
 * be set before this screen is used. Ordering appends the cart to that order's dish_list and posts
 * the whole table order.
 */
package com.melvevo.employee.function.pos;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.ui.BaseListAdapter;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_PageProductPos;
import com.melvevo.employee.comm.bean.NObj_Product;
import com.melvevo.employee.comm.bean.NObj_ProductCate;
import com.melvevo.employee.comm.bean.NObj_ProductEx;
import com.melvevo.employee.comm.bean.business.ProductQueryReq;
import com.melvevo.employee.comm.bean.catering.ObjAreaTableOrder;
import com.melvevo.employee.comm.dialog.ConfirmDialog;
import com.melvevo.employee.data.CacheMgrProduct;
import com.melvevo.employee.data.CacheMgrProductCate;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 正在点菜
 */
public class CateringPosMenuAct extends BaseFrgAct {
    // 选菜控件
    private ListView lv_cat, lv_product;
    // 已点菜品总汇、查看订单
    private Button btn_view;
    // 已点菜品汇总:共X个菜，合计￥XXX
    private TextView tv_summary;
    // 全部分类列表
    private List<NObj_ProductCate> mAllCates = new ArrayList<NObj_ProductCate>();
    // 一级分类列表
    private List<NObj_ProductCate> mRootCates = new ArrayList<NObj_ProductCate>();
    // 商品列表
    private List<NObj_Product> mAllProducts = null;
    // 分类适配器
    private CategoryAdapter mCatAdapter = null;
    // 商品适配器
    private CategoryProductAdapter mProAdapter = null;
    // 已购商品列表
    public List<NObj_ProductEx> ProductExts = new ArrayList<NObj_ProductEx>();

    /**
     * Kept in a field so the dialog's onFinish callback can dismiss this same dialog once the cart
     * has become empty.
     */
    CateringPosViewOrderDialog dlg = null;

    @Override
    protected void initView() {
        initTitle(true, "正在点菜", "下单");

        btn_view    = (Button) findViewById(R.id.btn_view);
        tv_summary  = (TextView) findViewById(R.id.tv_summary);
        lv_cat      = (ListView) findViewById(R.id.lv_cat);
        lv_product  = (ListView) findViewById(R.id.lv_product);

        btn_view.setOnClickListener(this);
        // The title's right text acts as the order button and reaches the same confirmation as the
        // dialog's commit action.
        tv_title_right.setOnClickListener(this);

        mCatAdapter = new CategoryAdapter(CateringPosMenuAct.this);
        lv_cat.setAdapter(mCatAdapter);
        lv_cat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Retried on every category tap, so products still load if the product cache was
                // empty when the categories were set; once mAllProducts is set it returns at once.
                initAllProducts();
                // Tapping the category that is already selected does nothing, so the product list
                // is only rebuilt when the selection changes.
                if (mCatAdapter.getSelectIndex() != position) {
                    loadProductByCat(position);
                    mCatAdapter.setSelectIndex(position);
                    mCatAdapter.notifyDataSetChanged();
                }
            }
        });

        mProAdapter = new CategoryProductAdapter(CateringPosMenuAct.this);
        lv_product.setAdapter(mProAdapter);

        // Runs before any dish is added, so the summary line starts with zero dishes and a zero
        // total.
        summary();
    }

    @Override
    protected void initData() {
        // Categories come from the local cache; that call also loads products and fills the list
        // for the first category.
        initAllCates();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title_right:
                // An empty cart stops here with a message, both for ordering and for viewing the
                // order.
                if (ProductExts.size()<=0){
                    Toaster.showMessage(CateringPosMenuAct.this, "您还没有点单");
                    return;
                }
                askAndCommit();
                break;

            case R.id.btn_view:
                if (ProductExts.size()<=0){
                    Toaster.showMessage(CateringPosMenuAct.this, "您还没有点单");
                    return;
                }
               // The dialog gets ProductExts; after it finishes, the cart size is read again and
               // the summary is refreshed.
               dlg = new CateringPosViewOrderDialog(CateringPosMenuAct.this, ProductExts, new CateringPosViewOrderDialog.OnFinishListener() {
                   @Override
                   public void onFinish() {
                       if (ProductExts.size()<=0 && dlg != null){
                           dlg.dismiss();
                       }
                       summary();
                   }

                   @Override
                   public void onCommit() {
                       // Ordering from inside the dialog goes through the same confirmation as the
                       // title button.
                       askAndCommit();
                   }
               });
                dlg.show();
                break;
        }
    }

    private void askAndCommit() {
        // Checked again here because the dialog's commit callback reaches this method without the
        // onClick guard.
        if (ProductExts.size() <= 0){
            Toaster.showMessage(mContext, "请先添加菜品！");
            return;
        }
        // Only the OK button posts the order; cancel leaves the cart unchanged.
        ConfirmDialog d = new ConfirmDialog(CateringPosMenuAct.this, "下单确认",
                "您确认要下单吗？",
                "下单", new BaseFragmentDialog.DialogListener() {
            @Override
            public void onOkClick() {
                //立即下单
                saveNewOrder();
            }

            @Override
            public void onCancelClick() {

            }
        });
        d.show();
    }

    @Override
    protected void onResume(){
        super.onResume();

        // Refreshes the summary when the screen comes back into view, so totals match the cart
        // even if it changed while the screen was hidden.
        summary();//返回 刷新
    }

    @Override
    protected int initViewId() {
        return R.layout.act_catering_pos_menu;
    }

    /**
     * 添加菜品 到购物车
     * 购物车：已点菜品总汇
     */
    public void _addToCart(NObj_Product model){
        /*已点菜品列表*/
        for (NObj_ProductEx ex : ProductExts) {
            // Dishes are matched by product id, so tapping the same dish three times leaves one
            // cart line with BuyAmount 3 instead of three lines.
            if (model.id == ex.Product.id) {
                //存在商品  数量+1
                ex.BuyAmount += 1;
                summary();
                return;
            }
        }
        //不存在商品
        NObj_ProductEx ex = NObj_ProductEx.CreateObj();
        // A new cart line starts with quantity 1 at the product's sale price, not as a score item
        // and not discounted.
        ex.Product = model;
        ex.BuyAmount = 1;
        ex.is_score = 0;
        ex.RealPrice = model.sale_price;
        // The VIP price is used only when the current table order has a VIP and its rt_order has
        // locatIsUseVipPrice set; otherwise the sale price stays.
        if(CateringDataMgr.instance().getCurrentTableOrder().getVip() != null){

            if(CateringDataMgr.instance().getCurrentTableOrder().rt_order.locatIsUseVipPrice){
                ex.RealPrice = CartMgr.GetVipPrice(model, CateringDataMgr.instance().getCurrentTableOrder().getVip().vip_level);
            }else{
                ex.RealPrice = model.sale_price;
            }
        }
        ex.Discounted = false;//折扣
        ex.SN = "";
        // The logged-in user is recorded as the employee who took this dish.
        ex.GuideEmpId = MyApp.getCurrentUser().id;
        ex.GuideEmpName = MyApp.getCurrentUser().uname;
        //初始化新菜品状态
        ex.c_status = 1;//1:做菜中
        ex.c_status_desc = "做菜中";

        ProductExts.add(ex);
        summary();
    }

    /*总汇*/
    public void summary() {
        // Adds up BuyAmount and getTotalPrice of every cart line; for example, lines with amounts
        // 2 and 1 show a count of 3 and the sum of both line totals.
        BigDecimal total = new BigDecimal(0);
        double count = 0;
        for (NObj_ProductEx ex : ProductExts) {
            count += ex.BuyAmount;
            total = total.add(ex.getTotalPrice());
        }
        tv_summary.setText("共 " + count + "个菜" + "，合计 ￥" + total.toString());
    }

    /*在线*/
    private void initAllCatesOnline() {
        // Server variant of initAllCates: it posts to queryAllProductCls and applies the same root
        // filtering to the returned list.
        DJ_API.instance().postList(mContext, "business/queryAllProductCls",
                new Object(), NObj_ProductCate.class,
                new VolleyFactory.BaseRequest<List<NObj_ProductCate>>() {
            @Override
            public void requestSucceed(int requestCode, List<NObj_ProductCate> data) {
                // A null or empty reply leaves the current category lists as they were.
                if (data != null && data.size() > 0) {
                    mRootCates.clear();
                    mAllCates = data;
                    for (NObj_ProductCate item : data) {
                        // A category with pid above 0 has a parent and is skipped; only categories
                        // with pid 0 or less become rows in the left list.
                        if (item.pid > 0) continue;

                        mRootCates.add(item);
                    }
                    // Index 0 is selected before the products load, so the first root category is
                    // highlighted and its products are shown.
                    mCatAdapter.setSelectIndex(0);
                    mCatAdapter.setData((ArrayList) mRootCates);

                    // use default cate
                    initAllProducts();
                }
            }

            @Override
            public void requestFailed(int requestCode, String message) {
            }
        }, true);
    }

    /*本地*/
    private void initAllCates() {
        // With an empty cache nothing is filled, the selection stays at -1 and no product list is
        // built.
        if (CacheMgrProductCate.instance().GetAllProductCateList().size() <= 0) return;
        mRootCates.clear();
        mAllCates = CacheMgrProductCate.instance().GetAllProductCateList();
        for (NObj_ProductCate item : mAllCates) {
            if (item.pid > 0) continue;

            mRootCates.add(item);
        }
        mCatAdapter.setSelectIndex(0);
        mCatAdapter.setData((ArrayList) mRootCates);

        // use default cate
        initAllProducts();
    }

    /**
     * Needs mAllProducts loaded and index valid in mRootCates. Only one level of subcategories is
     * searched: for root 5 with subcategories 7 and 8, it lists products with cid 5, then 7, then
     * 8.
     */
    private void loadProductByCat(int index){
        if (mAllProducts == null) {
            return;
        }
        //分类下 商品列表
        ArrayList<NObj_Product> products = new ArrayList<NObj_Product>();
        int cateId = mRootCates.get(index).id;
        //根据一级分类 查询二级分类
        List<NObj_ProductCate> subCates = querySubCate(cateId);

        products.addAll(queryProductListByCate(cateId));//一级

        for (NObj_ProductCate item : subCates) {    //二级 品类
            products.addAll(queryProductListByCate(item.id));//二级
        }
        mProAdapter.setData(products);
    }

    /**
     * A linear scan of every category for those whose pid equals the given id.
     */
    private List<NObj_ProductCate> querySubCate(int parentCateId) {
        List<NObj_ProductCate> cates = new ArrayList<>();
        for (NObj_ProductCate item : mAllCates) {
            if (parentCateId == item.pid) {
                cates.add(item);
            }
        }
        return cates;
    }

    /**
     * A linear scan of every loaded product for those whose cid equals the given category id.
     */
    private List<NObj_Product> queryProductListByCate(int cateId) {
        List<NObj_Product> products = new ArrayList<>();

        for (NObj_Product item : mAllProducts) {
            if (cateId == item.cid) {
                products.add(item);
            }
        }
        return products;
    }

    /*在线*/
    private void initAllProductsOnline() {
        // Fetches only once; pageSize 10240 asks for the whole product list in a single page with
        // no category or text filter.
        if (mAllProducts != null) return;

        ProductQueryReq info = new ProductQueryReq();
        info.pageNo = pageNo;
        info.pageSize = 10240;//记录数
        info.queryVal = "";
        info.cid = 0;
        info.sid = MyApp.getCurrentUser().sid;
        DJ_API.instance().post(mContext, "business/queryProductInfoPagePos", info, NObj_PageProductPos.class,
                new VolleyFactory.BaseRequest<NObj_PageProductPos>() {
            @Override
            public void requestSucceed(int requestCode, NObj_PageProductPos data) {
                if (data != null) {
                    mAllProducts = data.getProductList();
                    // If the categories are already set by the time the products arrive, the
                    // selected category's products are shown at once.
                    int index = mCatAdapter.getSelectIndex();
                    if (index >= 0){
                        loadProductByCat(index);
                    }
                }
            }

            @Override
            public void requestFailed(int requestCode, String message) {
            }
        }, true);
    }

    private void initAllProducts(){
        // The cached product list is loaded only once for the life of this screen.
        if (mAllProducts != null) return;

       mAllProducts = CacheMgrProduct.instance().getAllProducts();
        // If the cache has no products, mAllProducts stays null, so the next category tap tries
        // again.
        if (mAllProducts == null) return;
        int index = mCatAdapter.getSelectIndex();
        if (index >= 0){
            loadProductByCat(index);
        }
    }

    /**
     * The cart is appended onto the shared table order's dish_list and the whole table order is
     * posted. The dish_list is filled before the request is sent, and a failed request takes
     * these dishes out of the shared order again.
     */
    private void saveNewOrder() {
        //下单
        if(CateringDataMgr.instance().getCurrentTableOrder().rt_order == null){
            // A missing rt_order is created so the cart has a dish_list to join.
            CateringDataMgr.instance().getCurrentTableOrder().rt_order = new ObjAreaTableOrder();
        }
        if(CateringDataMgr.instance().getCurrentTableOrder().rt_order.dish_list==null){
            CateringDataMgr.instance().getCurrentTableOrder().rt_order.dish_list = new ArrayList<NObj_ProductEx>();
        }
        //已点菜品 提交字段
        final List<NObj_ProductEx> dishList = CateringDataMgr.instance().getCurrentTableOrder().rt_order.dish_list;
        // Marks where this cart starts in dish_list; with 3 dishes already ordered and 2 in the
        // cart, a failure clears subList(3, 5) and leaves the first 3 alone.
        final int oldSize = dishList.size();
        dishList.addAll(ProductExts);
        DJ_API.instance().post(mContext, "catering/saveOrder", CateringDataMgr.instance().getCurrentTableOrder(), String.class,
                new VolleyFactory.BaseRequest<String>() {
            @Override
            public void requestSucceed(int requestCode, String data) {
                Toaster.showMessage(mContext, "下单成功！");

                // On success the screen closes; the cart lives only in this activity and is not
                // kept.
                finish();
            }

            @Override
            public void requestFailed(int requestCode, String message) {
                // Removes only the dishes appended above, so the shared order's dish_list is back
                // to what it held before this attempt.
                dishList.subList(oldSize, dishList.size()).clear();
                Toaster.showMessage(mContext, "下单失败！");
            }
        }, true);
    }

    /**
     * Binds products to rows showing picture, name and price, with an add icon that puts the row's
     * product into the cart.
     */
    private class CategoryProductAdapter extends BaseListAdapter<NObj_Product> {
        public CategoryProductAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // A row view is inflated only when there is none to reuse; a reused view gets its
                // holder back from the tag.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_catering_pos_dish, null);
                viewHolder.tv_dish_name = (TextView) convertView.findViewById(R.id.tv_dish_name);
                viewHolder.tv_sale_price = (TextView) convertView.findViewById(R.id.tv_sale_price);
                viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                viewHolder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            NObj_Product item = getItem(position);
            // A null picture URL clears the image, so a reused row does not keep the previous
            // dish's picture.
            viewHolder.iv_img.setImageURI(item.default_pic_url == null ? null : Uri.parse(item.default_pic_url));
            viewHolder.tv_dish_name.setText(item.product_name);
            // sale_price is divided by 100 before formatting, so a stored 1250 is shown as 12.5 in
            // currency form.
            double price = item.sale_price / 100.0;
            viewHolder.tv_sale_price.setText(FormatUtils.formatCurrency(price));

            // 点击，加入购物车
            viewHolder.iv_add.setTag(item);
            // The listener reads the product from the view's tag, which is reset on every bind, so
            // a reused row adds its current dish.
            viewHolder.iv_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NObj_Product model = (NObj_Product)v.getTag();
                    _addToCart(model);
                }
            });

            return convertView;
        }

        private class ViewHolder {
            TextView  tv_dish_name, tv_sale_price;
            ImageView iv_img, iv_add;
        }
    }

    private class CategoryAdapter extends BaseListAdapter<NObj_ProductCate> {
        /**
         * -1 means no category is selected; getView highlights only the row at this index.
         */
        private int selectIndex = -1;
        public CategoryAdapter(Context context) {
            super(context);
        }
        public int getSelectIndex(){
            return this.selectIndex;
        }
        public void setSelectIndex(int idx){
            this.selectIndex = idx;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_category_first_item, null);
                viewHolder.gcfi_ll_layout = (LinearLayout) convertView.findViewById(R.id.gcfi_ll_layout);
                viewHolder.gcfi_tv_name = (TextView) convertView.findViewById(R.id.gcfi_tv_name);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            //选中
            if (selectIndex == position){
                // The selected row gets a white background and blue text; every other row is reset
                // to the default colours, since rows are reused.
                viewHolder.gcfi_ll_layout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                viewHolder.gcfi_tv_name.setTextColor(mContext.getResources().getColor(R.color.common_blue));
            } else {
                viewHolder.gcfi_ll_layout.setBackgroundColor(mContext.getResources().getColor(R.color.bg));
                viewHolder.gcfi_tv_name.setTextColor(mContext.getResources().getColor(R.color.color_text));
            }

            NObj_ProductCate item = getItem(position);
            viewHolder.gcfi_tv_name.setText(item.getCateName());

            return convertView;
        }

        private class ViewHolder {
            LinearLayout gcfi_ll_layout;
            TextView gcfi_tv_name;
        }
    }
}
