/*
 * Provides no layout or behaviour of its own: initViewId returns 0, initView and initData are
 * empty, and the protected constructors limit creation to subclasses and this package.
 */
package com.melvevo.employee.comm.dialog;

import android.content.Context;
import android.view.View;

import com.melvevo.ui.BaseFragmentDialog;

public class DownloadDialog extends BaseFragmentDialog {

    protected DownloadDialog(Context context) {
        super(context);
    }

    protected DownloadDialog(Context context, boolean cancelable) {
        super(context, cancelable);
    }

    @Override
    protected int initViewId() {
        return 0;
    }

    @Override
    protected void initView(View view) {

    }

    @Override
    protected void initData() {

    }
}
