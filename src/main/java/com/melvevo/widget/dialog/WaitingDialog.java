package com.melvevo.widget.dialog;

import android.content.Context;

/**
 * Same dialog as ProgressDialog, shown while the user waits (e.g. for a download).
 */
public class WaitingDialog extends ProgressDialog {

    public WaitingDialog(Context context, boolean cancelable, String title, String msg) {
        // Only the type differs; layout and behaviour are ProgressDialog's.
        super(context, cancelable, title, msg);
    }
}
