/*
 * Adapter for the transfer cart list. Each row shows a product from TransferCartHolder with
 * buttons to add, subtract or delete. Tapping the code or the name opens ProductBatchAdjustDialog
 * to type a quantity. Every row view is tagged with its product, so the one shared clickListener
 * knows which product a click belongs to. Quantity changes edit stock_qty on that product and
 * redraw the list. Deletions go through the holder, and then the activity's refreshList reloads
 * the list.
 */
package com.melvevo.employee.function.my.productTransfer.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevo.ui.BaseListAdapter;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.product.ObjBProductStoreTransfer;
import com.melvevo.employee.comm.dialog.ProductBatchAdjustDialog;
import com.melvevo.employee.function.my.productTransfer.ProductTransferCartAct;
import com.melvevo.employee.function.my.productTransfer.TransferCartHolder;

import java.math.BigDecimal;

public class TransferCartAdapter extends BaseListAdapter<ObjBProductStoreTransfer> {
	ProductTransferCartAct cartAct = null;
	
	public TransferCartAdapter(ProductTransferCartAct cartAct) {
        super(cartAct);
        this.cartAct = cartAct;
    }

    @Override
    public View getView(final int index, View view, ViewGroup parent) {
        final ViewHolder holder;
        if (view == null) {
        	holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_new_adjust, null);
            
            holder.code = (TextView) view.findViewById(R.id.tv_product_code);
            holder.name = (TextView) view.findViewById(R.id.tv_product_name);
            holder.saleNum = (TextView) view.findViewById(R.id.tv_sale_num);
            holder.stock = (TextView) view.findViewById(R.id.tv_product_stock);
            holder.addButton = (ImageView) view.findViewById(R.id.tv_add);
            holder.deleteButton= (ImageView) view.findViewById(R.id.tv_del);
            holder.minusButton = (ImageView) view.findViewById(R.id.tv_minus);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ObjBProductStoreTransfer bObj = getItem(index);
        holder.code.setText(Html.fromHtml("<u>条码："+bObj.product_code+"</u>"));
        holder.name.setText(Html.fromHtml("<u>品名："+bObj.product_name+"</u>"));
        holder.stock.setText("库存："+bObj.before_stock_qty_from);
        // The product is set as the tag again each time the row is bound, because recycled rows
        // change products.
        holder.code.setTag(bObj);
        holder.code.setOnClickListener(clickListener);
        holder.name.setTag(bObj);
        holder.name.setOnClickListener(clickListener);
        holder.saleNum.setText( bObj.stock_qty+"");

        holder.addButton.setTag(bObj);
        holder.addButton.setOnClickListener(clickListener);
        holder.deleteButton.setTag(bObj);
        holder.deleteButton.setOnClickListener(clickListener);
        holder.minusButton.setTag(bObj);
        holder.minusButton.setOnClickListener(clickListener);
        return view;
    }
    /**
     * Picks the action from the id of the clicked view. A stock_qty that is not numeric makes
     * BigDecimal throw, so the quantity stays unchanged, but the list is still redrawn.
     */
    OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        	int id = v.getId();
        	if(id==R.id.tv_add) {
        		ObjBProductStoreTransfer obj = (ObjBProductStoreTransfer) v.getTag();
                try {
					BigDecimal qty = new BigDecimal(obj.stock_qty);
					// BigDecimal addition keeps the existing scale, so "2" becomes "3" and "1.500"
					// becomes "2.500".
					obj.stock_qty = qty.add(new BigDecimal(1)).toString();
				} catch (Exception e) {
				}
                notifyDataSetChanged();
        	} else if(id == R.id.tv_del) {
				ObjBProductStoreTransfer obj = (ObjBProductStoreTransfer) v.getTag();
				// Removing from the holder and then calling refreshList keeps the adapter in step
				// with the shared cart.
				TransferCartHolder.getInstance().removeProduct(obj);
				cartAct.refreshList();
			} else if(id == R.id.tv_minus) {
				ObjBProductStoreTransfer obj = (ObjBProductStoreTransfer) v.getTag();
				try {
					BigDecimal qty = new BigDecimal(obj.stock_qty);
					// A result of 0 or less is raised to 1, so 1 stays "1.000". 2.5 becomes
					// "1.500", rounded half up to three places.
					double r = qty.doubleValue() - 1;
					if (r <= 0)
						r = 1;
					obj.stock_qty = new BigDecimal(r).setScale(3,
							BigDecimal.ROUND_HALF_UP).toString();
				} catch (Exception e) {
				}
				notifyDataSetChanged();
			} else if(id == R.id.tv_product_code || id == R.id.tv_product_name) {
        		ObjBProductStoreTransfer obj = (ObjBProductStoreTransfer) v.getTag();
                if (obj == null)
                    return;
                ProductBatchAdjustDialog dialog = new ProductBatchAdjustDialog(
                        mContext, obj, new ProductBatchAdjustDialog.OnOkClickListener() {
                    @Override
                    public void onOkClick(ObjBProductStoreTransfer obj,
                                          String stock_qty) {
                        // The typed text is stored without any parsing, so later add or minus taps
                        // depend on it being numeric.
                        obj.stock_qty = stock_qty;
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelClick() {
                    }
                });
                dialog.show();
        	}
        }
    };
    class ViewHolder {
    	TextView code,name,saleNum,stock;
    	ImageView deleteButton,addButton,minusButton;
    }
}
