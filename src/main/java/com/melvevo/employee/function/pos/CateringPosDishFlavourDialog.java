/*
 * Shows a dialog where a dish's flavours are picked from a grid of known flavours, plus one more
 * typed by hand, and returns them as one comma-joined string through OnFinishListener. The known
 * list comes from the CacheMgrCatering cache and is fetched from the server only when that cache
 * is empty. When the dialog opens, any flavour string already on the product is split back into
 * grid selections and typed text. The adapter holds the selection list and repaints each row's
 * background whenever that list is set.
 */
package com.melvevo.employee.function.pos;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductEx;
import com.melvevo.employee.data.CacheMgrCatering;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.ui.BaseListAdapter;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;
import com.melvevo.widget.ClearEditText;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 设置菜品口味的选择框
 * 可以手工输入菜品的口味，也可以选择已有的口味
 * 选中某个口味的时候需要修改GridView的背景色
 */

@SuppressLint("ValidFragment")
public class CateringPosDishFlavourDialog extends BaseFragmentDialog{
    /**
     * The line whose existing flavour string pre-fills the dialog; when it is null, nothing is
     * pre-selected.
     */
    private NObj_ProductEx productEx;
    private GridView gv_flavour;
    private Button btn_close,btn_commit;
    private ClearEditText cet_flavour;
    private OnFinishListener mListener;

    private CateringPosFlavourAdapter mAdapter;

    public CateringPosDishFlavourDialog( Context context,NObj_ProductEx productEx,OnFinishListener mListener) {
        super(context);
        this.productEx = productEx;
        this.mListener = mListener;

    }

    @Override
    protected int initViewId() {
        return R.layout.dialog_catering_dish_flavour;
    }

