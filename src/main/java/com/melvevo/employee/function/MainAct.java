/*
 * Hosts the main tabbed screen: five child activities sit in a TabHost, and a bottom RadioGroup
 * picks the visible tab by tag. The POS tab opens a pad activity or a phone activity depending on
 * screen size. The starting tab depends on the current user's industry_id. After the tabs are
 * built, onCreate sets up the data caches and asks the server for the latest version, showing an
 * upgrade dialog when the installed build is older. A static reference to the running instance
 * lets other code hide or show the tab bar through toggleTabGroup.
 */
package com.melvevo.employee.function;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.githang.statusbar.StatusBarCompat;
import com.melvevo.connector.ConnectorRegistry;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_Version;
import com.melvevo.employee.comm.bean.Obj_UpgradeParam;
import com.melvevo.employee.comm.dialog.UpgradeDialog;
import com.melvevo.employee.data.DataMgr;
import com.melvevo.employee.function.business.check.CheckListAct;
import com.melvevo.employee.function.business.stock.StockListAct;
import com.melvevo.employee.function.my.MyAct;
import com.melvevo.employee.function.pos.CateringPosTableAct;
import com.melvevo.employee.function.pos.MPosAct2Offline;
import com.melvevo.employee.function.pos.MPosActPad;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.AppInfo;
import com.melvevo.cache.ObjectCache;
import com.melvevo.widget.dialog.WaitingDialog;

public class MainAct extends TabActivity{
	private TabHost tabHost;
	/**
	 * Set at the start of onCreate. toggleTabGroup dereferences it, so that method may only be
	 * called after this activity has been created.
	 */
	private static MainAct instance;
	RadioGroup tabGroup;
	
