/*
 * Shows product categories as two linked lists, top-level on the left and subcategories on the
 * right, and lets the user pick a product through the POS search screen. initData creates both
 * adapters and fetches every category once. dealData groups the categories by parent id into
 * firstData and secondData, and the first top-level entry starts selected. Tapping a subcategory
 * or the centre bar opens PosProductSearchAct with request code 1011, passing sid and a category
 * id. A RESULT_OK reply is handed back unchanged to this screen's caller, and the screen then
 * closes.
 */
package com.melvevo.employee.function.pos;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductCate;
import com.melvevo.employee.comm.bean.Obj_ProductCateList;
import com.melvevo.employee.function.business.goodsManage.ProductAddAct2;
import com.melvevo.employee.function.business.goodsManage.adapter.CategoryFirstAdapter;
import com.melvevo.employee.function.business.goodsManage.adapter.CategorySecondAdapter;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PosProductCategoryAct extends BaseFrgAct
{
    private ImageView iv_title_left;
    private ImageView iv_code_scan;
    private LinearLayout ll_center_layout;
    private ListView ag_lv_first;
    private ListView ag_lv_second;
    /**
     * Top-level categories (pid 0) in response order; a row position in the left list indexes this
     * list directly.
     */
    private ArrayList<NObj_ProductCate> firstData = new ArrayList<>();
    /**
     * Subcategories keyed by parent id. dealData puts a list here for every top-level id, so a
     * lookup by a firstData entry's id finds a list.
     */
    private Map<Integer, ArrayList<NObj_ProductCate>> secondData = new HashMap<>();

    private CategorySecondAdapter secondAdapter;
    private CategoryFirstAdapter firstAdapter;
    private RelativeLayout rl_title_layout;
    private LoadingDialog loadingDialog;
    private AddFloatingActionButton iv_add_product;
    /**
     * Forwarded as the sid extra on every search launch; initData overwrites this initial value
     * with the launch extra, which defaults to 0.
     */
    private int sid = -1;

    @Override
    protected void initView()
    {
        rl_title_layout = (RelativeLayout) findViewById(R.id.rl_title_layout);
        iv_title_left = (ImageView) findViewById(R.id.iv_title_left);
        iv_code_scan = (ImageView) findViewById(R.id.iv_code_scan);
        ll_center_layout = (LinearLayout) findViewById(R.id.ll_center_layout);
        ag_lv_first = (ListView) findViewById(R.id.ag_lv_first);
        ag_lv_second = (ListView) findViewById(R.id.ag_lv_second);
        iv_title_left.setOnClickListener(this);

        ll_center_layout.setOnClickListener(this);
        iv_code_scan.setOnClickListener(this);

        ag_lv_first.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Re-tapping the row that is already selected changes nothing, so the right list
                // is not reloaded.
                if (firstAdapter.getSelectedPosition() == position)
                {
                    return;
                }
                // Looks up the tapped category's children by its id and swaps them into the right
                // list before the highlight moves.
                secondAdapter.setData(secondData.get(firstData.get(position).id));
                secondAdapter.notifyDataSetChanged();
                firstAdapter.setSelectedPosition(position);
                firstAdapter.notifyDataSetChanged();
            }
        });
        ag_lv_second.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The right adapter holds the selected parent's children, so position indexes it
                // directly; the child's id becomes the search's cid.
                NObj_ProductCate category = secondAdapter.getData().get(position);
                Intent intent = new Intent(mContext, PosProductSearchAct.class);
                intent.putExtra("sid",sid);
                intent.putExtra("selectMode", PosProductSearchAct.PRODUCT_SEARCH_POS);
                intent.putExtra("cid", category.id);
                startActivityForResult(intent,1011);
            }
        });
        iv_add_product = (AddFloatingActionButton) findViewById(R.id.iv_add_product);
        iv_add_product.setOnClickListener(this);
    }

    @Override
    protected void initData()
    {
        sid = getIntent().getIntExtra("sid",0);
        firstAdapter = new CategoryFirstAdapter(PosProductCategoryAct.this);
        ag_lv_first.setAdapter(firstAdapter);
        secondAdapter = new CategorySecondAdapter(PosProductCategoryAct.this);
        ag_lv_second.setAdapter(secondAdapter);
        rl_title_layout.setVisibility(View.VISIBLE);
        // reqData is called only here, so the appends in dealData start from empty collections.
        reqData();
    }

    /**
     * 布局资源文件
     */
    @Override
    protected int initViewId()
    {
        return R.layout.act_product_category;
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_title_left:
                this.finish();
                break;
            case R.id.ll_center_layout:
                Intent intent = new Intent(mContext, PosProductSearchAct.class);
                intent.putExtra("sid",sid);
                intent.putExtra("selectMode", PosProductSearchAct.PRODUCT_SEARCH_POS);
                // Unlike a subcategory tap this sends cid 0, so the search screen opens the
                // keyboard instead of clearing focus.
                intent.putExtra("cid", 0);
                startActivityForResult(intent,1011);
                break;
            case R.id.iv_code_scan:
                break;
            // A can_add_product of 0 leaves the tap without effect; any other value opens the
            // product form.
            case R.id.iv_add_product:
                //权限判断
                if (MyApp.getCurrentUser().can_add_product != 0)
                {
                    Intent addProductIntent = new Intent(mContext, ProductAddAct2.class);
                    startActivity(addProductIntent);
                }
                break;
        }
    }

    private void reqData()
    {

        // Posts an empty object body to fetch all categories at once. A failed call leaves both
        // lists empty.
        DJ_API.instance().post(mContext, "business/queryAllProductCls", new Object(), Obj_ProductCateList.class, new VolleyFactory.BaseRequest<Obj_ProductCateList>()
        {

            @Override
            public void requestSucceed(int requestFlag, Obj_ProductCateList result)
            {

                // A null or empty response is ignored.
                if (result != null)
                {
                    if (result.size() > 0)
                    {

                        dealCategoryData(result);
                    }

                }
            }

            @Override
            public void requestFailed(int requeseFlag, String failedMsg)
            {

            }
        }, true);
    }

    /**
     * Fills the collections, then selects row 0 and shows its children, so the right list starts
     * on the first top-level category.
     */
    private void dealCategoryData(ArrayList<NObj_ProductCate> results)
    {
        if (results != null && results.size() > 0)
        {
            dealData(results);
            firstAdapter.setSelectedPosition(0);
            firstAdapter.setData(firstData);
            secondAdapter.setData(secondData.get(firstData.get(0).id));
        }


    }

    private void dealData(List<NObj_ProductCate> results)
    {
        // For example [A(id 5, pid 0), B(id 7, pid 5), C(id 8, pid 9)] yields firstData [A] and
        // secondData {5:[B], 9:[C]}. C is not shown unless a top-level category with id 9 arrives.
        for (NObj_ProductCate category : results)
        {
            if (category.pid == 0)
            {
                firstData.add(category);
                if (!secondData.containsKey(category.id))
                {
                    secondData.put(category.id, new ArrayList<NObj_ProductCate>());
                }
            }
            else
            {
                if (!secondData.containsKey(category.pid))
                {
                    // A child that arrives before its parent gets a placeholder list. When the
                    // parent shows up later, it keeps that list and the children already
                    // gathered.
                    secondData.put(category.pid, new ArrayList<NObj_ProductCate>());
                }
            }
            // For a child, the branch above guarantees the key, so the child is appended to its
            // parent's list.
            if (secondData.containsKey(category.pid))
            {
                secondData.get(category.pid).add(category);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the search is forwarded. A cancelled search keeps this screen open
        // so that another category can be chosen.
        if (requestCode == 1011 && resultCode == RESULT_OK)
        {
            setResult(RESULT_OK, data);
            this.finish();
        }

    }
}
