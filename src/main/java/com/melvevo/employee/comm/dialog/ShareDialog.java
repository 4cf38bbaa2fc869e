/*
 * Builds a bottom-anchored, full-width popup of share targets for one url and handles a tap on
 * each target. The constructor inflates the layout, registers this object as click listener on all
 * six target views, and sets size, animation, focus and a transparent background. show(View) then
 * places the popup at the bottom of the anchor's window, and each branch of onClick ends with
 * dismiss().
 */
package com.melvevo.employee.comm.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.helper.ShareHelper;

/**
 * 分享对话框
 */
@SuppressWarnings("deprecation")
public class ShareDialog extends PopupWindow implements View.OnClickListener{
	private Context mContext;
	private String url;
	@SuppressLint("InflateParams")
	public ShareDialog(Context mContext, String url) {
		this.mContext=mContext;
		this.url=url;
		View view = LayoutInflater.from(this.mContext).inflate(R.layout.dialog_share, null);

		view.findViewById(R.id.ll_qq_friend).setOnClickListener(this);
		view.findViewById(R.id.ll_blog).setOnClickListener(this);
		view.findViewById(R.id.ll_message).setOnClickListener(this);
		view.findViewById(R.id.ll_wechat).setOnClickListener(this);
		view.findViewById(R.id.ll_wechat_circle).setOnClickListener(this);
		view.findViewById(R.id.ll_qq_space).setOnClickListener(this);
		setContentView(view);
		//设置弹出窗口的尺寸
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		//设置动画效果
		setAnimationStyle(R.style.anim_bottom);
		//设置获得焦点，点击窗口外面，才会消失
		setFocusable(true);
		setOutsideTouchable(true);
		//设置背景
		setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.transparent)));
	}
	@Override
	public void onClick(View view) {
		int i = view.getId();
		// QQ friend and WeChat hand the url to ShareHelper; the other targets show a short toast
		// or do nothing before the popup closes.
		if (i == R.id.ll_qq_friend) {
			ShareHelper.shareQQStock(mContext,url);
			dismiss();
		} else if (i == R.id.ll_blog) {
			Toast.makeText(mContext, "使用微博账号登录", Toast.LENGTH_SHORT).show();
			dismiss();
		} else if (i == R.id.ll_message) {

			dismiss();
		} else if (i == R.id.ll_wechat) {
			ShareHelper.shareWechatStock(mContext,url);
			dismiss();
		} else if (i == R.id.ll_wechat_circle) {
			Toast.makeText(mContext, "微信朋友圈", Toast.LENGTH_SHORT).show();
			dismiss();
		} else if (i == R.id.ll_qq_space) {
			Toast.makeText(mContext, "使用QQ空间账号登录", Toast.LENGTH_SHORT).show();
			dismiss();
		}
	}
	/**
	 * 展示弹窗
	 */
	public void show(View v) {
		// Gravity.BOTTOM with zero offsets pins the popup to the bottom edge; v only supplies the
		// window to attach to.
		showAtLocation(v, Gravity.BOTTOM, 0, 0);
	}
}