	/**
	 * Flips the bar between VISIBLE and GONE. GONE frees the bar's layout space for the tab
	 * content. An INVISIBLE bar counts as not visible, so the next call makes it VISIBLE.
	 */
	public static void toggleTabGroup(){
		if(instance.tabGroup.getVisibility() == View.VISIBLE){
			instance.tabGroup.setVisibility(View.GONE);
		}else{
			instance.tabGroup.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
    protected void onResume() {
        super.onResume();
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		instance = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.act_main);
		StatusBarCompat.setStatusBarColor(this, this.getResources().getColor(R.color.main_color), true);
		
		// Adds this activity to the app-wide MyApp.activities list.
		MyApp.activities.add(this);
 
		tabHost = getTabHost();
		tabGroup = (RadioGroup) findViewById(R.id.main_tab_group);
		
		//----------桌位---------------------
		TabSpec cateringSpec = tabHost.newTabSpec("桌位")
				.setIndicator("桌位")
				.setContent(new Intent().setClass(this, CateringPosTableAct.class));
		// The tag strings given to newTabSpec must match the ones passed to setCurrentTabByTag in
		// the listener below, or switching to that tab does nothing.
		tabHost.addTab(cateringSpec);
		//----------收银--------------------
		TabSpec posSpec;
		// A large or xlarge layout gets MPosActPad; smaller screens get MPosAct2Offline. Both
		// share the same tag, so the radio listener does not need to know which one was chosen.
		if(isLargeScreen(this)){//平板使用MPosActPad
			posSpec=tabHost.newTabSpec("收银")
					.setIndicator("收银")
					.setContent(new Intent().setClass(this, MPosActPad.class));
		}else {
			posSpec=tabHost.newTabSpec("收银")
					.setIndicator("收银")
					.setContent(new Intent().setClass(this, MPosAct2Offline.class));
		}
		
		tabHost.addTab(posSpec);
		//----------进货--------------------
		TabSpec stockSpec = tabHost.newTabSpec("进货")
								   .setIndicator("进货")
				                   .setContent(new Intent().setClass(this, StockListAct.class));
		tabHost.addTab(stockSpec);		
		//----------盘点--------------------
		TabSpec checkSpec = tabHost.newTabSpec("盘点")
								   .setIndicator("盘点")
								   .setContent(new Intent().setClass(this, CheckListAct.class));
		tabHost.addTab(checkSpec);
		//----------我的--------------------
		TabSpec myActSpec = tabHost.newTabSpec("我的")
								   .setIndicator("我的")
								   .setContent(new Intent().setClass(this, MyAct.class));
		tabHost.addTab(myActSpec);

		// 选中某个菜单时，设置tab的显示
		tabGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps each radio button id to a tab tag. An id not listed here leaves the current
				// tab unchanged.
				switch (checkedId) {
					case R.id.rb_catering:
						tabHost.setCurrentTabByTag("桌位");
	                    break;
					case R.id.rb_pos:
						tabHost.setCurrentTabByTag("收银");
	                    break;
					case R.id.rb_check:
						tabHost.setCurrentTabByTag("盘点");
	                    break;
					case R.id.rb_stock:
						tabHost.setCurrentTabByTag("进货");
	                    break;
					case R.id.rb_my:
						tabHost.setCurrentTabByTag("我的");
	                    break;
	                default:
	                    break;
				}
			}
		});

		//餐饮行业
		RadioButton radioButton = (RadioButton)findViewById(R.id.rb_catering);
		// The listener is registered before these calls, so the initial setChecked or check fires
		// it and actually switches tabs. When industry_id is 5, the table button is shown and
		// selected. Otherwise it is hidden and the POS tab opens first.
		if (MyApp.getCurrentUser().industry_id == 5){
			radioButton.setVisibility(View.VISIBLE);
			radioButton.setChecked(true);
		}else{
			radioButton.setVisibility(View.GONE);
			tabGroup.check(R.id.rb_pos);
		}
        
		//---------------------------------------------------
		
		initDataManager();
		// Runs after initDataManager, so the caches have their context before any network work
		// starts.
		checkUpgrade();
	}
	
	//初始化数据缓存
	private void initDataManager() {
        // Both caches receive the application context instead of this activity, so they do not
        // hold on to the activity.
        ObjectCache.getInstance().setContext(MyApp.getContext());
        DataMgr.instance().init(MyApp.getContext());
    }

	/**
	 * app版本检测
	 */
	private void checkUpgrade() {
		Obj_UpgradeParam param = new Obj_UpgradeParam();
		param.sys_type = 4;
		param.v_code = AppInfo.getVersionCode(this);
		param.channel_id = AppInfo.getChannelId(this);
		param.device_type = ConnectorRegistry.getInstance().getConnectedType();
		DJ_API.instance().post(this, "version/findVersion", param, NObj_Version.class, new VolleyFactory.BaseRequest() {

			@Override
			public void requestFailed(int status, String message) {

			}

			@Override
			public void requestSucceed(int status, Object data) {
				checkVersion(status, (NObj_Version) data);
			}

			public void checkVersion(int status,NObj_Version version){

				// An upgrade prompt appears only when the installed code is strictly lower than
				// the server's. For example, installed 12 against server 13 shows the dialog,
				// while 13 against 13 shows nothing.
				if(AppInfo.getVersionCode(MainAct.this) < version.v_code) { //进行app升级提醒
					UpgradeDialog dialog = new UpgradeDialog(MainAct.this, version,new UpgradeDialog.OnStartDownLoadListener(){

						@Override
						public void onStart() {
							// The dialog calls this once the download begins, and it puts a
							// waiting dialog on top of the screen.
							new WaitingDialog(MainAct.this, false, "提示","下载中，请稍后...").show();
						}
					});
					dialog.show();
				}
			}
		},false,false);
	}

	/**
	 * 判断是大屏还是小屏
	 */
	public static boolean isLargeScreen(Context c) {
		// Masking screenLayout with SCREENLAYOUT_SIZE_MASK leaves only the size class. LARGE and
		// XLARGE compare greater than or equal to LARGE and return true, while a NORMAL phone
		// returns false.
		return (c.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
}
