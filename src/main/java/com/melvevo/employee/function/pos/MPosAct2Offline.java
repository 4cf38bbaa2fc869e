/*
 * Runs the barcode-entry checkout screen. It looks up the views, routes their clicks to one
 * handler, and gives the cart logic to a PosCommFunc built from the cart adapter, the code field,
 * the commit button and the search label. The activity is also the MPosListener passed to the cart
 * adapter, and summaryCart just forwards to PosCommFunc. The adapter must exist before PosCommFunc
 * is built, and each return to the foreground redraws the cart and recomputes its summary.
 */
package com.melvevo.employee.function.pos;

import android.content.Intent;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvevo.connector.ConnectorRegistry;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.function.MainAct;
import com.melvevo.employee.function.pos.adapter.MPosAdapter;
import com.melvevo.util.AppInfo;
import com.melvevo.util.ExitConfirm;

public class MPosAct2Offline extends BaseFrgAct implements MPosListener{

    private ListView lv_product;
    private LinearLayout ll_search;
    private TextView tv_store_name, tv_search;
    private EditText et_code;
    private ImageButton ib_code_scan, ib_code_cat;
    private Button btn_commit, btn_nobarcode;

    private ImageButton tv_showBottomBar;

    private MPosAdapter mPosAdapter = null;
    private ImageView iv_print_test;

    private PosCommFunc mPosCommFunc = null;

    @Override
    protected void initView() {
        // Created first because PosCommFunc, built at the end of initView, takes this adapter.
        mPosAdapter = new MPosAdapter(this, this);

        et_code = (EditText) findViewById(R.id.et_code);
        ib_code_scan = (ImageButton) findViewById(R.id.ib_code_scan);
        ib_code_cat = (ImageButton) findViewById(R.id.ib_code_cat);
        ib_code_cat.setVisibility(View.VISIBLE);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        btn_nobarcode = (Button) findViewById(R.id.btn_nobarcode);
        lv_product = (ListView) findViewById(R.id.lv_product);
        tv_store_name = (TextView) findViewById(R.id.tv_store_name);
        tv_search = (TextView) findViewById(R.id.tv_search);
        iv_print_test = (ImageView) findViewById(R.id.iv_print_test);

        // Changes only the soft keyboard to numeric; the field's key listener is left as it was.
        et_code.setRawInputType(InputType.TYPE_CLASS_NUMBER);

        btn_commit.setOnClickListener(this);
        btn_nobarcode.setOnClickListener(this);
        ib_code_scan.setOnClickListener(this);
        ib_code_cat.setOnClickListener(this);
        iv_print_test.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        findViewById(R.id.iv_select_vip).setOnClickListener(this);
        findViewById(R.id.iv_clear).setOnClickListener(this);
        findViewById(R.id.ib_code_scan_gun).setOnClickListener(this);
        findViewById(R.id.ib_showBottomBar).setOnClickListener(this);

        lv_product.setAdapter(mPosAdapter);

        // Only the code field stays focusable, so typed or scanned key input lands there rather
        // than on the buttons or list below.
        et_code.setFocusable(true);

        ib_code_scan.setFocusable(false);
        ib_code_cat.setFocusable(false);
        tv_search.setFocusable(false);
        tv_store_name.setFocusable(false);
        btn_commit.setFocusable(false);
        lv_product.setFocusable(false);
        // 连接类型为 2 时对扫码输入框做额外处理
        if (ConnectorRegistry.getInstance().getConnectedType() == 2) {
            AppInfo.initInput(this, et_code);
        }

        // Built last, after every view it is given has been looked up; until then mPosCommFunc is
        // null.
        mPosCommFunc = new PosCommFunc(this, mPosAdapter, et_code, btn_commit, tv_search);
    }

    @Override
    protected int initViewId() {
        return R.layout.act_pos2;
    }

    @Override
    protected void initData() {
        tv_store_name.setText(MyApp.getCurrentUser().curStore().store_name);
    }


    @Override
    public void onClick(View v) {
        // The bottom-bar toggle is the only click handled here; every other registered view goes
        // to PosCommFunc.
        if (v.getId() == R.id.ib_showBottomBar) {
            MainAct.toggleTabGroup();
        } else {
            mPosCommFunc.onClick(v);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the cart and recomputes its summary each time the screen comes back to the
        // foreground.
        mPosAdapter.notifyDataSetChanged();
        summaryCart();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches PosCommFunc after the base class has seen it.
        mPosCommFunc.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void summaryCart() {
        mPosCommFunc.summaryCart();
    }

    @Override
    public boolean onKeyDown(int pKeyCode, KeyEvent pEvent) {
        // Every key event goes to ExitConfirm, and its return value decides whether the event
        // counts as handled.
        return ExitConfirm.handleBackKey(this, pKeyCode, pEvent);
    }

}
