/*
 * A plain Dialog that shows a title and a message, taken from the constructor arguments, in the
 * progress_dialog layout.
 */
package com.melvevo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.melvevo.employee.R;

/**
 * Title and message over a spinning progress bar.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context, boolean cancelable, String title, String msg) {
        super(context);
        // Must precede setContentView, since requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.progress_dialog);
        // When false, neither the back key nor outside taps close the dialog.
        setCancelable(cancelable);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_msg)).setText(msg);
    }
}
