/*
 * Binds member records to list rows, using the view-holder pattern so recycled rows skip the view
 * lookups. Each row shows name, phone, score, card balance and level, plus a select button whose
 * visibility depends on selectMode. A tap on that button is reported to SelectListener with the
 * row position. The adapter never changes selection state itself, so updating isSelected and
 * refreshing the list is left to the listener's owner.
 */
package com.melvevo.employee.function.business.vipManage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_VipInfoApp;
import com.melvevo.ui.BaseListAdapter;

public class VipListAdapter extends BaseListAdapter<NObj_VipInfoApp> {
    /**
     * With 1, the select button is hidden on every row; with any other value it is shown, with a
     * selected or unselected icon taken from each item's isSelected.
     */
    public int selectMode = 0;
    private SelectListener listener;

    public VipListAdapter(Context context, SelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row inflates the layout once and caches its child views in a holder stored as the
        // row's tag; a reused row gets that holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_vip_list, null);
            holder.headerImage = (ImageView) convertView.findViewById(R.id.iv_header);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            holder.codeText = (TextView) convertView.findViewById(R.id.tv_code);
            holder.telText = (TextView) convertView.findViewById(R.id.tv_tel);
            holder.selectButton = (ImageButton) convertView.findViewById(R.id.ib_select);
            holder.levelText = (TextView) convertView.findViewById(R.id.tv_vip_level);
            holder.scoreText = (TextView) convertView.findViewById(R.id.tv_score);
            holder.cardMoneyText = (TextView) convertView.findViewById(R.id.tv_card_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        NObj_VipInfoApp item = getItem(position);
        holder.nameText.setText(item.vip_name);
        holder.codeText.setText("积分：" + item.vip_score);
        holder.telText.setText("手机：" + item.vip_phone);
        holder.scoreText.setText("积分：" + item.vip_score);
        holder.cardMoneyText.setText("余额：" + item.card_money);
        // The level text is cleared when missing, because a recycled row would otherwise keep the
        // previous member's level.
        if (!TextUtils.isEmpty(item.vip_level_name))
            holder.levelText.setText(item.vip_level_name);
        else
            holder.levelText.setText("");
        if (selectMode != 1) {
            holder.selectButton.setVisibility(View.VISIBLE);
            if (!item.isSelected) {
                holder.selectButton.setImageResource(R.mipmap.icon_unselect);
            } else {
                holder.selectButton.setImageResource(R.mipmap.icon_selected);
            }
        } else
            holder.selectButton.setVisibility(View.GONE);
        // The listener is set again on every bind, so a recycled row reports its current position
        // rather than the one it was created for.
        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.select(position);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView headerImage;
        TextView nameText;
        TextView codeText;
        TextView telText;
        TextView levelText;
        TextView scoreText;
        TextView cardMoneyText;
        ImageButton selectButton;
    }

    public interface SelectListener {
        void select(int position);
    }
}
