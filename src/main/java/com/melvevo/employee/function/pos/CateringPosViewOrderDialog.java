/*
 * Shows the items of a pending order in a dialog where each line's quantity can be changed or its
 * flavour chosen. The dialog and its inner adapter both hold the caller's own list, so removing a
 * line when its count reaches zero also changes the caller's list. The listener hears onFinish
 * after every quantity change and again whenever the dialog is dismissed. The commit button calls
 * onCommit first, then dismisses, which adds the onFinish call.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_ProductEx;
import com.melvevo.ui.BaseFragmentDialog;
import com.melvevo.ui.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class CateringPosViewOrderDialog extends BaseFragmentDialog
{
	private ListView lv_list;
	private TextView mTitleTv;
	private Button btn_close, btn_commit;
	
	private OnFinishListener mListener;
	private CateringPosViewOrderAdapter mAdapter;
	/**
	 * The same list object the caller passed in; the constructor stores the reference and also
	 * hands it to the adapter.
	 */
	private List<NObj_ProductEx> ProductExts;
	
	public interface OnFinishListener {
		public void onFinish();
		public void onCommit();
	}
	
	
	public CateringPosViewOrderDialog(Context ctx,List<NObj_ProductEx> lis,OnFinishListener listener)
	{
		super(ctx);
		ProductExts = lis;
		mListener = listener;
	}
	
	@Override
	protected void initView(View v) {
		lv_list = (ListView) v.findViewById(R.id.lv_list);
		mTitleTv = (TextView) v.findViewById(R.id.tv_title);
		
		btn_close = (Button) v.findViewById(R.id.btn_close);
		btn_commit = (Button) v.findViewById(R.id.btn_commit);
	}

	@Override
	protected void initData() {
		// The adapter counts rows from the list given here, and setData below feeds the same list
		// to the base adapter.
		mAdapter = new CateringPosViewOrderAdapter(mContext, mListener,ProductExts);
		lv_list.setAdapter(mAdapter);
		
		// The raw cast requires the caller's list to be an ArrayList.
		mAdapter.setData((ArrayList)ProductExts);
		
		mTitleTv.setText("点单详情");
		mTitleTv.setVisibility(View.VISIBLE);
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Picking a row opens the flavour dialog for that item, and the chosen flavour is
				// written straight onto the item without requesting a redraw.
				new CateringPosDishFlavourDialog(mContext, mAdapter.getItem(position), new CateringPosDishFlavourDialog.OnFinishListener() {
					@Override
					public void onFinish(String flavour) {
						mAdapter.getItem(position).flavour = flavour;
					}
				}).show();
			}
		});
		btn_close.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		btn_commit.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// onCommit runs before dismiss, so the caller sees onCommit followed by onFinish
				// from onDismiss.
				mListener.onCommit();
				dismiss();
			}
		});
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if(mListener != null) {
			mListener.onFinish();
		}
	}

	@Override
	protected int initViewId() {
		return R.layout.dialog_catering_view_order_list;
	}
	
	
	/**
	 * Binds one row per entry of the shared order list and lets the plus and minus icons change
	 * BuyAmount in place.
	 */
	class CateringPosViewOrderAdapter extends BaseListAdapter<NObj_ProductEx> {

		OnFinishListener mLis = null;
		List<NObj_ProductEx> ProductExts;
		public CateringPosViewOrderAdapter(Context context, OnFinishListener lis,List<NObj_ProductEx> ProductExts) 
		{
			super(context);
			mLis = lis;
			this.ProductExts=ProductExts;
		}
		@Override
		public int getCount() {
			return ProductExts.size();
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder holder = null;
			if(convertView == null)
			{
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.item_catering_pos_view_order, null);
				holder.tv_dish_name = (TextView) convertView.findViewById(R.id.tv_dish_name);
				holder.tv_dish_count = (TextView) convertView.findViewById(R.id.tv_dish_count);
				holder.iv_minus = (ImageView) convertView.findViewById(R.id.iv_minus);
				holder.iv_add = (ImageView) convertView.findViewById(R.id.iv_add);
				convertView.setTag(holder);
			} 
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			NObj_ProductEx ProductEx = ProductExts.get(position);
			
			holder.tv_dish_name.setText(ProductEx.Product.product_name);
			holder.tv_dish_count.setText("份数："+ProductEx.BuyAmount);
			// Each bind re-tags the icons with the current row's item, so a recycled row never
			// acts on the item it showed before.
			holder.iv_minus.setTag(ProductEx);
			holder.iv_minus.setOnClickListener(mOnAddMinusLis);
			holder.iv_add.setTag(ProductEx);
			holder.iv_add.setOnClickListener(mOnAddMinusLis);
			return convertView;
		}
		
		/**
		 * One listener serves both icons and tells them apart by view id; the item comes from the
		 * tag set in getView.
		 */
		View.OnClickListener mOnAddMinusLis = new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				NObj_ProductEx ProductEx=(NObj_ProductEx) v.getTag();
				if(ProductEx==null)
				{
					return;
				}
				int id = v.getId();
				if(id == R.id.iv_minus) {//减一
					ProductEx.BuyAmount--;
					// Only an exact drop to zero removes the line: BuyAmount 1 becomes 0 and the
					// item leaves the list. remove matches by equals and drops the first match.
					if(ProductEx.BuyAmount==0)
					{
						ProductExts.remove((NObj_ProductEx)v.getTag());
					}
					notifyDataSetChanged();
					// The dialog's listener hears onFinish after each change, not only on dismiss.
					mLis.onFinish();
				} else if(id == R.id.iv_add) {//加一
					ProductEx.BuyAmount=ProductEx.BuyAmount+1;
					notifyDataSetChanged();
					mLis.onFinish();
				}
			}
		};
		
		private class ViewHolder {
			TextView tv_dish_name, tv_dish_count;
			ImageView iv_minus, iv_add;
		}
	}
}
