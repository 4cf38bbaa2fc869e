/*
 * Offers a version upgrade described by an NObj_Version, built on BaseDialog's overridden hooks
 * for the layout id, view binding and text filling. Confirming starts UpgradeService in the
 * background with the version object, shows a toast, notifies the optional OnStartDownLoadListener
 * and closes. Cancelling either just closes or, when the version's isEnabled is 2, shuts the app
 * down.
 */
package com.melvevo.employee.comm.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_Version;
import com.melvevo.employee.function.commAct.upgrade.UpgradeService;
import com.melvevo.ui.BaseDialog;
import com.melvevo.util.Toaster;
import com.melvevo.widget.dialog.ProgressDialog;

public class UpgradeDialog extends BaseDialog{
	private NObj_Version version;
	private TextView tv_title,tv_msg;
	private Button btn_cancel;
	private Button btn_ok;
	private ProgressDialog prgressDialog;
	private OnStartDownLoadListener mListener;
	public interface OnStartDownLoadListener{
		public void onStart();
	}
	public UpgradeDialog(Context context, NObj_Version version) {
		super(context,false);
		this.version = version;
	}
	public UpgradeDialog(Context context, NObj_Version version,OnStartDownLoadListener listener) {
		super(context,false);
		this.version = version;
		this.mListener = listener;
	}
	@Override
	protected void initView(android.view.View view) {
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		btn_ok = (Button) view.findViewById(R.id.btn_ok);
		btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
		
		prgressDialog = new ProgressDialog(getContext(), false, "下载", "正在更新，请稍后...");
		
		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent startSrv = new Intent(mContext, UpgradeService.class);
				// The version travels as an extra keyed by NObj_Version's simple class name, the
				// key a reader of this intent needs.
				startSrv.putExtra(NObj_Version.class.getSimpleName(), version);
				mContext.startService(startSrv);
				Toaster.showMessage(mContext, "开始后台下载 ..");
				// mListener is null when the two-argument constructor was used, so the callback is
				// skipped.
				if (mListener!=null) {
					mListener.onStart();
				}
				dismiss();
			}
		});
		
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When isEnabled is 2, cancelling ends the whole app: the task is sent back, the
				// activity is finished and the process exits. This path needs mContext to be an
				// Activity for the casts to succeed.
				if( version.isEnabled == 2){
					dismiss();
					((Activity)mContext).moveTaskToBack(false);
					((Activity)mContext).finish();
					System.exit(0);
				}else{
					dismiss();
				}
			}
		});
	}
	@Override
	protected void initData() {
		// The title is the fixed text followed by v_info; the message shows vDesc as given.
		tv_title.setText("更新版本"+version.v_info);
		tv_msg.setText(version.vDesc);
	}
	@Override
	protected int initViewId() {
		return R.layout.dialog_upgrade;
	}

	
	
}
