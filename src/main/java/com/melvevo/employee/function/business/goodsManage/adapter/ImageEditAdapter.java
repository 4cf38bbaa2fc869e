/*
 * Backs an editable grid of product images, each given by a URI string and shown with a delete
 * button. Deleting removes the item from the adapter's data and then reports the new count and the
 * removed index to the optional listener. This lets the owning screen react, for example by
 * updating its image count.
 */
package com.melvevo.employee.function.business.goodsManage.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.melvevo.employee.R;
import com.melvevo.employee.function.commAct.image.ScaleImageView;
import com.melvevo.ui.BaseListAdapter;

public class ImageEditAdapter extends BaseListAdapter<String> {

    private OnImageActionListener listener;

    public ImageEditAdapter(Context context, OnImageActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        if (convertView == null) {
            holder = new ImageHolder();
            // Uses the base class's mInflater, while the other adapters call
            // LayoutInflater.from(mContext).
            convertView = mInflater.inflate(R.layout.item_product_imgedit, null);
            holder.imageView = (ScaleImageView) convertView.findViewById(R.id.iv_publish_image);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.ib_publish_image_unselect);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        // Every image is given the same fixed 480 by 480 size, whatever the source picture's size.
        holder.imageView.setImageWidth(480);
        holder.imageView.setImageHeight(480);
        holder.imageView.setImageURI(Uri.parse(getItem(position)));
        // The click listener is replaced on each bind, so a recycled row always deletes the
        // position it is showing now.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeData(position);
                if (listener != null) {
                    // getCount is read after removeData, so the size passed on is the count as it
                    // stands after the removal.
                    listener.onImageRemoved(getCount(), position);
                }
            }
        });
        return convertView;
    }

    /**
     * Lets the owner find out which index was deleted and how many images are left.
     */
    public interface OnImageActionListener {
        void onImageRemoved(int size, int position);
    }

    private class ImageHolder {
        ScaleImageView imageView;
        ImageButton deleteButton;
    }
}