    @Override
    protected void initView(View view) {
        gv_flavour = (GridView) view.findViewById(R.id.gv_flavour);
        btn_close = (Button) view.findViewById(R.id.btn_close);
        btn_commit = (Button) view.findViewById(R.id.btn_commit);
        cet_flavour = (ClearEditText) view.findViewById(R.id.cet_flavour);
        gv_flavour.setAdapter(mAdapter);
        gv_flavour.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Toggles the tapped flavour in the adapter's list, then passes the list back
                // through setSelectedList so notifyDataSetChanged repaints the highlights.
                ArrayList<String> selectedList = mAdapter.getSelectedList();
                if(selectedList.contains(mAdapter.getItem(position))){
                    selectedList.remove(mAdapter.getItem(position));
                    mAdapter.setSelectedList(selectedList);
                }else{
                    selectedList.add(mAdapter.getItem(position));
                    mAdapter.setSelectedList(selectedList);
                }
            }
        });


    }

    @Override
    protected void initData() {
        mAdapter = new CateringPosFlavourAdapter(mContext );

        gv_flavour.setAdapter(mAdapter);
        // Starts from the cached flavours; the syncFlavourList call at the end of this method may
        // replace them after a server fetch.
        mAdapter.setData((ArrayList<String>) CacheMgrCatering.instance().getFlavourList());
        if(productEx != null && !FormatUtils.isEmpty(productEx.flavour)){//此件菜品有口味信息传递进来
            ArrayList<String> selectedList = new ArrayList<>();
            selectedList.addAll(Arrays.asList(productEx.flavour.split(",")));
            // Only the first token not in the known list goes to the text box, and the loop breaks
            // right after removing it, so the for-each never continues over a modified list. For
            // example, "mild,no onion,extra chili" with only "mild" known puts "no onion" in the
            // box and leaves "extra chili" selected, though it has no grid cell to highlight.
            for(String str:selectedList){
                if(mAdapter.getData().contains(str)) continue;

                cet_flavour.setText(str);
                selectedList.remove(str);
                break;
            }
            mAdapter.setSelectedList(selectedList);
        }

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A typed flavour that matches a known one is refused and the box cleared, so a
                // known flavour can only be chosen from the grid.
                if(!FormatUtils.isEmpty(cet_flavour.getText().toString().trim()) && mAdapter.getData().contains(cet_flavour.getText().toString().trim())){
                    cet_flavour.setText("");
                    Toaster.showMessage(mContext ,"输入的菜品口味已存在，请从列表中选择！");
                    return ;
                }
                //列表中选择的 + 手动输入的
                ArrayList<String> selectedList = mAdapter.getSelectedList();
                StringBuilder sb = new StringBuilder();
                for(String str:selectedList){
                    sb.append(str + ",");
                }
                // Each selected flavour is followed by a comma and the typed text is appended:
                // ["mild","hot"] with nothing typed gives "mild,hot," and the trailing comma is
                // cut below; with "sweet" typed it gives "mild,hot,sweet".
                String result = sb.toString() + cet_flavour.getText().toString().trim();
                // Empty only when nothing is selected and nothing is typed.
                if(FormatUtils.isEmpty(result)){
                    Toaster.showMessage(mContext ,"请选择一种口味或者手工输入");
                    return ;
                }

                //去掉末尾的逗号
                if(result.endsWith(",")) {
                    result = result.substring(0,result.length()-1);
                }
                mListener.onFinish(result);
                dismiss();
            }
        });


        syncFlavourList(false);

    }

    /**
     * 同步口味信息，获取服务器端口味列表，并显示在GridView中
     * @param force  是否强制获取</br>
     *               true，重新获取口味列表，不管当前缓存中是否存在口味列表数据</br>
     *               false，如果缓存中能够找到口味的话，那么就在缓存中直接显示，不需要网络获取了。
     */
    private void syncFlavourList(boolean force) {
        // Fetches when forced or when the cache is empty. A null response or a failed request
        // leaves the grid unchanged, and the current selection is kept when the data is replaced.
        if(force || CacheMgrCatering.instance().getFlavourList().size()<=0) {//获取口味列表
            HashMap<String,String> params = new HashMap<String, String>();
            DJ_API.instance().postList(mContext,"catering/getCateringFlavours",params, String.class, new VolleyFactory.BaseRequest<List<String>>() {
                @Override
                public void requestSucceed(int requestCode, List<String> flavours) {
                    if(flavours == null) return;

                    // The response is stored in the shared cache first, so later dialogs skip the
                    // request.
                    CacheMgrCatering.instance().setFlavourList(flavours);
                    mAdapter.setData((ArrayList<String>) CacheMgrCatering.instance().getFlavourList());
                }

                @Override
                public void requestFailed(int responseCode, String message) {

                }
            },true);

        }else{
            mAdapter.setData((ArrayList<String>) CacheMgrCatering.instance().getFlavourList());
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    class CateringPosFlavourAdapter extends BaseListAdapter<String>{

        /**
         * Selected flavour strings, matched against grid items with equals; the list may hold
         * entries that have no grid item.
         */
        private ArrayList<String> selectedList = new ArrayList<>();

        public CateringPosFlavourAdapter(Context context) {
            super(context);
        }


        public ArrayList<String> getSelectedList() {
            return selectedList;
        }

        public void setSelectedList(ArrayList<String> selectedList) {
            this.selectedList = selectedList;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Reuses recycled rows through the ViewHolder tag, and inflates a new row only when
            // none is given.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_catering_flavour, null);
                holder.tv_flavour = (TextView) convertView.findViewById(R.id.tv_flavour);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_flavour.setText((CharSequence) getItem(position));

            // Selected items get the blue background and all others the white one, so a recycled
            // row never keeps a stale highlight.
            if(selectedList.contains(getItem(position)))
                convertView.setBackgroundResource(R.drawable.shape_rectangle_blue_pressed);
            else
                convertView.setBackgroundResource(R.drawable.shape_rectangle_white_normal);

            return convertView;
        }

        private class ViewHolder {
            TextView tv_flavour;
        }
    }

    /**
     * Receives the joined flavour string; onFinish is called only with non-empty text.
     */
    public static interface OnFinishListener{
        public void onFinish(String promption);
    }
}
