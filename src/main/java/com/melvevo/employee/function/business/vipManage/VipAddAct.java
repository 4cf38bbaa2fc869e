/*
 * Lets an employee create a new member record or edit an existing one, then posts it to the
 * server. initData picks the mode. When the launching intent carries a serialized NObj_VipInfoApp
 * under its class name, the form is filled from it; otherwise a fresh object is created with the
 * current user's sid. The vip field is shared state, so initData must run before save: save writes
 * the trimmed form values back into that same object and posts it. After a successful post, the
 * object goes back to the caller with RESULT_OK and the screen closes.
 */
package com.melvevo.employee.function.business.vipManage;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvevo.employee.BaseFrgAct;
import com.melvevo.employee.MyApp;
import com.melvevo.employee.R;
import com.melvevo.employee.comm.bean.NObj_VipInfoApp;
import com.melvevo.employee.comm.dialog.DatePickerDialog;
import com.melvevo.employee.net.DJ_API;
import com.melvevo.employee.net.volleyHelp.VolleyFactory;
import com.melvevo.util.FormatUtils;
import com.melvevo.util.Toaster;

/**
 * 会员新增修改界面
 */
public class VipAddAct extends BaseFrgAct {
    private SimpleDraweeView headerImage;
    private EditText nameInput;
    private EditText telInput;
    private TextView birthdayText;
    private EditText addressInput;
    private EditText qqInput;
    private EditText wechatInput;
    private RadioButton maleButton, femaleButton;
    private Button okButton;
    private LinearLayout birthdayLayout;
    /**
     * Record being edited: set in initData, changed in place by save, then returned to the caller
     * in the result intent.
     */
    private NObj_VipInfoApp vip;

    @Override
    protected void initView() {
        headerImage = (SimpleDraweeView) findViewById(R.id.iv_header);
        nameInput = (EditText) findViewById(R.id.et_name);
        telInput = (EditText) findViewById(R.id.et_tel);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        addressInput = (EditText) findViewById(R.id.et_address);
        qqInput = (EditText) findViewById(R.id.et_qq);
        wechatInput = (EditText) findViewById(R.id.et_wecat);
        maleButton = (RadioButton) findViewById(R.id.btn_male);
        femaleButton = (RadioButton) findViewById(R.id.btn_female);
        okButton = (Button) findViewById(R.id.btn_ok);
        birthdayLayout = (LinearLayout) findViewById(R.id.ll_birthday);

        // Both clicks arrive in onClick, which dispatches on the view id.
        okButton.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        vip = (NObj_VipInfoApp) getIntent().getSerializableExtra(NObj_VipInfoApp.class.getName());
        if (vip != null) {
            initTitle(true, "修改资料");
            nameInput.setText(vip.vip_name);
            telInput.setText(vip.vip_phone);
            birthdayText.setText(vip.vip_birthday);
            // Sex is coded 1 for male and 2 for female; any other value leaves both radio buttons
            // unchecked.
            if (vip.vip_sex == 1)
                maleButton.setChecked(true);
            if (vip.vip_sex == 2)
                femaleButton.setChecked(true);
            addressInput.setText(vip.vip_addr);
            qqInput.setText(vip.qq);
            wechatInput.setText(vip.weixin);
        } else {
            initTitle(true, "新增会员");
            vip = new NObj_VipInfoApp();
            // A new record takes the sid of the current user; an edited record keeps the sid it
            // arrived with.
            vip.sid = MyApp.getCurrentUser().sid;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                save();
                break;
            case R.id.ll_birthday:
                // The picker's callback supplies a formatted date string, which is shown as it is
                // and later read back by save as the birthday.
                DatePickerDialog.getInstance(mContext, new DatePickerDialog.CallBack() {
                    @Override
                    public void call(String year, String month, String day, String date) {
                        birthdayText.setText(date);
                    }
                }).show();
                break;
        }
    }

    private void save() {
        // Name and phone are the only required fields; input made only of spaces counts as empty
        // and stops the save before vip is changed.
        if (FormatUtils.isEmpty(nameInput.getText().toString().trim())) {
            Toaster.showMessage(mContext, "姓名不能为空");
            return;
        }
        if (FormatUtils.isEmpty(telInput.getText().toString().trim())) {
            Toaster.showMessage(mContext, "手机不能为空");
            return;
        }
        vip.vip_name = nameInput.getText().toString().trim();
        vip.vip_phone = telInput.getText().toString().trim();
        vip.vip_birthday = birthdayText.getText().toString().trim();
        // If neither button is checked, vip_sex keeps whatever value it already had.
        if (maleButton.isChecked())
            vip.vip_sex = 1;
        if (femaleButton.isChecked())
            vip.vip_sex = 2;
        vip.vip_addr = addressInput.getText().toString().trim();
        vip.qq = qqInput.getText().toString().trim();
        vip.weixin = wechatInput.getText().toString().trim();

        // The server replies with a string, which is passed on as the id but not written into vip.
        DJ_API.instance().post(mContext, "business/vip/updateOrAddVipInfo", vip, String.class, new VolleyFactory.BaseRequest() {
            @Override
            public void requestSucceed(int tag, Object obj) {
                onSaved(tag, (String) obj);
            }

            @Override
            public void requestFailed(int tag, String info) {

            }

            public void onSaved(int tag, String oid) {
                // The message depends on the id the record had before the post: an existing record
                // (id greater than 0) reads as modified, and a new one (id 0 or below) reads as
                // added.
                Toaster.showMessage(mContext, vip.id > 0 ? "修改成功" : "添加成功");
                Intent intent = new Intent();
                intent.putExtra(NObj_VipInfoApp.class.getName(), vip);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected int initViewId() {
        return R.layout.act_vip_add;
    }
}
