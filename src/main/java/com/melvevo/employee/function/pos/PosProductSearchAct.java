/*
 * Lists products page by page from business/queryProductInfoPagePos, filtered by a category id, a
 * typed name and the sid extra. In POS select mode it returns the tapped product to the caller.
 * The launch extras set selectMode, cid and sid, and initData runs the first load and wires the
 * keyboard search. pageNo, cid and queryName are shared state: pull-down resets to page 1, pull-up
 * advances one page, and clear() resets all three before any new name or category search. A
 * non-empty name overrides the category in the request.
 */
package com.melvevo.employee.function.pos;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.melvevo.util.KeyboardUtils;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_PageProductPos;
import com.melvevo.employee.comm.bean.NObj_Product;
import com.melvevo.employee.comm.bean.NObj_ProductApp;
import com.melvevo.employee.comm.bean.NObj_ProductCate;
import com.melvevo.employee.comm.bean.business.ProductQueryReq;
import com.melvevo.employee.function.business.goodsManage.ProductAddAct2;
import com.melvevo.employee.function.business.goodsManage.ProductCategoryAct;
import com.melvevo.employee.function.pos.adapter.PosProductListAdapter;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.ClearEditText;
import com.melvevo.widget.dialog.LoadingDialog;
import com.melvevo.widget.refresh.PullToRefreshView;

public class PosProductSearchAct extends BaseFrgAct
{

    private ImageButton ib_title_finish;
    private ClearEditText et_search;
    private TextView tv_search;
    private PullToRefreshView view_refresh;
    private ListView lv_product;
    private LinearLayout ll_no_product;
    private TextView tv_no_product;
    private Button btn_add_product;
    private LoadingDialog loadingDialog;
    /**
     * Empty means no name filter; reqData then sends cid instead.
     */
    private String queryName = ""; // 搜索名称
    /**
     * Starts at 1. Page 1 replaces the list, and later pages are appended to it.
     */
    private int pageNo = 1; // 当前页码
    private int pageSize = 20; // 每页页面最大条数
    AddFloatingActionButton iv_add_product;

    private PosProductListAdapter productListAdapter;
    private int cid = 0;//分类id
    private int sid = 0;//仓库id
    private int selectMode;
    /**
     * The mode in which tapping a product returns it to the caller and back() finishes the screen.
     */
    public final static int PRODUCT_SEARCH_POS    = 0x000009; // 销售--POS机点菜

    private String ComeFrom;


    @Override
    protected int initViewId()
    {
        // Reads the launch extras. initView builds the adapter with selectMode, and reqData sends
        // cid and sid.
        selectMode = getIntent().getIntExtra("selectMode", 0);
        ComeFrom = getIntent().getStringExtra("ComeFrom");
        cid = getIntent().getIntExtra("cid", 0);
        sid = getIntent().getIntExtra("sid", 0);
        return R.layout.act_product_search;

    }


