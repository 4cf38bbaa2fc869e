/*
 * Runs the tablet checkout screen, which adds a category grid and a product grid beside the
 * barcode cart. Categories with no parent are read from the category cache into the left grid.
 * Selecting one fills the product grid with cached products of that category and of its direct
 * subcategories, and tapping a product hands it to PosCommFunc. Cart clicks, activity results and
 * the cart summary all go to the PosCommFunc built at the end of initView. The refresh label
 * rebuilds both grids from the caches.
 */
package com.melvevo.employee.function.pos;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_Product;
import com.melvevo.employee.comm.bean.NObj_ProductCate;
import com.melvevo.employee.data.CacheMgrProduct;
import com.melvevo.employee.data.CacheMgrProductCate;
import com.melvevo.employee.function.MainAct;
import com.melvevo.employee.function.pos.adapter.MPosAdapter;
import com.melvevo.util.ExitConfirm;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.ui.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MPosActPad extends BaseFrgAct implements MPosListener{

    private ListView lv_product;
    private LinearLayout ll_search;
    private TextView tv_store_name, tv_search, tv_refresh;
    private EditText et_code;
    private ImageButton ib_code_scan, ib_code_cat;
    private Button btn_commit, btn_nobarcode;

    private ImageView iv_print_test;

    private PosCommFunc mPosCommFunc = null;

    private MPosAdapter mPosAdapter = null;

    private GridView gv_cat;
    private GridView gv_product;

    private CategoryAdapter mCatAdapter;
    private CategoryProductAdapter mProAdapter = null;

    @Override
    protected void initView() {
        // Created before PosCommFunc, which takes it at the end of initView.
        mPosAdapter = new MPosAdapter(this, this);

        et_code = (EditText) findViewById(R.id.et_code);
        ib_code_scan = (ImageButton) findViewById(R.id.ib_code_scan);
        ib_code_cat = (ImageButton) findViewById(R.id.ib_code_cat);
        ib_code_cat.setVisibility(View.VISIBLE);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_nobarcode = (Button) findViewById(R.id.btn_nobarcode);
        lv_product = (ListView) findViewById(R.id.lv_product);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        tv_search = (TextView) findViewById(R.id.tv_search);
        iv_print_test = (ImageView) findViewById(R.id.iv_print_test);

        gv_cat = (GridView) findViewById(R.id.gv_cat);
        gv_product = (GridView) findViewById(R.id.gv_product);

        // Changes only the soft keyboard to numeric, not the field's key listener.
        et_code.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        btn_commit.setOnClickListener(this);
        btn_nobarcode.setOnClickListener(this);
        ib_code_scan.setOnClickListener(this);
        ib_code_cat.setOnClickListener(this);
        iv_print_test.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_refresh.setOnClickListener(this);
        findViewById(R.id.iv_select_vip).setOnClickListener(this);
        findViewById(R.id.iv_clear).setOnClickListener(this);
        findViewById(R.id.ib_code_scan_gun).setOnClickListener(this);
        findViewById(R.id.ib_showBottomBar).setOnClickListener(this);

        lv_product.setAdapter(mPosAdapter);

        mCatAdapter = new CategoryAdapter(this);
        gv_cat.setAdapter(mCatAdapter);
        gv_cat.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //选中某分类后，查询属于此分类及其子分类的产品
                initAllProducts();
                // initAllProducts first reloads the current selection, so tapping the selected
                // category refreshes its products from the cache. A different position then
                // replaces the list and moves the highlight.
                if (mCatAdapter.getSelectIndex() != position) {
                    loadProductByCat(position);
                    mCatAdapter.setSelectIndex(position);
                    mCatAdapter.notifyDataSetChanged();
                }
            }
        });

        //分类下产品信息
        mProAdapter = new CategoryProductAdapter(this);
        gv_product.setAdapter(mProAdapter);
        gv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //直接添加到购物列表中
                NObj_Product p = mProAdapter.getItem(position);
                // Hands the tapped product and its product_code to PosCommFunc; nothing is added
                // to the cart here.
                mPosCommFunc.procSelectedProduct(p, p.product_code);
            }
        });

        et_code.setFocusable(true);

        ib_code_scan.setFocusable(false);
        ib_code_cat.setFocusable(false);
        tv_search.setFocusable(false);
        tv_store_name.setFocusable(false);
        btn_commit.setFocusable(false);
        lv_product.setFocusable(false);
        // The grids are kept unfocusable too, so key input stays in the code field.
        gv_product.setFocusable(false);
        gv_cat.setFocusable(false);
        // Built last, after every view it receives has been found; mPosCommFunc is null before
        // this line.
        mPosCommFunc = new PosCommFunc(this, mPosAdapter, et_code, btn_commit, tv_search);
    }

    @Override
    protected int initViewId() {
        return R.layout.act_pos_pad;
    }

    @Override
    protected void initData() {
        tv_store_name.setText(MyApp.getCurrentUser().curStore().store_name);
        // Loads the top-level categories and the first one's products.
        initAllCates();
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_showBottomBar) {
            MainAct.toggleTabGroup();
        } else if (v.getId() == R.id.tv_refresh) {
            refreshCateAndProduct();
        } else {
            mPosCommFunc.onClick(v);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPosAdapter.notifyDataSetChanged();
        summaryCart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPosCommFunc.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
        return ExitConfirm.handleBackKey(this, pKeyCode, pEvent);
    }

    /**
     * Scans every cached product and keeps those whose cid equals pCateId, in cache order; an id
     * with no products gives an empty list.
     */
    private List<NObj_Product> queryProductListByCate(int pCateId) {
        ArrayList<NObj_Product> productlist = new ArrayList<>();
        List<NObj_Product> alllist = CacheMgrProduct.instance().getAllProducts();
        for (NObj_Product o : alllist) {
            if (pCateId == o.cid) {
                productlist.add(o);
            }
        }
        return productlist;
    }

    /**
     * Returns only the direct children of pid; nothing recurses, so grandchildren are not
     * included.
     */
    private List<NObj_ProductCate> querySubCate(int pid) {
        List<NObj_ProductCate> catelist = new ArrayList<NObj_ProductCate>();
        List<NObj_ProductCate> alllist =
                CacheMgrProductCate.instance().GetAllProductCateList();
        for (NObj_ProductCate o : alllist) {
            if (pid == o.pid) {
                catelist.add(o);
            }
        }
        return catelist;
    }

    /**
     * Products of the category itself come first, then those of each direct subcategory in cache
     * order. For example, category 5 with children 7 and 9 lists products with cid 5, then 7, then
     * 9, while products under a child of 7 are left out. The new list replaces the grid's data.
     */
    private void loadProductByCat(int pos) {
        ArrayList<NObj_Product> productlist = new ArrayList<>();

        NObj_ProductCate cate = mCatAdapter.getItem(pos);
        int cid = cate.id;
        List<NObj_ProductCate> subcatelist = querySubCate(cid);
        productlist.addAll(queryProductListByCate(cid));
        for (NObj_ProductCate subcate : subcatelist) {
            List<NObj_Product> sublist = queryProductListByCate(subcate.id);
            productlist.addAll(sublist);
        }
        mProAdapter.setData(productlist);
    }

    /**
     * selectIndex starts at -1, so nothing loads until a category has been selected.
     */
    private void initAllProducts() {
        int pos = mCatAdapter.getSelectIndex();
        if (pos >= 0) {
            loadProductByCat(pos);
        }
    }

    private void initAllCates() {
        refreshCateAndProduct();
    }

    /**
     * Rebuilds the category list from scratch on each call. Categories with pid above zero count
     * as subcategories and are skipped, so only those with pid 0 or below are shown.
     */
    private void refreshCateAndProduct() {
        List<NObj_ProductCate> firstlist_read = new ArrayList<>();
        List<NObj_ProductCate> cates =
                CacheMgrProductCate.instance().GetAllProductCateList();
        for (NObj_ProductCate cate : cates) {
            if (cate.pid > 0) {//去除子分类
                continue;
            }
            firstlist_read.add(cate);
        }
        // With no top-level category the toast is shown, and the grids keep whatever they held
        // before, selection included.
        if (firstlist_read.size() <= 0) {
            Toaster.showMessage(this, "数据初始化失败，请等待1分钟后点击右上方的刷新按钮！");
            return;
        }
        // The selection is reset to the first category, and the data is set before
        // initAllProducts, because loadProductByCat looks up the category at that position in this
        // adapter.
        mCatAdapter.setSelectIndex(0);
        // firstlist_read is created as an ArrayList, so the cast holds.
        mCatAdapter.setData((ArrayList<NObj_ProductCate>) firstlist_read);
        initAllProducts();
    }

    @Override
    public void summaryCart() {
        mPosCommFunc.summaryCart();
    }

    /**
     * Left grid of top-level categories; selectIndex marks the highlighted one, and -1 means none.
     */
    private class CategoryAdapter extends BaseListAdapter<NObj_ProductCate> {

        public CategoryAdapter(Context context) {
            super(context);
        }

        private int selectIndex = -1;

        public int getSelectIndex() {
            return selectIndex;
        }

        public void setSelectIndex(int selectIndex) {
            this.selectIndex = selectIndex;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.goods_category_first_item, null);
                holder.gcfi_ll_layout = (LinearLayout) convertView
                        .findViewById(R.id.gcfi_ll_layout);
                holder.gcfi_tv_name = (TextView) convertView
                        .findViewById(R.id.gcfi_tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Both branches set the colours because a recycled row may still carry the highlight
            // of another position.
            if (selectIndex == position) {
                // init color
                holder.gcfi_ll_layout.setBackgroundColor(mContext
                        .getResources().getColor(R.color.white));
                holder.gcfi_tv_name.setTextColor(mContext.getResources()
                        .getColor(R.color.common_blue));

            } else {
                // init color
                holder.gcfi_ll_layout.setBackgroundColor(mContext
                        .getResources().getColor(R.color.bg));
                holder.gcfi_tv_name.setTextColor(mContext.getResources()
                        .getColor(R.color.color_text));
            }
            holder.gcfi_tv_name.setText(getItem(position).getCateName());

            return convertView;
        }

        private class ViewHolder {
            TextView gcfi_tv_name;
            LinearLayout gcfi_ll_layout;
        }

    }

    /**
     * Right grid holding the products of the selected category.
     */
    private class CategoryProductAdapter extends BaseListAdapter<NObj_Product> {

        public CategoryProductAdapter(Context context) {
            super(context);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_pad_pos_product, null);
                holder.tv_pro_name = (TextView) convertView.findViewById(R.id.tv_pro_name);
                holder.tv_sale_price = (TextView) convertView.findViewById(R.id.tv_sale_price);
                holder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            NObj_Product gfi = getItem(position);

            // A null URL passes null, which clears any image left on a recycled cell.
            holder.iv_img.setImageURI(gfi.default_pic_url == null ? null : Uri.parse(gfi.default_pic_url));
            holder.tv_pro_name.setText(gfi.product_name);
            // sale_price is divided by 100 before formatting, so 1250 becomes 12.5.
            holder.tv_sale_price.setText(FormatUtils.formatCurrency(gfi.sale_price / 100.00d));
            return convertView;
        }

        private class ViewHolder {
            TextView tv_pro_name, tv_sale_price;
            ImageView iv_img;
        }
    }
}