    @Override
    protected void initView()
    {
        ib_title_finish = (ImageButton) findViewById(R.id.ib_title_finish);
        et_search = (ClearEditText) findViewById(R.id.et_search);
        tv_search = (TextView) findViewById(R.id.tv_search);
        view_refresh = (PullToRefreshView) findViewById(R.id.view_refresh);
        lv_product = (ListView) findViewById(R.id.lv_product);
        ll_no_product = (LinearLayout) findViewById(R.id.ll_no_product);
        tv_no_product = (TextView) findViewById(R.id.tv_no_product);
        btn_add_product = (Button) findViewById(R.id.btn_add_product);
        iv_add_product = (AddFloatingActionButton) findViewById(R.id.iv_add_product);

        iv_add_product.setVisibility(View.VISIBLE);
        ib_title_finish.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        btn_add_product.setOnClickListener(this);
        iv_add_product.setOnClickListener(this);

        productListAdapter = new PosProductListAdapter(mContext, selectMode);
        lv_product.setAdapter(productListAdapter);

        view_refresh.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener()
        {

            @Override
            public void onHeaderRefresh(PullToRefreshView view)
            {

                // Pull-down restarts at page 1, so the response replaces the list.
                pageNo = 1;
                reqData(false);
            }
        });
        view_refresh.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener()
        {

            @Override
            public void onFooterRefresh(PullToRefreshView view)
            {

                // With pageNo above 1, the response is appended below the rows already shown.
                ++pageNo;
                reqData(false);
            }
        });

        lv_product.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {

                // Outside POS mode a tap does nothing. In POS mode the product goes back under the
                // "product" extra, which PosProductCategoryAct passes on to its own caller.
                if (selectMode == PRODUCT_SEARCH_POS)
                {
                    NObj_Product product = productListAdapter.getItem(position);
                    Intent intent = new Intent();
                    intent.putExtra("product", product);
                    setResult(RESULT_OK, intent);
                    back();
                }
            }
        });
    }


    @Override
    protected void initData()
    {
        // The first load uses the launch cid. A positive cid means a category was already chosen,
        // so focus is cleared instead of opening the keyboard.
        reqData(false);
        if (cid <= 0)
            KeyboardUtils.toggleKeyboard(et_search, "open");
        else
            et_search.clearFocus();

        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Every editor action runs a name search and is reported as handled.
                return doSearch();
            }
        });
    }

    private boolean doSearch()
    {
        // clear() runs before the text is read, so the category filter and the current rows are
        // dropped even when the text turns out empty and no request is sent.
        clear();
        queryName = et_search.getText().toString().trim();
        if (FormatUtils.isEmpty(queryName))
        {
            return true;
        }

        reqData(true);
        return true;
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.ib_title_finish:
                back();
                break;
            case R.id.iv_add_product:
                //权限判断(商品添加按钮)
                if (MyApp.getCurrentUser().can_add_product != 0)
                {

                    Intent i = new Intent(mContext, ProductAddAct2.class);
                    startActivity(i);
                }
                break;
            case R.id.btn_add_product:
                //权限判断(商品添加按钮)
                if (MyApp.getCurrentUser().can_add_product != 0)
                {

                    Intent intent = new Intent(mContext, ProductAddAct2.class);
                    String name = et_search.getText().toString().trim();
                    // Only digits-only text is passed to the add form as "code". For example
                    // "690123" is sent, while "tea 2" is not.
                    if (!FormatUtils.isEmpty(name) && TextUtils.isDigitsOnly(name))
                    {
                        intent.putExtra("code", name);
                    }
                    intent.putExtra("selectMode", selectMode);
                    startActivityForResult(intent, 0x111);
                }
                break;
            case R.id.tv_search:
                // The label text picks the action: "分类" opens the category picker and "搜索" runs a
                // name search. Any other label does nothing.
                if (!TextUtils.isEmpty(tv_search.getText().toString().trim()))
                {
                    if (tv_search.getText().toString().trim().equals("分类"))
                    {
                        clear();
                        et_search.setText("");
                        Intent intent = new Intent(mContext, ProductCategoryAct.class);
                        // The picker opens in its mode 7, and its reply returns as request 0x106.
                        intent.putExtra("selectMode", 7);
                        intent.putExtra("ComeFrom", ComeFrom);
                        startActivityForResult(intent, 0x106);
                    }
                    else if (tv_search.getText().toString().trim().equals("搜索"))
                    {
                        // An empty box shows a prompt and sends no request; the current list is
                        // left as it is.
                        if (TextUtils.isEmpty(et_search.getText().toString().trim()))
                        {
                            Toaster.showMessage(mContext, "请输入查询条件");
                            return;
                        }

                        clear();
                        queryName = et_search.getText().toString().trim();
                        if (FormatUtils.isEmpty(queryName))
                        {
                            return;
                        }
                        reqData(true);
                    }
                }

                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resuleCode, Intent data)
    {
        super.onActivityResult(requestCode, resuleCode, data);
        // A screen that closes without result data leaves nothing to handle.
        if (data == null)
            return;
        switch (requestCode)
        {
            case 0x106:
                // The picked category is stored under its class name as the key. clear() emptied
                // queryName before the picker opened, so reqData sends this id as cid.
                NObj_ProductCate category = (NObj_ProductCate) data.getSerializableExtra(NObj_ProductCate.class.getName());
                cid = category.id;
                reqData(true);
                break;
            case 0x111:
                NObj_ProductApp product = (NObj_ProductApp) data.getSerializableExtra(NObj_ProductApp.class.getName());
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first press is handled here; held-key repeats fall through. back() finishes
        // only in POS mode, so in other modes the key is consumed and the screen stays.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0))
        {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        KeyboardUtils.hideKeyboard(et_search);
    }

    private void back()
    {
        KeyboardUtils.hideKeyboard(et_search);
        if (selectMode == PRODUCT_SEARCH_POS)
        {
            finish();
        }
    }

    /**
     * 清空数据
     */
    private void clear()
    {
        pageNo = 1; // 页码应重置
        // cid is reset as well, so a later pull-down without a name no longer uses the earlier
        // category.
        cid = 0;
        queryName = "";// 清空搜索名称
        productListAdapter.clearData();// 清空数据
    }

    private void reqData(final boolean isLoading)
    {
        ProductQueryReq req = new ProductQueryReq();
        req.pageNo = pageNo;
        req.pageSize = pageSize;
        req.queryVal = queryName;
        // A name search ignores the category. With cid 12 and queryName "tea" the request sends
        // cid 0 and queryVal "tea"; with an empty name it sends cid 12 and an empty queryVal.
        if (FormatUtils.isEmpty(queryName))
        {
            req.cid = cid;
        }
        else
        {
            req.cid = 0;
        }
        req.sid = sid;

        // isLoading is passed through to the post helper. Searches and the picker reload pass
        // true, while the first load and the pulls pass false.
        DJ_API.instance().post(mContext, "business/queryProductInfoPagePos", req, NObj_PageProductPos.class, new VolleyFactory.BaseRequest<NObj_PageProductPos>()
        {
            @Override
            public void requestSucceed(int requestFlag, NObj_PageProductPos result)
            {
                if (result != null)
                {
                    // An empty first page switches to the "no product" view. This early return
                    // stops both refresh indicators itself before leaving. An empty later page
                    // simply adds nothing.
                    if (result.rows.size() == 0 && pageNo == 1)
                    {
                        ll_no_product.setVisibility(View.VISIBLE);
                        lv_product.setVisibility(View.GONE);
                        btn_add_product.setVisibility(View.GONE);
                        //权限判断(商品添加按钮)
                        if (MyApp.getCurrentUser().can_add_product != 0)
                        {
                            tv_no_product.setText("无此商品，是否新增？");
                            btn_add_product.setVisibility(View.VISIBLE);
                        }
                        view_refresh.onHeaderRefreshComplete();
                        view_refresh.onFooterRefreshComplete();
                        return;
                    }

                    ll_no_product.setVisibility(View.GONE);
                    lv_product.setVisibility(View.VISIBLE);
                    // Page 1 replaces the rows, including those from an earlier search; later
                    // pages are appended.
                    if (pageNo == 1)
                    {
                        productListAdapter.setData(result.rows);
                    }
                    else
                    {
                        productListAdapter.addData(result.rows);
                    }
                }
                // Reached for a non-empty page and for a null result, so both pull indicators stop
                // in either case.
                view_refresh.onHeaderRefreshComplete();
                view_refresh.onFooterRefreshComplete();

            }

            @Override
            public void requestFailed(int requeseFlag, String failedMsg)
            {
                // A failed footer pull steps pageNo back, so the next pull asks for that page
                // again.
                if (pageNo > 1)
                {
                    pageNo--;
                }
                view_refresh.onHeaderRefreshComplete();
                view_refresh.onFooterRefreshComplete();
            }
        }, isLoading);
    }
}
